/*
 * Shows a dialog that replaces the icon of one symbol on a physical map. The constructor builds
 * the layout, then initMapdata loads the map's symbols through MapService to show the symbol's
 * current icon and seed the image field. Choose opens a chooser over the server's map image folder
 * and stores the picked file name in image. Ok sends the map, the symbol id and image to
 * PhysicalMapService.updateSymbolImage and closes the dialog only when that call succeeds. Every
 * service is obtained through RMIServiceFactory.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.JFileChooserServer;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.FileSystemServerView;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.maps.MapService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.vo.MapSymbol;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Dialogo para trocar a imagem de um simbolo em um mapa fisico, escolhendo
 * uma imagem da pasta de mapas do servidor.
 */

public class ChangeSymbolImageInPhysicalMaps extends ParksJDialog {
	
	private static final long serialVersionUID = 8936608386110075612L;
	private final Logger log = Logger.getLogger(ChangeSymbolImageInPhysicalMaps.class);
	/**
	 * Image name that Ok sends: it starts as the symbol's current icon, or empty, and becomes the
	 * chooser's result, which is null when the chooser is cancelled.
	 */
	private String image;
	private final String mapSymbolId;
	private final String map;
	private final JLabel lblBackgroundImage;
	/**
	 * Localized text for the label when no image name is known; it is resolved once, when the
	 * class loads.
	 */
	private static final String I18N_DEFAULT = I18N.getInstance().getMessage("default");

	
	/**
	 * Constroi uma instancia de ChangeSymbolImageInPhysicalMaps e configura os  
	 * elementos a serem usados, como JFileChooser e JButton.
	 */
	public ChangeSymbolImageInPhysicalMaps(String mapSymbolID, String map) {
		this.mapSymbolId = mapSymbolID;
		this.map = map;
		
		setResizable(false);
		setTitle("Change Symbol Image");
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, BorderLayout.SOUTH);
		JButton btnCreate = new ParksJButton("Ok");
		btnCreate.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt) {
				PhysicalMapService mapSvc = RMIServiceFactory.getInstance().getObject(PhysicalMapService.class);
				try {
					// On failure the error is logged and shown, and the dialog stays open so the
					// user can retry or close it.
					mapSvc.updateSymbolImage(map, mapSymbolId, image);
					dispose();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
					JOptionPaneParks.showMessageError(e.getMessage(), e);
				}
				
			}
		});
		panel.add(btnCreate);
		
		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});
		panel.add(btnClose);
		
		JPanel panel1 = new JPanel();
		getContentPane().add(panel1, BorderLayout.CENTER);
		
		GridBagLayout gblpanel1 = new GridBagLayout();
		// Two columns of 146 and 203 pixels; only the second takes extra width, and only row 1
		// takes extra height, while row 0 holds no component.
		gblpanel1.columnWidths = new int[]{146, 203, 0};
		gblpanel1.rowHeights = new int[]{0, 0, 0};
		gblpanel1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gblpanel1.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		panel1.setLayout(gblpanel1);

		lblBackgroundImage = new ParksJLabel();

        // Must follow the label's creation on the line above, because setNameImageView writes into
        // that label.
        setNameImageView(I18N_DEFAULT);
		
		GridBagConstraints gbclblBackgroundImage = new GridBagConstraints();
		gbclblBackgroundImage.anchor = GridBagConstraints.EAST;
		gbclblBackgroundImage.insets = new Insets(0, 5, 0, 5);
		gbclblBackgroundImage.gridx = 0;
		gbclblBackgroundImage.gridy = 1;
		panel1.add(lblBackgroundImage, gbclblBackgroundImage);
		
		JPanel panel2 = new JPanel();
		GridBagConstraints gbcpanel2 = new GridBagConstraints();
		gbcpanel2.fill = GridBagConstraints.HORIZONTAL;
		gbcpanel2.gridx = 1;
		gbcpanel2.gridy = 1;
		panel1.add(panel2, gbcpanel2);
		
		GridBagLayout gbl_panel2 = new GridBagLayout();
		// The choose button sits in column 2 of this inner grid; column 1 absorbs the spare width.
		gbl_panel2.columnWidths = new int[]{29, 129, 69, 0, 0};
		gbl_panel2.rowHeights = new int[]{23, 0};
		gbl_panel2.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel2.setLayout(gbl_panel2);

		JButton btnChoose = new ParksJButton(I18N.getInstance().getMessage("choose"));
		GridBagConstraints gbcBtnChoose = new GridBagConstraints();
		gbcBtnChoose.insets = new Insets(0, 0, 0, 5);
		gbcBtnChoose.anchor = GridBagConstraints.NORTHWEST;
		gbcBtnChoose.gridx = 2;
		gbcBtnChoose.gridy = 0;
		panel2.add(btnChoose, gbcBtnChoose);
		btnChoose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// A cancelled chooser yields null, which resets the label to the default text and
				// leaves image null for Ok.
				image = openChooser();
				if (image == null) {
					setNameImageView(I18N_DEFAULT);
				} else {
					setNameImageView(image);
				}				
			}
		});
		
		// Runs after the label exists, because it writes the current icon name into it.
		initMapdata();
		
		setSize(516, 151);
		setLocationRelativeTo(null);
		setVisible(true);
	}
	
	private void initMapdata() {
		MapService mapSvc = RMIServiceFactory.getInstance().getObject(MapService.class);
		Collection<MapSymbol> map = mapSvc.loadMap(this.map);
		String imageName = "";
		// Scans every symbol without stopping, so if several share the id the last match's icon
		// wins; with no match imageName stays empty and the label shows the default text.
		for (MapSymbol  m : map) {
			if(m.getId().equals(this.mapSymbolId)) {
				imageName = m.getIcon();					
			}
		}
		this.setNameImageView(imageName.isEmpty() ? I18N_DEFAULT : imageName);
		this.image =  imageName;
	}
	
	private void setNameImageView(String value){
		lblBackgroundImage.setText("Image:  "+ value);
	}

	/**
	 * Abre o seletor de arquivos do servidor e retorna o nome da imagem
	 * escolhida, ou null se a selecao for cancelada.
	 */
	private String openChooser() {
		FileSystemServerService service = RMIServiceFactory.getInstance().getObject(FileSystemServerService.class);
		// The chooser lists files on the server through FileSystemServerService, not files on the
		// local disk.
		FileSystemServerView view = new FileSystemServerView(service, new File("\\web\\root\\images\\maps"));
		JFileChooserServer chooser = new JFileChooserServer(view, "web\\ROOT\\images\\maps\\");
		int option = chooser.showOpenDialog(this);
		if(option == JFileChooser.APPROVE_OPTION){
			// Only the bare file name is returned, without its folder, and that name is what
			// updateSymbolImage receives.
			return chooser.getSelectedFile().getName();
		}
		return null;
	}
}
