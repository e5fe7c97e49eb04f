/*
 * Runs an update in the background and reports progress on the shared window through the
 * ControladorVisual singleton. It first counts the remote entries to size the total progress bar.
 * Then, for each pending version, it downloads that version's FTP tree into the update path, runs
 * the operations file if one is present, unzips the FundeWeb-*zip packages and marks the version
 * as installed. At the end it writes the version file, cuts the update path back to the parent of
 * the FundeWeb directory and starts the configuration. The FTP client field is shared by both FTP
 * methods: either one opens it if it is null, and calculaTamanioInicial closes it and sets it back
 * to null, so the first download opens a new connection.
 */
package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * 
 * Thread de actualizacion. Encargado de ir cambiando las acciones visuales y de
 * descargar, descomprimir y configurar las actualizaciones
 * 
 * 
 */
public class ThreadActualizacion extends Thread {

    /**
     * Null until an FTP method needs it. It is opened with binary file type and passive mode, and
     * reset to null after the counting pass.
     */
    private FTPClient client;

    /**
     * Target of the file being written right now. Each downloaded file replaces it.
     */
    private File outFile;

    private String rutaDescarga;

    private Logger log = Logger.getLogger(ThreadActualizacion.class.getName());


    public ThreadActualizacion() {

	ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos la Actualizacion\n");
    }


