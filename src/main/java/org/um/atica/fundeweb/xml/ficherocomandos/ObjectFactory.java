package org.um.atica.fundeweb.xml.ficherocomandos;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Factoria de los tipos del fichero de comandos,
 * con el elemento raiz commands.
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Commands_QNAME = new QName("", "commands");

	@XmlElementDecl(namespace = "", name = "commands")
	public JAXBElement<CommandsType> createCommands(CommandsType value) {
		return new JAXBElement<CommandsType>(_Commands_QNAME, CommandsType.class, null, value);
	}
}
