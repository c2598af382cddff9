/*
 * Shows a dialog listing equipment as IP and hostname rows and lets the user pick one by
 * double-clicking a row. The second constructor fills the table through setEquiList, which
 * replaces the placeholder model built in initComponents. A double-click stores the selected row's
 * first column and closes the dialog, while Cancel or the window close button disposes it and
 * leaves the selection empty. Callers read the choice through getSelectedEquipment after the
 * dialog closes; for a modal dialog that is when setVisible returns.
 */
package br.com.belsavo.maps;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class FindEquipmentsList extends JDialog {

    /** class serialVersion */
    private static final long serialVersionUID = -8662261877115283538L;
    /**
     * An empty string, not null, means nothing was picked; only the double-click handler changes
     * it, so it stays empty after Cancel.
     */
    private String selectedEquipment = "";
    private JPanel equipPanel;
    private JButton jButtonCancel;
    private JScrollPane jScrollPane1;
    private JTable tableEquips;

    /**
     * Keeps the placeholder model from initComponents, four empty rows with no columns, until
     * setEquiList is called.
     */
    public FindEquipmentsList(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // With reordering disabled, view column 0 stays bound to model column 0, which is the
        // column the double-click handler reads.
        tableEquips.getTableHeader().setReorderingAllowed(false);
    }

    public FindEquipmentsList(java.awt.Frame parent, boolean modal, List<String> ips, List<String> hostNames) {
        super(parent, modal);
        initComponents();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
        // A null ips list gives an empty table and hostNames is ignored; when ips is non-null,
        // hostNames must be non-null too.
        if (ips == null) {
            setEquiList(new ArrayList<String>(), new ArrayList<String>());
        } else {
            setEquiList(ips, hostNames);
        }
        setLocation(250, 250);
        setResizable(false);
        tableEquips.getTableHeader().setReorderingAllowed(false);
    }

    private void initComponents() {

        equipPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        tableEquips = new JTable();
        jButtonCancel = new JButton();

        // DISPOSE_ON_CLOSE makes the window button behave like Cancel, leaving selectedEquipment
        // empty.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Equipments List");
        equipPanel.setBorder(BorderFactory.createTitledBorder("Equipments"));

        // Placeholder model with four empty rows and no columns; setEquiList replaces it.
        tableEquips.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{
                    {},
                    {},
                    {},
                    {}
                }, new String[]{
                }));
        tableEquips.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableEquipsMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tableEquips);

        GroupLayout equipPanelLayout = new GroupLayout(equipPanel);
        equipPanel.setLayout(equipPanelLayout);
        equipPanelLayout.setHorizontalGroup(
                equipPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(equipPanelLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        equipPanelLayout.setVerticalGroup(
                equipPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(equipPanelLayout.createSequentialGroup().addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(equipPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(90, Short.MAX_VALUE).addComponent(jButtonCancel).addGap(87, 87, 87)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(equipPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jButtonCancel).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        pack();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();

    }

    private void tableEquipsMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() >= 2) {
            setSelectedEquipment((String) tableEquips.getValueAt(tableEquips.getSelectedRow(), 0));
            dispose();
        }
    }

    /**
     * Pairs entries by index, so row i is ips[i] with hostnames[i]. hostnames therefore needs at
     * least as many entries as ips, and any extra hostnames are dropped. Each call replaces the
     * whole model and limits selection to one row.
     */
    public void setEquiList(List<String> ips, List<String> hostnames) {
        String[] colunas = {"IP", "Hostname"};
        ArrayList<String[]> dados = new ArrayList<String[]>();
        for (int i = 0; i < ips.size(); i++) {
            dados.add(new String[]{ips.get(i), hostnames.get(i)});
        }
        FindEquipmentsTableModel modelTable = new FindEquipmentsTableModel(dados, colunas);
        tableEquips.setModel(modelTable);
        tableEquips.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    }

    public String getSelectedEquipment() {
        return selectedEquipment;
    }

    public void setSelectedEquipment(String selectedEquipment) {
        this.selectedEquipment = selectedEquipment;
    }
}
