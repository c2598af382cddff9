/*
 * Shows a Swing panel that edits the bandwidth values of one or more QoS entries on an equipment
 * and sends the result to it through ChangeBandwidthModel. openDialog wraps the panel in a dialog.
 * The constructor builds the widgets, sets which bandwidth fields are editable from the first
 * entry's traffic type, fills them with the largest value found across all entries, and drops the
 * profile-name row and the VOIP server rows when they do not apply. Pressing the button runs the
 * field validators in a fixed order. Only if all of them pass does a background thread write the
 * values back into every entry, apply them and close the window.
 */
package br.com.belsavo.client.qos.view;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.client.qos.model.Bandwidth;
import br.com.belsavo.client.qos.model.ChangeBandwidthModel;
import br.com.belsavo.client.qos.model.QoS;
import br.com.belsavo.internationalization.I18N;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ChangeBandwidthView extends javax.swing.JPanel {
    
    private static final long serialVersionUID = 7285617942940516053L;
    /**
     * Dialog title, passed to the dialog as a literal without going through I18N.
     */
    private static final String TITLE = "Change Bandwidth";
    /**
     * Fixed dialog width and height in pixels; openDialog also makes the dialog non-resizable.
     */
    private static final int SIZE_X = 400, SIZE_Y = 350;
    private static Logger log = Logger.getLogger(ChangeBandwidthView.class);
    
    private AbstractEquipament equip;
    /**
     * Built from the same equipment in the constructor and used only to push the edited entries to
     * that equipment.
     */
    private ChangeBandwidthModel model;
    /**
     * Entries edited together. The first entry alone decides which fields are editable and which
     * minimums apply, while the whole list is read for the displayed values and written back on
     * apply. An empty list fails at list.get(0) in enableFields.
     */
    private List<QoS> list;
    /**
     * Set by setVoipServerEnabled when any entry has traffic type 1; validateInterface then
     * requires a valid VOIP server IP and wildcard.
     */
    private boolean hasVoip = false;
    
    /**
     * The call order matters. initComponents creates every widget the later calls use.
     * enableFields clears the read-only fields before loadBwd fills in values, so loadBwd can
     * still put a value into a read-only field. setLabels appends to the label text that
     * initComponents set.
     */
    public ChangeBandwidthView(AbstractEquipament equip, List<QoS> list){
    	this.equip = equip;
    	this.list = list;
		model = new ChangeBandwidthModel(equip);
    	initComponents();
    	enableFields();
    	loadBwd();
    	// Replacing the document discards any text already in the field; it is harmless here
    	// because loadBwd writes nothing into the IP or wildcard fields.
    	jtfIP.setDocument(new IPTextFieldDocument());
    	jtfWildcard.setDocument(new IPTextFieldDocument());
    	setLabels();
    	setVoipServerEnabled();
    }
    
    /**
     * Maps the first entry's traffic type to an edit mode: 1 makes only fixed editable, 2 only
     * assured and 3 only maximum. Type 4 clears maximum and makes it editable, and keeps fixed and
     * assured read-only without clearing them. Type 5 makes all three editable. Any other type
     * leaves the fields as created, which JTextField makes editable by default.
     */
    private void enableFields() {
    	int traffic = list.get(0).getTrafficType();
    	
    	if(traffic == 1){
    		this.jtfFixedBandwidth.setEditable(true);
    		this.jtfAssuredBandwidth.setEditable(false);
    		this.jtfAssuredBandwidth.setText("");
    		this.jtfMaximumBandwidth.setEditable(false);
    		this.jtfMaximumBandwidth.setText("");
    	} else if (traffic == 2) {
    		this.jtfFixedBandwidth.setEditable(false);
    		this.jtfFixedBandwidth.setText("");
    		this.jtfAssuredBandwidth.setEditable(true);
    		this.jtfMaximumBandwidth.setEditable(false);
    		this.jtfMaximumBandwidth.setText("");
    	} else if (traffic == 3){
    		this.jtfFixedBandwidth.setEditable(false);
    		this.jtfFixedBandwidth.setText("");
    		this.jtfAssuredBandwidth.setEditable(false);
    		this.jtfAssuredBandwidth.setText("");
    		this.jtfMaximumBandwidth.setEditable(true);
    	} else if (traffic == 4) {
    		this.jtfFixedBandwidth.setEditable(false);
    		this.jtfAssuredBandwidth.setEditable(false);
    		this.jtfMaximumBandwidth.setEditable(true);
    		this.jtfMaximumBandwidth.setText("");
    	} else if (traffic == 5) {
    		this.jtfFixedBandwidth.setEditable(true);
    		this.jtfAssuredBandwidth.setEditable(true);
    		this.jtfMaximumBandwidth.setEditable(true);
    	}		
	}

	/**
	 * With a single entry the profile name is shown and editable. With several, the name field and
	 * its label are removed from the panel, and because the field is then hidden,
	 * validateInterface and the apply step both skip the name.
	 */
	private void loadBwd(){
    	if(list.size() == 1) {
    		jtfProfileName.setText(list.get(0).getBandwidthProfile().getProfName());
    	} else {
    		jtfProfileName.setVisible(false);
    		jPanel2.remove(jtfProfileName);
    		jlOnuProfileName.setVisible(false);
    		jPanel2.remove(jlOnuProfileName);
    	}
    	
    	// Each value shown is the largest across all entries; for example, fixed values 512 and
    	// 1024 show 1024, and applying writes that value to every entry unless the user edits it.
    	// A maximum of zero leaves the field untouched, but the upload value is always written
    	// into jtfDownstream, even when it is 0.
    	int assured = 0, fixed = 0, maximum = 0, upload = 0;
    	
    	for(QoS q: list){
    		if(q.getBandwidthProfile().getDownloadAssured() > assured) assured = q.getBandwidthProfile().getDownloadAssured();
    		if(q.getBandwidthProfile().getDownloadFixed() > fixed) fixed = q.getBandwidthProfile().getDownloadFixed();
    		if(q.getBandwidthProfile().getDownloadMaximum() > maximum) maximum = q.getBandwidthProfile().getDownloadMaximum();
    		if(q.getBandwidthProfile().getUpload() > upload) upload = q.getBandwidthProfile().getUpload();
    	}
    	if(assured > 0) jtfAssuredBandwidth.setText(Integer.toString(assured));
    	if(fixed > 0) jtfFixedBandwidth.setText(Integer.toString(fixed));
    	if(maximum > 0) jtfMaximumBandwidth.setText(Integer.toString(maximum));
    	jtfDownstream.setText(Integer.toString(upload));
    }
    
    /**
     * Removing the IP and wildcard rows takes them off screen but keeps the fields. hasVoip stays
     * false, so their contents are not validated, and with no type 1 entry they are not written
     * back either.
     */
    private void setVoipServerEnabled() {
    	for(QoS q: list) {
    		if(q.getTrafficType() == 1) {
    			hasVoip = true;
    			break;
    		}
    	}
    	
    	if(!hasVoip) {
    		jPanel3.remove(jLabel4);
    		jPanel3.remove(jtfIP);
    		jPanel3.remove(jLabel5);
    		jPanel3.remove(jtfWildcard);
    	}
    }
    
    /**
     * The set skips duplicate ONU ids while the builder keeps them in first-seen order; a VLAN is
     * listed for every entry. Example: entries (ONU A, VLAN 10), (A, 20), (B, 30) give "ONU: A, B"
     * and "VLAN ID: 10, 20, 30".
     */
    private void setLabels() {
    	StringBuilder onus = new StringBuilder();
    	StringBuilder vlans = new StringBuilder();
    	Set<String> s = new HashSet<String>();
    	
    	for(QoS q: list){
    		if(!s.contains(q.getOnu())) {
    			s.add(q.getOnu());
    			onus.append(q.getOnu()).append(", ");
    		}
    		vlans.append(q.getVlan()).append(", ");
    	}
    	// Trims the trailing ", ". The guard is needed because an empty list leaves both builders
    	// empty, and the delete would then go out of range.
    	if(list.size() > 0) {
    		onus.delete(onus.length()-2, onus.length());
        	vlans.delete(vlans.length()-2, vlans.length());
    	}
    	
    	jlONUId.setText(jlONUId.getText()+onus.toString());
    	jlVlanId.setText(jlVlanId.getText()+vlans.toString());
    }
    
    /**
     * Builds three areas in a BorderLayout: the ONU and VLAN labels on top, the bandwidth form in
     * the centre, and the VOIP server rows with the button at the bottom. Every widget that
     * loadBwd or setVoipServerEnabled later removes is added here first.
     */
    private void initComponents() {
    	GridBagConstraints gridBagConstraints;
    	
        jPanel1 = new JPanel();
        jlVlanId = new JLabel();
        jlONUId = new JLabel();
        jPanel3 = new JPanel();
        jLabel4 = new JLabel();
        jbChangeBwd = new JButton();
        jtfIP = new JTextField();
        jLabel5 = new JLabel();
        jtfWildcard = new JTextField();
        jPanel2 = new JPanel();
        jlOnuProfileName = new ParksJLabel();
        jtfProfileName = new JTextField();
        jlFixedBandwidth = new ParksJLabel();
        jtfFixedBandwidth = new JTextField();
        jlAssuredBandwidth = new ParksJLabel();
        jtfAssuredBandwidth = new JTextField();
        jlMaximumBandwidth = new ParksJLabel();
        jtfMaximumBandwidth = new JTextField();
        jtfDownstream = new JTextField();
        jlDownstream = new ParksJLabel();
        
        setLayout(new BorderLayout());
        
        jPanel1.setPreferredSize(new Dimension(100, 80));
        jPanel1.setLayout(new GridBagLayout());
        
        jlVlanId.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jlVlanId.setText("VLAN ID: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel1.add(jlVlanId, gridBagConstraints);
        
        jlONUId.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
        jlONUId.setText("ONU: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel1.add(jlONUId, gridBagConstraints);
        
        add(jPanel1, BorderLayout.NORTH);
        
        jPanel3.setLayout(new GridBagLayout());
        
        jLabel4.setText("VOIP Server IP");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel3.add(jLabel4, gridBagConstraints);

        jbChangeBwd.setText("Change Bandwidth");
        jbChangeBwd.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbChangeBwdActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        // The button spans both columns on its own row, below the IP and wildcard rows.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(10, 0, 5, 0);
        jPanel3.add(jbChangeBwd, gridBagConstraints);

        jtfIP.setColumns(9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel3.add(jtfIP, gridBagConstraints);

        jLabel5.setText("Wildcard");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        jPanel3.add(jLabel5, gridBagConstraints);

        jtfWildcard.setColumns(9);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        jPanel3.add(jtfWildcard, gridBagConstraints);
        add(jPanel3, BorderLayout.SOUTH);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Bandwidth"));
        jPanel2.setLayout(new GridBagLayout());

        // The profile-name label and field keep the default grid positions; being added first,
        // they take the top row, above the explicitly numbered rows 1 to 4.
        jlOnuProfileName.setText(I18N.getInstance().getMessage("onubandwidth.profilename"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jlOnuProfileName, gridBagConstraints);

        jtfProfileName.setColumns(12);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jtfProfileName, gridBagConstraints);

        jlFixedBandwidth.setText(I18N.getInstance().getMessage("onubandwidth.fixedbandwidth"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jlFixedBandwidth, gridBagConstraints);

        jtfFixedBandwidth.setColumns(12);
        // The numeric bandwidth fields all use the same LimitedTextFieldDocument settings. The
        // validators still parse the text themselves and treat unparseable text as -1.
        jtfFixedBandwidth.setDocument(new LimitedTextFieldDocument(7, true));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jtfFixedBandwidth, gridBagConstraints);

        jlAssuredBandwidth.setText(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jlAssuredBandwidth, gridBagConstraints);

        jtfAssuredBandwidth.setColumns(12);
        jtfAssuredBandwidth.setDocument(new LimitedTextFieldDocument(7, true));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jtfAssuredBandwidth, gridBagConstraints);

        jlMaximumBandwidth.setText(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jlMaximumBandwidth, gridBagConstraints);

        jtfMaximumBandwidth.setColumns(12);
        jtfMaximumBandwidth.setDocument(new LimitedTextFieldDocument(7, true));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jtfMaximumBandwidth, gridBagConstraints);

        // The downstream row sits at row 1, between the profile name and the fixed bandwidth row.
        jtfDownstream.setColumns(12);
        jtfDownstream.setDocument(new LimitedTextFieldDocument(7, true));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jtfDownstream, gridBagConstraints);

        jlDownstream.setText(I18N.getInstance().getMessage("onubandwidth.downstream"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new Insets(1, 0, 1, 0);
        jPanel2.add(jlDownstream, gridBagConstraints);

        add(jPanel2, BorderLayout.CENTER);
    }
    
    
    
    /**
     * Validation runs on the event thread before anything changes. If it fails, nothing is written
     * and the dialog stays open.
     */
    private void jbChangeBwdActionPerformed(java.awt.event.ActionEvent evt) {
        
		if(validateInterface()){
			// invokeLater calls the Thread's run method on the event thread rather than starting a
			// new thread, so the progress window is shown there.
			final Progress p = new Progress(null, true);
			SwingUtilities.invokeLater(new Thread(p));
			
			// The write and apply steps run on a separate thread so the event thread stays free.
			// The finally block disposes the progress window whether the apply succeeds or throws.
			Thread t = new Thread(new Runnable(){
				public void run(){
					try{
						for(QoS q: list){
							Bandwidth oldBwd = q.getBandwidthProfile();
							// An empty field leaves the entry's current value, while a filled one
							// overwrites it on every entry. The downstream field is parsed
							// unconditionally; validation has already rejected an empty downstream
							// field.
							if(jtfProfileName.isVisible()) oldBwd.setProfName(jtfProfileName.getText());
							if(!jtfAssuredBandwidth.getText().isEmpty()) oldBwd.setDownloadAssured(Integer.parseInt(jtfAssuredBandwidth.getText()));
							if(!jtfFixedBandwidth.getText().isEmpty()) oldBwd.setDownloadFixed(Integer.parseInt(jtfFixedBandwidth.getText()));
							if(!jtfMaximumBandwidth.getText().isEmpty()) oldBwd.setDownloadMaximum(Integer.parseInt(jtfMaximumBandwidth.getText()));
							oldBwd.setUpload(Integer.parseInt(jtfDownstream.getText()));
							// Only type 1 entries receive the VOIP server IP and wildcard, trimmed
							// the same way validation trimmed them.
							if(q.getTrafficType() == 1) {
								q.setVoipServerIp(jtfIP.getText().trim());
								q.setWildcard(jtfWildcard.getText().trim());
							}
						}
						// Sends the whole list in one call after every entry has been updated. Any
						// exception from this call or from the parsing above is logged and shown
						// as an error with its message, and the window then stays open.
						model.applyConfigurationToEquipment(list, equip);
						JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullychanged"));
						closeWindow();
					} catch (Exception e){
						log.error("Error", e);
						JOptionPaneParks.showMessageError(e.getMessage());
					} finally {
						p.dispose();
					}
				}
			});
			
			t.start();
		}
	}

	/**
	 * Returns false at the first failing check, which has already shown its own warning, so the
	 * user sees one problem at a time. The checks run in the order name, fixed, assured, maximum,
	 * downstream, VOIP.
	 */
	private boolean validateInterface(){
    	String profileName = jtfProfileName.getText();
    	String invalidSize16 = I18N.getInstance().getMessage("invalidsize", new Object[]{"1", "16"});
    	
    	// When shown, the profile name must be 1 to 16 characters long.
    	if(jtfProfileName.isVisible() && (profileName.isEmpty() || profileName.length() > 16)) {
    		JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.profilename")+": "+invalidSize16);
    		return false;
    	}
    	
    	// Minimums by traffic type: 1 needs fixed 512; 2 and 4 need assured 256; 3 needs maximum
    	// 128; 5 needs fixed 128, assured 256 and maximum 128 + 256 = 384. Downstream always needs
    	// 64, and types outside 1 to 5 keep minimums of 0. A minimum only matters for a field that
    	// enableFields made editable, so the type 4 assured minimum is never checked.
    	int traffic = list.get(0).getTrafficType();
    	int minFixedBandwidth = 0, minAssuredBandwidth = 0, minMaximumBandwidth = 0, minDownstreamBandwidth = 64;
    	
    	if(traffic == 1) {
    		minFixedBandwidth = 512;
    	} else if (traffic == 2) {
    		minAssuredBandwidth = 256;
    	} else if (traffic == 3){
    		minMaximumBandwidth = 128;
    	} else if (traffic == 4) {
    		minAssuredBandwidth = 256;
    	} else if (traffic == 5) {
    		minFixedBandwidth = 128;
    		minAssuredBandwidth = 256;
    		minMaximumBandwidth = minFixedBandwidth + minAssuredBandwidth;
    	}
    	
    	if(validateFieldFixedBandwidth(minFixedBandwidth)){
    		if(validateFieldAssuredBandwidth(minAssuredBandwidth, traffic)){
    			if(validateFieldMaximumBandwidth(minMaximumBandwidth)) {
    				if(!validateFieldDownstreamBandwidth(minDownstreamBandwidth)) {
    					return false;
    				}
    				// The VOIP check uses hasVoip, so it runs when any entry is type 1, even if
    				// the first entry is not.
    				if(hasVoip) {
        				if(!InterfaceUtils.isValidIP(jtfIP.getText().trim()) || !InterfaceUtils.isValidIP(jtfWildcard.getText().trim())) {
        					JOptionPaneParks.showMessageWarning("Invalid IP or wildcard for VOIP Server.");
        					return false;
        				}
        			}
    			} else {
    				return false;
    			}
    		} else {
    			return false;
    		}
    	} else {
    		return false;
    	}
    	
    	return true;
    }
	
    /**
     * Disposes the enclosing window, such as the dialog built by openDialog, and does nothing if
     * the panel has no window ancestor.
     */
    private void closeWindow() {	
    	Container c = this.getTopLevelAncestor();
    	if (c instanceof Window) {
    		Window d = (Window) c;
    		d.dispose();
    	}
    }
    
    /**
     * When modal is true, setVisible blocks the caller until the dialog closes, either by the user
     * or through closeWindow after a successful apply.
     */
    public static void openDialog(AbstractEquipament equip, java.awt.Window window, boolean modal, List<QoS> list) {
    	
    	ChangeBandwidthView c = new ChangeBandwidthView(equip, list);
    	
    	JDialog j = new ParksJDialog(window, TITLE);
        j.setModal(modal);
        j.add(c);
        j.setSize(SIZE_X, SIZE_Y);
        j.setResizable(false);
        j.setIconImage(InterfaceUtils.getImagem(ParksAbstractComponentConstants.IMAGE_LOGO_PARKS1_16x16));           
        j.setLocationRelativeTo(window);
        j.setVisible(true);
    }
    
    /**
     * Skipped when the field is read-only. Unparseable text becomes -1, and 0 is treated as empty
     * by clearing the field. An out-of-range value fails if the field holds text, and an empty
     * field passes only when assured or maximum holds text. Example with minimum 512: 500 fails
     * the range, 600 is in range but fails because 600 % 64 = 24, and 576 passes.
     */
    private boolean validateFieldFixedBandwidth(int minFixedBandwidth){
		if(jtfFixedBandwidth.isEditable()){
			int fixed = -1;
			try{
				fixed = Integer.parseInt(jtfFixedBandwidth.getText());
			} catch (NumberFormatException e){
			}
			
			if(fixed == 0){
				fixed = -1;
				jtfFixedBandwidth.setText("");
			}
			
			if(((fixed < minFixedBandwidth || fixed > 2500000) && !jtfFixedBandwidth.getText().trim().isEmpty()) || 
					((fixed < minFixedBandwidth || fixed > 2500000) && jtfAssuredBandwidth.getText().isEmpty() && jtfMaximumBandwidth.getText().isEmpty())){
				String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minFixedBandwidth+"", "2500000"});
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.fixedbandwidth")+": "+invalidRange);
				return false;
			} else if(fixed >= 0 && (fixed % 64) != 0){
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.fixedbandwidth")+": "+I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
				return false;
			} 
			
		}
		
		return true;
	}
    
    /**
     * Unlike the other fields, downstream has no empty-field exception: empty text, unparseable
     * text and 0 all become -1 and fail the range of 64 to 2500000. Example: 100 is in range but
     * fails because 100 % 64 = 36; 128 passes.
     */
    private boolean validateFieldDownstreamBandwidth(int minBandwidth){
		if(jtfDownstream.isEditable()){
			int bwd = -1;
			try{
				bwd = Integer.parseInt(jtfDownstream.getText());
			} catch (NumberFormatException e){
			}
			
			if(bwd == 0) {
				bwd = -1;
				jtfDownstream.setText("");
			}
			
			if(bwd < minBandwidth || bwd > 2500000){
				String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minBandwidth+"", "2500000"});
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.downstream")+": "+invalidRange);
				return false;
			} else if(bwd >= 0 && (bwd % 64) != 0){
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.downstream")+": "+I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
				return false;
			} 
		}
		
		return true;
	}
	
	/**
	 * For type 5 only the range is checked. An empty or unparseable field (-1) passes, there is no
	 * multiple-of-64 check and no zero handling, so 0 fails as below 256. Other types fail an
	 * out-of-range value if the field holds text, or if it is empty while fixed is empty too, and
	 * then require a multiple of 64. With minimum 256, 300 fails because 300 % 64 = 44, and 320
	 * passes.
	 */
	private boolean validateFieldAssuredBandwidth(int minAssuredBandwidth, int traffic){
		if(jtfAssuredBandwidth.isEditable()){
			int assured = -1;
			try{
				assured  = Integer.parseInt(jtfAssuredBandwidth.getText());
			} catch (NumberFormatException e){
			}
			
			if(traffic == 5) {
				if((assured < minAssuredBandwidth || assured > 2500000) && assured != -1){
					String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minAssuredBandwidth+"", "2500000"});
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth")+": "+invalidRange);
					return false;
				}
			} else {
				if(((assured < minAssuredBandwidth || assured > 2500000) && !jtfAssuredBandwidth.getText().trim().isEmpty()) || 
						((assured < minAssuredBandwidth || assured > 2500000) && jtfFixedBandwidth.getText().trim().isEmpty())){
					String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minAssuredBandwidth+"", "2500000"});
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth")+": "+invalidRange);
					return false;
				} else if(assured >= 0 && (assured % 64) != 0){
					JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.assuredbandwidth")+": "+I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
					return false;
				} 
			}
		}
		
		return true;
	}
	
	/**
	 * Zero is treated as empty by clearing the field. An out-of-range value fails if the field
	 * holds text, or if it is empty while the fixed field is empty. With the type 5 minimum of
	 * 384, 400 fails because 400 % 64 = 16, and 448 passes.
	 */
	private boolean validateFieldMaximumBandwidth(int minMaximumBandwidth){
		if(jtfMaximumBandwidth.isEditable()){
			int maximum = -1;
			try{
				maximum = Integer.parseInt(jtfMaximumBandwidth.getText());
			} catch (NumberFormatException e){
			}
			
			if(maximum == 0){
				maximum = -1;
				jtfMaximumBandwidth.setText("");
			}
			
			// && binds tighter than ||, so the unbracketed second half reads as "out of range and
			// fixed field empty".
			if(((maximum < minMaximumBandwidth || maximum > 2500000) && !jtfMaximumBandwidth.getText().trim().isEmpty()) ||
					(maximum < minMaximumBandwidth || maximum > 2500000) && jtfFixedBandwidth.getText().isEmpty()){
				String invalidRange = I18N.getInstance().getMessage("invalidintrange", new Object[]{minMaximumBandwidth+"", "2500000"});
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth")+": "+invalidRange);
				return false;
			} else if(maximum >= 0 && (maximum % 64) != 0){
				JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("onubandwidth.maximumbandwidth")+": "+I18N.getInstance().getMessage("onubandwidth.mustbemultiple64"));
				return false;
			}
		}
		
		return true;
	}
    
    private JButton jbChangeBwd;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JLabel jlAssuredBandwidth;
    private JLabel jlDownstream;
    private JLabel jlFixedBandwidth;
    private JLabel jlMaximumBandwidth;
    private JLabel jlONUId;
    private JLabel jlOnuProfileName;
    private JLabel jlVlanId;
    private JTextField jtfAssuredBandwidth;
    private JTextField jtfDownstream;
    private JTextField jtfFixedBandwidth;
    private JTextField jtfIP;
    private JTextField jtfMaximumBandwidth;
    private JTextField jtfProfileName;
    private JTextField jtfWildcard;
}
