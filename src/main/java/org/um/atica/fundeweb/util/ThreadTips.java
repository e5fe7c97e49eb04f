package org.um.atica.fundeweb.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import org.um.atica.fundeweb.visual.comun.ControladorVisual;

/**
 * Hilo que lanza un tips cada X tiempo.  El tiempo lo podemos 
 * configurar en el propio timer de sleep.  Para ello leemos de 
 * un fichero que contiene los tips a mostrar en el label creado 
 * para tal seción del instalador.
 */
public class ThreadTips extends Thread{
	
	/** Flag que nos indica cuando debemo de parar el hilo **/
	private volatile boolean instalacionFinalizada = false;
	
	/** Referencia al logger de la clase **/
	private Logger log = Logger.getLogger(ThreadTips.class.getName());
	

	@Override
	public void run() {
		log.info("Iniciando servicio de labelTips");
		String leido;
		InputStream is;
		ControladorVisual.getInstance().getLblTips().setText("");
		BufferedReader br;
		try {
			is = this.getClass().getClassLoader().getResourceAsStream("instalador.tips");
			br = new BufferedReader(new InputStreamReader(is));
			while(!instalacionFinalizada){
				leido = br.readLine();
				if (leido==null){
					br.close();
					is = this.getClass().getClassLoader().getResourceAsStream("instalador.tips");
					br = new BufferedReader(new InputStreamReader(is));
					leido = br.readLine();
				}
				ControladorVisual.getInstance().getLblTips().setText("<html>"+leido+"</html>");
				sleep(10000L);
			}
			br.close();
		} catch (Exception e) {
			log.severe("Error leyendo el fichero de labelTips "+e.getMessage());
		}		
	}


	public boolean isInstalacionFinalizada() {
		return instalacionFinalizada;
	}


	public void setInstalacionFinalizada(boolean instalacionFinalizada) {
		this.instalacionFinalizada = instalacionFinalizada;
	}
}
