/*
 * Installs the environment in the background, either by unzipping packages from a local source
 * directory or by downloading them from FTP. For FTP it finds the version to install, builds its
 * path from the operating system and architecture, and sizes the total bar. It then handles each
 * package: package "0" is unzipped straight into the install path, while the others run the
 * operations file and unzip into the internal FW2 path. After that it restores the install path,
 * tells the tips thread that installation has finished, creates a desktop shortcut if chosen, and
 * configures the environment. As in the update thread, the FTP client field is opened only when
 * needed, and run closes it after each package.
 */
package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.um.atica.fundeweb.ControladorInstalacion;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * 
 * Thread de instalacion. Encargado de ir cambiando las acciones visuales y de
 * lanzar los hilos de descomprime y otros procesos
 * 
 * 
 */
public class ThreadInstalacion extends Thread {

    /**
     * Null until needed. run disconnects it and sets it to null after each package, so each
     * package gets a new connection.
     */
    private FTPClient client;

    /**
     * Target of the file being written right now. Each downloaded file replaces it.
     */
    private File outFile;

    private Logger log = Logger.getLogger(ThreadInstalacion.class.getName());


    public ThreadInstalacion() {

	ControladorVisual.getInstance().addTextoPanelDetalle("Iniciamos la Instalacion\n");
    }


