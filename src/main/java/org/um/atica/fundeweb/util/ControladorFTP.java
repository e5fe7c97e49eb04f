package org.um.atica.fundeweb.util;

import java.io.IOException;
import java.lang.module.ModuleDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 *	Consultas a FTP con el 
 *	repositorio de versiones
 *	de fundeweb
 */
public class ControladorFTP {

	private static ControladorFTP controladorFTP;
	private Logger log = Logger.getLogger(ControladorFTP.class.getName());
	
	private ControladorFTP(){
	}
	
	/**
	 *	Devuelve instancia del controlador
	 *	
	 *	@return instancia
	 */
	public static ControladorFTP getInstance() {
		if (controladorFTP == null) {
			controladorFTP = new ControladorFTP();
		}
		return controladorFTP;
	}
	
	/**
	 *	Conecta al FTP y se situa
	 *	en el directorio raiz de instalaciones
	 *	
	 *	@return cliente FTP, null si se produce un error
	 */
	public FTPClient conectar() {

		FTPClient clienteFtp;

		try {
			
			clienteFtp = new FTPClient();
			clienteFtp.connect(Constantes.FTP, Constantes.PUERTO_FTP);
			
			clienteFtp.login(Constantes.USUARIO, Constantes.PASSWORD);
			
			log.log(Level.INFO, "Usuario logueado");
			
			boolean cambioDir = clienteFtp.changeWorkingDirectory(Constantes.RAIZ_FTP);
			
			log.log(Level.INFO, "Cambio directorio: " + cambioDir);
			
		} catch (Exception e) {

			JOptionPane.showMessageDialog(new JFrame(), "No se pudo conectar con el servidor", "Error",
					JOptionPane.ERROR_MESSAGE);

			log.severe("Error conectando al FTP: " + e.getMessage());
			return null;
		}

		return clienteFtp;
	}
	
	/**
	 *	Conecta al FTP
	 *	
	 *	@return cliente FTP
	 */
	public FTPClient conectarFTP(String path) {

		FTPClient clienteFtp;

		try {
			
			clienteFtp = new FTPClient();
			clienteFtp.connect(Constantes.FTP, Constantes.PUERTO_FTP);
			
			clienteFtp.login(Constantes.USUARIO, Constantes.PASSWORD);
			
			log.log(Level.INFO, "Usuario logueado");
			
			/* Cambio de direcctorio a FunDeweb dentro del FTP*/
			if (!clienteFtp.changeWorkingDirectory(Constantes.RAIZ_FTP + "/" + path)) {
				clienteFtp.disconnect();
				throw new IOException("No existe el directorio: " + path);
			}
			
			log.log(Level.INFO, "Cambio directorio: " + path);
			
		} catch (Exception e) {

			JOptionPane.showMessageDialog(new JFrame(), "No se pudo conectar con el servidor", "Error",
					JOptionPane.ERROR_MESSAGE);

			log.severe("Error conectando al FTP: " + e.getMessage());
			return null;
		}

		return clienteFtp;
	}
	
	/**
	 *	Obtiene la ultima verision del repositorio
	 *	en el FTP
	 *	
	 *	@return ultima version
	 */
	public String obtenerUltimaVersion() {

		FTPFile[] versiones;
		String version = "0";
		FTPClient cliente = conectar();
		
		try {
			
			versiones = cliente.listFiles();

			for (FTPFile file : versiones) {
								
				if (ModuleDescriptor.Version.parse(file.getName()).compareTo(ModuleDescriptor.Version.parse(version)) > 0) {
					
					version = file.getName();
				}
			}
			
			cliente.disconnect();
		} catch (Exception e) {
			
			JOptionPane.showMessageDialog(new JFrame(), "Error obteniendo version", "Error",
					JOptionPane.ERROR_MESSAGE);

			log.severe("Error obteniendo version: " + e.getMessage());
			
			return null;
		}
		
		return version;
	}
	
	/**
	 * 	Obtiene ficheros de actualizacion
	 * 	para una version concreta de fundew
	 * 	
	 *	@param versionPadre versionPadre de fundewb
	 *	@param arquitectura arquitectura del sistema
	 *	@param SO sistema operativo
	 *	@param versionActual version de fundeweb a obtener
	 *	@return ficheros de la version, null si se produce un error
	 */
	public FTPFile[] obtenerFicherosVersion(String versionPadre,String arquitectura,String SO,String versionActual){
		String path = versionPadre+"/"+SO+"/"+arquitectura;
		return obtenerFicherosVersion(path, versionActual);
	}
	
