/*
 * Installs through InstaladorFundeWeb.main in two ways and waits for the install thread each time.
 * One pulls the base and its updates from the test FTP repository. The other unpacks zips from a
 * local folder. Both check the configured eclipse.ini and the final labels.
 */
package org.um.atica.fundeweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class InstalacionTest extends RepositorioPrueba {

	@Test
	public void instalaDesdeElFTPLaBaseYSusActualizaciones() throws Exception {
		File destino = carpeta.newFolder("ftp");

		// No source folder is given, so the source is the destination itself and the install is
		// not local.
		InstaladorFundeWeb.main(new String[] { "instalar", destino.getPath() });
		ControladorInstalacion.getInstance().getHiloInstalacion().join(60000);

		// viejo.jar from the base is expected removed by package 2's delete, with nuevo.jar and
		// otro.jar added by packages 1 and 2.
		assertFalse(new File(destino, PLUGINS + "viejo.jar").exists());
		assertTrue(new File(destino, PLUGINS + "nuevo.jar").exists());
		assertTrue(new File(destino, PLUGINS + "otro.jar").exists());
		assertEquals("-vm " + destino.getAbsolutePath() + "/jdk\n-Xmx1024m\n", lee(new File(destino, INI)));
		// Only FundeWeb may remain in the destination, so no downloaded file is left at its root.
		assertArrayEquals(new String[] { "FundeWeb" }, destino.list());
		assertTrue(ControladorVisual.getInstance().getLblTips().getText().startsWith("<html>FundeWeb 2.0"));
		assertEquals("Instalaci\u00f3n finalizada", ControladorVisual.getInstance().getLblAccionesInst().getText());
		// The cancel button is expected to read Finalizar once the install is done.
		assertEquals("Finalizar", ControladorVisual.getInstance().getCancelBtn().getText());
	}

	@Test
	public void instalaDesdeUnaCarpetaLocalSusZips() throws Exception {
		File destino = carpeta.newFolder("local");
		File origen = carpeta.newFolder("origen");
		creaZip(new File(origen, "FundeWeb-base.zip"),
				INI, "-vm FUNDEWEB_HOME/jdk\n",
				"FundeWeb/2.0/ficherosConfigurables.fwd", "eclipse/eclipse.ini\n");

		// The third argument makes the install local, using origen as the source.
		InstaladorFundeWeb.main(new String[] { "instalar", destino.getPath(), origen.getPath() });
		ControladorInstalacion.getInstance().getHiloInstalacion().join(60000);

		// The zip's single line is expected back with only FUNDEWEB_HOME replaced.
		assertEquals("-vm " + destino.getAbsolutePath() + "/jdk\n", lee(new File(destino, INI)));
		assertEquals("Instalaci\u00f3n finalizada", ControladorVisual.getInstance().getLblAccionesInst().getText());
	}
}
