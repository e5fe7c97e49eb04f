package org.um.atica.fundeweb.util;

/**
 *	Datos del sistema en el que
 *	se instala FundeWeb, con los que
 *	se forman las rutas del repositorio FTP
 */
public class EntornoUtil {

	/**
	 *	Obtiene el sistema operativo
	 *	
	 *	@return windows, linux o mac
	 */
	public static String getSO() {
		String so = System.getProperty("os.name").toLowerCase();
		if (so.contains("win")) {
			return "windows";
		}
		return so.contains("mac") ? "mac" : "linux";
	}

	/**
	 *	Obtiene la arquitectura del sistema
	 *	
	 *	@return 64 o 32
	 */
	public static String getArquitectura() {
		return System.getProperty("os.arch").contains("64") ? "64" : "32";
	}
}
