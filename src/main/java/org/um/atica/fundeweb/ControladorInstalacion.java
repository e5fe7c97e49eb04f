package org.um.atica.fundeweb;

import org.um.atica.fundeweb.util.ThreadInstalacion;

/**
 *	Opciones de la instalacion de FundeWeb
 */
public class ControladorInstalacion {

	private static ControladorInstalacion controladorInstalacion;

	/** Carpeta elegida para la instalacion **/
	private String pathFundeWeb;

	/** Carpeta de la que se descomprimen los ficheros FundeWeb-*.zip **/
	private String directorioOrigen;

	/** Instalacion desde una carpeta local en lugar del FTP **/
	private boolean instalacionLocal;

	/** Crear acceso directo en el escritorio **/
	private boolean creaAD;

	private ThreadInstalacion hiloInstalacion;

	private ControladorInstalacion() {
	}

	/**
	 *	Devuelve instancia del controlador
	 *	
	 *	@return instancia
	 */
	public static ControladorInstalacion getInstance() {
		if (controladorInstalacion == null) {
			controladorInstalacion = new ControladorInstalacion();
		}
		return controladorInstalacion;
	}

	/**
	 *	Inicia el hilo de instalacion
	 */
	public void instalaFundeWeb() {
		hiloInstalacion = new ThreadInstalacion();
		hiloInstalacion.start();
	}

	public String getPathFundeWeb() {
		return pathFundeWeb;
	}

	public void setPathFundeWeb(String pathFundeWeb) {
		this.pathFundeWeb = pathFundeWeb;
	}

	public String getDirectorioOrigen() {
		return directorioOrigen;
	}

	public void setPathOrigenLocalFundeWeb(String directorioOrigen) {
		this.directorioOrigen = directorioOrigen;
	}

	public boolean isInstalacionLocal() {
		return instalacionLocal;
	}

	public void setInstalacionLocal(boolean instalacionLocal) {
		this.instalacionLocal = instalacionLocal;
	}

	public boolean isCreaAD() {
		return creaAD;
	}

	public void setCreaAD(boolean creaAD) {
		this.creaAD = creaAD;
	}

	public ThreadInstalacion getHiloInstalacion() {
		return hiloInstalacion;
	}
}
