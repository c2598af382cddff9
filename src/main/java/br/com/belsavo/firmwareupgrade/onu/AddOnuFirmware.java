/*
 * Modal dialog that lets the user pick an ONU firmware binary and its descriptor file, check that
 * the two match, and upload both to the server. The two choose buttons store the picked files in
 * the bin and cfg fields, and the add button reads those fields in addFirmware. addFirmware maps
 * each result of FirmwareValidate.validateBinCfg to a warning message. Only the noError result
 * loads the pair into an OnuFirmwareFileVO and hands it to sendToServer, which uploads on a
 * separate thread while a progress dialog is shown.
 */
package br.com.belsavo.firmwareupgrade.onu;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.firmwareupgrade.vo.FirmwareValidate;
import br.com.belsavo.service.firmwareupgrade.vo.OnuFirmwareFileVO;
import br.com.belsavo.view.MainGUI;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Esta classe gerencia o envio do firmware da ONU para o servidor
 * Eh validado se o cfg eh o mesmo descriptor que esta no bin
 */
public class AddOnuFirmware extends ParksJDialog {
	private Logger log = Logger.getLogger(AddOnuFirmware.class);
	/**
	 * Chosen files stay null until the matching chooser is approved. They remain set across
	 * repeated Add clicks, and choosing again replaces them.
	 */
	File bin, cfg;	
	
	private static final long serialVersionUID = -2211966986676418113L;
	private JTextField jtfFile;
	private JTextField jtfCfg;

	public AddOnuFirmware() {
		// The dialog is owned by the main window and is modal, so the rest of the GUI is blocked
		// until it closes. Equal minimum, maximum and preferred sizes, with resizing turned off,
		// fix it at 450 by 230.
		super(MainGUI.getInstance(), true);
		setModal(true);
		setMinimumSize(new Dimension(450, 230));
		setMaximumSize(new Dimension(450, 230));	
		setPreferredSize(new Dimension(450, 230));
		setResizable(false);	
		getContentPane().setPreferredSize(new Dimension(450, 230));
		getContentPane().setMinimumSize(new Dimension(450, 230));
		getContentPane().setMaximumSize(new Dimension(450, 230));
		loadFrame();
	}
	
