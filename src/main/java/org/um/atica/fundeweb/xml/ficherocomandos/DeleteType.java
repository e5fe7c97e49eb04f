package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para deleteType: fichero o directorio
 * a borrar, relativo a la carpeta de instalacion.
 * 
 * <pre>
 * &lt;complexType name="deleteType"&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="path" type="string"/&gt;
 *   &lt;/sequence&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "deleteType", propOrder = { "path" })
public class DeleteType {

	@XmlElement(required = true)
	protected String path;

	public String getPath() {
		return path;
	}
}
