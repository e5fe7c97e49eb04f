package org.um.atica.fundeweb.visual.actualizacion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

import org.um.atica.fundeweb.ControladorActualizacion;
import org.um.atica.fundeweb.util.ControladorFTP;
import org.um.atica.fundeweb.visual.comun.ControladorVisual;
import org.um.atica.fundeweb.visual.comun.DetallePanel;

/**
 * Ventana inicial del instalador de FundeWeb V2.0
 */
public class InicioActualizacionFundeweb {

	/** Frame de la aplicación */
	private JFrame frame;
	
	/** Botón inicial, actualizar */
	private JButton conectarBtn;
	
	/** Barra de progreso total **/
	private JProgressBar progressBarTotal;
	
	/** Barra de progreso parcial **/
	private JProgressBar progressBarParcial;
	
	/** Etiqueta donde se muestra las acciones de instalacion a medida que se realiza la instalacion **/
	private JLabel lblAccionesInst;
	
	/** Boton de cancelar del instalador **/
	private JButton cancelBtn;
	
	/** Botón para el botón del detalle de la instalacion **/
	private JButton btnVerDetalle;

	/** Listado de actualizaciones **/
	private List<String> actualizaciones;
	
	/** Lista visual de las actualizaciones a instalar (extraidas del servidor) */
	private JList<String> detalleActualizacion;
	
	/** Referencia al logger de la clase **/
	private Logger log = Logger.getLogger(InicioActualizacionFundeweb.class.getName());
	
	/** panel de detalles de la instalación **/
	private DetallePanel dp;

	/**
	 * getter del frame de la ventana
	 * @return frame de la ventana
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * setter del frame de la ventana
	 * @param frame para setter al frame de la ventana
	 */
	public void setFrame(JFrame frame) {
		this.frame = frame;
	}

	/**
	 * Create the application.
	 */
	public InicioActualizacionFundeweb() {
		initialize();
		cargaActualizacionesPendientes();
	}
	
