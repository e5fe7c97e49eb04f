package org.um.atica.fundeweb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.apache.commons.io.FileUtils;
import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.rules.TemporaryFolder;
import org.um.atica.fundeweb.stubs.ServidorFTP;
import org.um.atica.fundeweb.util.Constantes;
import org.um.atica.fundeweb.util.EntornoUtil;
import org.um.atica.fundeweb.visual.comun.DetallePanel;

/**
 *	Repositorio FTP de prueba servido por el sustituto de stubs/:
 *	paquete 0 con la base, 1 con una actualizacion, 2 con
 *	otra actualizacion y su operaciones.xml, los servidores y sus
 *	dominios, y una instalacion 1.10 anterior a la 2.0
 */
public abstract class RepositorioPrueba {

	@ClassRule
	public static TemporaryFolder carpeta = new TemporaryFolder();
	private static FtpServer servidor;
	protected static File paquetes;

	/** Mensajes de los dialogos que se muestran, que se cierran solos **/
	public static final List<Object> errores = new CopyOnWriteArrayList<Object>();

	public static final String INI = "FundeWeb/2.0/eclipse/eclipse.ini";
	public static final String PLUGINS = "FundeWeb/2.0/eclipse/plugins/";

	/**
	 *	Crea el repositorio en una carpeta temporal y lo sirve por FTP
	 *	en un puerto libre, al que apuntan las propiedades que lee Constantes
	 */
	@BeforeClass
	public static void arrancaRepositorio() throws Exception {
		// Antes de cargar Constantes, que las lee una vez
		int puerto;
		try (ServerSocket libre = new ServerSocket(0)) {
			puerto = libre.getLocalPort();
		}
		System.setProperty("fundeweb.ftp", "localhost");
		System.setProperty("fundeweb.ftp.puerto", String.valueOf(puerto));
		File repositorio = carpeta.newFolder("repo");
		new File(repositorio, Constantes.RAIZ_FTP + "/1.10").mkdirs();
		paquetes = new File(repositorio, Constantes.RAIZ_FTP + "/2.0/" + EntornoUtil.getSO() + "/" + EntornoUtil.getArquitectura());
		creaZip(new File(paquetes, "0/FundeWeb-base.zip"),
				INI, "-vm FUNDEWEB_HOME/jdk\n-Xmx512m\n",
				PLUGINS + "viejo.jar", "viejo",
				"FundeWeb/2.0/ficherosConfigurables.fwd", "eclipse/eclipse.ini\n");
		creaZip(new File(paquetes, "1/FundeWeb-1.zip"), "eclipse/plugins/nuevo.jar", "nuevo");
		creaZip(new File(paquetes, "2/FundeWeb-2.zip"), "eclipse/plugins/otro.jar", "otro");
		escribe(new File(paquetes, "2/changelog.txt"), "Cambios");
		escribe(new File(paquetes, "2/operaciones.xml"), "<commands>"
				+ "<delete><path>" + PLUGINS + "viejo.jar</path></delete>"
				+ "<replaceOnFile><file>" + INI + "</file><search>-Xmx512m</search><replace>-Xmx1024m</replace></replaceOnFile>"
				+ "</commands>");
		creaZip(new File(paquetes, "servidores/FundeWeb-servidores.zip"), "servidores/config.xml", "servidor");
		creaZip(new File(paquetes, "dominios/FundeWeb-dominios.zip"), "dominios/config.xml", "dominio");
		servidor = ServidorFTP.arranca(repositorio.getAbsolutePath(), puerto);
		new Timer(100, e -> {
			for (Window ventana : Window.getWindows()) {
				JOptionPane dialogo = ventana.isShowing() ? busca(ventana, JOptionPane.class, d -> true) : null;
				if (dialogo != null) {
					errores.add(dialogo.getMessage());
					ventana.dispose();
				}
			}
		}).start();
	}

	@AfterClass
	public static void paraRepositorio() {
		servidor.stop();
	}

	/**
	 *	Crea un zip con las entradas y contenidos dados por parejas
	 */
	public static void creaZip(File zip, String... entradas) throws IOException {
		zip.getParentFile().mkdirs();
		try (ZipOutputStream salida = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < entradas.length; i += 2) {
				salida.putNextEntry(new ZipEntry(entradas[i]));
				salida.write(entradas[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 *	Vacia la instalacion de FUNDEWEB_HOME y escribe su version
	 */
	public static File instalacionEnVersion(String version) throws IOException {
		File home = new File(System.getenv(Constantes.ENTORNO_ENV));
		FileUtils.deleteDirectory(home);
		escribe(new File(home, Constantes.RUTA_INTERNA_FW2 + "/" + Constantes.FICHERO_VERSION), version);
		return home;
	}

	public static String lee(File fichero) throws IOException {
		return FileUtils.readFileToString(fichero, StandardCharsets.UTF_8);
	}

	public static void escribe(File fichero, String contenido) throws IOException {
		FileUtils.writeStringToFile(fichero, contenido, StandardCharsets.UTF_8);
	}

	/**
	 *	Pulsa "Ver detalle" en las ventanas abiertas y devuelve
	 *	el texto de la ultima ventana de detalle que se muestra
	 */
	public static String muestraDetalle() {
		String texto = null;
		for (Frame ventana : Frame.getFrames()) {
			JButton verDetalle = busca(ventana, JButton.class, b -> "Ver detalle".equals(b.getText()));
			if (verDetalle != null) {
				verDetalle.doClick();
			}
		}
		for (Frame ventana : Frame.getFrames()) {
			if (ventana instanceof DetallePanel && ventana.isVisible()) {
				texto = ((DetallePanel) ventana).getTextPane().getText();
			}
		}
		return texto;
	}

	/**
	 *	Busca en el contenedor el componente del tipo que cumple la condicion
	 */
	public static <T extends Component> T busca(Container contenedor, Class<T> tipo, Predicate<T> condicion) {
		for (Component componente : contenedor.getComponents()) {
			if (tipo.isInstance(componente) && condicion.test(tipo.cast(componente))) {
				return tipo.cast(componente);
			}
			T encontrado = componente instanceof Container ? busca((Container) componente, tipo, condicion) : null;
			if (encontrado != null) {
				return encontrado;
			}
		}
		return null;
	}
}