	/**
	 *	Obtiene las actualizaciones 
	 *	de una version en concreto
	 *	de FunDeWeb, null si no hay
	 *
	 * 	@param path ruta de actualizacion sin especificar version
	 *	@param versionActual version instalada localmente
	 *	@return ficheros de la version de FunDeWeb
	 */
	public FTPFile[] obtenerFicherosVersion(String path,String versionActual){
		
		FTPFile[] updates;

		try {
			
			FTPClient cliente = conectarFTP(path + "/" + versionActual);
			updates = cliente.listFiles();
			cliente.disconnect();
		
		} catch (Exception e) {

			log.severe("Error conectando al FTP: " + e.getMessage());
			return null;
		}
		
		return updates;
	}
	
	/**
	 *	Obtiene las actualizaciones 
	 *	de las versiones a instalar
	 *	de FunDeWeb a actualizar
	 *	respecto a la actual instalada LOCALMENTE
	 *
	 * 	@param versionPadre versionPadre no despecificada
	 *	@param arquitectura arquitectura para obtener actualizaciones
	 *	@param SO sistema operativo para obtener actualizaciones
	 *	@param versionActual version instalada localmente
	 *	@return versiones a instalar
	 */
	public List<FTPFile> obtenerActualizacionesAInstalar(String versionPadre,String arquitectura,String SO,String versionActual) {
		List<FTPFile> actualizaciones = new ArrayList<FTPFile>();
		FTPFile[] versiones;
		int version = Integer.parseInt(versionActual);
		String path = versionPadre+"/"+SO+"/"+arquitectura;
		try {
		
			/* Cambio de direcctorio a FunDeweb dentro del FTP*/
			FTPClient cliente = conectarFTP(path);
			versiones = cliente.listDirectories();
			
			for (FTPFile file : versiones) {
								
				if (file.getName().matches("\\d+") && Integer.parseInt(file.getName()) > version) {
					
					actualizaciones.add(file);
				}
			}
			
			cliente.disconnect();
		
		} catch (Exception e) {
			
			JOptionPane.showMessageDialog(new JFrame(), "No se pudo conectar con el servidor", "Error", 
										  JOptionPane.ERROR_MESSAGE);
	
			log.severe("Error conectando al FTP: " + e.getMessage());
		}
		
		return actualizaciones;
	}
	
	/**
	 *	Obtiene las versiones 
	 *	para instalar
	 *	de FunDeWeb a partir de
	 *	la instalada localmente
	 *
	 * 	@param versionPadre versionPadre no despecificada
	 *	@param arquitectura arquitectura para obtener actualizaciones
	 *	@param SO sistema operativo para obtener actualizaciones
	 *	@param versionActual versionActual localmente
	 *	@return versiones a instalar
	 */
	public List<String> obtenerVersionesAInstalar(String versionPadre,String arquitectura,String SO,String versionActual){
		List<String> actualizaciones = new ArrayList<String>();
		List<FTPFile> actualizacionesfichero = obtenerActualizacionesAInstalar(versionPadre, arquitectura, SO, versionActual);
		for(FTPFile fichero:actualizacionesfichero){
			actualizaciones.add(fichero.getName());
		}
		return actualizaciones;
	}
	
	/**
	 *	Obtiene la ultima version de instalacion de FUnDeWeb
	 *	en el FTP
	 *
	 *	@return versiones
	 */
	public FTPFile obtenerInstalacion() {

		FTPFile[] versiones;
		FTPFile ficheroInstalacion = null;
		String instalacionMax = "0";

		FTPClient cliente;
		
		try {
			
			cliente = conectar();
			versiones = cliente.listFiles();
			
			for (FTPFile instalacion : versiones) {
								
				if (ModuleDescriptor.Version.parse(instalacion.getName()).compareTo(ModuleDescriptor.Version.parse(instalacionMax)) > 0) {
					
					instalacionMax = instalacion.getName();
					ficheroInstalacion = instalacion;
				}
			}
			
			cliente.disconnect();
		
		} catch (Exception e) {

			log.severe("Error conectando al FTP: " + e.getMessage());
			return null;
		}
		
		return ficheroInstalacion;
	}
	
	/**
	 * 	Obtiene paquetes a instalar de instalacion en
	 * 	alguna ruta del FTP que no se sabe donde se encuentra
	 * 	
	 *	@param path ruta ftp completa a obtener paquetes del FTP
	 *	@return paquetes de instalacion de fundeweb, null si se produce un error
	 */
	public FTPFile[] obtenerPaquetesInstalacion(String path){
		FTPFile[] paquetes;
		try {
			
			/* Cambio de direcctorio a FunDeweb dentro del FTP*/
			FTPClient cliente = conectarFTP(path);
			paquetes = cliente.listFiles();
			cliente.disconnect();
		} catch (Exception e) {

			log.severe("Error conectando al FTP: " + e.getMessage());
			return null;
		}
		
		return paquetes;
	}
}
