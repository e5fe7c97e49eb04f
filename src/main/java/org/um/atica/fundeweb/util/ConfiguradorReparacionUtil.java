/*
 * Reuses ConfiguradorUtil's pattern replacement on the repair folder, which ControladorReparacion
 * reads from FUNDEWEB_HOME.
 */
package org.um.atica.fundeweb.util;

import org.um.atica.fundeweb.ControladorReparacion;

/**
 *	Configura la instalacion reparada
 */
public class ConfiguradorReparacionUtil extends ConfiguradorUtil {

	/**
	 * A field of its own, so this getInstance never returns the base-class instance.
	 */
	private static ConfiguradorReparacionUtil configuradorReparacionUtil;

	private ConfiguradorReparacionUtil() {
	}

	public static ConfiguradorReparacionUtil getInstance() {
		if (configuradorReparacionUtil == null) {
			configuradorReparacionUtil = new ConfiguradorReparacionUtil();
		}
		return configuradorReparacionUtil;
	}

	@Override
	protected String getRutaInstalacion() {
		return ControladorReparacion.getInstance().getPathReparacion();
	}
}
