/*
 * Runs the update window end to end against the test FTP repository. With version 1 installed, it
 * expects only one pending entry. It clicks Actualizar, waits for the update thread, and then
 * checks the plugins, eclipse.ini, the cleaned-up downloads, the version file, the list entry, the
 * labels and the detail text.
 */
package org.um.atica.fundeweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.Test;
import org.um.atica.fundeweb.visual.actualizacion.InicioActualizacionFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ActualizacionTest extends RepositorioPrueba {

	@Test
	public void laVentanaListaLasVersionesPendientesYActualizarLasInstala() throws Exception {
		// Installed version 1 leaves only package 2 of the repository pending.
		File home = instalacionEnVersion("1");
		File ini = new File(home, INI);
		escribe(ini, "-vm FUNDEWEB_HOME/jdk\n-Xmx512m\n");
		escribe(new File(home, PLUGINS + "viejo.jar"), "viejo");
		escribe(new File(home, "FundeWeb/2.0/ficherosConfigurables.fwd"), "eclipse/eclipse.ini\n");

		InicioActualizacionFundeweb ventana = new InicioActualizacionFundeweb();
		JList<?> lista = busca(ventana.getFrame(), JList.class, l -> true);
		assertEquals(1, lista.getModel().getSize());
		assertEquals("2.0.2", lista.getModel().getElementAt(0));
		// Las carpetas de servidores y dominios no son actualizaciones
		assertTrue(errores.isEmpty());
		// The frame must also hold a label reading 2.0.1.
		assertNotNull(busca(ventana.getFrame(), JLabel.class, l -> "2.0.1".equals(l.getText())));

		busca(ventana.getFrame(), JButton.class, b -> "Actualizar".equals(b.getText())).doClick();
		// join returns after 60 seconds even if the thread is still running, and the assertions
		// then run regardless.
		ControladorActualizacion.getInstance().getHiloActualizacion().join(60000);

		File fundeWeb = new File(home, "FundeWeb/2.0");
		assertFalse(new File(home, PLUGINS + "viejo.jar").exists());
		assertTrue(new File(home, PLUGINS + "otro.jar").exists());
		// Both edits must apply: FUNDEWEB_HOME is replaced through the configurable list, and
		// -Xmx512m through package 2's replaceOnFile.
		assertEquals("-vm " + home.getAbsolutePath() + "/jdk\n-Xmx1024m\n", lee(ini));
		// The zip, operaciones.xml and changelog are expected to be gone from FundeWeb/2.0
		// afterwards.
		for (String descargado : new String[] { "FundeWeb-2.zip", "operaciones.xml", "changelog.txt" }) {
			assertFalse(descargado, new File(fundeWeb, descargado).exists());
		}
		assertEquals("2", lee(new File(fundeWeb, "version.txt")));
		// The entry carries the suffix added by marcaActualizacionInstalada.
		assertEquals("2.0.2 - Instalada", lista.getModel().getElementAt(0));
		assertEquals("Actualizaci\u00f3n finalizada", ControladorVisual.getInstance().getLblAccionesInst().getText());
		assertNotNull(busca(ventana.getFrame(), JButton.class, b -> "Finalizar".equals(b.getText())));

		assertTrue(muestraDetalle().contains("Descomprimiendo: FundeWeb-2.zip\n"));
	}
}
