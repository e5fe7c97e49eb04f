package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.um.atica.fundeweb.ControladorReparacion;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class ThreadReparacion extends Thread{
	
	/** Cliente FTP */
	private FTPClient client;
	
	/** Variable donde guardaremos los datos leidos del servidor FTP **/
	private File outFile;
	
	private String rutaDescarga;
	
	/** Referencia al logger de la clase **/
	private Logger log = Logger.getLogger(ThreadReparacion.class.getName());

	
	/**
	 * Inicializa el hilo de reparacion del entorno.
	 */
	public ThreadReparacion() {
		ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos la Reparacion\n");
	}
	
	/**
	 * Descarga todos los ficheros que se encuentran dentro de la version 
	 * destino del entorno, para ello se conecta a servidor FTP estableciendo 
	 * una conexión pasiva al servidor y descarga los ficheros en la carpeta 
	 * seleccionada.  En el proceso se utiliza las barras de progreso 
	 * para actualizar el progreso de la descarga.
	 * @param ficheros ficheros a descargar
	 * @param rutaVersion ruta en el servidor ftp donde se encuentran 
	 * los ficheros descargar.
	 * @return 1 si todo va bien o -1 si ocurre algún problema en la descarga
	 */
	private int descargarFicheros(FTPFile[] ficheros, String rutaVersion){
		int leidos = 0;
		String fichero_origen = "";
		byte [] intBuff = new byte[1024];
		try {
			client = ControladorFTP.getInstance().conectar();
			  //Estableceemos el modo binario y pasivo para obtener la info del servidor
	        client.setFileType(FTP.BINARY_FILE_TYPE);
	        client.enterLocalPassiveMode();
	        for(FTPFile file : ficheros) {	
	        	if(!Constantes.CHANGELOG_TXT_FILE.equalsIgnoreCase(file.getName())){
	        		outFile = new File(ControladorReparacion.getInstance().getPathReparacion()+File.separatorChar+file.getName());
	        		
	        		//Obtenemos el ficheros de la version
	    	    	log.log(Level.INFO, "Iniciando descarga: " + file.getName() + " timestamp: " + new Date().getTime());
	    	    	fichero_origen=rutaVersion + "/" + file.getName();
	    	    	ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando: "+ file.getName());
	    	    	ControladorVisual.getInstance().addTextoPanelDetalle("Descargando: "+file.getName()+"\n");
	    	    	InputStream fis = client.retrieveFileStream(fichero_origen);
	    	    	if (fis == null) {
	    	    		throw new IOException("No se pudo descargar " + fichero_origen + ": " + client.getReplyString());
	    	    	}
	    	    	FileOutputStream fos = new FileOutputStream(outFile);
					//Realizamos la transferencia del fichero
	                leidos  = fis.read(intBuff, 0, 1024);
	    			ControladorVisual.getInstance().getBarraInstalacionParcial().setValue(0);
	    			ControladorVisual.getInstance().getBarraInstalacionParcial().setMinimum(0);
	    			ControladorVisual.getInstance().getBarraInstalacionParcial().setMaximum((int)file.getSize());
	                while (leidos > 0) {            	
	                    fos.write(intBuff, 0, leidos);
	        			ControladorVisual.getInstance().getBarraInstalacionParcial().setValue(ControladorVisual.getInstance().getBarraInstalacionParcial().getValue()+leidos);
	        			ControladorVisual.getInstance().getBarraInstalacionParcial().repaint();
	                    leidos  = fis.read(intBuff, 0, 1024);
	    			}
	                //Cerramos y guardamos el stream
	        		fis.close();
	    			fos.close();
	    			//Completamos la transferencia pendiente en el servidor
	    			client.completePendingCommand();
	    			//Seteamos que ha terminado la descarga
	    			ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getValue()+1);
		    	}
	        }
	        client.disconnect();
	        return 1;
		} catch (IOException e) {
			JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros","Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error descargando ficheros del entorno: "+e.getMessage());
			ControladorVisual.getInstance().getLblAccionesInst().setText("Error en la descarga");
			ControladorVisual.getInstance().addTextoPanelDetalle("Error al descargar los ficheros del entorno: "+e.getMessage()+"\n");
			return -1;
		}
	}
	
	/**
	 * Descomprime todos los ficheros de la carpeta de reparación.  Para ello los 
	 * busca por el patrón de nombre, si lo encuentra, lo descomprime y elimina 
	 * el fichero una vez descomprimido.  Por cada fichero revisado se avanza 
	 * la barra de progreso total.
	 * @param update si es una actualización, que se descomprime dentro de FundeWeb/2.0
	 */
	private void descomprimeFicheros(boolean update){
		File directorio = new File(ControladorReparacion.getInstance().getPathReparacion());
		for (File fichero:directorio.listFiles()){
			if(fichero.getName().startsWith("FundeWeb-")&&fichero.getName().endsWith("zip")){
				ControladorVisual.getInstance().getLblAccionesInst().setText("Descomprimiendo "+fichero.getName());
				ControladorVisual.getInstance().addTextoPanelDetalle("Descomprimiendo: "+fichero.getName()+"\n");
				FicherosUtil.descomprime(fichero, new File(ControladorReparacion.getInstance().getPathReparacion() + (update ? File.separator + Constantes.RUTA_INTERNA_FW2 : "")));
				FicherosUtil.borrarFicheroDirectorio(fichero);
			}
			ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getValue()+1);
		}
		ControladorVisual.getInstance().getLblAccionesInst().setText("Descompresión finalizada");
	}
	
	@Override
	public void run(){
		String rutaVersion = "";
		//Obtenemos el número de la versión de reparación
		String versionReparacion = ControladorReparacion.getInstance().getVersionReparacion();
		//Obtenemos las versiones existentes en el servidor
		FTPFile[] ficheros = ControladorFTP.getInstance().obtenerPaquetesInstalacion(ControladorReparacion.getInstance().getRutaFTPPadre());
		
		//Primero borramos todos los módulos seleccionados por si tuvieran ficheros que se hayan quedado 
		//desincronizados con las versiones del servidor FTP
		for(String directorio:ControladorReparacion.getInstance().getComponentes()){
			ControladorVisual.getInstance().addTextoPanelDetalle("Borrando Modulo: "+directorio+"\n");
			borraModuloInstalado(directorio);
		}
				
		//Recorremos todas las actualizaciones encontradas en el servidor FTP
		for (FTPFile fichero : ficheros){
			//Descargamos las versiones de reparación encontradas
			if (fichero.getName().equals(Constantes.SERVIDORES) || fichero.getName().matches("\\d+") && Integer.parseInt(fichero.getName())<=Integer.parseInt(versionReparacion)){	
				//Accedemos a la carpeta para descargar cada una de las versiones
				rutaVersion = ControladorReparacion.getInstance().getRutaFTPPadre()+"/"+fichero.getName();
				ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando versión: "+rutaVersion);
				ControladorVisual.getInstance().addTextoPanelDetalle("Descargando versión: "+rutaVersion+"\n");
				FTPFile[] ficherosVersion = ControladorFTP.getInstance().obtenerFicherosVersion(ControladorReparacion.getInstance().getRutaFTPPadre(),fichero.getName());
				if (descargarFicheros(ficherosVersion, rutaVersion) < 0){
					return;
				}
				if (fichero.getName().equals(Constantes.SERVIDORES)){
					ficherosVersion = ControladorFTP.getInstance().obtenerFicherosVersion(ControladorReparacion.getInstance().getRutaFTPPadre(),Constantes.DOMINIOS);
					if (descargarFicheros(ficherosVersion, ControladorReparacion.getInstance().getRutaFTPPadre()+"/"+Constantes.DOMINIOS) < 0){
						return;
					}
				}
				//Una vez obtenido la sección procedemos a la descompresión
				ControladorVisual.getInstance().getLblAccionesInst().setText("Desempaquetando versión: "+ControladorReparacion.getInstance().getVersionPadre()+"."+fichero.getName());
				//Se ejecutan antes los comandos del fichero operaciones de la versión
				File operaciones = new File(ControladorReparacion.getInstance().getPathReparacion()+File.separatorChar+Constantes.FICHERO_OPERACIONES);
				if (operaciones.exists()){
					ControladorComandos.ejecutaComandos(operaciones, ControladorReparacion.getInstance().getPathReparacion());
				}
				FicherosUtil.borrarFicheroDirectorio(operaciones);
				descomprimeFicheros(!fichero.getName().equals("0"));
				//Una vez descomprimida marcamos la versión como instalada
				ControladorReparacion.getInstance().marcaVersionInstalada(ControladorReparacion.getInstance().getVersionPadre()+"."+fichero.getName());
			}
		}
		
		//Finalizamos la instalación procediendo primero a la configuración del entorno
		ControladorVisual.getInstance().getLblAccionesInst().setText("Configurando entorno");
		ControladorVisual.getInstance().addTextoPanelDetalle("Configurando entorno\n");
		ConfiguradorReparacionUtil.getInstance().configuraInstalacion();
		//Creación del dominio fundeweb en el servidor web
		ControladorVisual.getInstance().getLblAccionesInst().setText("Creando dominio fundeweb en servidor");
		//Barras de progreso al máximo (100%)
		ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getMaximum());
		ControladorVisual.getInstance().getLblAccionesInst().setText("Reparacion finalizada");
		ControladorVisual.getInstance().addTextoPanelDetalle("Reparacion finalizada\n");
		//Cambiamos el botón cancelar por finalizar
		ControladorVisual.getInstance().getCancelBtn().setText("Finalizar");
	}

	/**
	 * Borra los módulos seleccionados del modo experto para su 
	 * reparación antes de descargar y descomprimir las versiones 
	 * y poder reparar los módulos.
	 * @param nombreModulo
	 */
	public void borraModuloInstalado(String nombreModulo){
		File file = new File(ControladorReparacion.getInstance().getPathReparacion()+File.separatorChar+nombreModulo);
		if (file.exists()){
			FicherosUtil.borrarFicheroDirectorio(file);
		}
	}

	public String getRutaDescarga() {
		return rutaDescarga;
	}

	public void setRutaDescarga(String rutaDescarga) {
		this.rutaDescarga = rutaDescarga;
	}
}
