/*
 * Tests repair. The first case deletes a module of an installation at version 2 and expects it
 * rebuilt from packages 0 to 2, with servers and domains, but not from the newer package 3. The
 * second case expects a folder inside a package to fail the download and stop the repair with an
 * error.
 */
package org.um.atica.fundeweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ReparacionTest extends RepositorioPrueba {

	@Test
	public void borraLosModulosYLosTraeDeNuevoHastaLaVersionInstalada() throws Exception {
		// Package 3 lies beyond installed version 2, so later assertions expect none of its
		// content.
		File home = instalacionEnVersion("2");
		File roto = new File(home, PLUGINS + "roto.jar");
		escribe(roto, "roto");
		creaZip(new File(paquetes, "3/FundeWeb-3.zip"), "eclipse/plugins/tercero.jar", "tercero");

		// The nonexistent module FundeWeb/noExiste must not prevent the eclipse module from being
		// repaired.
		InstaladorFundeWeb.main(new String[] { "reparar", "FundeWeb/2.0/eclipse", "FundeWeb/noExiste" });
		ControladorReparacion.getInstance().getHiloReparacion().join(60000);

		// roto.jar is in no package, so it only disappears if the module was deleted.
		assertFalse(roto.exists());
		// Las actualizaciones van dentro de FundeWeb/2.0, tras sus operaciones
		assertFalse(new File(home, PLUGINS + "viejo.jar").exists());
		assertEquals("nuevo", lee(new File(home, PLUGINS + "nuevo.jar")));
		assertEquals("otro", lee(new File(home, PLUGINS + "otro.jar")));
		assertFalse(new File(home, PLUGINS + "tercero.jar").exists());
		assertEquals("-vm " + home.getAbsolutePath() + "/jdk\n-Xmx1024m\n", lee(new File(home, INI)));
		// Servers and domains come from their own repository folders and land under FundeWeb/2.0.
		assertEquals("servidor", lee(new File(home, "FundeWeb/2.0/servidores/config.xml")));
		assertEquals("dominio", lee(new File(home, "FundeWeb/2.0/dominios/config.xml")));
		assertArrayEquals(new String[] { "FundeWeb" }, home.list());
		String detalle = muestraDetalle();
		// The detail must report version 2.0.0 and version 2.0.2, and must not mention 2.0.3.
		assertTrue(detalle.contains("Versi\u00f3n instalada: 2.0.0\n") && detalle.contains("Versi\u00f3n instalada: 2.0.2\n"));
		assertFalse(detalle.contains("2.0.3"));
		// This label has no accent, unlike the install and update labels.
		assertEquals("Reparacion finalizada", ControladorVisual.getInstance().getLblAccionesInst().getText());
	}

	@Test
	public void unaDescargaRechazadaDetieneLaReparacionConError() throws Exception {
		instalacionEnVersion("2");
		// A directory inside package 1 is expected to make the download fail.
		File carpetaEnPaquete = new File(paquetes, "1/extra");
		carpetaEnPaquete.mkdirs();
		try {
			InstaladorFundeWeb.main(new String[] { "reparar", "FundeWeb/2.0/eclipse" });
			ControladorReparacion.getInstance().getHiloReparacion().join(60000);
		} finally {
			FileUtils.deleteDirectory(carpetaEnPaquete);
		}

		assertEquals("Error en la descarga", ControladorVisual.getInstance().getLblAccionesInst().getText());
		// errores is filled by the base class timer, which closes each option dialog and records
		// its message.
		assertTrue(errores.contains("Error descargando ficheros"));
	}
}
