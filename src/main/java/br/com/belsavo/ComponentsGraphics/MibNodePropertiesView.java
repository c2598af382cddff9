/*
 * Shows the attributes of a single MIB node in a fixed-size Swing form and lets the user step
 * forward through leaf nodes. The no-argument constructor only builds the widgets. The MibNode
 * constructor builds them and then fills them through init. The Next button asks the node
 * currently shown for its next leaf and calls init again with it. Because init also stores that
 * leaf in node, repeated presses keep walking forward from whatever node is on screen. The only
 * state shared between the handler and init is that node field.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;

import com.adventnet.snmp.mibs.MibNode;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

/**
 * <p>
 * Tela que monstra as propriedades de um nó.
 * </p>
 */
public class MibNodePropertiesView extends JFrame {

    /**
     * Node whose values are on screen; init replaces it on every call, so the Next handler always
     * steps from the node currently displayed.
     */
    private MibNode node;

    /**
     * Creates new form MibNodePropertiesView
     */
    public MibNodePropertiesView() {

        // Must run first: every widget field stays null until initComponents creates it, so the
        // wrap settings below and any later init would fail before this call.
        initComponents();
        // Wrapping at word boundaries keeps long descriptions inside the description area, because
        // the frame below is fixed at 600 by 600 and cannot be resized.
        jtaDesc.setLineWrap(true);
        jtaDesc.setWrapStyleWord(true);
    }

    /**
     * Chains to the no-argument constructor so the widgets exist before init writes into them.
     */
    public MibNodePropertiesView(MibNode mn) {

        this();
        node = mn;
        init(mn);
    }

    /**
     * Copies each node attribute into its field. Every getter that may return null is mapped to an
     * empty string so each field gets text rather than null.
     */
    private void init(MibNode mn) {
        
        node = mn;
        // replaceAll matches non-overlapping pairs in one pass, so a run of four spaces becomes
        // two and a run of three becomes two, not one.
        jtaDesc.setText(mn.getDescription() == null ? "" : mn.getDescription().replaceAll("  ", " "));
        jtfFullName.setText(mn.getOIDString() == null ? "" : mn.getOIDString());
        // String.valueOf of a boolean gives "true" or "false", so this field always shows one of
        // those two words.
        jtfIsIndex.setText(String.valueOf(mn.isIndex()) == null ? "" : String.valueOf(mn.isIndex()));
        jtfMib.setText(mn.getModuleName() == null ? "" : mn.getModuleName());
        jtfName.setText(mn.getLabel() == null ? "" : mn.getLabel());
        jtfOID.setText(mn.getNumberedOIDString() == null ? "" : mn.getNumberedOIDString());
        // Shows the parent's label, or stays empty when the node has no parent.
        jtfParent.setText(mn.getParent() == null ? "" : mn.getParent().getLabel());
        jtfStatus.setText(mn.getStatus() == null ? "" : mn.getStatus());
        jtfSyntax.setText(mn.getSyntax() == null ? "" : mn.getSyntax().toString());
        // Starts as "scalar" and is replaced by the first check below that matches, tested in the
        // order table, table column, table entry; a node matching none of them stays "scalar".
        String tableScalar = "scalar";

        if (mn.isTable()) {
            tableScalar = "table";
        }
        else if (mn.isTableColumn()) {
            tableScalar = "table column";
        }
        else if (mn.isTableEntry()) {
            tableScalar = "table entry";
        }

        jtfIsTable.setText(tableScalar);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jlA = new JLabel();
        jtfName = new JTextField();
        jlA1 = new JLabel();
        jtfIsIndex = new JTextField();
        jlA2 = new JLabel();
        jtfMib = new JTextField();
        jlA3 = new JLabel();
        jtfSyntax = new JTextField();
        jlA4 = new JLabel();
        jtfStatus = new JTextField();
        jlA5 = new JLabel();
        jtfIsTable = new JTextField();
        jlA6 = new JLabel();
        jtfOID = new JTextField();
        jlA7 = new JLabel();
        jtfParent = new JTextField();
        jlA8 = new JLabel();
        jlA9 = new JLabel();
        jtfFullName = new JTextField();
        jScrollPane1 = new JScrollPane();
        jtaDesc = new JTextArea();
        jlA10 = new JLabel();
        jbNext1 = new JButton();

        // Disposing only this window on close leaves any other open windows of the application
        // running.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Mib Node Properties");
        // Maximum, minimum and preferred sizes are all 600 by 600, and resizing is turned off, so
        // pack() at the end settles on exactly that size.
        setMaximumSize(new Dimension(600, 600));
        setMinimumSize(new Dimension(600, 600));
        setPreferredSize(new Dimension(600, 600));
        setResizable(false);
        // Column 0 holds the labels and column 1 holds the values. Rows come from gridy, not from
        // the order of the add calls, so a label and its field are often added far apart.
        getContentPane().setLayout(new GridBagLayout());

        jlA.setText("Name");
        // This label and the next field keep the default relative gridx/gridy. As the first two
        // components added, they land in row 0, columns 0 and 1, which is the Name row.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx and ipady add 400 and 15 pixels to the field's minimum width and height; the same
        // padding is used for every value field except the description.
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfName, gridBagConstraints);

