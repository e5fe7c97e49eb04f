package org.um.atica.fundeweb.stubs;

import java.io.File;

import org.apache.ftpserver.ConnectionConfigFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 *	SUSTITUTO del servidor FTP del repositorio de versiones:
 *	Apache FtpServer con acceso anonimo de solo lectura
 *	a una carpeta, en el puerto indicado.
 *	
 *	Uso: ServidorFTP &lt;carpeta&gt; &lt;puerto&gt;
 */
public class ServidorFTP {

	public static void main(String[] args) throws FtpException {
		arranca(args[0], Integer.parseInt(args[1]));
		System.out.println("Servidor FTP en el puerto " + args[1] + " sirviendo " + new File(args[0]).getAbsolutePath());
	}

	/**
	 *	Arranca el servidor
	 *	
	 *	@param carpeta carpeta servida
	 *	@param puerto puerto de escucha
	 *	@return servidor arrancado
	 */
	public static FtpServer arranca(String carpeta, int puerto) throws FtpException {
		FtpServerFactory factoria = new FtpServerFactory();
		ListenerFactory escucha = new ListenerFactory();
		escucha.setPort(puerto);
		factoria.addListener("default", escucha.createListener());
		ConnectionConfigFactory conexiones = new ConnectionConfigFactory();
		conexiones.setAnonymousLoginEnabled(true);
		factoria.setConnectionConfig(conexiones.createConnectionConfig());
		BaseUser anonimo = new BaseUser();
		anonimo.setName("anonymous");
		anonimo.setHomeDirectory(new File(carpeta).getAbsolutePath());
		factoria.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		factoria.getUserManager().save(anonimo);
		FtpServer servidor = factoria.createServer();
		servidor.start();
		return servidor;
	}
}
