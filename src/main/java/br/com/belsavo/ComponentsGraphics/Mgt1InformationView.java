/*
 * Shows one management Ethernet interface in a titled panel: an admin-status combo, the primary
 * and secondary IP as labels or, in editable mode, IP and mask text fields, and optionally a VLAN
 * combo of interfaces. update accepts either a single EthernetInterface, which hides the VLAN row,
 * or a list, which fills the VLAN combo. The VLAN combo's selection becomes the current interface
 * mgt and refills every field and the LED passed to setLed. Edited fields turn red when they
 * differ from mgt. getValues and the getters read the edits back, and validationView asks for
 * confirmation before an interface that is up is set down.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.ethernet.constants.EthernetIfTableConstants;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Render the least portion the mgt.
 *
 */

public class Mgt1InformationView extends AbstractModelView {

    private static final long serialVersionUID = 1891985798428451215L;
    /**
     * Interface the fields are compared against and that getValues clones; the VLAN combo handler
     * replaces it. It is null after the no-argument constructor until update or a VLAN selection
     * sets it, and the status, IP and mask handlers dereference it.
     */
    private EthernetInterface mgt;
    private String name;
    /**
     * Last list given to update; updateCombo sorts it in place, so the caller's list order changes
     * too.
     */
    private List<EthernetInterface> dataCombo;
    /**
     * Set only through setLed; the VLAN combo handler writes to it, so it must be set before a
     * VLAN item gets selected.
     */
    private JLed ledStatusMGT1;

    private static final String SECUNDARY = "secondary";


    private JComboBox cbStatusInterfaceMGT1;
    private JComboBox cbVlanMgmt1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel2;
    private JTextField jtfIP;
    private JTextField jtfMask;
    private JLabel lbMGT1Ip;
    private JLabel lbMGT1IpSecundary;

    public Mgt1InformationView() {
        initComponents();
        setNames();
        setFixIP(true);
    }

    private void setNames() {
        cbStatusInterfaceMGT1.setName("IFacesMgmtPanelStatusMgmt1");
        cbVlanMgmt1.setName("IFacesMgmtPanelVlanMgmt1");
        jtfIP.setName("IFacesMgmtPanelIpMgmt1");
        jtfMask.setName("IFacesMgmtPanelMaskMgmt1");
    }

    /**
     * Uses "MGT1" as the title. Calling setFixIP again is harmless, because removing a component
     * that is absent does nothing and re-adding only moves it to the end.
     */
    public Mgt1InformationView(EthernetInterface mgt) {
        this(mgt, "MGT1");
        setFixIP(true);
    }

    public EthernetInterface getVlanComboSelected() {
        return (EthernetInterface) cbVlanMgmt1.getSelectedItem();
    }

    public boolean isVlanComboEnable() {
        return cbVlanMgmt1.isVisible();
    }

    public Mgt1InformationView(EthernetInterface mgt, String name) {
        initComponents();
        this.mgt = mgt;
        this.name = name;
        setTitlePanel(name);
        this.jLabel1.setText(name);
        setFixIP(true);
    }

    /**
     * GridLayout places children in insertion order, and adding a child removes it from its old
     * position first. So removing one field and adding the other, then removing and re-adding
     * jLabel3, leaves the order as IP value, jLabel3, secondary IP or mask value. In fixed mode
     * the values are read-only labels; otherwise they are the IP and mask text fields.
     */
    public void setFixIP(boolean isFixIP) {
        if (isFixIP) {
            jPanel2.remove(jtfIP);
            jPanel2.add(lbMGT1Ip);

            jPanel2.remove(jLabel3);
            jPanel2.add(jLabel3);

            jPanel2.remove(jtfMask);
            jPanel2.add(lbMGT1IpSecundary);
        } else {
            jPanel2.remove(lbMGT1Ip);
            jPanel2.add(jtfIP);

            jPanel2.remove(jLabel3);
            jPanel2.add(jLabel3);

            jPanel2.remove(lbMGT1IpSecundary);
            jPanel2.add(jtfMask);
        }
        jLabel3.setText(isFixIP ? "IP " + I18N.getInstance().getMessage(SECUNDARY) + ":" : I18N.getInstance().getMessage("subnet.mask"));
    }

