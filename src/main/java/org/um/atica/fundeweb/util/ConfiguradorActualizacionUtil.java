/*
 * Reuses ConfiguradorUtil's pattern replacement on a different folder, the update path held by
 * ControladorActualizacion.
 */
package org.um.atica.fundeweb.util;

import org.um.atica.fundeweb.ControladorActualizacion;

/**
 *	Configura la instalacion actualizada
 */
public class ConfiguradorActualizacionUtil extends ConfiguradorUtil {

	/**
	 * A field of its own, so this getInstance never returns the base-class instance.
	 */
	private static ConfiguradorActualizacionUtil configuradorActualizacionUtil;

	private ConfiguradorActualizacionUtil() {
	}

	public static ConfiguradorActualizacionUtil getInstance() {
		if (configuradorActualizacionUtil == null) {
			configuradorActualizacionUtil = new ConfiguradorActualizacionUtil();
		}
		return configuradorActualizacionUtil;
	}

	@Override
	protected String getRutaInstalacion() {
		return ControladorActualizacion.getInstance().getPathActualizacion();
	}
}
