/*
 * Chooses one of three flows from the first argument: "instalar" and "reparar" fill the matching
 * controller from the remaining arguments, open a progress window and start that controller's
 * worker thread, while no argument or any other word opens the update window. abreVentanaProgreso
 * builds the components and stores them in the ControladorVisual singleton. It runs before the
 * thread is started, so those fields, null until then, are set by the time the thread begins.
 */
package org.um.atica.fundeweb;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.um.atica.fundeweb.visual.actualizacion.InicioActualizacionFundeweb;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.DetallePanel;

/**
 *	Inicio del instalador de FundeWeb 2.0:
 *	sin argumentos o con actualizar abre la ventana de actualizacion,
 *	instalar &lt;carpeta&gt; [&lt;carpeta local&gt;] [--acceso-directo] instala
 *	y reparar &lt;modulo&gt;... repara la instalacion de FUNDEWEB_HOME
 */
public class InstaladorFundeWeb {

	public static void main(String[] args) {
		String accion = args.length > 0 ? args[0] : "actualizar";
		if ("instalar".equals(accion)) {
			ControladorInstalacion instalacion = ControladorInstalacion.getInstance();
			// Copied into an ArrayList because the subList of Arrays.asList is fixed-size, and the
			// remove call below would throw on it when the flag is present.
			List<String> opciones = new ArrayList<String>(Arrays.asList(args).subList(1, args.length));
			// remove returns true only if the flag was there, so it may appear at any position.
			// Only its first occurrence is dropped.
			instalacion.setCreaAD(opciones.remove("--acceso-directo"));
			// The first remaining argument is the target folder; with none, get(0) throws
			// IndexOutOfBoundsException.
			instalacion.setPathFundeWeb(opciones.get(0));
			// Sin carpeta local se descomprime lo descargado en la carpeta elegida
			instalacion.setInstalacionLocal(opciones.size() > 1);
			// The last remaining argument is the source: "instalar /d" gives source /d and local
			// false, "instalar /d /o" gives source /o and local true.
			instalacion.setPathOrigenLocalFundeWeb(opciones.get(opciones.size() - 1));
			abreVentanaProgreso("Instalador FundeWeb 2.0");
			instalacion.instalaFundeWeb();
		} else if ("reparar".equals(accion)) {
			// A view over args; with "reparar" alone the module list is empty.
			ControladorReparacion.getInstance().setComponentes(Arrays.asList(args).subList(1, args.length));
			abreVentanaProgreso("Reparaci\u00f3n FundeWeb 2.0");
			ControladorReparacion.getInstance().reparaEntorno();
		} else {
			// Default for an empty argument list and for any unrecognised action.
			new InicioActualizacionFundeweb().getFrame().setVisible(true);
		}
	}

	/**
	 *	Abre la ventana de progreso y entrega sus componentes
	 *	al controlador visual
	 *	
	 *	@param titulo titulo de la ventana
	 */
	private static void abreVentanaProgreso(String titulo) {
		ControladorVisual visual = ControladorVisual.getInstance();
		JFrame frame = new JFrame(titulo);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The icon is loaded from the root of the classpath.
		frame.setIconImage(new ImageIcon(InstaladorFundeWeb.class.getClassLoader().getResource("icon_fw.png")).getImage());
		visual.setLblTips(new JLabel(" "));
		visual.setLblAccionesInst(new JLabel(" "));
		visual.setBarraInstalacionTotal(new JProgressBar());
		visual.setBarraInstalacionParcial(new JProgressBar());
		visual.getBarraInstalacionTotal().setStringPainted(true);
		visual.getBarraInstalacionParcial().setStringPainted(true);
		visual.setCancelBtn(new JButton("Cancelar"));
		// System.exit ends the JVM, and the running worker thread with it.
		visual.getCancelBtn().addActionListener(e -> {
			frame.dispose();
			System.exit(0);
		});
		// The detail window starts hidden and keeps its text while hidden; the button only shows
		// it.
		DetallePanel dp = new DetallePanel();
		visual.setDetalleTextPanel(dp.getTextPane());
		JButton btnVerDetalle = new JButton("Ver detalle");
		btnVerDetalle.addActionListener(e -> dp.setVisible(true));

		// Zero rows with one column makes each add a new full-width row.
		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(visual.getLblTips());
		panel.add(visual.getLblAccionesInst());
		panel.add(visual.getBarraInstalacionTotal());
		panel.add(visual.getBarraInstalacionParcial());
		JPanel botones = new JPanel();
		botones.add(btnVerDetalle);
		botones.add(visual.getCancelBtn());
		panel.add(botones);
		frame.getContentPane().add(panel);
		frame.setSize(520, 260);
		frame.setVisible(true);
	}
}
