package org.um.atica.fundeweb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.apache.commons.io.FileUtils;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.util.ThreadActualizacion;

/**
 *	Datos de la actualizacion de la instalacion
 *	de FundeWeb indicada en FUNDEWEB_HOME
 */
public class ControladorActualizacion {

	private static ControladorActualizacion controladorActualizacion;
	private Logger log = Logger.getLogger(ControladorActualizacion.class.getName());

	/** Version padre de FundeWeb **/
	private String versionPadre = Constantes.INSTALACION;

	/** Sistema operativo y arquitectura de las actualizaciones **/
	private String SO = EntornoUtil.getSO();
	private String arquitectura = EntornoUtil.getArquitectura();

	/** Ruta de las actualizaciones en el FTP **/
	private String rutaFTPPadre = versionPadre + "/" + SO + "/" + arquitectura;

	/** Ruta de FundeWeb 2.0 dentro de la instalacion **/
	private String pathActualizacion = System.getenv(Constantes.ENTORNO_ENV) + File.separator + Constantes.RUTA_INTERNA_FW2;

	/** Version instalada **/
	private String versionActualizacion = leeVersionInstalada();

	/** Ultima version instalada, la que se escribe en el fichero de version **/
	private String ultimaActualizacion = versionActualizacion;

	/** Actualizaciones a instalar **/
	private List<String> actualizaciones;

	/** Lista visual de las actualizaciones **/
	private JList<String> detalleActualizacion;

	private ThreadActualizacion hiloActualizacion;

	private ControladorActualizacion() {
	}

	/**
	 *	Devuelve instancia del controlador
	 *	
	 *	@return instancia
	 */
	public static ControladorActualizacion getInstance() {
		if (controladorActualizacion == null) {
			controladorActualizacion = new ControladorActualizacion();
		}
		return controladorActualizacion;
	}

	/**
	 *	Lee la version instalada del fichero de version
	 *	
	 *	@return version instalada, 0 si no hay fichero
	 */
	private String leeVersionInstalada() {
		File fichero = new File(pathActualizacion, Constantes.FICHERO_VERSION);
		if (!fichero.exists()) {
			return "0";
		}
		try {
			return FileUtils.readFileToString(fichero, StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			log.severe("Error leyendo la version instalada: " + e.getMessage());
			return "0";
		}
	}

	/**
	 *	Inicia el hilo que instala las actualizaciones
	 */
	public void instalaActualizaciones() {
		hiloActualizacion = new ThreadActualizacion();
		hiloActualizacion.start();
	}

	/**
	 *	Marca la actualizacion como instalada en la lista
	 *	
	 *	@param version version tal y como se muestra en la lista
	 */
	public void marcaActualizacionInstalada(String version) {
		DefaultListModel<String> lista = (DefaultListModel<String>) detalleActualizacion.getModel();
		lista.set(lista.indexOf(version), version + " - Instalada");
	}

	public String getVersionPadre() {
		return versionPadre;
	}

	public String getSO() {
		return SO;
	}

	public String getArquitectura() {
		return arquitectura;
	}

	public String getRutaFTPPadre() {
		return rutaFTPPadre;
	}

	public String getPathActualizacion() {
		return pathActualizacion;
	}

	public void setPathActualizacion(String pathActualizacion) {
		this.pathActualizacion = pathActualizacion;
	}

	public String getVersionActualizacion() {
		return versionActualizacion;
	}

	public String getUltimaVersionInstalada() {
		return ultimaActualizacion;
	}

	public void setUltimaActualizacion(String ultimaActualizacion) {
		this.ultimaActualizacion = ultimaActualizacion;
	}

	public List<String> getActualizaciones() {
		return actualizaciones;
	}

	public void setActualizaciones(List<String> actualizaciones) {
		this.actualizaciones = actualizaciones;
	}

	public void setDetalleActualizacion(JList<String> detalleActualizacion) {
		this.detalleActualizacion = detalleActualizacion;
	}

	public ThreadActualizacion getHiloActualizacion() {
		return hiloActualizacion;
	}
}