	/**
	 * Comprueba que actualizaciones estan disponibles desde el servidor FTP
	 * indicado y las versiones actuales.  Las actualizaciones encontradas se 
	 * muestran en la lista de actualizaciones a instalar.
	 */
	public void cargaActualizacionesPendientes(){
		actualizaciones = new ArrayList<String>();
		//Obtenemos los tipos de arquitectura y SO
		String arquitectura = ControladorActualizacion.getInstance().getArquitectura();
		String SO = ControladorActualizacion.getInstance().getSO();
		String versionPadre = ControladorActualizacion.getInstance().getVersionPadre();
		//Obtenemos la version actualmente instalada
		String versionActual = ControladorActualizacion.getInstance().getVersionActualizacion();
		//Cargamos las versiones a instalar en el servidor FTP indicado
		actualizaciones = ControladorFTP.getInstance().obtenerVersionesAInstalar(versionPadre,arquitectura,SO,versionActual);
		//Establecemos el listado de versiones a instalar dentro del objeto que controla la actualizacion
		ControladorActualizacion.getInstance().setActualizaciones(actualizaciones);
		//Recorremos todas las actualizaciones para obtener cuál será la última
		for (String actualizacion:actualizaciones){
			if (Integer.parseInt(actualizacion)>Integer.parseInt(ControladorActualizacion.getInstance().getVersionActualizacion())){
				ControladorActualizacion.getInstance().setUltimaActualizacion(actualizacion);
			}
		}
		DefaultListModel<String> lista = new DefaultListModel<String>();
		detalleActualizacion.setModel(lista);
		for (String s:actualizaciones){
			lista.addElement(versionPadre+"."+s);
		}
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setResizable(false);
		frame.setBounds(100, 100, 658, 481);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setIconImage(new ImageIcon(this.getClass().getClassLoader().getResource("icon_fw.png")).getImage());
		frame.setTitle("Instalador FundeWeb 2.0");
		
		//Nimbus as default look and feel
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch( Exception e ) {
            e.printStackTrace();
        }
		
		frame.getContentPane().setLayout(null);
		
		/*******************************************************************************
		 * Creación del panel del striper de la izquierda
		 *******************************************************************************/
		JPanel banner = new JPanel();
		banner.setBounds(0, 0, 142, 449);
		frame.getContentPane().add(banner);
		FlowLayout flowLayout = (FlowLayout) banner.getLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);
		flowLayout.setAlignOnBaseline(true);
		flowLayout.setHgap(0);
		flowLayout.setVgap(0);
		banner.setBorder(null);
		JLabel picLabel = new JLabel();
		picLabel.setSize(new Dimension(150, 430));
		picLabel.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource("banner.png")));
		banner.add(picLabel);
		banner.setMaximumSize(new Dimension(150, 430));

		/*******************************************************************************
		 * Creación del panel central donde se muestra el resumen de la instalación
		 *******************************************************************************/
		JPanel centro = new JPanel();
		centro.setBounds(142, 0, 511, 406);
		centro.setAlignmentY(0.0f);
		centro.setBorder(new MatteBorder(0, 2, 0, 0, new Color(128, 128, 128)));
		centro.setLayout(null);
		frame.getContentPane().add(centro);
		
		JPanel intruccionesPanel = new JPanel();
		intruccionesPanel.setBorder(new MatteBorder(0, 0, 2, 0, new Color(128, 128, 128)));
		intruccionesPanel.setBounds(3, 0, 517, 49);
		intruccionesPanel.setAlignmentX(0.0f);
		intruccionesPanel.setBackground(Color.WHITE);
		intruccionesPanel.setLayout(null);
		centro.add(intruccionesPanel);
		
		JLabel instaladorLabel = new JLabel("Departamento TI - Organismo Ejemplo");
		instaladorLabel.setBounds(6, 6, 201, 16);
		instaladorLabel.setFont(new Font("Arial", Font.BOLD, 13));
		intruccionesPanel.add(instaladorLabel);
		
		JLabel lblBienvenidoAlInstalador = new JLabel("Resumen de instalación");
		lblBienvenidoAlInstalador.setFont(new Font("SansSerif", Font.PLAIN, 10));
		lblBienvenidoAlInstalador.setBounds(6, 28, 505, 15);
		intruccionesPanel.add(lblBienvenidoAlInstalador);
		
		JLabel lblContactoMncsumes = new JLabel("Contacto: soporte@correo.example");
		lblContactoMncsumes.setBounds(338, 8, 152, 14);
		intruccionesPanel.add(lblContactoMncsumes);
		
		/** 
		 * =====================================================================================
		 * Contenido del instalador: versión actual, actualizaciones a instalar y 
		 * progreso de la instalación.
		 * =====================================================================================
		 */
		JPanel contenidoPanel = new JPanel();
		contenidoPanel.setBounds(3, 48, 517, 358);
		centro.add(contenidoPanel);
		contenidoPanel.setLayout(null);
		
		JLabel lblEntornoAInstalar = new JLabel("Versión actual:");
		lblEntornoAInstalar.setBounds(34, 26, 115, 14);
		contenidoPanel.add(lblEntornoAInstalar);
		
		JLabel lblEntorno = new JLabel(ControladorActualizacion.getInstance().getVersionPadre()+"."+ControladorActualizacion.getInstance().getVersionActualizacion());
		lblEntorno.setBounds(144, 26, 115, 14);
		contenidoPanel.add(lblEntorno);
		
		//Barra de progreso del instalador
		progressBarTotal = new JProgressBar();
		progressBarTotal.setBounds(34, 241, 441, 27);
		progressBarTotal.setStringPainted(true);
		contenidoPanel.add(progressBarTotal);
		
		/** Label de progreso de la instalación **/
		JLabel lblProgresoDeLa = new JLabel("Progreso de la instalación:");
		lblProgresoDeLa.setBounds(34, 216, 212, 14);
		contenidoPanel.add(lblProgresoDeLa);
		
		/** Label de acciones durante la instalación **/
		lblAccionesInst = new JLabel("");
		lblAccionesInst.setBounds(34, 279, 441, 14);
		contenidoPanel.add(lblAccionesInst);
		
		btnVerDetalle = new JButton("Ver detalle");
		btnVerDetalle.setEnabled(false);
		
		//Inicio panel de detalle y asignamos al instalador de versiones la utilizacion del panel
		//como lugar para mostrar los logs de la instalacion.
		dp = new DetallePanel();
		ControladorVisual.getInstance().setDetalleTextPanel(dp.getTextPane());
		
		btnVerDetalle.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (ControladorActualizacion.getInstance().getHiloActualizacion()!=null){
					dp.setVisible(true);
				}
			}
		});
		btnVerDetalle.setBounds(386, 212, 89, 23);
		contenidoPanel.add(btnVerDetalle);
		
		//Barra de progreso del instalador
		progressBarParcial = new JProgressBar();
		progressBarParcial.setStringPainted(true);
		progressBarParcial.setBounds(34, 304, 441, 27);
		contenidoPanel.add(progressBarParcial);
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Actualizaciones a instalar", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		panel.setBounds(34, 51, 455, 137);
		contenidoPanel.add(panel);
		panel.setLayout(null);
		
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setBounds(10, 22, 435, 87);
		panel.add(scrollPane);
		
	    //Lista con las actualizaciones a instalar
        detalleActualizacion = new JList<String>();
        detalleActualizacion.setBorder(null);
        detalleActualizacion.setBackground(SystemColor.control);
        scrollPane.setViewportView(detalleActualizacion);
		
		
		/*******************************************************************************
		 * Panel de navegación con los botones de actualizar y cancelar
		 *******************************************************************************/
		JPanel navegacionPanel = new JPanel();
		navegacionPanel.setBounds(142, 406, 508, 42);
		frame.getContentPane().add(navegacionPanel);
		navegacionPanel.setBorder(new MatteBorder(2, 2, 0, 0, new Color(128, 128, 128)));
		navegacionPanel.setLayout(null);
		
		/** Botón que inicia la actualización del entorno **/
		conectarBtn = new JButton("Actualizar");
		conectarBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnVerDetalle.setEnabled(true);
				conectarBtn.setEnabled(false);
				//Actualizacion del entorno
				log.info("Iniciando instalacion de fundeweb");
				//Asigamos los controles a las clases que las necesitan
				ControladorVisual.getInstance().setBarraInstalacionTotal(progressBarTotal);
				ControladorVisual.getInstance().setBarraInstalacionParcial(progressBarParcial);
				ControladorVisual.getInstance().setCancelBtn(cancelBtn);
				ControladorVisual.getInstance().setLblAccionesInst(lblAccionesInst);
				ControladorActualizacion.getInstance().setDetalleActualizacion(detalleActualizacion);
				//Proceso de instalacion
				ControladorActualizacion.getInstance().instalaActualizaciones();
			}
		});
		conectarBtn.setIcon(null);
		conectarBtn.setSelectedIcon(null);
		conectarBtn.setBounds(310, 11, 89, 23);
		navegacionPanel.add(conectarBtn);
		
		cancelBtn = new JButton("Cancelar");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
				System.exit(0);
			}
		});
		cancelBtn.setBounds(409, 11, 89, 23);
		navegacionPanel.add(cancelBtn);
	}
}
