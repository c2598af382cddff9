/*
 * Builds a panel whose only content is an ImageLabel filling the centre, showing the background
 * image security_bg.png. Both constructors call init. It enlarges the preferred size, creates Top
 * and ImageLabel1, lays them out and then sets the image. The steps run in that order because each
 * one uses what the previous step created.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.security.view.utils.ImageLabel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class Lable extends JPanel {

	private boolean initialized = false;
	private Applet applet = null;
	private boolean running = false;
	JPanel Top = null;
	ImageLabel ImageLabel1 = null;

	public void init() {
		if (initialized)
			return;

		// Adds 440 by 381 to the preferred size the empty panel reports, then also uses the result
		// as the current size.
		setPreferredSize(new Dimension(getPreferredSize().width + 440,
				getPreferredSize().height + 381));
		setSize(getPreferredSize());
		Container container = this;
		container.setLayout(new BorderLayout());
		try {
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		} catch (Exception ex) {
			showStatus("Error in init method", ex);
		}

		// Set even when a step above threw, so a later call to init never retries a failed setup.
		initialized = true;

	}

	public void setProperties(Properties props) {
	}

	/**
	 * Seta a imagem de fundo do ImageLabel1
	 * 
	 */
	public void setUpProperties() {

		ImageIcon img = InterfaceUtils.getImageIcon("security_bg.png");
		ImageLabel1.setImageIcon(img);

	}

	/**
	 * start and stop only flip the running flag; a repeated call in the same state does nothing.
	 */
	public void start() {
		if (running)
			return;

		running = true;
	}

	public void stop() {
		if (!running)
			return;

		running = false;
	}

	/**
	 * Inicia as variaveis utilizadas na tela
	 * 
	 */
	public void initVariables() {
		Top = new JPanel();
		ImageLabel1 = new ImageLabel(applet);
	}

	/**
	 * Adiciona os componentes à tela
	 * 
	 */
	public void setUpGUI(Container container) {
		container.add(Top, BorderLayout.CENTER);
		Top.setLayout(new BorderLayout(5, 5));
		Top.add(ImageLabel1, BorderLayout.CENTER);
		ImageLabel1.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

	}

	public void setUpConnections() {

	}

	public void showStatus(String message) {
		System.out.println("Internal Error :" + message);
	}

	public void showStatus(String message, Exception ex) {
		System.out.println("Internal Error :" + message);
		ex.printStackTrace();
	}
                    
	/**
	 * Leaves applet null, so ImageLabel1 is built with a null applet.
	 */
	public Lable() {
		super();
		init();
	}
                    
	public Lable(Applet applet) {
		super();
		this.applet = applet;
		init();
	}
}