    /**
     * Walks the remote directorioPadre by recursion, creating each subdirectory under dirDestino
     * and streaming plain files, except the changelog, in 1024-byte blocks. Every listed entry at
     * every depth adds one to the total bar.
     */
    private void descargaDirectorio(FTPFile fichero, String directorioPadre, String dirDestino) {

	try {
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
		    descargaDirectorio(aFile, directorioPadre + "/" + aFile.getName(), dirDestino + File.separatorChar + aFile.getName());
		} else {
		    if (!Constantes.CHANGELOG_TXT_FILE.equalsIgnoreCase(aFile.getName())) {
			// Se muestra el nombre del fichero que se esta
			// descargando
			ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando: " + aFile.getName());
			ControladorVisual.getInstance().addTextoPanelDetalle("Descargando: " + aFile.getName() + "\n");
			// Se descarga el fichero del repositorio FTP
			outFile = new File(ControladorInstalacion.getInstance().getPathFundeWeb() + File.separatorChar + aFile.getName());
			InputStream fis = client.retrieveFileStream(directorioPadre + "/" + aFile.getName());
			if (fis == null) {
			    // retrieveFileStream gives null when the transfer is refused. The exception ends
			    // only this recursion level; the calling level goes on.
			    throw new IOException("No se pudo descargar " + directorioPadre + "/" + aFile.getName() + ": " + client.getReplyString());
			}
			FileOutputStream fos = new FileOutputStream(outFile);
			byte[] bytes = new byte[1024];
			int leido = fis.read(bytes, 0, 1024);
			// Inicilizamos la barra parcial
			ControladorVisual.getInstance().getBarraInstalacionParcial().setValue(0);
			ControladorVisual.getInstance().getBarraInstalacionParcial().setMinimum(0);
			// The bar counts bytes, so its maximum is the file size.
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
			// Reads the transfer-complete reply, so the next command on this connection gets its
			// own reply.
			client.completePendingCommand();
		    }
		}
		// Actualiza la barra Total
		ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getValue() + 1);
	    }
	} catch (IOException e) {
	    // The method returns normally after reporting, so run still disconnects and unpacks this
	    // package.
	    JOptionPane.showMessageDialog(new JFrame(), "Error descargando ficheros", "Error", JOptionPane.ERROR_MESSAGE);
	    log.severe("Error descargando ficheros del entorno: " + e.getMessage());
	    ControladorVisual.getInstance().getLblAccionesInst().setText("Error en la descarga");
	    ControladorVisual.getInstance().addTextoPanelDetalle("Error en la descarga: " + e.getMessage() + "\n");
	}
    }


    /**
     * Extracts each FundeWeb-*zip file from getDirectorioOrigen and deletes it. When update is
     * true the target is pathFundeWeb plus RUTA_INTERNA_FW2; otherwise it is pathFundeWeb itself.
     * Every listed file adds one to the total bar.
     */
    private void descomprimeFicheros(boolean update) {

	File directorio = new File(ControladorInstalacion.getInstance().getDirectorioOrigen());
	for (File fichero : directorio.listFiles()) {
	    if (fichero.getName().startsWith("FundeWeb-") && fichero.getName().endsWith("zip")) {
		ControladorVisual.getInstance().getLblAccionesInst().setText("Descomprimiendo " + fichero.getName());
		ControladorVisual.getInstance().addTextoPanelDetalle("Descomprimiendo: " + fichero.getName() + "\n");
		if (update) {
		    FicherosUtil.descomprime(fichero, new File(ControladorInstalacion.getInstance().getPathFundeWeb() + File.separator + Constantes.RUTA_INTERNA_FW2));
		} else {
		    FicherosUtil.descomprime(fichero, new File(ControladorInstalacion.getInstance().getPathFundeWeb()));
		}
		FicherosUtil.borrarFicheroDirectorio(fichero);
	    }
	    ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getValue() + 1);
	}
	ControladorVisual.getInstance().getLblAccionesInst().setText("Descompresi\u00f3n finalizada");
    }


    /**
     * Writes the shortcut script to creaAD.vbs, runs it through cmd /c, and reads up to 500 bytes
     * of its output. That read waits until the script prints something or closes its output.
     */
    private void creaAccesoDirecto() {

	log.log(Level.INFO, "Creando el acceso directo.");

	ControladorVisual.getInstance().addTextoPanelDetalle("Creando acceso directo en el escritorio\n");

	String comando = contruyeScriptVB();
	// The relative name resolves against the JVM's working directory.
	File plantilla = new File("creaAD.vbs");
	byte[] leido = new byte[500];
	try {
	    // Creamos el fichero creaAD.vbs
	    FileOutputStream fos = new FileOutputStream(plantilla);
	    fos.write(comando.getBytes());
	    fos.close();
	    // Lo ejecutamos a traves de la shell de windows.
	    String[] command = new String[] { "cmd", "/c", plantilla.getAbsolutePath() };
	    Process proc = Runtime.getRuntime().exec(command);
	    InputStream inputstream = proc.getInputStream();
	    inputstream.read(leido);
	} catch (IOException e) {
	    JOptionPane.showMessageDialog(new JFrame(), "Error creando acceso directo", "Error", JOptionPane.ERROR_MESSAGE);
	    log.severe("Error creando acceso directo: " + e.getMessage());
	    ControladorVisual.getInstance().addTextoPanelDetalle("Error al crear el acceso directo: " + e.getMessage() + "\n");
	}
	// Deletion is put off until the JVM exits, and it is registered even when the script failed.
	plantilla.deleteOnExit();
    }


    /**
     * Builds a VBScript that saves FundeWeb.lnk on the Desktop. The shortcut points to eclipse.exe
     * under pathFundeWeb\FundeWeb\2.0\eclipse, with icon index 0 and that eclipse folder as
     * working directory. The path is placed inside VBScript double quotes as it is.
     */
    private String contruyeScriptVB() {

	return "set WshShell = WScript.CreateObject(\"WScript.Shell\") \n" + "strDesktop = WshShell.SpecialFolders(\"Desktop\") \n" + "set oShellLink = WshShell.CreateShortcut(strDesktop & \"\\FundeWeb.lnk\")  \n" + "oShellLink.TargetPath =\"" + ControladorInstalacion.getInstance().getPathFundeWeb() + "\\FundeWeb\\2.0\\eclipse\\eclipse.exe\"   \n" + "oShellLink.WindowStyle = 1       \n" + "oShellLink.IconLocation = \"" + ControladorInstalacion.getInstance().getPathFundeWeb() + "\\FundeWeb\\2.0\\eclipse\\eclipse.exe, 0\"        \n"
		+ "oShellLink.Description = \"FundeWeb 2.0\"        \n" + "oShellLink.WorkingDirectory =\"" + ControladorInstalacion.getInstance().getPathFundeWeb() + "\\FundeWeb\\2.0\\eclipse\"   \n" + " oShellLink.Save";
    }


    /**
     * Counts the top-level entries of the version directory plus the top-level entries of each
     * package. For example, a version holding packages "0" and "1" with 4 and 3 entries gives 2 +
     * 4 + 3 = 9, so the bar maximum is 18. It disconnects before returning and gives -1 on an
     * IOException.
     */
    private int calculaTamanioInicial(String versionAInstalar) {

	try {
	    if (client == null) {
		client = ControladorFTP.getInstance().conectar();
		client.setFileType(FTP.BINARY_FILE_TYPE);
		client.enterLocalPassiveMode();
	    }
	    int directorios = 0;
	    FTPFile[] subFiles = client.listFiles(versionAInstalar);
	    directorios = subFiles.length;
	    for (FTPFile version : ControladorFTP.getInstance().obtenerPaquetesInstalacion(versionAInstalar)) {
		directorios += client.listFiles(versionAInstalar + "/" + version.getName()).length;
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

	// Makes sure setPathOrigenLocalFundeWeb is called only once, at the first package not named
	// "0".
	boolean actualizadosDirectorios = false;
	ThreadTips hiloTips = new ThreadTips();
	hiloTips.start();
	String pathTmp = ControladorInstalacion.getInstance().getPathFundeWeb();
	if (ControladorInstalacion.getInstance().isInstalacionLocal()) {
	    // Inicializamos la barra total con el numero de ficheros del
	    // directorio de origen mas uno
	    ControladorVisual.getInstance().getBarraInstalacionTotal().setMaximum((new File(ControladorInstalacion.getInstance().getDirectorioOrigen()).listFiles()).length + 1);
	    descomprimeFicheros(false);
	} else {
	    // Obtenemos la version a instalar del FTP
	    FTPFile versionInstalacion = ControladorFTP.getInstance().obtenerInstalacion();
	    // If no version is found, nothing is downloaded, and the method goes straight on to the
	    // shortcut and configuration steps.
	    if (versionInstalacion != null) {
		// Formamos la ruta del FTP de la version para el sistema
		// operativo y la arquitectura
		String versionAInstalar = versionInstalacion.getName() + "/" + EntornoUtil.getSO() + "/" + EntornoUtil.getArquitectura();
		// Inicializamos la barra total, tambien es multiplica por dos
		// ya que una barra es para hacer las descargas y otra para la
		// descompresion
		ControladorVisual.getInstance().getBarraInstalacionTotal().setMaximum(calculaTamanioInicial(versionAInstalar) * 2);
		String rutaVersion = "";
		// Se descargan los directorios de la version del FTP
		ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando entorno");
		for (FTPFile version : ControladorFTP.getInstance().obtenerPaquetesInstalacion(versionAInstalar)) {
		    rutaVersion = versionAInstalar + "/" + version.getName();
		    // Package "0" is the base install. Every other package is treated as an update to it.
		    if (!version.getName().equals("0")) {
			ControladorVisual.getInstance().getLblAccionesInst().setText("Aplicando actualizacion: " + versionInstalacion.getName() + "." + version.getName());
			if (!actualizadosDirectorios) {
			    ControladorInstalacion.getInstance().setPathOrigenLocalFundeWeb(ControladorInstalacion.getInstance().getPathFundeWeb());
			    actualizadosDirectorios = true;
			}
		    } else {
			// Se descargan los directorios de la version del FTP
			ControladorVisual.getInstance().getLblAccionesInst().setText("Descargando versi\u00f3n: " + rutaVersion);
		    }
		    // Subdirectories are created under pathFundeWeb plus RUTA_INTERNA_FW2.
		    descargaDirectorio(version, versionAInstalar + "/" + version.getName(), ControladorInstalacion.getInstance().getPathFundeWeb() + File.separatorChar + Constantes.RUTA_INTERNA_FW2);
		    // Se cierra la conexion con FTP; la siguiente descarga
		    // abre una nueva
		    try {
			client.disconnect();
		    } catch (IOException e) {
			log.log(Level.SEVERE, "Error cerrando la conexi\u00f3n FTP");
		    }
		    // Clearing the client makes the next package's descargaDirectorio open a new
		    // connection.
		    client = null;
		    // Se descomprimin las partes de la actualizacion y se
		    // ejecuta el operaciones.xml
		    if (version.getName().equals("0")) {
			ControladorVisual.getInstance().getLblAccionesInst().setText("Desempaquetando versi\u00f3n: " + versionInstalacion.getName() + "." + version.getName());
			// The base package is unzipped straight into pathFundeWeb.
			descomprimeFicheros(false);
		    } else {
			ControladorVisual.getInstance().getLblAccionesInst().setText("Desempaquetando versi\u00f3n: " + versionInstalacion.getName() + "." + version.getName());
			// Se ejecutan los comandos pertenecientes al fichero
			// operaciones
			File operaciones = new File(ControladorInstalacion.getInstance().getPathFundeWeb() + File.separator + Constantes.FICHERO_OPERACIONES);
			if (operaciones.exists()) {
			    // The commands run against pathFundeWeb before this package's zips are unzipped
			    // into the internal path.
			    ControladorComandos.ejecutaComandos(operaciones, ControladorInstalacion.getInstance().getPathFundeWeb());
			}
			// Deleted so the next package cannot run it again.
			FicherosUtil.borrarFicheroDirectorio(operaciones);
			descomprimeFicheros(true);
		    }
		}
	    }
	}
	ControladorInstalacion.getInstance().setPathFundeWeb(pathTmp);
	hiloTips.setInstalacionFinalizada(true);
	// Si es seleccionado en las opciones de instalacion creamos el acceso
	// directo
	if (ControladorInstalacion.getInstance().isCreaAD()) {
	    // This runs only when the install options ask for a shortcut.
	    creaAccesoDirecto();
	}
	// Configuramos los patrones del entorno
	ControladorVisual.getInstance().getLblAccionesInst().setText("Configurando entorno");
	ControladorVisual.getInstance().addTextoPanelDetalle("Configurando entorno\n");
	ConfiguradorUtil.getInstance().configuraInstalacion();

	// Completamos la barra total
	ControladorVisual.getInstance().getBarraInstalacionTotal().setValue(ControladorVisual.getInstance().getBarraInstalacionTotal().getMaximum());

	ControladorVisual.getInstance().getLblAccionesInst().setText("Instalaci\u00f3n finalizada");
	ControladorVisual.getInstance().addTextoPanelDetalle("Instalaci\u00f3n finalizada\n");
	ControladorVisual.getInstance().getCancelBtn().setText("Finalizar");
    }

}
