package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.um.atica.fundeweb.ControladorInstalacion;

/**
 *	Configura una instalacion de FundeWeb sustituyendo
 *	los patrones de los ficheros configurables por
 *	las rutas de la instalacion
 */
public class ConfiguradorUtil {

	private static ConfiguradorUtil configuradorUtil;
	private Logger log = Logger.getLogger(ConfiguradorUtil.class.getName());

	protected ConfiguradorUtil() {
	}

	/**
	 *	Devuelve instancia del configurador
	 *	
	 *	@return instancia
	 */
	public static ConfiguradorUtil getInstance() {
		if (configuradorUtil == null) {
			configuradorUtil = new ConfiguradorUtil();
		}
		return configuradorUtil;
	}

	/**
	 *	Carpeta de la instalacion a configurar
	 *	
	 *	@return carpeta que contiene FundeWeb/2.0
	 */
	protected String getRutaInstalacion() {
		return ControladorInstalacion.getInstance().getPathFundeWeb();
	}

	/**
	 *	Sustituye los patrones en los ficheros de cada
	 *	lista de ficheros configurables de FundeWeb/2.0
	 */
	public void configuraInstalacion() {
		String ruta = new File(getRutaInstalacion()).getAbsolutePath();
		File fundeWeb = new File(ruta, Constantes.RUTA_INTERNA_FW2);
		reemplazaEnFicheros(new File(fundeWeb, Constantes.FICHEROS_CONFIGURABLES_HOME), Constantes.ENTORNO_ENV, ruta);
		reemplazaEnFicheros(new File(fundeWeb, Constantes.FICHEROS_CONFIGURABLES), Constantes.ENTORNO_ENV, ruta.replace('\\', '/'));
		reemplazaEnFicheros(new File(fundeWeb, Constantes.FICHEROS_CONFIGURABLES_USER_HOME), Constantes.USER_HOME, System.getProperty("user.home"));
	}

	/**
	 *	Sustituye el patron en cada fichero de la lista
	 *	
	 *	@param lista fichero con una ruta por linea, relativa a su carpeta
	 *	@param patron cadena a sustituir
	 *	@param valor valor que toma
	 */
	private void reemplazaEnFicheros(File lista, String patron, String valor) {
		if (!lista.exists()) {
			log.info("No existe la lista de ficheros configurables: " + lista);
			return;
		}
		try {
			for (String linea : FileUtils.readLines(lista, StandardCharsets.UTF_8)) {
				if (!linea.trim().isEmpty()) {
					File fichero = new File(lista.getParentFile(), linea.trim());
					String contenido = FileUtils.readFileToString(fichero, StandardCharsets.UTF_8);
					FileUtils.writeStringToFile(fichero, contenido.replace(patron, valor), StandardCharsets.UTF_8);
				}
			}
		} catch (IOException e) {
			log.severe("Error configurando la instalacion: " + e.getMessage());
		}
	}
}
