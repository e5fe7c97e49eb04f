package org.um.atica.fundeweb.visual.comun;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 *	Ventana, oculta hasta que se pide,
 *	con el detalle de la instalacion
 */
public class DetallePanel extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Texto del detalle **/
	private JTextPane textPane;

	public DetallePanel() {
		setTitle("Detalle de la instalaci\u00f3n");
		setBounds(150, 150, 600, 400);
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		textPane = new JTextPane();
		textPane.setEditable(false);
		getContentPane().add(new JScrollPane(textPane));
	}

	public JTextPane getTextPane() {
		return textPane;
	}
}
