package org.um.atica.fundeweb.visual.comun;

import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 *	Componentes visuales de la ventana
 *	que los hilos de instalacion, actualizacion
 *	y reparacion van actualizando
 */
public class ControladorVisual {

	private static ControladorVisual controladorVisual;
	private Logger log = Logger.getLogger(ControladorVisual.class.getName());

	/** Etiqueta donde se muestran los tips **/
	private JLabel lblTips;

	/** Etiqueta de las acciones de instalacion **/
	private JLabel lblAccionesInst;

	/** Barra de progreso total **/
	private JProgressBar barraInstalacionTotal;

	/** Barra de progreso parcial **/
	private JProgressBar barraInstalacionParcial;

	/** Boton de cancelar, finalizar al terminar **/
	private JButton cancelBtn;

	/** Panel de texto del detalle de la instalacion **/
	private JTextPane detalleTextPanel;

	private ControladorVisual() {
	}

	/**
	 *	Devuelve instancia del controlador
	 *	
	 *	@return instancia
	 */
	public static ControladorVisual getInstance() {
		if (controladorVisual == null) {
			controladorVisual = new ControladorVisual();
		}
		return controladorVisual;
	}

	/**
	 *	Añade texto al final del panel
	 *	de detalle de la instalacion
	 *	
	 *	@param texto texto a añadir
	 */
	public void addTextoPanelDetalle(String texto) {
		Document documento = detalleTextPanel.getDocument();
		try {
			documento.insertString(documento.getLength(), texto, null);
		} catch (BadLocationException e) {
			log.severe("Error escribiendo en el detalle: " + e.getMessage());
		}
	}

	public JLabel getLblTips() {
		return lblTips;
	}

	public void setLblTips(JLabel lblTips) {
		this.lblTips = lblTips;
	}

	public JLabel getLblAccionesInst() {
		return lblAccionesInst;
	}

	public void setLblAccionesInst(JLabel lblAccionesInst) {
		this.lblAccionesInst = lblAccionesInst;
	}

	public JProgressBar getBarraInstalacionTotal() {
		return barraInstalacionTotal;
	}

	public void setBarraInstalacionTotal(JProgressBar barraInstalacionTotal) {
		this.barraInstalacionTotal = barraInstalacionTotal;
	}

	public JProgressBar getBarraInstalacionParcial() {
		return barraInstalacionParcial;
	}

	public void setBarraInstalacionParcial(JProgressBar barraInstalacionParcial) {
		this.barraInstalacionParcial = barraInstalacionParcial;
	}

	public JButton getCancelBtn() {
		return cancelBtn;
	}

	public void setCancelBtn(JButton cancelBtn) {
		this.cancelBtn = cancelBtn;
	}

	public void setDetalleTextPanel(JTextPane detalleTextPanel) {
		this.detalleTextPanel = detalleTextPanel;
	}
}