    /**
     * Set the titleBorder.
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
        setTitlePanel(name);
        this.jLabel1.setText(name);
    }

    /**
     * values must be either an EthernetInterface or a List of them; any other type makes the cast
     * fail, and the failure is rethrown as a ViewException.
     */
    public void update(Object values) throws ViewException {
        try {

            if (values instanceof EthernetInterface) {

                EthernetInterface m = (EthernetInterface) values;
                // mgt must be assigned before updateData. Selecting the status index fires the
                // status combo's action handler, and that handler compares the index with mgt's
                // admin status.
                this.mgt = m;
                updateData(m);
                cbVlanMgmt1.setVisible(false);
                jLabel4.setVisible(false);

                // The VLAN label and combo are taken out of the grid, so it is left with six
                // cells.
                jPanel2.remove(cbVlanMgmt1);
                jPanel2.remove(jLabel4);

            } else {
                dataCombo = (List<EthernetInterface>) values;
                updateCombo();

            }
            // Two columns, with four rows while the VLAN combo is visible and three once it is
            // hidden. For example, a single interface gives 3 rows by 2 columns.
            jPanel2.setLayout(new java.awt.GridLayout(this.isVlanComboEnable() ? 4 : 3, 2, 5, 5));
		} catch (Exception e) {
			throw new ViewException(e);
        }
    }

    /**
     * Update data in view, related to selected Interface.
     *
     * @param mgtIface
     *            Ethernet data Interface.
     */
    private void updateData(EthernetInterface mgtIface) {

        int value = mgtIface.getAdminStatus();

        // The combo index is the admin status minus one: status 1 selects index 0 and status 2
        // selects index 1.
        cbStatusInterfaceMGT1.setSelectedIndex(value - 1);
        lbMGT1Ip.setText(mgtIface.getIpaddress());
        lbMGT1IpSecundary.setText(mgtIface.getSecipaddress());
        jtfIP.setText(mgtIface.getIpaddress());
        jtfMask.setText(mgtIface.getIpmask());

        jtfIP.setForeground(Color.BLACK);
        jtfMask.setForeground(Color.BLACK);

    }

    /**
     * Keeps the previous index when it still fits the new list, else selects the first entry. For
     * example, with old index 2, a list of 5 keeps 2, while a list of 2 selects 0.
     * setSelectedIndex fires the combo's action event, and that runs cbVlanMgmt1ActionPerformed,
     * which loads the selected interface into mgt and the fields.
     */
    private void updateCombo() throws ViewException {

        int old = cbVlanMgmt1.getSelectedIndex();
        // Sorting relies on EthernetInterface's natural ordering.
        Collections.sort(dataCombo);

        DefaultComboBoxModel data = new DefaultComboBoxModel(dataCombo.toArray());
        cbVlanMgmt1.setModel(data);

        if (old < data.getSize()) {
            cbVlanMgmt1.setSelectedIndex(old);
        } else {
            cbVlanMgmt1.setSelectedIndex(0);
        }
        cbVlanMgmt1.setVisible(true);
        jLabel4.setVisible(true);

    }

    /**
     * Returns a clone of mgt with only the admin status taken from the combo; the text in the IP
     * and mask fields is not written into it.
     */
    public Object getValues() throws ViewException {
        EthernetInterface mgtRet = null;
        try {
            mgtRet = (EthernetInterface) mgt.clone();
            mgtRet.setAdminStatus(cbStatusInterfaceMGT1.getSelectedIndex() + 1);
            return mgtRet;
        } catch (CloneNotSupportedException ex) {
			throw new ViewException(ex);
        }
    }

