/*
 * A modal Swing dialog that lists the SSH keys held by a remote SSHKeysService and lets the user
 * generate, rename and remove keys and view a public key. The constructor builds the widgets, then
 * init looks up the service and loads the table on a background thread while a Progress dialog is
 * shown. The captions of the generate and edit buttons also serve as mode flags. Edit copies the
 * selected key into the sshKey field and relabels the buttons "save" and "cancel", and generate
 * then renames that key instead of creating one. Each service action runs on its own thread,
 * reloads the table through getAll and then disposes its progress dialog.
 */
package br.com.belsavo.sshconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.ComponentsGraphics.ParksJLabel;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.LimitedTextFieldDocument;
import br.com.belsavo.abstractcomponent.utils.ParksTextFieldDocument;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.sshkey.SSHKeysService;
import br.com.belsavo.service.neconfiguration.sshkey.vo.SSHKey;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.view.MainGUI;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class KeyGenerateView extends ParksJDialog {

    private static final long serialVersionUID = 5581264801214242069L;
    
    /**
     * Created as a field initializer so the model already exists when initComponents binds it to
     * jTableKeys. Field initializers run after super() and before the constructor body.
     */
    private TableModelKeys tableModelKeys = new TableModelKeys();
    
    /**
     * Remote proxy set in init. Every action handler uses it, so init must have run before the
     * dialog is shown, as the constructor ensures.
     */
    private SSHKeysService sshKeysSvc;
    
    /**
     * Key the current action works on, set by edit, remove and details. The rename branch of
     * generate reads it, so it must have been set by the edit that started the rename.
     */
    private SSHKey sshKey;
    
    private Logger log = Logger.getLogger(KeyGenerateView.class);
    
    /**
     * initComponents must run before init, because init's thread touches the widgets. setVisible
     * comes last, and with modal set to true it blocks the caller until the dialog closes.
     */
    public KeyGenerateView(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        init();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        setTitle(I18N.getInstance().getMessage("keygenerate.title"));
        jtName.setDocument(new ParksTextFieldDocument(100));
        setLocationRelativeTo(MainGUI.getInstance());
        setResizable(false);
        setVisible(true);
    }
    
    /**
     * Opens the dialog modal over the main window.
     */
    public KeyGenerateView() {
        this(MainGUI.getInstance(), true);
    }
    
    /**
     * Shows the Progress dialog through invokeLater, then a worker thread names the components,
     * wires up selection handling, limits the bits field, loads every key into the table and
     * closes the progress dialog.
     */
    private void init() {
        sshKeysSvc = RMIServiceFactory.getInstance().getObject(SSHKeysService.class);
        final Progress p = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(p));
        Thread thread = new Thread(new Runnable() {
            
            @Override
            public void run() {
            	
            	jtName.setName("jtName");
            	jtBits.setName("jtBits");
            	jrDSA.setName("jrDSA");
            	jrRSA.setName("jrRSA");
            	jbGenerate.setName("jbGenerate");
            	jTableKeys.setName("jTableKeys");
            	jbRemove.setName("jbRemove");
            	jbEdit.setName("jbEdit");
            	jButtonDetails.setName("jButtonDetails");
                
                // The listener enables Details, Edit and Remove only while a row is selected.
                SelectionListener listener = new SelectionListener();
                jTableKeys.getSelectionModel().addListSelectionListener(listener);
                // Starts disabled because no row is selected when the dialog opens.
                jButtonDetails.setEnabled(false);
                jbEdit.setEnabled(false);
                jbRemove.setEnabled(false);
                jtBits.setDocument(new LimitedTextFieldDocument(4, true));
                // The list returned by getAll becomes the model's backing list, and setData fires
                // a full table refresh.
                tableModelKeys.setData(sshKeysSvc.getAll());
                p.dispose();
            }
        });
        thread.start();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the form. jPanel1 uses a GridBagLayout with labels in column 0 and inputs to
        // their right, Generate at column 4 of row 2, and the key table in row 4 spanning five
        // columns. jPanel2 holds the Details, Edit and Remove buttons and sits at the south edge.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new ParksJLabel();
        jLabel2 = new ParksJLabel();
        jLabel3 = new ParksJLabel();
        jtName = new javax.swing.JTextField();
        jtName.setColumns(20);
        jtBits = new javax.swing.JTextField();
        jrRSA = new javax.swing.JRadioButton();
        jrDSA = new javax.swing.JRadioButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel3.setPreferredSize(new Dimension(460, 400));
        jbGenerate = new ParksJButton();
        jPanel2 = new javax.swing.JPanel();
        jButtonDetails = new javax.swing.JButton();
        jbEdit = new ParksJButton();
        jbRemove = new ParksJButton();

        setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
        setResizable(false);
        GridBagLayout gbl_jPanel1 = new GridBagLayout();
        // Gives the last column a minimum width of 157 so the Generate button placed there has
        // room.
        gbl_jPanel1.columnWidths = new int[] {0, 0, 0, 0, 157};
        jPanel1.setLayout(gbl_jPanel1);

        jLabel1.setText(I18N.getInstance().getMessage("name"));
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText(I18N.getInstance().getMessage("type"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setText(I18N.getInstance().getMessage("keygenerate.bits"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
        jPanel1.add(jLabel3, gridBagConstraints);

        gridBagConstraints_2 = new java.awt.GridBagConstraints();
        gridBagConstraints_2.ipadx = 50;
        gridBagConstraints_2.gridx = 1;
        gridBagConstraints_2.gridy = 0;
        gridBagConstraints_2.gridwidth = 4;
        gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;      
        gridBagConstraints_2.anchor = GridBagConstraints.FIRST_LINE_START;
        // The 110-pixel right inset stops the name field short of the dialog's right edge.
        gridBagConstraints_2.insets = new java.awt.Insets(10, 0, 5, 110);
        jPanel1.add(jtName, gridBagConstraints_2);

        // 1024 passes both the RSA rule (512 to 2048, multiple of 8) and the DSA rule (512 to
        // 1024, multiple of 64).
        jtBits.setText("1024");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 5, 5);
        jPanel1.add(jtBits, gridBagConstraints);

        // The button group makes RSA and DSA mutually exclusive, with RSA selected by default.
        buttonGroup1.add(jrRSA);
        jrRSA.setSelected(true);
        jrRSA.setText("RSA");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 5, 5);
        jPanel1.add(jrRSA, gridBagConstraints);

        buttonGroup1.add(jrDSA);
        jrDSA.setText("DSA");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 5, 5);
        jPanel1.add(jrDSA, gridBagConstraints);
        
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 4;
        gridBagConstraints_3.gridwidth = 5;
        gridBagConstraints_3.insets = new Insets(10,10, 0, 10);
        jPanel1.add(jPanel3, gridBagConstraints_3);
        GridBagLayout gbl_jPanel3 = new GridBagLayout();
        // One fixed 430 by 400 cell for the scroll pane holding the key table.
        gbl_jPanel3.columnWidths = new int[] {430, 0};
        gbl_jPanel3.rowHeights = new int[] {400, 0};
        gbl_jPanel3.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_jPanel3.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        jPanel3.setLayout(gbl_jPanel3);
        
        jScrollPane1 = new JScrollPane();
        jScrollPane1.setPreferredSize(new Dimension(460, 400));
        jTableKeys = new JTable();
      
        jScrollPane1.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("keymanager.keys")));
        jTableKeys.setModel(tableModelKeys);
        // Single selection lets getSelectedRow name exactly one key for Edit, Remove and Details.
        jTableKeys.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableKeys.getTableHeader().setResizingAllowed(false);
        jTableKeys.getTableHeader().setReorderingAllowed(false);
        jScrollPane1.setViewportView(jTableKeys);
        
        GridBagConstraints gbc_jScrollPane1 = new GridBagConstraints();
        gbc_jScrollPane1.fill = GridBagConstraints.BOTH;
        gbc_jScrollPane1.gridx = 0;
        gbc_jScrollPane1.gridy = 0;
        jPanel3.add(jScrollPane1, gbc_jScrollPane1);
        
        jbGenerate.setText(I18N.getInstance().getMessage("generate"));
        jbGenerate.setMaximumSize(new Dimension(137, 20));
        jbGenerate.setMinimumSize(new Dimension(137, 20));
        jbGenerate.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jbGenerateActionPerformed();
            }
        });

        gridBagConstraints_1 = new java.awt.GridBagConstraints();
        gridBagConstraints_1.anchor = GridBagConstraints.EAST;
        gridBagConstraints_1.gridx = 4;
        gridBagConstraints_1.gridy = 2;
        gridBagConstraints_1.insets = new java.awt.Insets(10, 0, 5, 110);
        jPanel1.add(jbGenerate, gridBagConstraints_1);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // Unlike the other captions, this label is a fixed English string and is not looked up
        // through I18N.
        jButtonDetails.setText("Show Public Key");
        jButtonDetails.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDetailsActionPerformed();
            }
        });
        jPanel2.add(jButtonDetails);

        jbEdit.setText(I18N.getInstance().getMessage("edit"));
        jbEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbEditActionPerformed();
            }
        });
        jPanel2.add(jbEdit);

        jbRemove.setText(I18N.getInstance().getMessage("remove"));
        jbRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jbRemoveActionPerformed();
            }
        });
        jPanel2.add(jbRemove);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to the preferred sizes set above.
        pack();
    }

    
    /**
     * Tests divisibility by repeated subtraction. For example, 1024 with 8 subtracts 8 down to 0
     * and returns true, while 800 with 64 stops at 32 and returns false. A value of 0 returns
     * true, and any positive value below multiple returns false.
     */
    private boolean isMultiple(int value, int multiple) {
        while (value >= multiple) {
            value -=multiple;
        }
        if (value == 0) {
                return true;
        }
        return false;
    } 

    /**
     * Validates in order: a non-empty name, then the RSA size rule, then the DSA size rule. Only
     * if all pass does it start the worker thread. The bit checks also require the radio to be
     * enabled, so in rename mode, where edit disables both radios, only the name is checked.
     */
    private void jbGenerateActionPerformed() {
        // Only an exactly empty name is rejected; a name of spaces passes.
        if ("".equals(jtName.getText())) {
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keygenerate.name.empty"));
        } else if (jrRSA.isEnabled() && jrRSA.isSelected() 
                && (!InterfaceUtils.isNumber(jtBits.getText()) || Integer.parseInt(jtBits.getText()) < 512
                || Integer.parseInt(jtBits.getText()) > 2048 || !isMultiple(Integer.parseInt(jtBits.getText()), 8))) {
            
            // The arguments are the minimum, maximum and step shown in the localized error text.
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keygenerate.biterror",
                    new Object[]{"512", "2048", "8"}));
        } else if (jrDSA.isEnabled() && jrDSA.isSelected() 
                && (!InterfaceUtils.isNumber(jtBits.getText()) || Integer.parseInt(jtBits.getText()) < 512
                || Integer.parseInt(jtBits.getText()) > 1024 || !isMultiple(Integer.parseInt(jtBits.getText()), 64))) {
            
            // DSA allows 512 to 1024 in steps of 64. For example, 768 is 12 times 64 and passes,
            // while 800 leaves 32 and is rejected.
            JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("keygenerate.biterror",
                    new Object[]{"512", "1024", "64"}));
        
        } else {
            final Progress p = new Progress(new JFrame(), true);
            SwingUtilities.invokeLater(new Thread(p));
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The "save" caption, set by jbEdit, means rename mode, in which the key
                        // chosen at edit time is renamed instead of a new key being generated.
                        if (jbGenerate.getText().equals(I18N.getInstance().getMessage("save"))) {
                            sshKeysSvc.renameSshKey(sshKey.getId(), jtName.getText());
                            // Restores generate mode once the rename succeeds.
                            jbGenerate.setText(I18N.getInstance().getMessage("generate"));
                            jbEdit.setText(I18N.getInstance().getMessage("edit"));
                            jTableKeys.setEnabled(true);
                        } else {
                            // This local variable shadows the sshKey field, so generating a key
                            // leaves the field untouched.
                            SSHKey sshKey = new SSHKey();
                            sshKey.setName(jtName.getText());
                            // Any state other than RSA selected means DSA.
                            sshKey.setType(jrRSA.isSelected() ? "RSA" : "DSA");
                            sshKey.setBits(Integer.parseInt(jtBits.getText()));
                            sshKeysSvc.generateSshKey(sshKey);
                        }
                        // Resets the form for the next key. The bits field is cleared as well, so
                        // a size must be typed again.
                        jtName.setText("");
                        jtBits.setText("");
                        jrRSA.setSelected(true);
                        jrDSA.setSelected(false);
                        jtBits.setEnabled(true);
                        jrDSA.setEnabled(true);
                        jrRSA.setEnabled(true);
                        // Details stays off until the selection listener fires again.
                        jButtonDetails.setEnabled(false);
                        // Reloads the list from the service so that the new or renamed key
                        // appears.
                        tableModelKeys.setData(sshKeysSvc.getAll());
                        p.dispose();
                        jTableKeys.updateUI();
                    } catch (BusinessRulesException e) {
                        log.error("Error on generate key", e);
                        p.dispose();
                        JOptionPaneParks.showMessageWarning(e.getMessage());
                    }
                }
            });
            th.start();
        }
    }
    
    /**
     * Toggles rename mode. The "cancel" caption means a rename is in progress and restores the
     * normal form. Otherwise the selected key is loaded into the form, and type, bits and the
     * table are locked so that only the name can change and the selection cannot move.
     */
    private void jbEditActionPerformed() {
        if (jbEdit.getText().equals(I18N.getInstance().getMessage("cancel"))) {
            jtName.setText("");
            jtBits.setText("");
            jrRSA.setSelected(true);
            jrDSA.setSelected(false);
            jbGenerate.setText(I18N.getInstance().getMessage("generate"));
            jbEdit.setText(I18N.getInstance().getMessage("edit"));
            // Details and Remove are re-enabled here on the assumption that the row picked for
            // editing is still selected, since the table stayed disabled while editing.
            jButtonDetails.setEnabled(true);
            jbRemove.setEnabled(true);
            jtBits.setEnabled(true);
            jrDSA.setEnabled(true);
            jrRSA.setEnabled(true);
            jTableKeys.setEnabled(true);
        } else {
            // Needs a selected row, since getValueAt with row -1 would throw. Edit is enabled only
            // while a row is selected.
            sshKey = tableModelKeys.getValueAt(jTableKeys.getSelectedRow());
            jtName.setText(sshKey.getName());
            jtBits.setText(String.valueOf(sshKey.getBits()));
            // Any type other than "RSA" selects the DSA radio.
            if ("RSA".equals(sshKey.getType())) jrRSA.setSelected(true);
            else jrDSA.setSelected(true);
            jbEdit.setText(I18N.getInstance().getMessage("cancel"));
            jbGenerate.setText(I18N.getInstance().getMessage("save"));
            jButtonDetails.setEnabled(false);
            jbRemove.setEnabled(false);
            jtBits.setEnabled(false);
            jrDSA.setEnabled(false);
            jrRSA.setEnabled(false);
            jTableKeys.setEnabled(false);
        }
    }
    
    /**
     * Removes the selected key on a worker thread, with no confirmation step. The list is reloaded
     * even when the service refuses the removal with a BusinessRulesException, after the warning
     * is shown.
     */
    private void jbRemoveActionPerformed() {
        final Progress p = new Progress(new JFrame(), true);
        SwingUtilities.invokeLater(new Thread(p));

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                // The selection is read inside the worker thread, and the result overwrites the
                // sshKey field.
                sshKey = tableModelKeys.getValueAt(jTableKeys.getSelectedRow());
                try {
                    sshKeysSvc.remove(sshKey.getId());
                } catch (BusinessRulesException e) {
                    JOptionPaneParks.showMessageWarning(e.getMessage());
                }
                tableModelKeys.setData(sshKeysSvc.getAll());
                p.dispose();
                jTableKeys.updateUI();
            }
        });
        th.start();
    }

    /**
     * Formats the key as an SSH2 public key block: begin marker, a comment line with name and
     * type, the key body, then the end marker. Both that text and the raw key are passed to
     * ResultPromptView.setText.
     */
    private void jButtonDetailsActionPerformed() {
        // When the table is focusable the key is re-read from the current selection; otherwise the
        // sshKey field from the last action is shown.
        if (jTableKeys.isFocusable()) sshKey = tableModelKeys.getValueAt(jTableKeys.getSelectedRow());
        // 83 is only the initial capacity; the builder grows as needed.
        StringBuilder show = new StringBuilder(83);
        show.append("---- BEGIN SSH2 PUBLIC KEY ----").append("\nComment: " + sshKey.getName()
                + ", type: " + sshKey.getType()).append("\n" + sshKey.getPublicKey()).append("\n---- END SSH2 PUBLIC KEY ----");
        ResultPromptView.setText(show.toString(), sshKey.getPublicKey());
    }
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton jButtonDetails;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableKeys;
    private javax.swing.JButton jbEdit;
    private javax.swing.JButton jbGenerate;
    private javax.swing.JButton jbRemove;
    private javax.swing.JRadioButton jrDSA;
    private javax.swing.JRadioButton jrRSA;
    private javax.swing.JTextField jtBits;
    private javax.swing.JTextField jtName;
    private GridBagConstraints gridBagConstraints_1;
    private GridBagConstraints gridBagConstraints_2;
    
    
    /**
     * Table model whose rows come from the lista list of SSHKey rather than from
     * DefaultTableModel's own row storage. It shows the name, type and bits columns, and no cell
     * can be edited.
     */
    private class TableModelKeys extends DefaultTableModel {

        private static final long serialVersionUID = 7371884494898906063L;
        
        /**
         * Replaced wholesale by setData, never changed in place here. It may be null, in which
         * case the table shows zero rows.
         */
        List<SSHKey> lista = new ArrayList<SSHKey>();
        /**
         * Headers are looked up once, when the model is created.
         */
        private String[] columns = {I18N.getInstance().getMessage("keysolt.name"), 
                                    I18N.getInstance().getMessage("keysolt.type"),
                                    I18N.getInstance().getMessage("keysolt.bits")};
        private Class<?>[] columnClasses = {String.class, String.class, String.class};
     
        public void setData(List<SSHKey> lista) {
            this.lista = lista;
            fireTableDataChanged();
        }
        
        public List<SSHKey> getList() {
            return this.lista;
        }
        
        @Override
        public int getColumnCount() {
            return columns.length;
        }
     
        @Override
        public Class<?> getColumnClass(int i) {
            return columnClasses[i];
        }
     
        @Override
        public boolean isCellEditable(int row, int column) {
            return false;
        }
     
        @Override
        public String getColumnName(int column) {
            return columns[column];
        }
     
        /**
         * Returns 0 when lista is null, so the table can still be painted without a list.
         */
        @Override
        public int getRowCount() {
            if (lista != null) return lista.size();
            else return 0;
        }
     
        @Override
        public Object getValueAt(int row, int column) {
            // Maps column 0 to name, 1 to type and 2 to bits. Any other index yields an empty
            // string.
            switch (column) {
                case 0: return lista.get(row).getName();
                case 1: return lista.get(row).getType();
                case 2: return lista.get(row).getBits();
                default: return "";
            }
        }
        
        /**
         * Overload that returns the whole key for a row, used by the action handlers. Row -1 or a
         * stale index throws.
         */
        public SSHKey getValueAt(int row) {
            return lista.get(row);
        }
    }

    /**
     * Runs on every selection change, including the selection loss that follows a table data
     * reload. It enables the three row actions only while a row is selected.
     */
    private class SelectionListener implements ListSelectionListener {
        
        public void valueChanged(ListSelectionEvent e) {
            jbEdit.setEnabled(jTableKeys.getSelectedRow() >= 0);
            jbRemove.setEnabled(jTableKeys.getSelectedRow() >= 0);
            jButtonDetails.setEnabled(jTableKeys.getSelectedRow() >= 0);
        }
    }
    
}
