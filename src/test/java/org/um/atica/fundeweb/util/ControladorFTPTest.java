/*
 * Uses the FTP repository prepared by RepositorioPrueba, whose errores list gathers reported
 * errors.
 */
package org.um.atica.fundeweb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.RepositorioPrueba;

public class ControladorFTPTest extends RepositorioPrueba {

	@Test
	public void comparaLasVersionesPorPartesYNoListaUnaRutaQueNoExiste() {
		assertEquals("2.0", ControladorFTP.getInstance().obtenerUltimaVersion());

		// A version folder that does not exist yields null and leaves a connection error as the
		// first recorded error.
		assertNull(ControladorFTP.getInstance().obtenerFicherosVersion(ControladorActualizacion.getInstance().getRutaFTPPadre(), "9"));
		assertEquals("No se pudo conectar con el servidor", errores.get(0));
	}
}