    public int getStatusInterfaceMGT() {
        return cbStatusInterfaceMGT1.getSelectedIndex() + 1;
    }

    public String getIpMGT() {
        if (this.jtfIP.isVisible()) {
            return this.jtfIP.getText();
        } else {
            return this.lbMGT1Ip.getText();
        }
    }

    public String getIpSecundary() {
        return this.lbMGT1IpSecundary.getText();
    }

    public String getMask() {
        return this.jtfMask.getText();
    }

    /**
     * The secondary-IP part is shown or hidden rather than enabled or disabled, see
     * setEnableInformationIpSecundary.
     */
    public void setEnabledPanel(boolean v) {
        setEnableComboInterfaceMGT(v);
        setEnableInformationIpSecundary(v);
        setEnableIpTextField(v);
        setEnableMaskTextField(v);
    }

    public void setEnableComboInterfaceMGT(boolean v) {
        cbStatusInterfaceMGT1.setEnabled(v);
    }

    public void setTitlePanel(String t) {
        setBorder(BorderFactory.createTitledBorder(null, t, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));
    }

    public void addItemListenerComboInterfaceStatusMGT(ItemListener ev) {
        this.cbStatusInterfaceMGT1.addItemListener(ev);
    }

    private void initComponents() {
        jPanel2 = new JPanel();
        jLabel1 = new ParksJLabel();
        cbStatusInterfaceMGT1 = new JComboBox();
        lbMGT1Ip = new ParksJLabel();
        jLabel4 = new ParksJLabel();
        cbVlanMgmt1 = new JComboBox();
        lbMGT1IpSecundary = new ParksJLabel();
        jLabel2 = new ParksJLabel();
        jtfIP = new JTextField();
        IPTextFieldDocument ipValidator = new IPTextFieldDocument();
        // Text typed into the IP field goes through an IPTextFieldDocument; the mask field gets
        // its own instance below.
        jtfIP.setDocument(ipValidator);
        jLabel3 = new ParksJLabel();
        jtfMask = new JTextField();
        IPTextFieldDocument maskValidator = new IPTextFieldDocument();
        jtfMask.setDocument(maskValidator);

        // Four rows by two columns hold all ten children added below in this order. setFixIP and
        // update later reorder or remove some of them.
        jPanel2.setLayout(new java.awt.GridLayout(4, 2, 5, 5));

        jLabel1.setText("Interface MGT1:");
        jPanel2.add(jLabel1);

        cbStatusInterfaceMGT1.setModel(new javax.swing.DefaultComboBoxModel(EthernetIfTableConstants.VALUES_STATUS_INTERFACE));
        cbStatusInterfaceMGT1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbStatusInterfaceMGT1ActionPerformed(evt);
            }
        });
        jPanel2.add(cbStatusInterfaceMGT1);

        lbMGT1Ip.setBackground(new java.awt.Color(102, 102, 102));
        jPanel2.add(lbMGT1Ip);

        jLabel4.setText("Vlan");
        jPanel2.add(jLabel4);

        // The VLAN combo starts with the status values; updateCombo replaces this model with the
        // interface list.
        cbVlanMgmt1.setModel(new javax.swing.DefaultComboBoxModel(EthernetIfTableConstants.VALUES_STATUS_INTERFACE));
        cbVlanMgmt1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cbVlanMgmt1ActionPerformed(evt);
            }
        });
        jPanel2.add(cbVlanMgmt1);

        jPanel2.add(lbMGT1IpSecundary);

        jLabel2.setText(I18N.getInstance().getMessage("primary") + " IP: ");
        jPanel2.add(jLabel2);

        jtfIP.setToolTipText("");
        jtfIP.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                jtfIPFocusLost(evt);
            }
        });
        jPanel2.add(jtfIP);

        jLabel3.setText(I18N.getInstance().getMessage(SECUNDARY) + " IP:");
        jPanel2.add(jLabel3);

        jtfMask.setToolTipText("");
        jtfMask.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                jtfMaskFocusLost(evt);
            }
        });
        jPanel2.add(jtfMask);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner grid panel keeps a fixed preferred width of 224, and the remaining horizontal
        // space stays empty after it.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE).addContainerGap(
                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()));

    }

    /**
     * Red marks a status choice that differs from mgt's stored admin status; black means it
     * matches.
     */
    private void cbStatusInterfaceMGT1ActionPerformed(java.awt.event.ActionEvent evt) {
        if (cbStatusInterfaceMGT1.getSelectedIndex() == mgt.getAdminStatus() - 1) {
            cbStatusInterfaceMGT1.setForeground(Color.BLACK);
        } else {
            cbStatusInterfaceMGT1.setForeground(Color.RED);
        }
    }

    /**
     * Runs on focus loss, so the colour updates only when the user leaves the field. It turns red
     * when the text differs from mgt's address; updateData and the VLAN handler reset it to black.
     */
    private void jtfIPFocusLost(java.awt.event.FocusEvent evt) {
        if (mgt.getIpaddress().equals(jtfIP.getText())) {
            jtfIP.setForeground(Color.BLACK);
        } else {
            jtfIP.setForeground(Color.RED);
        }
    }

    private void jtfMaskFocusLost(java.awt.event.FocusEvent evt) {
        if (mgt.getIpmask().equals(jtfMask.getText())) {
            jtfMask.setForeground(Color.BLACK);
        } else {
            jtfMask.setForeground(Color.RED);
        }
    }

    private void cbVlanMgmt1ActionPerformed(java.awt.event.ActionEvent evt) {

        // mgt is replaced before the status index is selected, so the status handler fired by that
        // selection compares against this interface and shows black.
        EthernetInterface m = (EthernetInterface) cbVlanMgmt1.getSelectedItem();
        this.mgt = m;

        int value = m.getAdminStatus();

        cbStatusInterfaceMGT1.setSelectedIndex(value - 1);
        lbMGT1Ip.setText(m.getIpaddress());
        lbMGT1IpSecundary.setText(m.getSecipaddress());
        jtfIP.setText(m.getIpaddress());
        jtfMask.setText(m.getIpmask());

        jtfIP.setForeground(Color.BLACK);
        jtfMask.setForeground(Color.BLACK);

        // admin status 1 means the interface is up
        if (m.getAdminStatus() == 1) {
            this.ledStatusMGT1.setCor(Color.GREEN);
        } else {
            this.ledStatusMGT1.setCor(Color.GRAY);
        }

    }

    /**
     * statusLink is the status chosen in the combo and statusProtocol is mgt's current status. The
     * dialog appears only for the change from 1 to 2; every other combination returns true without
     * asking.
     */
    private boolean validationView(int statusLink, int statusProtocol, String nameInterface) {

        // asks for confirmation when an interface that is up is being set down
        if (statusLink == 2) {
            if (statusProtocol == 1) {
                return JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("dialog_interface_disable") + " [ " + nameInterface + " ] ?", I18N.getInstance().getMessage("warning"), 2);
            }
        }
        return true;
    }

    public boolean validationView() {
        // Compares the combo choice (index + 1) with mgt's stored status and uses the panel name
        // in the message.
        return this.validationView(cbStatusInterfaceMGT1.getSelectedIndex() + 1, mgt.getAdminStatus(), name);
    }

    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Hides or shows both the label and the value in the jLabel3 cell pair; the grid keeps its row
     * count.
     */
    public void setEnableInformationIpSecundary(boolean b) {
        this.jLabel3.setVisible(b);
        this.lbMGT1IpSecundary.setVisible(b);
    }

    public void setEnableIpTextField(boolean v) {
        this.jtfIP.setEnabled(v);
    }

    public void setEnableMaskTextField(boolean v) {
        this.jtfMask.setEnabled(v);
    }

	public void setLed(JLed ledStatusMGT1) {
		this.ledStatusMGT1 = ledStatusMGT1;
	}

}
