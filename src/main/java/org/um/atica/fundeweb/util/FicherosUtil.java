package org.um.atica.fundeweb.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;

public class FicherosUtil {

	private static final int BUFFER = 2048;
	private static Logger log = Logger.getLogger(FicherosUtil.class.getName());

	/**
	 *	Obtiene número total de ficheros
	 *	contenidos en los binarios del directorio	
	 *
	 *	@param directorio para obtener el número de ficheros
	 *	@return número e ficheros
	 */
	public static int ficherosDirectorioZip(File directorio) {

		int numFicheros = 0;

		for (File fichero : directorio.listFiles()) {

			if ((fichero.getName().endsWith("zip")))
				numFicheros += numeroFicherosEnZip(fichero);
		}

		return numFicheros;
	}

	/**
	 *	Devuelve el número de ficheros 
	 * 	contenidos en el zip
	 *	
	 *	@param fichero zip
	 *	@return número de ficheros si error snd -1
	 */
	private static int numeroFicherosEnZip(File fichero) {
		int ficheros = -1;
		try {

			ZipFile zp = new ZipFile(fichero);
			ficheros = zp.size();

			zp.close();
		} catch (Exception e) {

			JOptionPane.showMessageDialog(new JFrame(), "Error en descompresi\u00f3n", "Error",
					JOptionPane.ERROR_MESSAGE);
			log.severe("Error obteniendo n\u00famero de ficheros en ZIP " + e.getMessage());
		}

		return ficheros;
	}

	/**
	 * 	Descomprime ficharo zip en fichero archivo
	 * 	en ruta destino para ello
	 *
	 *	@param ficheroZip zip a descomprimir
	 *	@param destino destino de la descompresion
	 */
	public static void descomprime(File ficheroZip, File destino) {
		
		try {
			log.info("Descomprimiendo: " + ficheroZip.getName());
			BufferedOutputStream dest = null;
			FileInputStream fis = new FileInputStream(ficheroZip);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
			FileOutputStream fos = null;

			ZipEntry entry;

			byte data[] = new byte[BUFFER];
			int count;
			String rutaarchivo = null;

			File fileDest;
			
			/* Configura la barra de progreso para la descompresion */
			ControladorVisual.getInstance().getBarraInstalacionParcial().setValue(0);
			ControladorVisual.getInstance().getBarraInstalacionParcial().setMinimum(0);
			ControladorVisual.getInstance().getBarraInstalacionParcial().setMaximum(numeroFicherosEnZip(ficheroZip));
			
			while ((entry = zis.getNextEntry()) != null) {
				
				/* Incremento barra progreso cada fichero descomprimido */
				ControladorVisual.getInstance().getBarraInstalacionParcial()
						.setValue(ControladorVisual.getInstance().getBarraInstalacionParcial().getValue() + 1);
				ControladorVisual.getInstance().getBarraInstalacionParcial().repaint();

				rutaarchivo = entry.getName();

				if (rutaarchivo.trim().length() > 0) {
					try {
						dest = null;

						fileDest = new File(destino.getAbsolutePath() + "/" + rutaarchivo);

						if (!estaDentroDe(fileDest, destino)) {
							log.severe("Entrada de ZIP fuera del destino, se omite: " + rutaarchivo);
							continue;
						}

						if (!entry.isDirectory()) {

							/* Crea los directorios padre si no existen antes de guardar el fichero */
							if (!fileDest.getParentFile().exists())
								fileDest.getParentFile().mkdirs();
							
							fos = new FileOutputStream(fileDest);
							dest = new BufferedOutputStream(fos, BUFFER);

							while ((count = zis.read(data, 0, BUFFER)) != -1)
								dest.write(data, 0, count);

							dest.flush();
						} else
								fileDest.mkdirs();
						
					} finally {
						try {
							if (dest != null)
								dest.close();
						} catch (Exception e) {

							JOptionPane.showMessageDialog(new JFrame(), "Error en descompresi\u00f3n: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
							log.severe("Error descomprimiendo: " + e.getMessage());
							e.printStackTrace();
						}
					}

				}

			}
			zis.close();
			fis.close();

		} catch (Exception e) {

			JOptionPane.showMessageDialog(new JFrame(), "Error en descompresi\u00f3n: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			log.severe("Error descomprimiendo: " + e.getMessage());
		}
	}

	/**
	 *	Indica si el fichero queda dentro del directorio base
	 *
	 *	@param fichero fichero a comprobar
	 *	@param base directorio base
	 *	@return true si el fichero esta dentro del directorio base
	 */
	private static boolean estaDentroDe(File fichero, File base) throws IOException {
		String rutaBase = base.getCanonicalPath();
		String ruta = fichero.getCanonicalPath();
		String prefijo = rutaBase.endsWith(File.separator) ? rutaBase : rutaBase + File.separator;
		return ruta.equals(rutaBase) || ruta.startsWith(prefijo);
	}

	/**
	 *	Borra fichero o directorio e informa
	 *	si no se pudo borrar
	 *
	 *	@param fichero fichero o directorio a borrar
	 */
	public static void borrarFicheroDirectorio(File fichero){

		if(!FileUtils.deleteQuietly(fichero)){
		
			log.info("[Borrar Fichero]: El fichero: " + fichero + " no existe.");	
		}
	}	
}
