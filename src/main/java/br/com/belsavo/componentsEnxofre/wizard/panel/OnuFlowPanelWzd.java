/*
 * Wizard step where the user picks an ONU flow profile for the ONU chosen on the introduction
 * panel. populateProfileCombo fetches every flow of the NE from the remote data-flow service. It
 * records each flow under a key built from its two indexes, its UNI port bitmap and its upstream
 * map type, and fills the combo with the sorted, distinct profile names. The public accessors map
 * the selected name back through those keys to an index, a map type or flags decoded from the
 * bitmap, so they rely on a prior load. The wizard's Next button is enabled only while at least
 * one flow was loaded, and Manage Profiles opens the flow dialog and then reloads the list.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJComboBox;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.OnuFlowModel;
import br.com.belsavo.componentsEnxofre.view.OnuFlow;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONDataFlowService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuFlow;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class OnuFlowPanelWzd extends JPanel {

    private static final long serialVersionUID = -8238713894570604341L;

    private Logger log = Logger.getLogger(OnuFlowPanelWzd.class);

    private AbstractEquipament equip;
    private Wizard wizard;
    private OnuFlowModel onuFlowModel;
    /**
     * NE address, read once in the constructor and used by populateProfileCombo; hasIncompleteFlow
     * and isIPTVSelectedFlow read the address from the equipment again instead.
     */
    private String ip;

    /**
     * Maps "index1.index2.uniPortBitmap.upstreamMapType" to the flow's profile name, with one
     * entry per distinct key, and is rebuilt on every load. The accessors below split these keys
     * on "." and read field 0, 2 or 3, so the four-part order must stay in step with them.
     */
    private HashMap<String, String> flowProfileIndex;
    private HashMap<String, String> flowProfileIndex2;

    /**
     * Creates new form OnuFlowPanelWzd
     */
    public OnuFlowPanelWzd(Wizard wizard, AbstractEquipament equip) {
        // The wizard and equipment must be stored and initComponents must run before
        // populateProfileCombo, because that call touches both the wizard's Next button and the
        // combo.
        this.wizard = wizard;
        this.equip = equip;
        this.ip = equip.getNE().getIp();

        initComponents();

        populateProfileCombo();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

	lblOnuIdValue = new ParksJLabel();
	jSeparator1 = new javax.swing.JSeparator();
	jPanel1 = new javax.swing.JPanel();
	lblProfile = new ParksJLabel();
	cmbProfile = new ParksJComboBox();
	btnManageProfile = new ParksJButton();

	lblOnuIdValue.setPreferredSize(new java.awt.Dimension(350, 27));

	jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(
		null, "ONU Flow Configuration",
		javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
		javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11))); // NOI18N

	lblProfile.setText("Profile: Onu Flow");

	btnManageProfile.setText("Manage Profiles");
	btnManageProfile.addActionListener(new java.awt.event.ActionListener() {
	    @Override
	    public void actionPerformed(java.awt.event.ActionEvent evt) {
		btnManageProfileActionPerformed(evt);
	    }
	});

	javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
		jPanel1);
	jPanel1.setLayout(jPanel1Layout);
	jPanel1Layout
		.setHorizontalGroup(jPanel1Layout
			.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(
				jPanel1Layout
					.createSequentialGroup()
					.addGap(29, 29, 29)
					.addComponent(lblProfile)
					.addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(cmbProfile,
						javax.swing.GroupLayout.PREFERRED_SIZE,
						176,
						javax.swing.GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(
						javax.swing.LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(btnManageProfile)
					.addContainerGap()));
	jPanel1Layout
		.setVerticalGroup(jPanel1Layout
			.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(
				jPanel1Layout
					.createSequentialGroup()
					.addGap(48, 48, 48)
					.addGroup(
						jPanel1Layout
							.createParallelGroup(
								javax.swing.GroupLayout.Alignment.BASELINE)
							.addComponent(
								cmbProfile,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
							.addComponent(btnManageProfile)
							.addComponent(lblProfile))
					.addContainerGap(123, Short.MAX_VALUE)));

	javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(layout
		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(
			layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblOnuIdValue,
					javax.swing.GroupLayout.PREFERRED_SIZE, 420,
					javax.swing.GroupLayout.PREFERRED_SIZE)
				.addContainerGap(104, Short.MAX_VALUE))
		.addComponent(jSeparator1,
			javax.swing.GroupLayout.Alignment.TRAILING,
			javax.swing.GroupLayout.DEFAULT_SIZE, 534,
			Short.MAX_VALUE)
		.addGroup(
			layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jPanel1,
					javax.swing.GroupLayout.DEFAULT_SIZE,
					javax.swing.GroupLayout.DEFAULT_SIZE,
					Short.MAX_VALUE).addContainerGap()));
	layout.setVerticalGroup(layout
		.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
		.addGroup(
			layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(lblOnuIdValue,
					javax.swing.GroupLayout.PREFERRED_SIZE, 27,
					javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(
					javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addComponent(jSeparator1,
					javax.swing.GroupLayout.PREFERRED_SIZE,
					10,
					javax.swing.GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(
					javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jPanel1,
					javax.swing.GroupLayout.DEFAULT_SIZE,
					javax.swing.GroupLayout.DEFAULT_SIZE,
					Short.MAX_VALUE).addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    private void btnManageProfileActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnManageProfileActionPerformed
	// Slot and port are parsed from wizard properties stored as text, and the ONU id comes from
	// the introduction panel's selection. Once openDialog returns, the profile list is reloaded,
	// which also re-evaluates whether Next is enabled.
	int slotNo = Integer.parseInt(wizard.getProperty(Wizard.DEVICE_PROP));
	int portNo = Integer.parseInt(wizard.getProperty(Wizard.PON_PROP));
	WizardPanelDescriptor intro = wizard
		.getModel().getPanelDescriptorFromPanelId(
			"INTRODUCTION_PANEL");
	int onuid = ((IntroductionPanel) intro.getPanelComponent())
		.getSelectedOnuId();
	OnuFlow.openDialog(equip, slotNo, portNo, onuid,
		wizard.getDialog(), true);
	this.populateProfileCombo();
    }// GEN-LAST:event_btnManageProfileActionPerformed

    public void updateData() {
	WizardPanelDescriptor intro = wizard
		.getModel().getPanelDescriptorFromPanelId(
			"INTRODUCTION_PANEL");
	// HTML text puts the equipment id in bold on the first line and the ONU alias or serial on the
	// second.
	String onuAlias = "<html><b>"
		+ ((IntroductionPanel) intro.getPanelComponent())
			.getSelectedEquipmentId() + "</b><br>ONU: "
		+ ((IntroductionPanel) intro.getPanelComponent())
			.getSelectedOnuAliasOrSerial() + "</html>";
	this.lblOnuIdValue.setText(onuAlias);
	this.populateProfileCombo();
    }

    public void populateProfileCombo() {
	try {
	    // Fresh maps are made on each call, so flows no longer returned by the service disappear.
	    // Two flows with an identical key collapse into one entry, and the later one wins.
	    this.flowProfileIndex = new HashMap<String, String>();
	    this.flowProfileIndex2 = new HashMap<String, String>();

	    GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
		    .getObject(GPONDataFlowService.class);
	    List<GPONOnuFlow> l = dfSvc.getAllFlows(this.ip);

	    for (GPONOnuFlow bean : l) {
		int key1 = bean.getIndex1();
		int key2 = bean.getIndex2();
		int uniPort = bean.getUniPortBitmap();
		int maptype = bean.getUpstreamMapType();
		bean.getUniType();
		String profileName = bean.getProfileName();
		flowProfileIndex.put(key1 + "." + key2 + "." + uniPort + "." + maptype, profileName);

	    }

	    // The TreeSet drops repeated profile names and sorts them, so a profile shared by several
	    // flows appears once. For example, flows named B, A and B give the items A, B.
	    Set<String> set = new TreeSet<String>();
	    set.addAll(flowProfileIndex.values());
	    this.cmbProfile.setModel(new javax.swing.DefaultComboBoxModel(
		    set.toArray()));
	    // With no flows the combo is disabled and emptied and Next is blocked; isNextReady reports
	    // this same state through the combo's enabled flag.
	    if (flowProfileIndex.isEmpty()) {
		this.enableProfile(false);
		this.cmbProfile.removeAllItems();
		this.wizard.setEnabledNextButton(false);
	    } else {
		this.enableProfile(true);
		this.wizard.setEnabledNextButton(true);
	    }
	} catch (ConfigurationException ex) {
	    // On a failed load the error is logged and shown, and the combo keeps the items and
	    // enabled state it had before.
	    log.error("Erro ao tentar carregar o modelo de onu flow", ex);
	    JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
	}

    }

    private void enableProfile(boolean enabled) {
	this.cmbProfile.setEnabled(enabled);
    }

    public boolean isNextReady() {
	return this.cmbProfile.isEnabled();
    }

    public int getSelectedProfileIndex1() {
	String profName = (String) this.cmbProfile.getSelectedItem();
	for (String keys : flowProfileIndex.keySet()) {
	    if (profName.equals(flowProfileIndex.get(keys)))
		return Integer.parseInt(keys.split("\\.")[0]);
	}
	return -1;
    }


  public boolean getHasVlanFlow() {
        int selectedProfileIndex = getSelectedProfileIndex1();
        for (String keys : flowProfileIndex.keySet()) {
            final String upstreamType=keys.split("\\.")[3];
            if (keys.startsWith(selectedProfileIndex + ".") && (upstreamType.equals("2") || upstreamType.equals("3") || upstreamType.equals("4") || upstreamType.equals("7"))) {
                return true;
	    } else
		continue;
        }
        return false;
    }


    /**
     * Returns field 3, the upstream map type, of the first key carrying the selected name, or -1
     * if no key does; with several matching flows, iteration order decides which one is used.
     */
    public int getSelectedMapType() {
	String profName = (String) this.cmbProfile.getSelectedItem();
	for (String keys : flowProfileIndex.keySet()) {
	    if (profName.equals(flowProfileIndex.get(keys)))
                return Integer.parseInt(keys.split("\\.")[3]);
        }
	return -1;
    }

    public String getSelectedProfileName() {
	return (String) this.cmbProfile.getSelectedItem();
    }

    public OnuFlowModel getOnuFlowModel() {
	return onuFlowModel;
    }

    // bit 5 of the UNI port bitmap marks a VEIP, bit 4 an IP host
    public boolean hasVEIP() {
	String profName = (String) this.cmbProfile.getSelectedItem();
	for (String keys : flowProfileIndex.keySet()) {
	    if (profName.equals(flowProfileIndex.get(keys))) {
		// Reversing the binary string makes charAt(i) equal bit i, counting from the least
		// significant bit. For example, bitmap 32 is "100000", reversed "000001", so charAt(5) is
		// '1'. A string shorter than six means bit 5 is clear, so the loop moves on to the next
		// flow of the same profile; the result is true if any flow has the bit set.
		String bits = Integer.toBinaryString(Integer
			.parseInt(keys.split("\\.")[2]));
		bits = new StringBuilder(bits).reverse().toString();
		if (bits.length() < 6)
		    continue;

		if (bits.charAt(5) == '1')
		    return true;
	    } else
		continue;
	}
	return false;
    }

    public boolean hasIPhost() {
	String profName = (String) this.cmbProfile.getSelectedItem();
	for (String keys : flowProfileIndex.keySet()) {
	    if (profName.equals(flowProfileIndex.get(keys))) {
		// Uses the same reversal as hasVEIP but tests bit 4: bitmap 16 becomes "00001" with
		// charAt(4) equal to '1', and 48 ("110000" becoming "000011") also sets it.
		String bits = Integer.toBinaryString(Integer
			.parseInt(keys.split("\\.")[2]));
		bits = new StringBuilder(bits).reverse().toString();
		if (bits.length() < 5)
		    continue;

		if (bits.charAt(4) == '1')
		    return true;
	    } else
		continue;
	}
	return false;
    }

    /**
     * Asks the service about the selected profile's index1; unlike isIPTVSelectedFlow, a
     * ConfigurationException is passed on to the caller.
     */
    public boolean hasIncompleteFlow() throws ConfigurationException {
	GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
		.getObject(GPONDataFlowService.class);
	return dfSvc.hasIncompleteFlow(this.equip.getNE().getIp(),
		this.getSelectedProfileIndex1());
    }

    /**
     * Collects the Ethernet UNIs, numbered 1 to 4 from bits 0 to 3 of the bitmap, used by any flow
     * of the selected profile. Bits above 3 are ignored, and the result is the union across all of
     * that profile's flows.
     */
    public Set<Integer> getNumberUsedEthUnisPerSelectedProfile() {
	String profName = (String) this.cmbProfile.getSelectedItem();

	Set<Integer> interfaces = new HashSet<Integer>();

	for (String keys : flowProfileIndex.keySet()) {
	    if (profName.equals(flowProfileIndex.get(keys))) {
		int uniPort = Integer.parseInt(keys.split("\\.")[2]);

		StringBuilder sb = new StringBuilder(
			Integer.toBinaryString(uniPort));
		sb.reverse();
		// Zeros appended after reversing pad the high end, so charAt(0) to charAt(3) are always in
		// range. For example, bitmap 5 is "101", reversed "101", padded to "1010", which adds UNIs
		// 1 and 3.
		while (sb.length() < 4) {
		    sb.append("0");
		}

		for (int j = 0; j < 4; j++) {
		    if ("1".equals(Character.toString(sb.charAt(j)))) {
			interfaces.add(j + 1);
		    }
		}

	    }
	}

	return interfaces;
    }

    /**
     * On a service error the message is logged and shown, and false is returned, the same answer
     * as a non-IPTV flow.
     */
    public boolean isIPTVSelectedFlow() {
	try {

	    GPONDataFlowService dfSvc = RMIServiceFactory.getInstance()
		    .getObject(GPONDataFlowService.class);
	    return dfSvc.isIPTVTcontVPort(this.equip.getNE().getIp(),
		    this.getSelectedProfileIndex1());

	} catch (ConfigurationException ex) {
	    log.error("Erro ao tentar carregar o modelo de onu flow", ex);
	    JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
	}
	return false;
    }

    public boolean isE1SelectedFlow() {
	String profName = (String) this.cmbProfile.getSelectedItem();
	// Tests bit 6 of the UNI bitmap; padding to seven characters keeps charAt(6) in range. For
	// example, 64 is "1000000", reversed "0000001", which gives true, while 63 pads to "1111110"
	// and gives false.
	int bit = 6;

	for (String keys : flowProfileIndex.keySet()) {
	    if (profName.equals(flowProfileIndex.get(keys))) {
		int uniPort = Integer.parseInt(keys.split("\\.")[2]);

		StringBuilder sb = new StringBuilder(
			Integer.toBinaryString(uniPort));
		sb.reverse();
		while (sb.length() < 7) {
		    sb.append("0");
		}

		if ("1".equals(Character.toString(sb.charAt(bit))))
		    return true;
	    }
	}
	return false;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnManageProfile;
    private javax.swing.JComboBox cmbProfile;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel lblOnuIdValue;
    private javax.swing.JLabel lblProfile;
    // End of variables declaration//GEN-END:variables
}
