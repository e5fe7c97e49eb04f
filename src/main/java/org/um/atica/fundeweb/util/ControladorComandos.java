package org.um.atica.fundeweb.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.um.atica.fundeweb.xml.ficherocomandos.CommandsType;
import org.um.atica.fundeweb.xml.ficherocomandos.DeleteType;
import org.um.atica.fundeweb.xml.ficherocomandos.ReplaceOnFileType;

/**
 *	Procedmimientos para controlar y ejecutar acciones 
 *	dentro de las distintas partes de instalacion
 *	basados en comandos
 *
 */
public class ControladorComandos {
	
	/**
	 * Logger
	 * interno
	 */
	private static Logger log = Logger.getLogger(ControladorComandos.class.getName());
	
	/**
	 *	Lee comandos del fichero
	 *	indicado por parametro 
	 *	y los ejecuta
	 *	
	 *	@param comandos fichero de comands
	 *	@param rutaInstalacion ruta sobre la que se ejecutan los comandos
	 */
	public static void ejecutaComandos(File comandos, String rutaInstalacion){		
		log.log(Level.INFO, "Ejecutandos comandos: " + comandos.getName() + " en ruta: " + rutaInstalacion);
		CommandsType leidos = leeComandos(comandos);
		if (leidos != null) {
			ejecutaComandos(leidos, rutaInstalacion);
		}
	}
	
	/**
	 * 	Ejecuta comandos
	 * 	no realiza la lectura
	 * 	de ninguna parte del configurator
	 *	
	 *	@param comandos comandos para ejecutar
	 *	@param rutaInstalacion ruta sobre la que se ejecutan los comandos
	 */
	public static void ejecutaComandos(CommandsType comandos, String rutaInstalacion){
		
		List<DeleteType> deletes = comandos.getDelete();
		List<ReplaceOnFileType> replaces = comandos.getReplaceOnFile();
	
		for(DeleteType delete : deletes){
			
			File file = new File(rutaInstalacion + File.separatorChar + delete.getPath());
			log.log(Level.INFO, "Borrando fichero/directorio: " + file.getAbsolutePath());
			FicherosUtil.borrarFicheroDirectorio(file);
		}
		
		for(ReplaceOnFileType reemplazo : replaces){
			
			reemplazaEnFichero(rutaInstalacion + File.separatorChar + reemplazo.getFile(), 
					 		   reemplazo.getSearch(), 
					 		   reemplazo.getReplace());
		}	
	}
	
	/**
	 * 	Reemplaza en fichero la cadena
	 * 	de caracteres
	 * 	a buscar por la cadena a insertar
	 *	
	 *	@param rutaFichero ruta del fichero a actualizar
	 *  @param cadenaBusqueda cadena a buscar en el fichero
	 *  @param reemplazo contenido a insertar en el fichero
	 */
	private static void reemplazaEnFichero(String rutaFichero, String cadenaBusqueda, String reemplazo){
		
		Path path = Paths.get(rutaFichero);
		
		log.log(Level.INFO, "Actualizando fichero: " + rutaFichero);
		
		try {
			
			String content = new String(Files.readAllBytes(path));
			
			cadenaBusqueda = cadenaBusqueda.replaceAll("\t", "");
			cadenaBusqueda = cadenaBusqueda.replaceAll("\r", "");
			cadenaBusqueda = cadenaBusqueda.replaceAll("\n", "");
			
			content = content.replace(cadenaBusqueda, reemplazo);
			
			Files.write(path, content.getBytes());
		
		} catch (IOException e) {

			e.printStackTrace();
		}
	}
	
	/**
	 * 	Obtiene contexto para
	 * 	obtener informacion del fichero
	 * 	de instalacion
	 *	
	 *	@return contexto
	 */
	private static JAXBContext getJaxbContext() {
		
		Class<CommandsType> clase = CommandsType.class;
		Package paquete = clase.getPackage();
		try {
			
			return JAXBContext.newInstance(paquete.getName());
			
		} catch (JAXBException e) {
			
			JOptionPane.showMessageDialog(new JFrame(), "Error obteniendo contexto de instalacion", "Error", JOptionPane.ERROR_MESSAGE);

			return null;
		}
	}
	
	/**
	 * 	Lee los comandos
	 * 	contenidos en el fichero
	 * 	indicado
	 *	
	 *	@param fichero fichero XML de comandos
	 *	@return contenido en XML del fichero de comandos
	 */
	@SuppressWarnings("unchecked")
	private static CommandsType leeComandos(File fichero) {
		
		try {
			
			Unmarshaller unmarshaller = getJaxbContext().createUnmarshaller();
			
			/* Lectura del XML sin resolver entidades externas */
			XMLInputFactory factoria = XMLInputFactory.newFactory();
			factoria.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader lector = factoria.createXMLStreamReader(new StreamSource(fichero));
			
			JAXBElement<CommandsType> elemento = (JAXBElement<CommandsType>) unmarshaller.unmarshal(lector);
			
			return elemento.getValue();
		
		} catch (JAXBException | XMLStreamException e) {
			
			JOptionPane.showMessageDialog(new JFrame(), "Error leyendo comandos de parthe: " + fichero.getParent(), "Error", JOptionPane.ERROR_MESSAGE);
			
			return null;
		}
	}	
	
}
