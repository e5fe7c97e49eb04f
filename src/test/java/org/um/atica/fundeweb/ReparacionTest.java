package org.um.atica.fundeweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ReparacionTest extends RepositorioPrueba {

	@Test
	public void borraLosModulosYLosTraeDeNuevoHastaLaVersionInstalada() throws Exception {
		File home = instalacionEnVersion("1");
		File roto = new File(home, PLUGINS + "roto.jar");
		escribe(roto, "roto");

		InstaladorFundeWeb.main(new String[] { "reparar", "FundeWeb/2.0/eclipse", "FundeWeb/noExiste" });
		ControladorReparacion.getInstance().getHiloReparacion().join(60000);

		assertFalse(roto.exists());
		assertEquals("viejo", lee(new File(home, PLUGINS + "viejo.jar")));
		assertEquals("-vm " + home.getAbsolutePath() + "/jdk\n-Xmx512m\n", lee(new File(home, INI)));
		assertFalse(new File(home, "FundeWeb-base.zip").exists());
		String detalle = muestraDetalle();
		assertTrue(detalle.contains("Versi\u00f3n instalada: 2.0.0\n") && detalle.contains("Versi\u00f3n instalada: 2.0.1\n"));
		assertFalse(detalle.contains("2.0.2"));
		assertEquals("Reparacion finalizada", ControladorVisual.getInstance().getLblAccionesInst().getText());
	}
}
