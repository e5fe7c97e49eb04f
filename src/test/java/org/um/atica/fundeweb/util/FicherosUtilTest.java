/*
 * Checks that descomprime extracts a zip into a destination folder and creates nested folders for
 * its entries. It also checks that any entry whose path would land outside that folder is skipped.
 */
package org.um.atica.fundeweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.swing.JProgressBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.RepositorioPrueba;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class FicherosUtilTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void descomprimeOmitiendoLasEntradasFueraDelDestino() throws Exception {
		// Gives the shared ControladorVisual a progress bar before unzipping, so the extraction
		// runs with one in place.
		ControladorVisual.getInstance().setBarraInstalacionParcial(new JProgressBar());
		File zip = new File(carpeta.getRoot(), "FundeWeb-1.zip");
		// The ../ entry would resolve to the temporary root, one level above destino.
		RepositorioPrueba.creaZip(zip, "../fuera.txt", "fuera", "eclipse/dentro.txt", "dentro");
		File destino = carpeta.newFolder("FundeWeb");

		FicherosUtil.descomprime(zip, destino);

		assertFalse(new File(carpeta.getRoot(), "fuera.txt").exists());
		assertEquals("dentro", RepositorioPrueba.lee(new File(destino, "eclipse/dentro.txt")));
	}
}
