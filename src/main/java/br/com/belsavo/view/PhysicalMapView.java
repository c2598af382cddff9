/*
 * Shows a dialog that creates or edits a physical map record through the remote PhysicalMapService
 * obtained from RMIServiceFactory. The constructor builds the layout, loads the existing record
 * through initMapdata when editing, and then makes the dialog visible. In create mode `selected`
 * is sent as the parent of the new map. In edit mode `selected` identifies the map to update, and
 * the parent loaded from the service is sent back unchanged. The background image is picked from
 * the server's file system, and only its file name is kept in `image` and saved.
 */
package br.com.belsavo.view;

import br.com.belsavo.ComponentsGraphics.JFileChooserServer;
import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.FileSystemServerView;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.vo.PhysicalMap;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class PhysicalMapView extends ParksJDialog {

    private static final long serialVersionUID = 8936608386110075612L;

    private Logger log = Logger.getLogger(PhysicalMapView.class);

    private JTextField textField;

    /**
     * File name of the chosen background image, with no directory part, or null when none is set;
     * it is passed to the service exactly as held.
     */
    private String image;

    /**
     * In create mode this is sent as the parent argument of the new map; in edit mode it is the
     * key used both to load the map and to update it.
     */
    private String selected;
    
    /**
     * Filled only by initMapdata in edit mode so the update keeps the map's current parent; stays
     * null when creating.
     */
    private String parent;

    /**
     * Decides the title, the button label, whether initMapdata loads anything, and which argument
     * layout the save call uses.
     */
    private boolean create;

    private JLabel lblBackgroundImage;

    private static final String I18N_DEFAULT = I18N.getInstance().getMessage("default");

    /**
     * Create the dialog.
     */
    public PhysicalMapView(boolean create, String selected) {
	this.selected = selected;
	this.create = create;
	setResizable(false);
	if(create)
	    setTitle(I18N.getInstance().getMessage("maps.createphysical"));
	else
	    setTitle(I18N.getInstance().getMessage("maps.editphysical"));
	getContentPane().setLayout(new BorderLayout(0, 0));
	{
	    JPanel panel = new JPanel();
	    getContentPane().add(panel, BorderLayout.SOUTH);
	    {
		JButton btnCreate = new ParksJButton(create?I18N.getInstance().getMessage("create"):I18N.getInstance().getMessage("edit"));
		btnCreate.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent evt) {
			PhysicalMapService mapSvc = RMIServiceFactory
				.getInstance().getObject(PhysicalMapService.class);
			try {
			    // Create passes null as the first argument and `selected` as the last; edit passes
			    // `selected` first and the loaded `parent` last.
			    if(PhysicalMapView.this.create)
				mapSvc.createOrUpdatePhysicalMap(null, textField
				   .getText(), image, PhysicalMapView.this.selected);
			    else
				mapSvc.createOrUpdatePhysicalMap(PhysicalMapView.this.selected, textField
					.getText(), image, PhysicalMapView.this.parent);
			    // The dialog closes only after a successful save, so a rejected save leaves the
			    // entered values in place for correction.
			    dispose();
			} catch (BusinessRulesException e) {
			    log.warn(e.getMessage(), e);
			    JOptionPaneParks.showMessageWarning(e.getMessage());
			} catch (Exception e) {
			    log.error(e.getMessage(), e);
			    JOptionPaneParks.showMessageError(e.getMessage(), e);
			}
		    }
		});
		panel.add(btnCreate);
	    }
	    {
		JButton btnClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		btnClose.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent evt) {
			dispose();
		    }
		});
		panel.add(btnClose);
	    }
	}
	{
	    JPanel panel = new JPanel();
	    getContentPane().add(panel, BorderLayout.CENTER);
	    GridBagLayout gblpanel = new GridBagLayout();
	    gblpanel.columnWidths = new int[] { 101, 0, 0 };
	    gblpanel.rowHeights = new int[] { 0, 0, 0 };
	    // Only column 1 and row 1 take extra space, so the text field and image row stretch while
	    // the labels keep their size.
	    gblpanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
	    gblpanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
	    panel.setLayout(gblpanel);
	    {
		JLabel lblName = new ParksJLabel("Name");
		GridBagConstraints gbclblName = new GridBagConstraints();
		gbclblName.anchor = GridBagConstraints.EAST;
		gbclblName.insets = new Insets(10, 0, 5, 5);
		gbclblName.gridx = 0;
		gbclblName.gridy = 0;
		panel.add(lblName, gbclblName);
	    }
	    {
		textField = new JTextField();
		GridBagConstraints gbctextField = new GridBagConstraints();
		gbctextField.fill = GridBagConstraints.HORIZONTAL;
		gbctextField.anchor = GridBagConstraints.NORTH;
		gbctextField.insets = new Insets(10, 0, 5, 5);
		gbctextField.gridx = 1;
		gbctextField.gridy = 0;
		panel.add(textField, gbctextField);
		textField.setColumns(16);
	    }
	    {
		lblBackgroundImage= new ParksJLabel();
		// Shows the default text first; initMapdata overwrites it when editing a map that already
		// has an image.
		setNameImageView(I18N_DEFAULT);
		GridBagConstraints gbclblBackgroundImage = new GridBagConstraints();
		gbclblBackgroundImage.insets = new Insets(0, 5, 0, 5);
		gbclblBackgroundImage.anchor = GridBagConstraints.EAST;
		gbclblBackgroundImage.gridx = 0;
		gbclblBackgroundImage.gridy = 1;
		panel.add(lblBackgroundImage, gbclblBackgroundImage);
	    }
	    {
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbcpanel_1 = new GridBagConstraints();
		gbcpanel_1.fill = GridBagConstraints.HORIZONTAL;
		gbcpanel_1.gridx = 1;
		gbcpanel_1.gridy = 1;
		panel.add(panel_1, gbcpanel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] { 29, 129, 69, 0, 0 };
		gbl_panel_1.rowHeights = new int[] { 23, 0 };
		gbl_panel_1.columnWeights = new double[] { 0.0, 1.0, 0.0, 0.0,
			Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);
		{
		    JButton btnChoose = new ParksJButton(I18N.getInstance().getMessage("choose"));
		    GridBagConstraints gbc_btnChoose = new GridBagConstraints();
		    gbc_btnChoose.insets = new Insets(0, 0, 0, 5);
		    gbc_btnChoose.anchor = GridBagConstraints.NORTHWEST;
		    gbc_btnChoose.gridx = 2;
		    gbc_btnChoose.gridy = 0;
		    panel_1.add(btnChoose, gbc_btnChoose);
		    btnChoose.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
			    // Cancelling the chooser sets `image` to null, which discards a previously chosen
			    // or loaded image, and the label falls back to the default text.
			    image = openChooser();
			    if(image == null)
				PhysicalMapView.this.setNameImageView(I18N_DEFAULT);
			    else
				PhysicalMapView.this.setNameImageView(image);
			}
		    });
		}
	    }
	}
	// Must run after textField and lblBackgroundImage exist, because it writes to both, and before
	// setVisible so the dialog opens already filled.
	initMapdata();
	setSize(516, 151);
	setLocationRelativeTo(null);
	setVisible(true);
    }

    private void initMapdata() {
	if(!create) {
	    PhysicalMapService mapSvc = RMIServiceFactory
		    .getInstance().getObject(PhysicalMapService.class);
	    PhysicalMap map = mapSvc.getPhysicalMap(this.selected);
	   // A map without an image shows the default text in the label, while `image` itself stays
	   // null.
	   this.setNameImageView(map.getImage() == null?I18N_DEFAULT:map.getImage());
	   this.image = map.getImage();
	   this.textField.setText(map.getLabel());
	   this.parent = map.getParent();
	}
    }

    private void setNameImageView(String value) {
	this.lblBackgroundImage.setText(I18N
		.getInstance().getMessage("maps.backgroundimage") + ":  " + value);
    }

    /**
     * Returns only the selected file's name when the user approves, and null for cancel or any
     * other chooser result.
     */
    private String openChooser() {
	FileSystemServerService service = RMIServiceFactory.getInstance()
		.getObject(FileSystemServerService.class);
	FileSystemServerView view = new FileSystemServerView(service,
		new File("\\web\\root\\images\\maps"));
	JFileChooserServer chooser = new JFileChooserServer(view,
		"web\\ROOT\\images\\maps\\");
	int option = chooser.showOpenDialog(this);
	if (option == JFileChooser.APPROVE_OPTION) {
	    return chooser.getSelectedFile().getName();
	} else {
	    return null;
	}
    }

}