    /**
     * Copies the remote directory directorioPadre into the local dirDestino by recursion.
     * Subdirectories are created locally and then walked. Plain files, except the changelog, are
     * streamed in 1024-byte blocks while the partial bar counts bytes. Every listed entry at every
     * depth adds one to the total bar.
     */
    private void descargaDirectorio(String directorioPadre, String dirDestino) {

	try {
	    // This opens a new connection after calculaTamanioInicial has disconnected and cleared the
	    // client.
	    if (client == null) {
		client = ControladorFTP.getInstance().conectar();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
	    }
	    FTPFile[] subFiles = client.listFiles(directorioPadre);
	    for (FTPFile aFile : subFiles) {
		if (aFile.isDirectory()) {
		    File nuevoDirectorio = new File(dirDestino + File.separatorChar + aFile.getName());
		    if (!nuevoDirectorio.exists()) {
			nuevoDirectorio.mkdirs();
		    }
		    // Remote paths are always joined with "/", while local paths use the platform
		    // separator.
		    descargaDirectorio(directorioPadre + "/" + aFile.getName(), dirDestino + File.separatorChar + aFile.getName());
		} else {
		    // The changelog name is matched ignoring case. It is not downloaded, but it still adds
		    // one to the total bar below.
		    if (!Constantes.CHANGELOG_TXT_FILE.equalsIgnoreCase(aFile.getName())) {
			// Se muestra el nombre del fichero que se esta
			// descargando
			ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando: " + aFile.getName());

			// Se descarga el fichero del repositorio FTP
			outFile = new File(dirDestino + File.separatorChar + aFile.getName());
			InputStream fis = client.retrieveFileStream(directorioPadre + "/" + aFile.getName());
			// retrieveFileStream gives null when the server refuses the transfer. Throwing here
			// sends control to this call's catch, which ends only this directory level; a parent
			// call goes on with its next entry.
			if (fis == null) {
			    throw new IOException("No se pudo descargar " + directorioPadre + "/" + aFile.getName() + ": " + client.getReplyString());
			}
			FileOutputStream fos = new FileOutputStream(outFile);
			byte[] bytes = new byte[1024];
			int leido = fis.read(bytes, 0, 1024);
			// Inicilizamos la barra parcial
			ControladorVisual.getInstance().getBarraInstalacionParcial().setValue(0);
			ControladorVisual.getInstance().getBarraInstalacionParcial().setMinimum(0);
			// The bar counts bytes, so its maximum is the file size cast to int. A 3000-byte file
			// ends at 1024 + 1024 + 952 = 3000.
			ControladorVisual.getInstance().getBarraInstalacionParcial().setMaximum((int) aFile.getSize());

			while (leido > 0) {
			    fos.write(bytes, 0, leido);
			    // Actualiza la barra parcial
			    ControladorVisual.getInstance().getBarraInstalacionParcial().setValue(ControladorVisual.getInstance().getBarraInstalacionParcial().getValue() + leido);
			    ControladorVisual.getInstance().getBarraInstalacionParcial().repaint();
			    leido = fis.read(bytes, 0, 1024);
			}
			fis.close();
			fos.close();
			// Reads the server's transfer-complete reply after the stream is closed. Without it,
			// the next command on this connection would read the wrong reply.
			client.completePendingCommand();
		    }
		}
		// Actualiza la barra Total
		ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getValue() + 1);
	    }
	} catch (IOException e) {
	    // After the error is reported, the method returns normally, so run goes on to unpack and
	    // to mark the version as installed.
	    JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros", "Error", JOptionPane.ERROR_MESSAGE);
	    log.severe("Error descargando ficheros del entorno: " + e.getMessage());
	    ControladorVisual.getInstance().getLblAccionesInst().setText("Error en la descarga");
	    ControladorVisual.getInstance().addTextoPanelDetalle("Error a ldescargar los ficheros del entorno: " + e.getMessage() + "\n");
	}
    }


    /**
     * Each FundeWeb-*zip file in the update directory is extracted into that same directory and
     * then deleted. Every listed file, zip or not, adds one to the total bar.
     */
    private void descomprimeFicheros() {

	File directorio = new File(ControladorActualizacion.getInstance().getPathActualizacion());
	for (File fichero : directorio.listFiles()) {
	    if (fichero.getName().startsWith("FundeWeb-") && fichero.getName().endsWith("zip")) {
		ControladorVisual.getInstance().getLblAccionesInst().setText("Descomprimiendo " + fichero.getName());
		ControladorVisual.getInstance().addTextoPanelDetalle("Descomprimiendo: " + fichero.getName() + "\n");
		FicherosUtil.descomprime(fichero, new File(ControladorActualizacion.getInstance().getPathActualizacion()));
		FicherosUtil.borrarFicheroDirectorio(fichero);
	    }
	    ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getValue() + 1);
	}
	ControladorVisual.getInstance().getLblAccionesInst().setText("Descompresi\u00f3n finalizada");
    }


    /**
     * Adds up the top-level entry counts of each pending version directory under rutaVersion; run
     * doubles the result. For example, two versions with 3 and 5 entries give 8, so the bar
     * maximum is 16. It disconnects before returning and gives -1 on an IOException.
     */
    private int calculaTamanioInicial(String rutaVersion) {

	try {
	    if (client == null) {
		client = ControladorFTP.getInstance().conectar();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
	    }
	    int directorios = 0;
	    for (String version : ControladorActualizacion.getInstance().getActualizaciones()) {
		directorios += client.listFiles(rutaVersion + "/" + version).length;
	    }
	    client.disconnect();
	    client = null;
	    return directorios;
	} catch (IOException e) {
	    log.log(Level.SEVERE, "Error cerrando la conexi\u00f3n FTP");
	}
	return -1;
    }


    @Override
    public void run() {

	String rutaVersion = "";
	// Inicializamos la barra total, tambien es multiplica por dos ya que
	// una barra es para hacer las descargas y otra para la descompresion
	ControladorVisual.getInstance().getBarraInstalacionTotal().setMaximum(calculaTamanioInicial(ControladorActualizacion.getInstance().getRutaFTPPadre()) * 2);
	for (String version : ControladorActualizacion.getInstance().getActualizaciones()) {
	    rutaVersion = ControladorActualizacion.getInstance().getRutaFTPPadre() + "/" + version;

	    // Se descargan los directorios de la version del FTP
	    ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando versi\u00f3n: " + rutaVersion);
	    ControladorVisual.getInstance().addTextoPanelDetalle("Descargando versi\u00f3n: " + rutaVersion + "\n");
	    // All versions download into the same update path, so this version's operations file and
	    // zips are dealt with before the next version arrives.
	    descargaDirectorio(rutaVersion, ControladorActualizacion.getInstance().getPathActualizacion());

	    // Se descomprimin las partes de la actualizacion y se ejecuta el
	    // operaciones.xml
	    ControladorVisual.getInstance().getLblAccionesInst().setText("Desempaquetando versi\u00f3n: " + ControladorActualizacion.getInstance().getVersionPadre() + "." + version);
	    ControladorVisual.getInstance().addTextoPanelDetalle("Desempaquetando versi\u00f3n: " + ControladorActualizacion.getInstance().getVersionPadre() + "." + version + "\n");
	    // Se ejecutan los comandos pertenecientes al fichero operaciones
	    File operaciones = new File(ControladorActualizacion.getInstance().getPathActualizacion() + File.separator + Constantes.FICHERO_OPERACIONES);
	    if (operaciones.exists()) {
		// The second argument is the update path cut just before the FundeWeb directory name,
		// minus one character, which drops the separator. For example, C:\dev\FundeWeb\act with
		// the name FundeWeb gives C:\dev. If the path does not contain that name, substring
		// throws.
		ControladorComandos.ejecutaComandos(operaciones, ControladorActualizacion.getInstance().getPathActualizacion().substring(0, ControladorActualizacion.getInstance().getPathActualizacion().lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB)-1));
	    }
	    // Deleted even when it did not exist, so a later version cannot run it again.
	    FicherosUtil.borrarFicheroDirectorio(operaciones);

	    // Unzipping comes after the commands have run.
	    descomprimeFicheros();

	    // Se marca la actualizacion como instalada
	    ControladorActualizacion.getInstance().marcaActualizacionInstalada(ControladorActualizacion.getInstance().getVersionPadre() + "." + version);
	}
	// Configuramos los patrones del entorno
	log.log(Level.INFO, "Descarga y descompresi\u00f3n finalizadas, configurando entorno");
	try{
	    File ficheroVersion = new File(ControladorActualizacion.getInstance().getPathActualizacion()+"/"+Constantes.FICHERO_VERSION);
	    try (FileWriter writer = new FileWriter(ficheroVersion)) {
		writer.write(ControladorActualizacion.getInstance().getUltimaVersionInstalada());
	    }
	}catch(IOException e){
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(new JFrame(), "Error estableciendo el fichero de version", "Error", JOptionPane.ERROR_MESSAGE);
	}
	ControladorVisual.getInstance().getLblAccionesInst().setText("Configurando entorno");
	ControladorActualizacion.getInstance().setPathActualizacion(ControladorActualizacion.getInstance().getPathActualizacion().substring(0, ControladorActualizacion.getInstance().getPathActualizacion().lastIndexOf(Constantes.DIRECTORIO_FUNDEWEB)-1));
	log.log(Level.INFO, "Configuramos entorno sustituyendo patrones");
	ConfiguradorActualizacionUtil.getInstance().configuraInstalacion();

	ControladorVisual.getInstance().getLblAccionesInst().setText("Creando dominio fundeweb en servidor");
	ControladorVisual.getInstance().addTextoPanelDetalle("Creando dominio fundeweb en servidor\n");

	// Completamos la barra total
	ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getMaximum());

	ControladorVisual.getInstance().getLblAccionesInst().setText("Actualizaci\u00f3n finalizada");
	ControladorVisual.getInstance().addTextoPanelDetalle("Actualizaci\u00f3n finalizada\n");
	// The cancel button is relabelled, since nothing is left to cancel.
	ControladorVisual.getInstance().getCancelBtn().setText("Finalizar");
    }


    public String getRutaDescarga() {

	return rutaDescarga;
    }


    public void setRutaDescarga(String rutaDescarga) {

	this.rutaDescarga = rutaDescarga;
    }
}