	private void loadFrame(){
		setTitle(I18N.getInstance().getMessage("addonufirmware.title"));
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are five rows, top to bottom: binary label and name field, binary hint and choose
		// button, descriptor label and field, descriptor hint and choose button, then the add
		// button. Only column 1 has weight, so it takes any spare width.
		gridBagLayout.columnWidths = new int[]{117, 103, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		getContentPane().setLayout(gridBagLayout);
		
		JLabel lblNewLabel = new JLabel(I18N.getInstance().getMessage("addonufirmware.filebin"));
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(20, 10, 10, 10);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		getContentPane().add(lblNewLabel, gbc_lblNewLabel);
		
		jtfFile = new JTextField();
		// Both name fields are display-only. The File kept in bin or cfg, not the text, is what
		// gets validated and sent.
		jtfFile.setEditable(false);
		GridBagConstraints gbc_jtfFile = new GridBagConstraints();
		gbc_jtfFile.insets = new Insets(20, 10, 10, 10);
		gbc_jtfFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfFile.gridx = 1;
		gbc_jtfFile.gridy = 0;
		getContentPane().add(jtfFile, gbc_jtfFile);
		jtfFile.setColumns(10);
		
		ParksJButton btnNewButton = new ParksJButton(I18N.getInstance().getMessage("choose"));
		btnNewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Create a file chooser
				final JFileChooser fc = new JFileChooser();
				//In response to a button click:
				int returnVal = fc.showOpenDialog(AddOnuFirmware.this);

				// Cancelling or closing the chooser leaves bin and the text field as they were.
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					bin = fc.getSelectedFile();
					String name = bin.getName();
					jtfFile.setText(name);
				} 
			}
		});
		
		JLabel lbldwgwbin = new JLabel("(dwg, w, bin)");
		lbldwgwbin.setFont(new Font("Tahoma", Font.PLAIN, 10));
		GridBagConstraints gbc_lbldwgwbin = new GridBagConstraints();
		gbc_lbldwgwbin.anchor = GridBagConstraints.WEST;
		gbc_lbldwgwbin.insets = new Insets(0, 10, 10, 10);
		gbc_lbldwgwbin.gridx = 0;
		gbc_lbldwgwbin.gridy = 1;
		getContentPane().add(lbldwgwbin, gbc_lbldwgwbin);
		GridBagConstraints gbc_btnNewButton = new GridBagConstraints();
		gbc_btnNewButton.anchor = GridBagConstraints.WEST;
		gbc_btnNewButton.insets = new Insets(0, 10, 10, 10);
		gbc_btnNewButton.gridx = 1;
		gbc_btnNewButton.gridy = 1;
		getContentPane().add(btnNewButton, gbc_btnNewButton);
		
		JLabel lblNewLabel_1 = new JLabel("Descriptor");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.insets = new Insets(10, 10, 10, 10);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 2;
		getContentPane().add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		jtfCfg = new JTextField();
		jtfCfg.setEditable(false);
		GridBagConstraints gbc_jtfCfg = new GridBagConstraints();
		gbc_jtfCfg.insets = new Insets(10, 10, 10, 10);
		gbc_jtfCfg.fill = GridBagConstraints.HORIZONTAL;
		gbc_jtfCfg.gridx = 1;
		gbc_jtfCfg.gridy = 2;
		getContentPane().add(jtfCfg, gbc_jtfCfg);
		jtfCfg.setColumns(10);
		
		final ParksJButton btnAddButton = new ParksJButton(I18N.getInstance().getMessage("add"));
		btnAddButton.addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent e) {
				addFirmware();
				
			}
		});
		
		JButton button = new JButton(I18N.getInstance().getMessage("choose"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				//Create a file chooser
				final JFileChooser fc = new JFileChooser();
				// When a binary was picked first, the descriptor chooser opens in the binary's
				// folder.
				if (bin!=null) {
					fc.setCurrentDirectory(bin.getParentFile());
				}
				//In response to a button click:
				int returnVal = fc.showOpenDialog(AddOnuFirmware.this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					cfg = fc.getSelectedFile();
					String name = cfg.getName();
					jtfCfg.setText(name);
				} 
			}
		});
		
		JLabel lblcfg = new JLabel("(cfg)");
		lblcfg.setFont(new Font("Tahoma", Font.PLAIN, 10));
		GridBagConstraints gbc_lblcfg = new GridBagConstraints();
		gbc_lblcfg.anchor = GridBagConstraints.WEST;
		gbc_lblcfg.insets = new Insets(0, 10, 10, 10);
		gbc_lblcfg.gridx = 0;
		gbc_lblcfg.gridy = 3;
		getContentPane().add(lblcfg, gbc_lblcfg);
		GridBagConstraints gbc_button = new GridBagConstraints();
		gbc_button.anchor = GridBagConstraints.WEST;
		gbc_button.insets = new Insets(0, 10, 10, 10);
		gbc_button.gridx = 1;
		gbc_button.gridy = 3;
		getContentPane().add(button, gbc_button);
		GridBagConstraints gbc_btnAddButton = new GridBagConstraints();
		gbc_btnAddButton.insets = new Insets(10, 10, 10, 10);
		gbc_btnAddButton.anchor = GridBagConstraints.ABOVE_BASELINE_TRAILING;
		gbc_btnAddButton.gridx = 1;
		gbc_btnAddButton.gridy = 4;
		getContentPane().add(btnAddButton, gbc_btnAddButton);		
	}

	protected void addFirmware() {
		// Each error result only shows a warning and leaves the dialog open, so the user can pick
		// other files and try again. Nothing in this method closes the dialog.
		switch (FirmwareValidate.validateBinCfg(bin, cfg)) {
		  case firmwareDescriptor: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.firmwaredescriptor"));
		    break;
		  case firmware: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.firmware"));
		    break;
		  case descriptor: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.descriptor"));
		    break;
		  case descriptorCfg: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.descriptorcfg"));
		    break;	
		  case hwTypeDescriptor: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.hwtypedescriptor"));
		    break;
		  case revDescriptor: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.revdescriptor"));
		    break;	
		  case notReadCfgException: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.notreadcfgexception"));
		    break;	
		  case notReadBinException: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.notreadbinexception"));
		    break;
		  case nameNotEqual: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.namenotequal"));
		    break;				  	    
		  case noError:	  
			  // firm has no initial value. The break in the catch block keeps sendToServer from
			  // running on a failed load, and it is what lets firm count as assigned at that call.
			  OnuFirmwareFileVO firm;
			  try {
				  firm = FirmwareValidate.load(bin, cfg);
		      } catch (FileNotFoundException e) {
				  log.error(e, e);
		    	  JOptionPaneParks.showMessageError(e.getMessage(), e);
		    	  break;
		      }
			  sendToServer(firm);
		    break;
		  case exception: JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("firmware.vo.exception"));
		    break;  
		  }
		
	}
	
	private void sendToServer(final OnuFirmwareFileVO vo) {
		// The progress dialog is started through the event thread while the upload runs on a new
		// thread, so the GUI keeps painting during the transfer.
		Progress prog = new Progress(new JFrame(), true);
		SwingUtilities.invokeLater(new Thread(prog));
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					// The server-side path is the firmware directory with the environment
					// directory prefix and the separator after it removed. For example, with an
					// environment directory of length 4, the characters from index 5 to the end
					// are kept. This relies on the firmware directory starting with the
					// environment directory.
					String path = ParksAbstractComponentConstants.DIRECTORY_ONU_FIRMWARE.subSequence(
							ParksAbstractComponentConstants.DIRECTORY_ENVIRONMENT_PARKS.length() + 1, 
							ParksAbstractComponentConstants.DIRECTORY_ONU_FIRMWARE.length()).toString();
					// The binary is sent before the descriptor. If the first send throws, the
					// second is skipped and only the error message is shown.
					InterfaceUtils.sendFirmwareToServer(vo.getBin(), path +  File.separator + vo.getBin().getName());
					InterfaceUtils.sendFirmwareToServer(vo.getCfg(), path  +  File.separator + vo.getCfg().getName());
					JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("onufirmwareupload.success.server"));
				} catch (Exception e) {	
					// Closing the progress dialog is queued before the error message appears. The
					// finally block closes it again on every path.
					prog.disposeLater();
					JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("onufirmwareupload.error"));
					log.error("Error to send image to Server", e);
				}finally{
					// This runs on both success and failure, so the progress dialog is closed once
					// the success message call returns or the error handling ends.
					prog.disposeLater();
				}
				
			}
		});
		t.start();
	}

	
}
