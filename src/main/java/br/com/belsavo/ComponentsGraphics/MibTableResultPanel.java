/*
 * Fetches the SNMP values of a MIB table, or of chosen columns of one, and shows them as rows of a
 * JTable with a row-count label underneath. init finds the table node and gets a MibBrowserService
 * through RMIServiceFactory. It asks that service for the values under the table's numbered OID,
 * using the NE when one was given and the IP otherwise. It then adds one model column per column
 * node. Distinct row indexes are cut out of the returned keys, and one row is built per index by
 * looking up each column's key. listNodeMibs and the model's columns are filled by init and are
 * not reset there.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.MibBrowserService;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class MibTableResultPanel extends JPanel {

    private static final long serialVersionUID = 799396480858210925L;
    /**
     * Entry sub-identifier: the cell for column c at row index r is read under the key tableOid +
     * ".1." + c + "." + r.
     */
    private static final String DOT_ENTRY_DOT = ".1.";
    private Logger log = Logger.getLogger(MibTableResultPanel.class);
    private DefaultTableModel model;
    private List<MibNode> listNodeMibs = new ArrayList<MibNode>();
    private NE ne;

    public MibTableResultPanel() {

        initComponents();
        // Cells are read-only; the model starts without columns, and init adds them.
        model = new DefaultTableModel() {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        // With auto-resize off, columns keep their own widths, and the scroll pane scrolls
        // sideways when there are many of them.
        this.jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Keeps the NE so the fetch in the other init goes through the NE. The alias is built from the
     * NE's IP and user name.
     */
    public void init(MibModule mibSelect, List<MibNode> nodesSelect, NE neSelect) {

        ne = neSelect;
        init(mibSelect, nodesSelect, new OltNameAlias(neSelect.getIp(), neSelect.getUserName()));
    }

    public JTable getTable() {

        return jTable1;
    }

    /**
     * nodesSelect must not be empty. With several nodes they are chosen columns, and the table is
     * the grandparent of the first one (column, then entry, then table). A single node is taken to
     * be the table itself.
     */
    public void init(MibModule mibSelect, List<MibNode> nodesSelect, OltNameAlias oltSelect) {

        try {
            MibNode mn = nodesSelect.size() > 1 ? nodesSelect.get(0).getParent().getParent() : nodesSelect.get(0);
            MibBrowserService mibSvc = RMIServiceFactory.getInstance().getObject(MibBrowserService.class);
            String oid = mn.getNumberedOIDString();
            setBorder(BorderFactory.createTitledBorder(oltSelect.getAlias()));
            SortedMap<String, Object> values = new TreeMap<String, Object>();

            if (ne != null) {
                values = mibSvc.getValuesSNMP(ne, oid);
            }
            else {
                values = mibSvc.getValuesSNMP(oltSelect.getIp(), oid);
            }

            // checa se o usuario selecionou algum node, se sim significa que a
            // tabela tem mais de um node
            if (nodesSelect.size() > 1) {
                listNodeMibs.addAll(nodesSelect);
            }
            else {
                // Starting from an empty list, buildColumns stores the table, then its entry, then
                // the columns, so the two removals leave only the column nodes.
                buildColumns(mn);
                listNodeMibs.remove(0);
                listNodeMibs.remove(0);
            }

            // já monta o retorno dos dados da mib...
            String keyName = mn.getLabel().substring(0, mn.getLabel().indexOf("Table"));
            // Number of index columns, used below to split each row index into cells.
            int keyCont = 0;

            for (MibNode node : listNodeMibs) {
                model.addColumn(node.getLabel().replaceAll(keyName, ""));

                if (node.isIndex()) {
                    keyCont++;
                }
            }

            // When no values came back, or the first key ends with the flag marker, no rows are
            // built; the model is still set below, so the columns show with zero rows.
            if (!values.isEmpty() && !values.firstKey().endsWith("!$flag$!")) {

                jTable1.setModel(model);
                String aux = values.keySet().toArray()[0].toString();
                aux = aux.replace(oid + DOT_ENTRY_DOT, "");
                List<String> onlyKeys = new ArrayList<String>();

                // monta o indice, eliminando o oid duplicado da key e deixando somente o indice
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    String oidDot = entry.getKey();
                    String compare = oid + DOT_ENTRY_DOT;

                    // A key shorter than tableOid + ".1." cannot hold a column number and an
                    // index, so a message is shown and that key is skipped.
                    if (compare.length() > oidDot.length()) {
                        JOptionPaneParks.showMessageInformation("This table is empty");
                        continue;
                    }

                    // The suffix after tableOid + ".1." is split on dots, and part 0, the column
                    // number, is dropped; for example the suffix "2.10.1" gives the index "10.1".
                    String[] oidVec = oidDot.substring(compare.length()).split("\\.");
                    StringBuilder indexB = new StringBuilder();

                    for (int i = 1; i < oidVec.length; i++) {
                        indexB.append(oidVec[i]).append(".");
                    }
                    indexB.deleteCharAt(indexB.length() - 1);

                    // isso pq a arvore sempre manda os duplicado

                    if (!onlyKeys.contains(indexB.toString())) {
                        onlyKeys.add(indexB.toString());
                    }
                }

                List<String> listLine = new ArrayList<String>();
                int column = 0;

                for (String chave : onlyKeys) {
                    column = 0;
                    listLine.clear();
                    String[] vec = chave.split("\\.");

                    // The first keyCont - 1 index parts each get their own cell.
                    for (int i = 0; i < keyCont - 1; i++) {
                        listLine.add(vec[i]);
                    }

                    String concat = "";
                    // With no index columns, a whole table treats keyCont as 1, so the whole index
                    // becomes its first cell. Chosen columns have no model column for it, so no
                    // index cell is added.
                    keyCont = keyCont == 0 && nodesSelect.size() == 1 ? 1 : keyCont;
                    int keyParts = keyCont == 0 ? 1 : keyCont;

                    // The remaining parts are joined into the last index cell; for example, with
                    // keyCont 2 the index "10.1.5" gives the cells "10" and "1.5".
                    for (int i = keyParts - 1; i < vec.length; i++) {
                        concat += vec[i] + ".";
                    }

                    // elemina o . final
                    concat = concat.substring(0, concat.length() - 1);

                    if (keyCont > 0) {
                        listLine.add(concat);
                    }

                    if (nodesSelect.size() > 1) {

                        // Index columns are skipped because their cells already come from the key;
                        // every other chosen column is read under its own OID + "." + index.
                        for (MibNode mna : nodesSelect) {

                            if (mna.isIndex()) {
                                continue;
                            }

                            String keyFind = mna.getNumberedOIDString() + "." + chave;

                            // add na linha do table...
                            listLine.add(MibExplorer.translateSNMP(values.get(keyFind), keyFind, listNodeMibs.get(0).getModuleName()));
                            continue;
                        }

                    }
                    else {

                        for (int i = 0; i < listNodeMibs.size(); i++) {
                            // The column sub-identifier is counted on from the index columns; for
                            // example, with keyCont 1 the positions i = 0, 1, 2 read columns 2, 3
                            // and 4.
                            column = i + keyCont + 1;

                            String keyFind = oid + DOT_ENTRY_DOT + column + "." + chave;

                            // add na linha do table...
                            listLine.add(MibExplorer.translateSNMP(values.get(keyFind), keyFind, listNodeMibs.get(0).getModuleName()));
                        }
                    }

                    model.addRow(listLine.toArray());
                }
            }

            // The model is set even when no rows were added, so the columns still show and the
            // label reports the row count, which may be 0.
            jTable1.setModel(model);
            jlTableSize.setText("Total rows: " + jTable1.getModel().getRowCount());
        }
        catch (ConfigurationException | AcessSnmpException e) {
            log.error(e, e);
            JOptionPaneParks.showMessageWarning(e.getMessage());
        }

    }

    /**
     * Busca todos os childs para contagem de colunas
     * 
     * @param rootNode
     */
    private void buildColumns(MibNode rootNode) {

        listNodeMibs.add(rootNode);

        if (!rootNode.getChildList().isEmpty()) {
            List<MibNode> l = rootNode.getChildList();

            for (MibNode node : l) {
                buildColumns(node);
            }
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTable1 = new JTable();
        jlTableSize = new JLabel();

        setLayout(new BorderLayout());

        // With the auto row sorter on, a new sorter is created each time setModel installs a
        // model, so clicking a header sorts the rows of the current result.
        jTable1.setAutoCreateRowSorter(true);
        // This four-by-four placeholder model is replaced as soon as init runs.
        jTable1.setModel(new DefaultTableModel(
        new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null }, { null, null, null, null } },
        new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));
        jScrollPane1.setViewportView(jTable1);

        add(jScrollPane1, BorderLayout.CENTER);

        // Placeholder text; init replaces it with the row count.
        jlTableSize.setText("Name");
        add(jlTableSize, BorderLayout.SOUTH);
    }

    private JScrollPane jScrollPane1;
    private JTable jTable1;
    private JLabel jlTableSize;
}
