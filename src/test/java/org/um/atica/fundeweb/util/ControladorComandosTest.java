/*
 * Runs a commands XML file through ControladorComandos, with the temporary folder as the base for
 * its relative paths. It checks that a delete removes a whole directory tree and that two
 * replaceOnFile steps edit one file.
 */
package org.um.atica.fundeweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.RepositorioPrueba;

public class ControladorComandosTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void borraDirectoriosYReemplazaUnaBusquedaEscritaEnVariasLineas() throws Exception {
		File modulo = carpeta.newFolder("FundeWeb", "2.0", "modulo");
		RepositorioPrueba.escribe(new File(modulo, "a/b.jar"), "b");
		File ini = new File(carpeta.getRoot(), "FundeWeb/2.0/eclipse.ini");
		RepositorioPrueba.escribe(ini, "-Xms256m-Xmx512m\n-Xss1m\n-XX:+UseG1GC");
		File operaciones = new File(carpeta.getRoot(), Constantes.FICHERO_OPERACIONES);
		// The first search spans indented lines, and the expected result shows them trimmed and
		// joined with nothing between, so it matches -Xms256m-Xmx512m on one line. The second
		// replacement's backslashes and dollar sign must come through literally.
		RepositorioPrueba.escribe(operaciones, "<commands>\n"
				+ "\t<delete><path>FundeWeb/2.0/modulo</path></delete>\n"
				+ "\t<replaceOnFile>\n\t\t<file>FundeWeb/2.0/eclipse.ini</file>\n"
				+ "\t\t<search>\n\t\t\t-Xms256m\n\t\t\t-Xmx512m\n\t\t</search>\n"
				+ "\t\t<replace>-Xmx1g</replace>\n\t</replaceOnFile>\n"
				+ "\t<replaceOnFile><file>FundeWeb/2.0/eclipse.ini</file>"
				+ "<search>-XX:+UseG1GC</search><replace>-Djava.io.tmpdir=C:\\Temp\\$fw</replace></replaceOnFile>\n</commands>");

		ControladorComandos.ejecutaComandos(operaciones, carpeta.getRoot().getPath());

		assertFalse(modulo.exists());
		assertEquals("-Xmx1g\n-Xss1m\n-Djava.io.tmpdir=C:\\Temp\\$fw", RepositorioPrueba.lee(ini));
	}
}