        jlA1.setText("Full Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA1, gridBagConstraints);

        // The Index value goes into row 7, beside the "Index" label added further down, even
        // though it is added right after the Full Name label.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfIsIndex, gridBagConstraints);

        jlA2.setText("MIB");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfMib, gridBagConstraints);

        jlA3.setText("Syntax");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfSyntax, gridBagConstraints);

        jlA4.setText("Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfStatus, gridBagConstraints);

        jlA5.setText("Table/Scalar");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfIsTable, gridBagConstraints);

        // Resulting rows: 0 Name, 1 OID, 2 Full Name, 3 MIB, 4 Syntax, 5 Status, 6 Table/Scalar, 7
        // Index, 8 Parent name, 9 Description, 10 the Next button.
        jlA6.setText("Index");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA6, gridBagConstraints);

        // The numbered OID field sits in row 1, beside the "OID" label, which is added later.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfOID, gridBagConstraints);

        jlA7.setText("Parent name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA7, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfParent, gridBagConstraints);

        jlA8.setText("Navegation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA8, gridBagConstraints);

        jlA9.setText("OID");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA9, gridBagConstraints);

        // The full-name field, filled from getOIDString, belongs to row 2 beside "Full Name".
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 15;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jtfFullName, gridBagConstraints);

        // Twenty columns and five rows set the text area's preferred size; the scroll pane's ipady
        // of 100 below adds extra height to that row.
        jtaDesc.setColumns(20);
        jtaDesc.setRows(5);
        jScrollPane1.setViewportView(jtaDesc);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 100;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        jlA10.setText("Description");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jlA10, gridBagConstraints);

        jbNext1.setText("Next");
        // The anonymous listener only forwards the click to jbNext1ActionPerformed.
        jbNext1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jbNext1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        // LINE_END pushes the button to the right edge of column 1 in row 10, across from the
        // "Navegation" label.
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(5, 10, 5, 10);
        getContentPane().add(jbNext1, gridBagConstraints);

        pack();
    }

    /**
     * Relies on node having been set through the MibNode constructor. When there is no next leaf,
     * an information message is shown and the form keeps its current values. Otherwise init
     * refills every field and moves node forward.
     */
    private void jbNext1ActionPerformed(ActionEvent evt) {

        if (node.getNextLeafNode() == null) {
            JOptionPaneParks.showMessageInformation("No have more next nodes");
        }
        else {
            init(node.getNextLeafNode());
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel, if available */
        try {
            // Uses the first installed look and feel named Nimbus; when none is installed, the
            // default look and feel stays in effect.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (ClassNotFoundException ex) {
            // Each look-and-feel failure is only logged at SEVERE level, and startup continues
            // with whatever look and feel is active.
            Logger.getLogger(MibNodePropertiesView.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex) {
            Logger.getLogger(MibNodePropertiesView.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex) {
            Logger.getLogger(MibNodePropertiesView.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MibNodePropertiesView.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Opens an empty form, because no node is passed here.
                new MibNodePropertiesView().setVisible(true);
            }
        });
    }

    /**
     * All widgets below are created in initComponents; each jlA label sits in column 0 of the row
     * its value occupies.
     */
    private JScrollPane jScrollPane1;
    private JButton jbNext1;
    private JLabel jlA;
    private JLabel jlA1;
    private JLabel jlA10;
    private JLabel jlA2;
    private JLabel jlA3;
    private JLabel jlA4;
    private JLabel jlA5;
    private JLabel jlA6;
    private JLabel jlA7;
    private JLabel jlA8;
    private JLabel jlA9;
    /**
     * Description area, displayed inside jScrollPane1 so text longer than the five rows can
     * scroll.
     */
    private JTextArea jtaDesc;
    private JTextField jtfFullName;
    private JTextField jtfIsIndex;
    private JTextField jtfIsTable;
    private JTextField jtfMib;
    private JTextField jtfName;
    private JTextField jtfOID;
    private JTextField jtfParent;
    private JTextField jtfStatus;
    private JTextField jtfSyntax;
}
