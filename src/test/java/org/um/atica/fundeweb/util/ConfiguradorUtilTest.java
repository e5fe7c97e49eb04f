/*
 * Checks that configuraInstalacion rewrites the properties files named in two list files under
 * FundeWeb/2.0. Files from the home list get the configured path in place of FUNDEWEB_HOME. Files
 * from the user list get the user's home in place of FUNDEWEB_USER_HOME. Each file keeps the other
 * list's pattern untouched, so a pattern is replaced only in files its own list names.
 */
package org.um.atica.fundeweb.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.RepositorioPrueba;

public class ConfiguradorUtilTest {

	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	@Test
	public void sustituyeLosPatronesDeCadaListaYOmiteLaQueFalta() throws Exception {
		File fundeWeb = carpeta.newFolder("FundeWeb", "2.0");
		// The trailing empty line gives the home list a blank entry alongside the real path.
		RepositorioPrueba.escribe(new File(fundeWeb, Constantes.FICHEROS_CONFIGURABLES_HOME), "servidor/home.properties\n\n");
		RepositorioPrueba.escribe(new File(fundeWeb, Constantes.FICHEROS_CONFIGURABLES_USER_HOME), "servidor/usuario.properties\n");
		RepositorioPrueba.escribe(new File(fundeWeb, "servidor/home.properties"), "home=FUNDEWEB_HOME/dominios\nusuario=FUNDEWEB_USER_HOME");
		RepositorioPrueba.escribe(new File(fundeWeb, "servidor/usuario.properties"), "usuario=FUNDEWEB_USER_HOME/.m2\nhome=FUNDEWEB_HOME");
		// This sets the path on a shared singleton, and the first assertion expects this root
		// path, not the FundeWeb/2.0 folder.
		ControladorInstalacion.getInstance().setPathFundeWeb(carpeta.getRoot().getPath());

		ConfiguradorUtil.getInstance().configuraInstalacion();

		assertEquals("home=" + carpeta.getRoot().getAbsolutePath() + "/dominios\nusuario=FUNDEWEB_USER_HOME",
				RepositorioPrueba.lee(new File(fundeWeb, "servidor/home.properties")));
		assertEquals("usuario=" + System.getProperty("user.home") + "/.m2\nhome=FUNDEWEB_HOME",
				RepositorioPrueba.lee(new File(fundeWeb, "servidor/usuario.properties")));
	}
}
