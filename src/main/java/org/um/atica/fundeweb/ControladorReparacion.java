package org.um.atica.fundeweb;

import java.util.List;

import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.ThreadReparacion;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 *	Datos de la reparacion de la instalacion
 *	de FundeWeb indicada en FUNDEWEB_HOME; la version
 *	y las rutas del FTP son las de la actualizacion
 */
public class ControladorReparacion {

	private static ControladorReparacion controladorReparacion;

	/** Carpeta de la instalacion a reparar **/
	private String pathReparacion = System.getenv(Constantes.ENTORNO_ENV);

	/** Modulos a reparar, relativos a la carpeta de instalacion **/
	private List<String> componentes;

	private ThreadReparacion hiloReparacion;

	private ControladorReparacion() {
	}

	/**
	 *	Devuelve instancia del controlador
	 *	
	 *	@return instancia
	 */
	public static ControladorReparacion getInstance() {
		if (controladorReparacion == null) {
			controladorReparacion = new ControladorReparacion();
		}
		return controladorReparacion;
	}

	/**
	 *	Inicia el hilo de reparacion
	 */
	public void reparaEntorno() {
		hiloReparacion = new ThreadReparacion();
		hiloReparacion.start();
	}

	/**
	 *	Informa en el detalle de la version instalada
	 *	
	 *	@param version version instalada
	 */
	public void marcaVersionInstalada(String version) {
		ControladorVisual.getInstance().addTextoPanelDetalle("Versi\u00f3n instalada: " + version + "\n");
	}

	public String getPathReparacion() {
		return pathReparacion;
	}

	public String getVersionPadre() {
		return ControladorActualizacion.getInstance().getVersionPadre();
	}

	public String getRutaFTPPadre() {
		return ControladorActualizacion.getInstance().getRutaFTPPadre();
	}

	public String getVersionReparacion() {
		return ControladorActualizacion.getInstance().getVersionActualizacion();
	}

	public List<String> getComponentes() {
		return componentes;
	}

	public void setComponentes(List<String> componentes) {
		this.componentes = componentes;
	}

	public ThreadReparacion getHiloReparacion() {
		return hiloReparacion;
	}
}
