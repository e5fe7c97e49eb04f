package org.um.atica.fundeweb.xml.ficherocomandos;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para commandsType: el elemento raiz
 * del fichero de comandos (operaciones.xml).
 * 
 * <pre>
 * &lt;complexType name="commandsType"&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="delete" type="deleteType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *     &lt;element name="replaceOnFile" type="replaceOnFileType" maxOccurs="unbounded" minOccurs="0"/&gt;
 *   &lt;/sequence&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "commandsType", propOrder = { "delete", "replaceOnFile" })
public class CommandsType {

	protected List<DeleteType> delete;
	protected List<ReplaceOnFileType> replaceOnFile;

	public List<DeleteType> getDelete() {
		if (delete == null) {
			delete = new ArrayList<DeleteType>();
		}
		return this.delete;
	}

	public List<ReplaceOnFileType> getReplaceOnFile() {
		if (replaceOnFile == null) {
			replaceOnFile = new ArrayList<ReplaceOnFileType>();
		}
		return this.replaceOnFile;
	}
}
