package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para replaceOnFileType: en el fichero, relativo
 * a la carpeta de instalacion, se reemplaza la busqueda por el reemplazo.
 * 
 * <pre>
 * &lt;complexType name="replaceOnFileType"&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="file" type="string"/&gt;
 *     &lt;element name="search" type="string"/&gt;
 *     &lt;element name="replace" type="string"/&gt;
 *   &lt;/sequence&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "replaceOnFileType", propOrder = { "file", "search", "replace" })
public class ReplaceOnFileType {

	@XmlElement(required = true)
	protected String file;
	@XmlElement(required = true)
	protected String search;
	@XmlElement(required = true)
	protected String replace;

	public String getFile() {
		return file;
	}

	public String getSearch() {
		return search;
	}

	public String getReplace() {
		return replace;
	}
}
