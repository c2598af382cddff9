/*
 * Shows one Ethernet management interface in a titled Swing panel with a status combo and primary
 * IP, secondary IP or mask rows. update fills the panel from an EthernetInterface, and getValues
 * reads it back. The mgt field holds the last loaded interface: the change handlers colour a field
 * red when it differs from mgt, and getValues clones mgt with the combo's status. setFixIP swaps
 * the IP rows between read-only labels and editable text fields. The no-argument constructor
 * leaves mgt null, so update must run before getValues, validationView or any change handler.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.IPTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.ethernet.constants.EthernetIfTableConstants;
import br.com.belsavo.service.neconfiguration.ethernet.vo.EthernetInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class MgtInformationView extends AbstractModelView {

    private static final long serialVersionUID = 1891985798428451215L;

    /**
     * The last interface given to a constructor or update, used as the reference for red/black
     * colouring and as the base that getValues clones.
     */
    private EthernetInterface mgt;
    /**
     * Used as the border title, as the first row's label text and as the interface name in the
     * disable-confirmation dialog.
     */
    private String name = "MGT";
    private JComboBox cbStatusInterfaceMGT1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel2;
    private JTextField jtfIP;
    private JTextField jtfMask;
    private JLabel lbMGT1Ip;
    private JLabel lbMGT1IpSecundary;

    /**
     * Only this constructor gives the components names through setNames, and mgt stays null until
     * update is called.
     */
    public MgtInformationView() {
        initComponents();
        setNames();
        setFixIP(true);
    }

    private void setNames() {
        cbStatusInterfaceMGT1.setName("IFacesMgmtPanelStatusMgmt");
        jtfIP.setName("IFacesMgmtPanelIpMgmt");
        jtfMask.setName("IFacesMgmtPanelMaskMgmt");
    }

    public MgtInformationView(EthernetInterface pmgt) {
        this(pmgt, "MGT");
        setFixIP(true);
    }

    /**
     * Unlike the no-argument constructor, this sets mgt and the titled border right away but does
     * not call setNames.
     */
    public MgtInformationView(EthernetInterface pmgt, String pname) {
        initComponents();
        this.mgt = pmgt;
        this.name = pname;
        this.setTitlePanel(pname);
        jLabel1.setText(pname);
        setFixIP(true);

    }

    public void setFixIP(boolean isFixIP) {

        // Adding a component already in jPanel2 moves it to the end, so starting from
        // initComponents this sequence leaves six children: jLabel1, combo, jLabel2, lbMGT1Ip,
        // jLabel3, lbMGT1IpSecundary, which gives the status, primary IP and secondary IP rows.
        if (isFixIP) {
            /**
             * IP Primário
             */
            jPanel2.remove(jtfIP);
            jPanel2.add(lbMGT1Ip);

            /**
             * IP Secundário e Máscara
             */

            jPanel2.remove(jLabel3);
            // jLabel3 is re-added after the primary IP value so that it starts the third row
            // instead of coming before that value.
            jPanel2.add(jLabel3);
            jPanel2.remove(jtfMask);
            jPanel2.add(lbMGT1IpSecundary);

        } else {
            /**
             * IP Primário
             */
            jPanel2.remove(lbMGT1Ip);
            // Starting from the fixed layout, the same moves give jLabel1, combo, jLabel2, jtfIP,
            // jLabel3, jtfMask, so the third row becomes an editable mask instead of the secondary
            // IP.
            jPanel2.add(jtfIP);
            /**
             * IP Secundário e Máscara
             */
            jPanel2.remove(jLabel3);
            jPanel2.add(jLabel3);
            jPanel2.remove(lbMGT1IpSecundary);
            jPanel2.add(jtfMask);
        }

        // Only the third row's label text changes here, because its value component was chosen
        // above.
        jLabel3.setText(isFixIP ? "IP " + I18N.getInstance().getMessage("secondary") + ":" : I18N.getInstance().getMessage("subnet.mask"));

        // Setting the layout again keeps the panel at 3 rows by 2 columns with 5-pixel gaps after
        // its children have changed.
        jPanel2.setLayout(new GridLayout(3, 2, 5, 5));
    }

    /**
     * Keeps the name field, the border title and the first row's label in step, and validationView
     * later shows this name in its dialog.
     */
    @Override
    public void setName(String pname) {
        this.name = pname;
        setTitlePanel(pname);
        jLabel1.setText(pname);
    }

    @Override
    public void update(Object values) throws ViewException {
        // Any failure is wrapped in ViewException, for example when values is not an
        // EthernetInterface or the admin status is outside the combo's range.
        try {
            EthernetInterface m = (EthernetInterface) values;
            mgt = m;
            int value = m.getAdminStatus();
            // The combo index is the status minus one, so admin status 1 selects index 0 and 2
            // selects index 1, while 0 gives index -1 and clears the selection.
            cbStatusInterfaceMGT1.setSelectedIndex(value - 1);
            lbMGT1Ip.setText(m.getIpaddress());
            lbMGT1IpSecundary.setText(m.getSecipaddress());

            jtfIP.setText(m.getIpaddress());
            jtfMask.setText(m.getIpmask());

            // Both fields are set back to black because they now match the freshly loaded mgt.
            jtfIP.setForeground(Color.BLACK);
            jtfMask.setForeground(Color.BLACK);
        } catch (Exception e) {
            throw new ViewException(e);
        }
    }

    @Override
    public Object getValues() throws ViewException {
        EthernetInterface mgtRet = null;
        try {
            // Only the admin status is taken from the form, every other property comes from the
            // clone of mgt, and mgt must already be set.
            mgtRet = (EthernetInterface) mgt.clone();

            mgtRet.setAdminStatus(cbStatusInterfaceMGT1.getSelectedIndex() + 1);
        } catch (CloneNotSupportedException ex) {
            throw new ViewException(ex);
        }

        return mgtRet;
    }

    /**
     * Turns the selected index back into a status number, so index 1 gives 2, and with nothing
     * selected it returns 0.
     */
    public int getStatusInterfaceMGT() {
        return cbStatusInterfaceMGT1.getSelectedIndex() + 1;
    }

    public String getIpMGT() {

        // Reads the text field while it is visible and otherwise the read-only label text.
        if (jtfIP.isVisible()) {
            return jtfIP.getText();
        } else {
            return lbMGT1Ip.getText();
        }

    }

    public String getIpSecundary() {
        return lbMGT1IpSecundary.getText();
    }

    public String getMask() {
        return jtfMask.getText();
    }

    public void setEnableComboInterfaceMGT(boolean v) {
        cbStatusInterfaceMGT1.setEnabled(v);
    }

    /**
     * Disabling hides the secondary IP row, while the combo and both text fields are only
     * disabled.
     */
    public void setEnabledPanel(boolean v) {
        setEnableComboInterfaceMGT(v);
        setEnableInformationIpSecundary(v);
        setEnableIpTextField(v);
        setEnableMaskTextField(v);
    }

    public void setTitlePanel(String t) {
        this.setBorder(BorderFactory.createTitledBorder(null, t, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11), new Color(0, 0, 0)));

    }

    public void addItemListenerComboInterfaceStatusMGT(ItemListener ev) {
        cbStatusInterfaceMGT1.addItemListener(ev);
    }

    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new ParksJLabel();
        cbStatusInterfaceMGT1 = new javax.swing.JComboBox();
        jLabel2 = new ParksJLabel();
        lbMGT1Ip = new ParksJLabel();
        jtfIP = new JTextField();
        // Each field gets its own IPTextFieldDocument, because two Swing fields that share one
        // Document also share their text.
        IPTextFieldDocument ipValidator = new IPTextFieldDocument();
        jtfIP.setDocument(ipValidator);
        jLabel3 = new ParksJLabel();
        lbMGT1IpSecundary = new ParksJLabel();
        jtfMask = new JTextField();
        IPTextFieldDocument maskValidator = new IPTextFieldDocument();
        jtfMask.setDocument(maskValidator);

        // All eight children are added below, and setFixIP later removes two so that the 3x2 grid
        // holds six.
        jPanel2.setLayout(new java.awt.GridLayout(3, 2, 5, 5));

        jLabel1.setText("Interface MGT1:");
        jPanel2.add(jLabel1);

        // Item i in the model stands for status i+1, which matches the index arithmetic in update,
        // getValues and getStatusInterfaceMGT.
        cbStatusInterfaceMGT1.setModel(new javax.swing.DefaultComboBoxModel(EthernetIfTableConstants.VALUES_STATUS_INTERFACE));
        cbStatusInterfaceMGT1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cbStatusInterfaceMGT1ActionPerformed(evt);
            }
        });
        jPanel2.add(cbStatusInterfaceMGT1);

        jLabel2.setText(I18N.getInstance().getMessage("primary") + " IP:");
        jPanel2.add(jLabel2);

        lbMGT1Ip.setBackground(new java.awt.Color(102, 102, 102));
        jPanel2.add(lbMGT1Ip);

        jtfIP.setToolTipText("");
        jtfIP.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                jtfIPFocusLost(evt);
            }

        });
        jPanel2.add(jtfIP);

        jLabel3.setText(I18N.getInstance().getMessage("secondary") + " IP:");
        jPanel2.add(jLabel3);

        jPanel2.add(lbMGT1IpSecundary);

        jtfMask.setToolTipText("");
        jtfMask.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                jtfMaskFocusLost(evt);
            }

        });
        jPanel2.add(jtfMask);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The inner panel gets a fixed width of 224 pixels, and vertically it prefers 71 pixels
        // and may grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, 71, Short.MAX_VALUE)
                .addContainerGap())
                );
    }

    private void cbStatusInterfaceMGT1ActionPerformed(ActionEvent evt) {
        // Red marks a selection that differs from mgt's admin status. Because update sets mgt
        // before it selects the index, loading a value leaves the combo black.
        if (cbStatusInterfaceMGT1.getSelectedIndex() == this.mgt.getAdminStatus() - 1) {
            cbStatusInterfaceMGT1.setForeground(Color.BLACK);
        } else {
            cbStatusInterfaceMGT1.setForeground(Color.RED);
        }
    }

    private void jtfIPFocusLost(FocusEvent evt) {
        // The colour is only checked when focus is lost, so typing alone does not change it.
        if (this.mgt.getIpaddress().equals(jtfIP.getText())) {
            jtfIP.setForeground(Color.BLACK);
        } else {
            jtfIP.setForeground(Color.RED);
        }
    }

    private void jtfMaskFocusLost(FocusEvent evt) {
        if (this.mgt.getIpmask().equals(jtfMask.getText())) {
            jtfMask.setForeground(Color.BLACK);
        } else {
            jtfMask.setForeground(Color.RED);
        }
    }

    /**
     * A confirmation dialog appears only when the chosen status is 2 and the operational status is
     * 1, and then its answer is returned. Every other combination returns true without a dialog.
     */
    private boolean validationView(int statusLink, int statusProtocol, String nameInterface) {
        if (statusLink == 2 && statusProtocol == 1) {
            return JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("dialog_interface_disable") + " [ " + nameInterface + " ] ?", I18N.getInstance().getMessage("warning"), 2);
        }
        return true;
    }

    public boolean validationView() {
        // Passes the combo's status number, mgt's operational status and the current name.
        return validationView(cbStatusInterfaceMGT1.getSelectedIndex() + 1, mgt.getOperStatus(), this.name);
    }

    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

    /**
     * Shows or hides the secondary IP label and its value together.
     */
    public void setEnableInformationIpSecundary(boolean b) {
        this.jLabel3.setVisible(b);
        lbMGT1IpSecundary.setVisible(b);
    }

    public void setEnableIpTextField(boolean v) {
        jtfIP.setEnabled(v);
    }

    public void setEnableMaskTextField(boolean v) {
        jtfMask.setEnabled(v);
    }

}
