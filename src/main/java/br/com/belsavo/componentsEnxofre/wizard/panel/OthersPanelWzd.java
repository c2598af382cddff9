/*
 * Wizard step with two buttons for the selected ONU: one opens the dot1q VLAN mode panel and the
 * other opens the ONU Ethernet panel, each in its own modal dialog. The header label shows the ONU
 * alias or serial and the equipment id, both taken from the introduction panel. The dot1q panel is
 * built and filled from the database on a worker thread while a progress window is up. The
 * Ethernet dialog instead queries the remote services directly on the event thread. isNextReady
 * always returns true, so this step never blocks the wizard.
 */
package br.com.belsavo.componentsEnxofre.wizard.panel;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.VlanModeDot1qModelEnxofre;
import br.com.belsavo.componentsEnxofre.view.ConfigOnuEthernetPanel;
import br.com.belsavo.componentsEnxofre.view.VlanModeDot1qPanel;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.gpon.GPONEthUniService;
import br.com.belsavo.service.neconfiguration.gpon.GPONOnuService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnu;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class OthersPanelWzd extends JPanel {
    
    private static final long serialVersionUID = -3620824331359969592L;
    private AbstractEquipament equip;
    private Wizard wizard;
    
    private Logger log = Logger.getLogger(OthersPanelWzd.class);
    
    /**
     * Creates new form OthersPanelWzd
     */
    public OthersPanelWzd(Wizard wizard, AbstractEquipament equip) {
        // Components are created before loadData writes to lblOnuIdValue. The wizard must also be
        // stored before loadData runs, since loadData reaches the introduction panel through it.
        initComponents();
        this.wizard = wizard;
        this.equip = equip;
        loadData();
    }

    
    private void loadData() {
        try {
            // Any failure is logged and shown instead of aborting construction. This includes a
            // null alias or a null equipment id from the introduction panel, either of which makes
            // the concat chain throw.
            WizardPanelDescriptor intro = wizard.getModel().getPanelDescriptorFromPanelId("INTRODUCTION_PANEL");
            this.lblOnuIdValue.setText(((IntroductionPanel) intro.getPanelComponent()).getSelectedOnuAliasOrSerial().concat(" - ").concat(
                    ((IntroductionPanel) intro.getPanelComponent()).getSelectedEquipmentId()));
            
            
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);

        }
    }
    
    /**
     * Nothing on this panel is checked before the wizard moves on; the answer is constant.
     */
    public boolean isNextReady() {
        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    //GEN-BEGIN:initComponents
    private void initComponents() {

        lblOnuId = new ParksJLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jButtonD1Q = new ParksJButton();
        jButtonEth = new ParksJButton();
        lblOnuIdValue = new ParksJLabel();

        lblOnuId.setText("ONU:");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, I18N.getInstance().getMessage("other.panel.wzd"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11))); // NOI18N

        // Column 0, which holds both labels, is at least 182 pixels wide. The dot1q row is row 0
        // and the Ethernet row is row 1.
        java.awt.GridBagLayout gbl_jPanel1 = new java.awt.GridBagLayout();
        gbl_jPanel1.columnWidths = new int[] { 182, 0 };
        jPanel1.setLayout(gbl_jPanel1);

        jLabel1.setText(I18N.getInstance().getMessage("other.panel.wzd.eth"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel3.setText(I18N.getInstance().getMessage("other.panel.wzd.dot1q"));
        gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.anchor = GridBagConstraints.WEST;
        gridBagConstraints_1.gridx = 0;
        gridBagConstraints_1.gridy = 0;
        gridBagConstraints_1.insets = new Insets(10, 10, 10, 10);
        jPanel1.add(jLabel3, gridBagConstraints_1);
        

        jButtonD1Q.setText("...");
        jButtonD1Q.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonD1QActionPerformed(evt);
            }
        });
        // No grid position is set, so GridBagLayout's RELATIVE defaults place this button right
        // after the last component added, the dot1q label, which puts it in column 1 of row 0.
        gbc_jButtonD1Q = new GridBagConstraints();
        gbc_jButtonD1Q.insets = new Insets(10, 10, 10, 10);
        jPanel1.add(jButtonD1Q, gbc_jButtonD1Q);

        jButtonEth.setText("...");
        jButtonEth.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEthActionPerformed(evt);
            }
        });
        // The Ethernet button is placed explicitly at column 1, row 1, next to its label.
        gbc_jButtonEth = new GridBagConstraints();
        gbc_jButtonEth.gridx = 1;
        gbc_jButtonEth.gridy = 1;
        gbc_jButtonEth.insets = new Insets(10, 10, 10, 10);
        jPanel1.add(jButtonEth, gbc_jButtonEth);
        
        lblOnuIdValue.setPreferredSize(new java.awt.Dimension(34, 14));
        
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(lblOnuId, javax.swing.GroupLayout.PREFERRED_SIZE, 45, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(lblOnuIdValue, javax.swing.GroupLayout.PREFERRED_SIZE, 235, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(214, 214, 214))
            .addComponent(jSeparator1, javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(lblOnuId)
                    .addComponent(lblOnuIdValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(15, 15, 15))
        );
    }//GEN-END:initComponents
    
    private void jButtonD1QActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonD1QActionPerformed
        openDot1q();
    }//GEN-LAST:event_jButtonD1QActionPerformed
    

    
    private void openDot1q(){
        // Progress is handed to invokeLater, so its run method executes on the event thread rather
        // than as a started thread, while the worker below starts straight away.
        final Progress p = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(p));
        // Panel creation and the database read run on this worker thread, keeping the event thread
        // free to paint the progress window.
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {                
                    final int X = 970;
                    final int Y = 420;                
                    final VlanModeDot1qPanel policyPanel;
                    policyPanel = new VlanModeDot1qPanel(equip);
                    // The model is read from the database and pushed into the panel before the
                    // dialog exists, so the dialog opens already filled.
                    policyPanel.update(new VlanModeDot1qModelEnxofre(equip).updateModelFromDatabase(equip));
                    // Dialog creation and display are handed back to the event thread, where Swing
                    // components must be shown.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            try {
                                ParksJDialog dialog = new ParksJDialog(new JFrame(), equip);
                                dialog.setTitle(I18N.getInstance().getMessage("other.panel.wzd.dot1q"));
                                dialog.getContentPane().add(policyPanel);
                                dialog.setModal(true);
                                dialog.setSize(X, Y);
                                dialog.setResizable(false);
                                dialog.setLocationRelativeTo(null);
                                // The progress window is closed before setVisible, because
                                // setVisible on a modal dialog blocks until that dialog closes;
                                // the finally block disposes it again afterwards and on errors.
                                p.dispose();
                                dialog.setVisible(true);
                            }catch(Exception e){
                                p.dispose();
                                log.error("Error", e);
                                JOptionPaneParks.showMessageError(e.getMessage(), e);
                            }finally{
                                p.dispose();
                            }
                        }
                    });
                }catch(final Exception e){
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            p.dispose();
                            log.error("Error", e);
                            JOptionPaneParks.showMessageError(e.getMessage(), e);
                        }
                    });
                }
                    
            }
        });
        t.start();
    }
    
    private void jButtonEthActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEthActionPerformed
        try {
            int X = 970;
            int Y = 420;
            
            // Slot, PON port and ONU id are read from wizard properties as text; a missing or
            // non-numeric value throws and is reported by the catch below.
            int slot = Integer.parseInt(wizard.getProperty(Wizard.DEVICE_PROP));
            int port = Integer.parseInt(wizard.getProperty(Wizard.PON_PROP));
            int id = Integer.parseInt(wizard.getProperty(Wizard.SELECTED_ONUID));
            
            GPONEthUniService ethSvc = RMIServiceFactory.getInstance().getObject(GPONEthUniService.class);
            GPONOnuService onuSvc = RMIServiceFactory.getInstance().getObject(GPONOnuService.class);
            
            // Both remote calls run on the event thread, so the UI waits for them. Their results,
            // the Ethernet count and the ONU's isGiga flag, configure the panel.
            int eths = ethSvc.getNumberOfEths(equip.getNE().getIp(), slot, port, id);
            GPONOnu onu = onuSvc.get(((Enxofre) this.equip).getNE().getIp(), slot, port, id);
            
            // The panel receives the NE address plus slot, port and id as strings, and init is
            // called on it before it is added to the dialog.
            ConfigOnuEthernetPanel eth = new ConfigOnuEthernetPanel(equip.getNE().getIp(), slot + "", port + "", id + "", eths, onu.isGiga(), "");
            ParksJDialog dialog = new ParksJDialog(new JFrame(), equip);
            dialog.setTitle(I18N.getInstance().getMessage("other.panel.wzd.eth"));
            eth.init();
            dialog.getContentPane().add(eth);
            dialog.setModal(true);
            dialog.setSize(X, Y);
            dialog.setResizable(false);
            dialog.setLocationRelativeTo(null);
            // The dialog is modal, so this call returns only when the user closes it.
            dialog.setVisible(true);
            
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            JOptionPaneParks.showMessageError(e.getMessage(), e);
        }
        
    }//GEN-LAST:event_jButtonEthActionPerformed


    //GEN-BEGIN:variables
    private javax.swing.JButton jButtonD1Q;
    private javax.swing.JButton jButtonEth;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel lblOnuId;
    private javax.swing.JLabel lblOnuIdValue;
    /**
     * These constraint objects are kept as fields but are read only while initComponents lays out
     * the panel.
     */
    private GridBagConstraints gbc_jButtonEth;
	private GridBagConstraints gbc_jButtonD1Q;
	private GridBagConstraints gridBagConstraints_1;
    //GEN-END:variables
}
