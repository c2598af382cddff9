/*
 * Builds a desktop SNMP MIB browser window. It loads MIB modules into a combo box and draws the
 * chosen module's node hierarchy in a JTree, keeping a flat preorder list of the same MibNode
 * objects so tree rows and selections can be mapped back to nodes. Selecting a node fills the OID
 * field, the footer and a seven-row properties table; Get and Set send that OID plus the suffix
 * field through a remote MibBrowserService to the selected OLT, either by IP or through an NE
 * added at runtime. Results are appended to a console tab after translateSNMP turns raw values
 * into readable text using the node's syntax, label and description. Table nodes and
 * multi-selected columns open in closable result tabs instead, and any tab can be saved to disk as
 * text or CSV.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.ready.EquipReadyConfigurationService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.util.MibBrowserService;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.maps.ClientTopoCache;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultCaret;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class MibExplorer extends ParksJFrame {

    /**
     * Set only by the one-argument constructor; while true, loadOlts returns without touching the
     * OLT combo box.
     */
    private boolean force=false;
	private static final long serialVersionUID = -3050745377583551952L;
    private  Logger log = Logger.getLogger(MibExplorer.class);
    /**
     * Every node of the shown module in preorder, filled by showTreeMib in the same order as the
     * tree rows. Position p maps to tree row p + 1 while every row is expanded, because row 0 is
     * the "root" node; findNode and the search queue depend on that offset.
     */
    private   List<MibNode> listNodeMibs = new ArrayList<MibNode>();
    /**
     * OLTs added through addOlt, keyed by IP. get, set and openTable check this map first so those
     * devices are reached through their NE settings, such as community and port, instead of by IP
     * alone.
     */
    private   Map<String, NE> neCustomMap = new HashMap<String, NE>();
    /**
     * Queue of tree row numbers matching the last text search, consumed from the front by
     * nextNode; it is emptied on most key presses in the find field so a changed term starts a
     * fresh scan.
     */
    private   List<Integer> listNodeMibsFound = new ArrayList<Integer>();
    /**
     * Module whose tree is shown, set from the MIB combo box; get and jtreeValueChanged use it to
     * turn numeric OIDs into name paths.
     */
    private   MibModule mibSelect;
    /**
     * Position in listNodeMibs of the node last resolved by jtreeValueChanged or get; the
     * right-click properties view reads it.
     */
    private   int linha;
    /**
     * Remote service that performs SNMP get and set; it is looked up only by the no-argument
     * constructor.
     */
    private   MibBrowserService mibSvc;
    /**
     * Current OLT combo entry; its IP may be the ADD_OLT marker while the add dialog is open.
     */
    private   OltNameAlias oltSelect;
    /**
     * Combo entries rebuilt by loadOlts: sorted OLTs followed by the ADD_OLT entry, which is
     * appended after sorting so it always stays last; addOlt searches this list for the entry it
     * just added.
     */
    private   List<OltNameAlias> listComboOlt;
    /**
     * Module name to MibModule. It is static so the static translateSNMP can reach it; every
     * constructor that builds the UI replaces it with a new map, so all open windows share the one
     * filled most recently.
     */
    private   static Map<String, MibModule> mapMibs;
    /**
     * Text of the combo entry that opens the add-OLT dialog; jcbOltActionPerformed compares the
     * selected entry's IP with it.
     */
    private   static final String ADD_OLT = "Add OLT...";
    /**
     * Shown both in the startup confirmation and from the Notes menu item.
     */
    private   static final String NOTE = "CAUTION!\nThis is a beta debugging tool\nDo not use unattended support NORTHWIND.";

    /**
     * Creates new form MibExplorer
     */
    public MibExplorer() {
        // Widgets must exist before customInitComponents styles them and before loadMibs fills the
        // MIB combo box and the tree.
        initComponents();
        customInitComponents();
        // Reset before loadMibs so this window's module map starts empty; findNode and
        // translateSNMP read the map afterwards.
        mapMibs = new HashMap<String, MibModule>();
        mibSvc = RMIServiceFactory.getInstance().getObject(MibBrowserService.class);
        loadMibs();
        // Needs mibSvc only indirectly; it asks the RMI factory for its own configuration service
        // to list the known OLTs.
        loadOlts();
        // Reads the initial selection explicitly so oltSelect is set even if no combo action event
        // has fired yet.
        oltSelect = (OltNameAlias) jcbOlt.getSelectedItem();
        // The window becomes visible only after the user accepts the warning; declining disposes
        // the frame, but the steps below still run on the disposed instance.
        if (JOptionPaneParks.showOptionDialog(NOTE + "\nAre you sure you want to continue?", "Careful!")) {
            this.setVisible(true);
        } else {
            dispose();
        }
        // Collapses everything below the first three rows, which loadMibs left fully expanded.
        jbCollapseActionPerformed(null);
        jbFind.setVisible(false);
    }
    
    /**
     * Standalone mode used by main: builds widgets and loads MIBs but skips the remote service
     * lookup, the OLT list and the warning dialog, and does not show the window. With false, no
     * widgets are built at all.
     */
    public MibExplorer(boolean force) {
        if (force) {
        	this.force = true;
        	initComponents();
            customInitComponents();
            mapMibs = new HashMap<String, MibModule>();
            loadMibs();
            
        }
    }
    
    /**
     * Entry point for running the browser on its own; visibility is set here because the force
     * constructor does not show the frame.
     */
    public static void main(String[] args) {
        (new MibExplorer(true)).setVisible(true);
    }
  

    /**
     * Applies styling and defaults that the widget builder does not set; it must run after
     * initComponents and before any tree or table updates.
     */
    private void customInitComponents() {
        DefaultCaret caret = (DefaultCaret) jTextArea1.getCaret();
        // ALWAYS_UPDATE moves the caret on every document change, even when the console text is
        // set from a worker thread, so the view keeps following the newest output.
        caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        setLocationRelativeTo(null);

        // Discontiguous selection lets the user pick several table columns at once, which get
        // routes to openTable as a multi-column request.
        jtree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        jtree.setCellRenderer(new NodeTreeCellRenderer());
        // Each toolbar button swaps its caption for an icon and keeps the caption text as a
        // tooltip.
        String iconFilename = "go-bottom.png";
        ImageIcon icon = InterfaceUtils.getImageIcon(iconFilename);
        jbGet.setText("");
        jbGet.setIcon(icon);
        jbGet.setToolTipText("Get SNMP");

        iconFilename = "tbclear.png";
        icon = InterfaceUtils.getImageIcon(iconFilename);
        jbClear2.setText("");
        jbClear2.setIcon(icon);
        jbClear2.setToolTipText("Clear console tab");

        iconFilename = "export.png";
        icon = InterfaceUtils.getImageIcon(iconFilename);
        jbExport.setText("");
        jbExport.setIcon(icon);
        jbExport.setToolTipText("Export tab values to client disk");

        iconFilename = "go-top.png";
        icon = InterfaceUtils.getImageIcon(iconFilename);
        jbSet.setText("");
        jbSet.setIcon(icon);
        jbSet.setToolTipText("Set SNMP");

        iconFilename = "find.png";
        icon = InterfaceUtils.getImageIcon(iconFilename);
        jbFind.setText("");
        jbFind.setIcon(icon);
        jbFind.setToolTipText("Find");

        iconFilename = "expandit_small.png";
        ImageIcon iconOpen = InterfaceUtils.getImageIcon(iconFilename);
        iconFilename = "collapseit_small.png";
        ImageIcon iconClose = InterfaceUtils.getImageIcon(iconFilename);
        jbExpand.setText("");
        jbExpand.setIcon(iconOpen);
        jbCollapse.setText("");
        jbCollapse.setIcon(iconClose);

        // The three spare side buttons stay hidden.
        jbA1.setVisible(false);
        jbA2.setVisible(false);
        jbA3.setVisible(false);

        // Placeholder until a selection replaces it with the node's translated name path.
        jlFoot.setText("root");

        // Row 6 is the Description row written by updateTableProperties; the text-area renderer
        // lets long descriptions wrap, and the starting height matches the short-description
        // height used there.
        jtAtrib.getColumn("Value").setCellRenderer(new TextAreaRenderer());
        jtAtrib.setRowHeight(6, 50);
    }

    @SuppressWarnings("unchecked")
    private void loadOlts() {
        // In force mode the combo box keeps whatever model initComponents gave it.
        if(!force){
        EquipReadyConfigurationService eqSvc = RMIServiceFactory.getInstance().getObject(EquipReadyConfigurationService.class);
        // The remote list is converted to a map, and only its keys are used, as IP addresses; each
        // alias comes from the topology cache.
        Map<String, String> map = KeyValue.toMap(eqSvc.getAllOlts());
        List<String> ips = new ArrayList<String>(map.keySet());
        listComboOlt = new ArrayList<OltNameAlias>();
        for (String ip : ips) {
            String alias =  ClientTopoCache.getInstance().getAlias(ip);
            listComboOlt.add(new OltNameAlias(ip, alias));
        }
        // OLTs added at runtime are appended with their stored user name as the alias, or a fixed
        // default alias when the name is empty.
        Set<Entry<String, NE>> entries = neCustomMap.entrySet();
        for (Entry<String, NE> entry : entries) {
            NE olt = entry.getValue();
            listComboOlt.add(new OltNameAlias(olt.getIp(), olt.getUserName().isEmpty() ? "NORTHWIND" : olt.getUserName()));
        }
        // Sorted before ADD_OLT is added so that entry is never moved away from the end.
        Collections.sort(listComboOlt);
        listComboOlt.add(new OltNameAlias(ADD_OLT));
        jcbOlt.setModel(new DefaultComboBoxModel(listComboOlt.toArray()));
        }
    }

    /**
     * Creates every widget, wires each listener to a handler method of this class and builds the
     * nested GroupLayouts. The tree with its properties panel and the tab pane end up in a split
     * pane in the centre of jPanel1, with the top toolbar, right buttons, left buttons and footer
     * around it.
     */
    @SuppressWarnings("deprecation")
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new ParksJLabel();
        jcbOlt = new ParksJComboBox();
        jtfFind = new JTextField();
        jLabel2 = new ParksJLabel();
        jcbMib = new ParksJComboBox();
        jLabel3 = new ParksJLabel();
        jLabel4 = new ParksJLabel();
        jtfSet = new JTextField();
        jLabel5 = new ParksJLabel();
        jtfOID = new JTextField();
        jtfFOID = new JTextField();
        jPanel3 = new JPanel();
        jTabbedPane = new JTabbedPane();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jPanel8 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jtree = new JTree();
        jPanel9 = new JPanel();
        jScrollPane3 = new JScrollPane();
        jtAtrib = new JTable();
        jPanel4 = new JPanel();
        jlFoot = new ParksJLabel();
        jPanel5 = new JPanel();
        jbSet = new ParksJButton();
        jbGet = new ParksJButton();
        jbClear2 = new ParksJButton();
        jbExport = new ParksJButton();
        jPanel6 = new JPanel();
        jbExpand = new ParksJButton();
        jbCollapse = new ParksJButton();
        jbA1 = new ParksJButton();
        jbFind = new ParksJButton();
        jbA3 = new ParksJButton();
        jbA2 = new ParksJButton();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jmiSave = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jMenuItem9 = new JMenuItem();
        jmiClose = new JMenuItem();
        jMenu2 = new JMenu();
        jmiAddNode = new JMenuItem();
        jmiGet = new JMenuItem();
        jmiSet = new JMenuItem();
        jSeparator2 = new JPopupMenu.Separator();
        jmiFind = new JMenuItem();
        jmiCopy = new JMenuItem();
        jmiPaste = new JMenuItem();
        jMenu3 = new JMenu();
        jmiNotes = new JMenuItem();
        split = new JSplitPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Northwind Mib Explorer");

        jPanel1.setLayout(new BorderLayout());

        jPanel2.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        jLabel1.setText("OLT:");

        // Fires on every selection change, including programmatic ones from addOlt and
        // removeSelect, so choosing the ADD_OLT entry by any route opens the add dialog.
        jcbOlt.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jcbOltActionPerformed(evt);
            }
        });

        // Enter in the find field runs a search; other keys reset the pending matches in
        // jtfFindKeyPressed.
        jtfFind.addKeyListener(new KeyAdapter() {
            @Override
			public void keyPressed(KeyEvent evt) {
                jtfFindKeyPressed(evt);
            }
        });

        jLabel2.setText("MIB:");

        jcbMib.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jcbMibActionPerformed(evt);
            }
        });

        jLabel3.setText("Find:");

        jLabel4.setText("Set:");

        jLabel5.setText("OID:");
        // Suffix field placed next to jtfOID; get and set append its text to the OID.
        jtfOIDF = new JTextField();
        jtfOIDF.setColumns(10);
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jcbMib, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jcbOlt, GroupLayout.PREFERRED_SIZE, 206, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jtfFind, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jtfOID, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jtfOIDF, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jtfSet, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jcbOlt, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(jtfFind, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jcbMib, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jtfOID, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jtfOIDF, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
            .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jtfSet, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        // Gives the find, set and OID fields the same height.
        jPanel2Layout.linkSize(SwingConstants.VERTICAL, new Component[] {jtfFind, jtfSet, jtfOID});

        jPanel2.setLayout(jPanel2Layout);

        jPanel1.add(jPanel2, BorderLayout.PAGE_START);

        jTextArea1.setEditable(false);
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane2.setViewportView(jTextArea1);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 615, Short.MAX_VALUE)
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 642, Short.MAX_VALUE)
        );

        jTabbedPane.addTab("Console", jPanel7);

        jtree.setAutoscrolls(true);
        // Right clicks open a properties window for the node last resolved into linha.
        jtree.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                jtreeMouseClicked(evt);
            }
        });
        // Every selection change refreshes the OID field, footer and properties table.
        jtree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
			public void valueChanged(TreeSelectionEvent evt) {
                jtreeValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jtree);

        // Exactly seven rows, because updateTableProperties writes fixed rows 0 through 6; nothing
        // in the table is editable.
        jtAtrib.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null},
                {null, null}
            },
            new String [] {
                "Properties", "Value"
            }
        ) {
            Class[] types = new Class [] {
                String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            @Override
			public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
			public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jScrollPane3.setViewportView(jtAtrib);
        // Keeps the property-name column narrow and fixed so the Value column takes the remaining
        // width.
        if (jtAtrib.getColumnModel().getColumnCount() > 0) {
            jtAtrib.getColumnModel().getColumn(0).setResizable(false);
            jtAtrib.getColumnModel().getColumn(0).setPreferredWidth(10);
        }

        GroupLayout jPanel9Layout = new GroupLayout(jPanel9);
        jPanel9.setLayout(jPanel9Layout);
        jPanel9Layout.setHorizontalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel9Layout.setVerticalGroup(
            jPanel9Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel9, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel8Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 503, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jTabbedPane))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane)
            .addComponent(jPanel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The split pane holds the tree and properties panel on the left and the tabs on the
        // right; both are assigned just before pack.
        jPanel1.add(split, BorderLayout.CENTER);

        jPanel4.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        // Overwritten with "root" by customInitComponents.
        jlFoot.setText("jLabel3");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlFoot)
                .addContainerGap(942, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jlFoot)
        );

        jPanel1.add(jPanel4, BorderLayout.PAGE_END);

        jPanel5.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jbSet.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbSetActionPerformed(evt);
            }
        });

        jbGet.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbGetActionPerformed(evt);
            }
        });

        jbClear2.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbClear2ActionPerformed(evt);
            }
        });

        jbExport.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbExportActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jbClear2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
            .addComponent(jbSet, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
            .addComponent(jbGet, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addComponent(jbExport, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
        );
        // Forces the clear, get and set buttons to a common width.
        jPanel5Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jbClear2, jbGet, jbSet});

        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jbGet)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jbSet)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jbClear2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jbExport)
                .addContainerGap(534, Short.MAX_VALUE))
        );

        jPanel1.add(jPanel5, BorderLayout.LINE_END);

        jPanel6.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jbExpand.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbExpandActionPerformed(evt);
            }
        });

        jbCollapse.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbCollapseActionPerformed(evt);
            }
        });

        jbA1.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbA1ActionPerformed(evt);
            }
        });

        jbFind.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbFindActionPerformed(evt);
            }
        });

        jbA3.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbA3ActionPerformed(evt);
            }
        });

        jbA2.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jbA2ActionPerformed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jbFind, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
            .addComponent(jbA1, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
            .addComponent(jbA2, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
            .addComponent(jbA3, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jbExpand, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jbCollapse, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)))
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addComponent(jbExpand)
                .addGap(2, 2, 2)
                .addComponent(jbCollapse)
                .addGap(13, 13, 13)
                .addComponent(jbFind)
                .addGap(1, 1, 1)
                .addComponent(jbA1)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jbA2)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jbA3)
                .addContainerGap())
        );

        jPanel1.add(jPanel6, BorderLayout.LINE_START);

        jMenu1.setText("File");

        // Menu shortcuts: Ctrl+S save, Ctrl+N new window, Ctrl+Q close, Ctrl+O add OLT, Ctrl+G
        // get, Ctrl+W set, Ctrl+F find.
        jmiSave.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
        jmiSave.setText("Save");
        jmiSave.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiSaveActionPerformed(evt);
            }
        });
        jMenu1.add(jmiSave);
        jMenu1.add(jSeparator1);

        jMenuItem9.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem9.setText("New");
        jMenuItem9.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jMenuItem9ActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuItem9);

        jmiClose.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, ActionEvent.CTRL_MASK));
        jmiClose.setText("Close");
        jmiClose.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiCloseActionPerformed(evt);
            }
        });
        jMenu1.add(jmiClose);

        jMenuBar1.add(jMenu1);

        jMenu2.setText("Operations");

        jmiAddNode.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, java.awt.event.InputEvent.CTRL_MASK));
        jmiAddNode.setText("Add OLT");
        jmiAddNode.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiAddNodeActionPerformed(evt);
            }
        });
        jMenu2.add(jmiAddNode);

        jmiGet.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_G, java.awt.event.InputEvent.CTRL_MASK));
        jmiGet.setText("Get");
        jmiGet.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiGetActionPerformed(evt);
            }
        });
        jMenu2.add(jmiGet);

        jmiSet.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_W, java.awt.event.InputEvent.CTRL_MASK));
        jmiSet.setText("Set");
        jmiSet.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiSetActionPerformed(evt);
            }
        });
        jMenu2.add(jmiSet);
        jMenu2.add(jSeparator2);

        jmiFind.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F, java.awt.event.InputEvent.CTRL_MASK));
        jmiFind.setText("Find");
        jmiFind.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiFindActionPerformed(evt);
            }
        });
        jMenu2.add(jmiFind);

        jmiCopy.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
        jmiCopy.setText("Copy");
        jmiCopy.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiCopyActionPerformed(evt);
            }
        });
        jMenu2.add(jmiCopy);

        jmiPaste.setAccelerator(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
        jmiPaste.setText("Paste");
        jmiPaste.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiPasteActionPerformed(evt);
            }
        });
        jMenu2.add(jmiPaste);

        jMenuBar1.add(jMenu2);

        jMenu3.setText("About");

        jmiNotes.setText("Notes");
        jmiNotes.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                jmiNotesActionPerformed(evt);
            }
        });
        jMenu3.add(jmiNotes);

        jMenuBar1.add(jMenu3);

        setJMenuBar(jMenuBar1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Assigning the split pane's children here moves the tree panel and tab pane into it; pack
        // then sizes the frame from the preferred sizes set above.
        split.setLeftComponent(jPanel8);
        split.setRightComponent(jTabbedPane);
        pack();
    }

    private void jMenuItem9ActionPerformed(ActionEvent evt) {
        // Opens an independent window, which shows its own warning and resets the shared static
        // MIB map.
        new MibExplorer();
    }

    private void jbExportActionPerformed(ActionEvent evt) {
        // Export and File > Save share one path, which picks the format from the selected tab.
        jmiSaveActionPerformed(null);
    }

    private void jmiNotesActionPerformed(ActionEvent evt) {
        JOptionPaneParks.showMessageDialog(NOTE, "Notes");
    }

    /**
     * The chooser accepts directories only; the chosen path gets an extension appended when it
     * lacks one, so picking a directory named "dump" writes "dump.txt" or "dump.csv" beside it.
     * Tab 0, the console, is written as plain text; any other tab is exported as CSV from its
     * result table. Failures only show a short message.
     */
    private void jmiSaveActionPerformed(ActionEvent evt) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if (jTabbedPane.getSelectedIndex() == 0) {
            FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter("txt files (*.txt)", "txt");
            chooser.addChoosableFileFilter(xmlFilter);
            chooser.setFileFilter(xmlFilter);
            int result = chooser.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                File dest = chooser.getSelectedFile();
                String fname = chooser.getSelectedFile().getAbsolutePath();
                if (!fname.endsWith(".txt")) {
                    dest = new File(fname + ".txt");
                }
                try {
                    InterfaceUtils.exportStringToTXT(jTextArea1.getText(), dest);
                    JOptionPaneParks.showMessageInformation("Saved!");
                } catch (IOException ex) {
                    JOptionPaneParks.showMessageInformation("Ups!");
                }
            }
        } else {
            FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter("csv files (*.csv)", "csv");
            chooser.addChoosableFileFilter(xmlFilter);
            chooser.setFileFilter(xmlFilter);
            int result = chooser.showSaveDialog(this);
            if (result == JFileChooser.APPROVE_OPTION) {
                File dest = chooser.getSelectedFile();
                String fname = chooser.getSelectedFile().getAbsolutePath();
                if (!fname.endsWith(".csv")) {
                    dest = new File(fname + ".csv");
                }
                // Every tab after the console is added by openTable as a MibTableResultPanel,
                // which is why this cast holds.
                JTable table = ((MibTableResultPanel) jTabbedPane.getSelectedComponent()).getTable();
                try {
                    InterfaceUtils.exportJTableToCSV(table, dest);
                    JOptionPaneParks.showMessageInformation("Saved!");
                } catch (IOException ex) {
                    JOptionPaneParks.showMessageInformation("Ups!");
                }
            }
        }
    }

    private void jmiAddNodeActionPerformed(ActionEvent evt) {
        // Passes this window so the dialog can call back into addOlt or removeSelect.
        new MibAddNode(MibExplorer.this);
    }

    private void jtreeMouseClicked(MouseEvent evt) {
        if (SwingUtilities.isRightMouseButton(evt)) {
            // The selected node only gates the action; the node shown comes from linha, the
            // position stored by the last selection.
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) jtree.getLastSelectedPathComponent();
            if (node != null) {
                MibNode mn = listNodeMibs.get(linha);
                new MibNodePropertiesView(mn).setVisible(true);
            }
        }
    }

    private void jtfFindKeyPressed(KeyEvent evt) {
        // Enter advances to the next match. Any other key except Control drops the queued matches,
        // so the next Enter rescans with the current text; pressing Control alone does not reset
        // them.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            findNode();
        } else if (evt.getKeyCode() != KeyEvent.VK_CONTROL) {
            listNodeMibsFound.clear();
        }
    }

    private void jtfFindPropertyChange(PropertyChangeEvent evt) {
        listNodeMibsFound.clear();
    }

    private void jbA1ActionPerformed(ActionEvent evt) {


    }

    private void jbFindActionPerformed(ActionEvent evt) {


    }

    private void jbA3ActionPerformed(ActionEvent evt) {


    }

    private void jbA2ActionPerformed(ActionEvent evt) {


    }

    private void jbShowInNewWindowActionPerformed(ActionEvent evt) {

    }

    private void jbGetActionPerformed(ActionEvent evt) {
    	get();
    }

    private void jbSetActionPerformed(ActionEvent evt) {
    	set();
    }

	/**
	 * Joins jtfOID and the suffix field, for example ".1.2.3.4" plus ".7" gives ".1.2.3.4.7". Both
	 * inputs must be non-empty; the value is checked only if the OID passes. The call runs on the
	 * event thread and blocks until the service answers. On success it calls get to read the value
	 * back, which again needs a tree selection.
	 */
	private void set() {
		String oid = jtfOID.getText()+jtfOIDF.getText();
        String setValue = jtfSet.getText();

        if (validateOID(oid) && validateValueToSet(setValue)) {
            // A single OID-to-value pair is sent as a Properties map.
            Properties p = new Properties();
            p.put(oid, setValue);
            try {
                addTextMibBrowser("Set: " + oid + " To: " + oltSelect.getAlias() + " Value: " + setValue);
                // Devices added at runtime go through their stored NE; all others are addressed by
                // IP.
                if (neCustomMap.containsKey(oltSelect.getIp())) {
                    mibSvc.setValueSNMP(neCustomMap.get(oltSelect.getIp()), p);
                } else {
                    mibSvc.setValueSNMP(oltSelect.getIp(), p);
                }
                addTextMibBrowser("DONE.");

                get();

            } catch (ConfigurationException ex) {
            	log.error(ex,ex);
                addTextMibBrowser("Error: " + ex.getMessage());
            } catch (AcessSnmpException ex) {
            	log.error(ex,ex);
                addTextMibBrowser("Error: " + ex.getMessage());
            }
        }
	}

    /**
     * Rebuilds the whole console string on each call, so the cost grows with the console size.
     * Moving the caret to the end scrolls the view to the new line.
     */
    private void addTextMibBrowser(String message) {
        String text = jTextArea1.getText();
        text += "\n" + message;
        jTextArea1.setText(text);
        jTextArea1.setCaretPosition(text.length());
    }

    /**
     * Only rejects empty text; any non-empty string passes without a format check. On failure it
     * shows a message and focuses the find field.
     */
    private boolean validateOID(String oid) {
        if (oid.isEmpty()) {
            JOptionPaneParks.showMessageInformation("OID can not be empty");
            jtfFind.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same empty-only rule for the value to write; the set field receives focus on failure.
     */
    private boolean validateValueToSet(String value) {
        if (value.isEmpty()) {
            JOptionPaneParks.showMessageInformation("Value to set can not be empty");
            jtfSet.requestFocus();
            return false;
        }
        return true;
    }

    private void jbClear2ActionPerformed(ActionEvent evt) {
        jTextArea1.setText("");
    }

    private void jtfFind1KeyPressed(KeyEvent evt) {


    }

    private void jmiGetActionPerformed(ActionEvent evt) 
    {
    	get();
    }

    private void jmiSetActionPerformed(ActionEvent evt) 
    {
    	set();
    }

    private void jmiFindActionPerformed(ActionEvent evt) {
        findNode();
    }

    private void jmiCopyActionPerformed(ActionEvent evt) {


    }

    private void jmiPasteActionPerformed(ActionEvent evt) {


    }

    private void jmiCloseActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    private void jcbMibActionPerformed(ActionEvent evt) {
        // Changing the module rebuilds the whole tree and the flat node list, so stored row
        // numbers and linha are meaningless after this.
        mibSelect = (MibModule) jcbMib.getSelectedItem();
        treeUpdate();
    }

    private void jcbOltActionPerformed(ActionEvent evt) {
        // Choosing the ADD_OLT entry leaves oltSelect holding that marker while the dialog is
        // open; addOlt and removeSelect are the public hooks that move the selection off it.
        oltSelect = (OltNameAlias) jcbOlt.getSelectedItem();
        if (ADD_OLT.equals(oltSelect.getIp())) {
            new MibAddNode(MibExplorer.this);
        }
    }

    private void jbFindNextActionPerformed(ActionEvent evt) {
        findNode();
    }

    private void jbSetSmartActionPerformed(ActionEvent evt) {


    }

    private void jbGetSmartActionPerformed(ActionEvent evt) {
        get();
    }

    /**
     * Resolves the selected tree node through listNodeMibs and stores its position in linha. A
     * non-table node with at most one selection path triggers a single get on a worker thread,
     * while the console tab is shown and a modal progress dialog runs. Table nodes, and any
     * multi-selection, go to openTable instead. With nothing selected, only a warning appears.
     */
    private void get() {
        TreePath selectionPath = jtree.getSelectionPath();
        DefaultMutableTreeNode selected = selectionPath == null ? null : (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
        if (selected != null) {
            linha = listNodeMibs.indexOf(selected.getUserObject());
            final MibNode mn = listNodeMibs.get(linha);
            if (!mn.isTable() && jtree.getSelectionPaths().length <= 1) {
                jTabbedPane.setSelectedIndex(0);
                final String oid = jtfOID.getText()+jtfOIDF.getText();
                if (validateOID(oid)) {
                    // The progress dialog gets a throwaway owner frame and runs through
                    // invokeLater on the event thread; the worker's finally block always disposes
                    // it, even after a failed call.
                    final Progress progress = new Progress(new javax.swing.JFrame(), true);
                    SwingUtilities.invokeLater(new Thread(progress));
                    Thread t = new Thread(new Runnable() {
           
						public void run()
                        {
                            try {
                                String ip = oltSelect.getIp();
                                // The sorted map keeps returned entries in OID string order when
                                // they are printed.
                                SortedMap<String, Object> values = new TreeMap<String, Object>();

                                if (neCustomMap.containsKey(ip)) {
                                    values = mibSvc.getValuesSNMP(neCustomMap.get(ip), oid);
                                } else {
                                    values = mibSvc.getValuesSNMP(oltSelect.getIp(), oid);
                                }

                                // The header line is written only after the call returns, so it
                                // appears just above the values.
                                addTextMibBrowser("Get: " + oid + " from: " + ip);
                                Set<Entry<String, Object>> set = values.entrySet();
                                for (Entry<String, Object> entry : set) {
                                    try {
                                        String oidString = entry.getKey();
                                        // Trims the name path so it starts at the selected node's
                                        // label; for a path "a.b.myNode.3" and label "myNode" the
                                        // console shows "myNode.3". If the label is not in the
                                        // path, substring(-1) throws and the inner catch logs it
                                        // and skips only that entry.
                                        String label = mibSelect.translateToNames(oidString);
                                        label = label.substring(label.indexOf(mn.getLabel()), label.length());
                                        // The value is cast to String, so non-String results are
                                        // skipped the same way. Each entry is converted by the
                                        // rules of its own node, as a group node has none.
                                        addTextMibBrowser("OID: " + label + " Value: " + translateSNMP((String) entry.getValue(), oidString, mibSelect.getName()));
                                    } catch (Exception e) {
                                    	log.error(e,e);
                                    }
                                }
                                
                            } catch (ConfigurationException ex) {
                            	log.error(ex,ex);
                                addTextMibBrowser("Error: " + ex.getMessage());
                            } catch (AcessSnmpException ex) {
                            	log.error(ex,ex);
                                addTextMibBrowser("Error: " + ex.getMessage());
                            } finally{
                            	progress.dispose();
                            }
                        }
                    });
                    t.start();
                }
            } else {
                // Multi-selection reaches openTable even when the nodes are scalars; openTable
                // then opens no tab unless every selected node is a table column.
                openTable(mn);
            }
        } else {
            JOptionPaneParks.showMessageWarning("Please select any item of tree");
        }
    }

    private void jbExpandActionPerformed(ActionEvent evt) {
        // getRowCount is read again on every pass, so rows revealed by expanding a node are
        // visited too, and one loop expands the whole tree.
        for (int i = 0; i < jtree.getRowCount(); i++) {
            jtree.expandRow(i);
        }
    }

    private void jbCollapseActionPerformed(ActionEvent evt) {
        // Starting at row 3 keeps the first three rows open. Each collapse hides rows, lowering
        // getRowCount, so the loop ends after walking the remaining visible rows.
        for (int i = 3; i < jtree.getRowCount(); i++) {
            jtree.collapseRow(i);
        }
    }

    private void jtreeValueChanged(TreeSelectionEvent evt) {
        DefaultMutableTreeNode selected = null;
        // getSelectionPath returns null when the selection is cleared; the resulting exception is
        // swallowed and selected stays null, so nothing is updated.
        try {
            selected = (DefaultMutableTreeNode) jtree.getSelectionPath().getLastPathComponent();
        } catch (Exception e) {
        }
        if (selected != null) {
            linha = listNodeMibs.indexOf(selected.getUserObject());
            MibNode mn = listNodeMibs.get(linha);
            // Scalar leaves get the ".0" instance suffix, so ".1.2.3" becomes ".1.2.3.0"; any
            // other node keeps its bare OID, and table cells need their index typed in the suffix
            // field.
            if (mn.isLeaf() && mn.isScalar()) {
                jtfOID.setText(mn.getNumberedOIDString() + "." +"0");
            } else {
                jtfOID.setText(mn.getNumberedOIDString());
            }
            // The footer shows the numeric OID as a name path through the selected module.
            jlFoot.setText(mibSelect.translateToNames(mn.getNumberedOIDString()));
            updateTableProperties(mn);
        }
    }

    /**
     * Writes the node's attributes into the fixed rows 0 to 6 of the properties table. Rows 2 and
     * 3 hold Boolean values, shown through the column renderer.
     */
    private void updateTableProperties(MibNode mn) {

        jtAtrib.setValueAt("Label", 0, 0);
        jtAtrib.setValueAt(mn.getLabel(), 0, 1);

        jtAtrib.setValueAt("OID", 1, 0);
        jtAtrib.setValueAt(mn.getNumberedOIDString(), 1, 1);

        jtAtrib.setValueAt("IsIndex", 2, 0);
        jtAtrib.setValueAt(mn.isIndex(), 2, 1);

        jtAtrib.setValueAt("Writeable", 3, 0);
        jtAtrib.setValueAt(mn.isWriteable(), 3, 1);

        jtAtrib.setValueAt("Syntax", 4, 0);
        jtAtrib.setValueAt(mn.getSyntax(), 4, 1);

        jtAtrib.setValueAt("Status", 5, 0);
        jtAtrib.setValueAt(mn.getStatus(), 5, 1);

        jtAtrib.setValueAt("Description", 6, 0);
        // Tabs become spaces; the single replace pass then turns each pair of spaces into one, so
        // four spaces shrink to two rather than one.
        String desc = mn.getDescription() == null ? "" : mn.getDescription().replaceAll("\t", " ");
        desc = desc.replace("  ", " ");
        jtAtrib.setValueAt(desc, 6, 1);
        // Descriptions longer than 50 characters get a 150-pixel row so the wrapped text fits;
        // shorter ones return to 50.
        if (desc.length() > 50) {
            jtAtrib.setRowHeight(6, 150);
        } else {
            jtAtrib.setRowHeight(6, 50);
        }
        // Forces the tab pane to redraw after the table change.
        jTabbedPane.updateUI();
    }

    /**
     * Opens a result tab for a table node or for several selected table columns, on a worker
     * thread behind a modal progress dialog. With several paths, every node must be a table
     * column, or it returns without a tab; the finally block still disposes the progress dialog.
     * The tab is titled with the node label, or for columns with the label two levels above the
     * first column.
     */
    private void openTable(final MibNode mn) {

        final Progress progress = new Progress(new javax.swing.JFrame(), true);
        SwingUtilities.invokeLater(new Thread(progress));
        Thread t = new Thread(new Runnable() {

            public void run() {
                try {
                    TreePath[] paths = jtree.getSelectionPaths();
                    List<MibNode> nodesSelect = new ArrayList<MibNode>();
                    String label = mn.getLabel();
                    if (paths.length > 1) {
                        for (int i = 0; i < paths.length; i++) {
                            Object tn = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
                            MibNode mnLocal = listNodeMibs.get(listNodeMibs.indexOf(tn));
                            if (!mnLocal.isTableColumn()) {
                                return;
                            }
                            nodesSelect.add(mnLocal);
                            // Assigned on every pass but always from element 0: the first column's
                            // parent's parent.
                            label = nodesSelect.get(0).getParent().getParent().getLabel();
                        }
                    } else {
                        nodesSelect.add(mn);
                    }

                    // Index columns are added before the panel is built so result rows can be
                    // keyed.
                    addKeys(nodesSelect);

                    MibTableResultPanel t = new MibTableResultPanel();
                    // The panel gets the combo entry for IP-addressed OLTs and the stored NE for
                    // ones added at runtime.
                    if (!neCustomMap.containsKey(oltSelect.getIp())) {
                        t.init(mibSelect, nodesSelect, oltSelect);
                    } else {
                        t.init(mibSelect, nodesSelect, neCustomMap.get(oltSelect.getIp()));
                    }
                    jTabbedPane.addTab(label, t);
                    // A ButtonTabComponent replaces the plain title so the tab can be closed.
                    jTabbedPane.setTabComponentAt(jTabbedPane.indexOfComponent(t), new ButtonTabComponent(jTabbedPane));
                    jTabbedPane.setSelectedComponent(t);
                } finally {
                    progress.disposeLater();
                }
            }

            // Only for multi-column requests: starting with the leaf after the first column's
            // parent, it walks consecutive leaves while they are index nodes and inserts each
            // missing one at the front in order. For selected [colC, colD] with index leaves idxA
            // and idxB, the list becomes [idxA, idxB, colC, colD]. A leaf that is already selected
            // is not added again, but the position still advances.
            private void addKeys(List<MibNode> nodesSelect) {
                if (nodesSelect.size() > 1) {
                    MibNode node1 = nodesSelect.get(0);
                    MibNode nodeP = node1.getParent();
                    MibNode nodeCurrent = nodeP.getNextLeafNode();
                    int pos = 0;
                    while (nodeCurrent.isIndex()) {
                        if (!nodesSelect.contains(nodeCurrent)) {
                            nodesSelect.add(pos, nodeCurrent);
                        }
                        pos++;
                        nodeCurrent = nodeCurrent.getNextLeafNode();
                    }
                }
            }
        });
        t.start();
    }

    //<editor-fold defaultstate="collapsed" desc="Utilitary">
    private void findNode() {
        String word = jtfFind.getText().toLowerCase();
        if (validateFind(word)) {
            if (word.startsWith(".")) {
                MibNode nodeFound = null;
                try {

                    Set<Entry<String, MibModule>> set = mapMibs.entrySet();
                    for (Entry<String, MibModule> entry : set) {
                        nodeFound = entry.getValue().getMibNode(word);
                        if (nodeFound != null) {
                            jcbMib.setSelectedItem(entry.getValue());
                            break;
                        }
                    }
                } catch (Exception ex) {
                	log.error(ex,ex);
                }
                if (nodeFound != null) {
                    // The +1 skips the "root" row 0; it lines up only because the rebuilt tree has
                    // every row expanded.
                    jtree.setSelectionRow(listNodeMibs.indexOf(nodeFound) + 1);
                    jtree.scrollRowToVisible(listNodeMibs.indexOf(nodeFound) + 1);
                }
            } else {
                // Pending matches are consumed first; only an empty queue triggers a fresh scan,
                // whose first hit is shown at once.
                if (!nextNode()) {
                    for (MibNode node : listNodeMibs) {
                        if (node.getLabel().toLowerCase().contains(jtfFind.getText().toLowerCase())) {
                            // Stores tree row numbers rather than nodes, so the queue is valid
                            // only for the current module's tree.
                            listNodeMibsFound.add(listNodeMibs.indexOf(node) + 1);
                        }
                    }
                    nextNode();
                }
            }
        }
    }

    private boolean validateFind(String word) {
        if (word.isEmpty()) {
            JOptionPaneParks.showMessageInformation("Value to find can not be empty");
            jtfFind.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Expands every row first so the stored row numbers (list position + 1) point at the intended
     * nodes, then selects, scrolls to and removes the front entry. It returns false when the queue
     * is empty so findNode knows to rescan.
     */
    private boolean nextNode() {
        if (!listNodeMibsFound.isEmpty()) {
            jbExpandActionPerformed(null);
            jtree.setSelectionRow(listNodeMibsFound.get(0));
            jtree.scrollRowToVisible(listNodeMibsFound.get(0));
            listNodeMibsFound.remove(0);
            return true;
        }
        return false;
    }

    /**
     * Gathers modules from the BeansMibs singleton into mapMibs, keeping the first module seen for
     * each name. It then fills the MIB combo in comparator order, selects the first module and
     * builds its tree. With no modules, setSelectedIndex(0) throws and the inner catch only logs
     * it.
     */
    @SuppressWarnings("unchecked")
    private void loadMibs() {
        try {
            List<MibModule> listMibs = null;
            try {
                //Load current mibs
                listMibs = BeansMibs.getInstance().getAllMibs();
                for (MibModule mibModule : listMibs) {
                    if (!mapMibs.containsKey(mibModule.getName())) {
                        mapMibs.put(mibModule.getName(), mibModule);
                    }
                }
                // The list is emptied and refilled from the map so the combo holds exactly one
                // entry per module name.
                listMibs.clear();
                listMibs.addAll(mapMibs.values());
                Collections.sort(listMibs, new MibModuleComparator());
                jcbMib.setModel(new DefaultComboBoxModel(listMibs.toArray()));
                jcbMib.setSelectedIndex(0);
                treeUpdate();
            } catch (Exception e1) {
            	log.error(e1,e1);
            }
        } catch (Exception ex) {
        	log.error(ex.getMessage(), ex);
            JOptionPaneParks.showMessageError(ex.getMessage(), ex);
        }
    }

    /**
     * Reuses the model's existing root, relabels it "root" and drops both its children and the
     * flat list together, so the two stay in step. The tree is then rebuilt from the selected
     * module's root node and fully expanded by a loop that rereads the growing row count.
     */
    private void treeUpdate() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) jtree.getModel().getRoot();
        root.setUserObject("root");
        root.removeAllChildren();
        listNodeMibs.clear();
        showTreeMib(mibSelect.getRootNode(), root);
        jtree.updateUI();
        for (int i = 0; i < jtree.getRowCount(); i++) {
            jtree.expandRow(i);
        }
    }

    /**
     * Depth-first preorder walk: each node is appended to listNodeMibs before its children. A root
     * R with children A (which has child A1) and B gives the list [R, A, A1, B] and rows 1 to 4,
     * one past each list position. Each tree node's user object is the MibNode itself, so indexOf
     * on a selection finds it.
     */
    private void showTreeMib(MibNode rootNode, DefaultMutableTreeNode nodeView) {
        listNodeMibs.add(rootNode);
        DefaultMutableTreeNode nodeView2 = new DefaultMutableTreeNode(rootNode);
        nodeView.add(nodeView2);
        if (!rootNode.getChildList().isEmpty()) {
            List<MibNode> children = rootNode.getChildList();
            for (MibNode node : children) {
                showTreeMib(node, nodeView2);
            }
        }
    }

    public void addOlt(String ipAddress, String cidr, String hostname, String community, String port) {
        NE olt = new NE(ipAddress);
        olt.setCommunityRead(community);
        olt.setCommunityWrite(community);
        olt.setMask("255.255.255.0");
        olt.setTrapPort(Integer.parseInt(port));
        olt.setVersionSNMP(2);
        olt.setUserName(hostname);
        neCustomMap.put(olt.getIp(), olt);
        // Rebuilds the whole combo list, remote OLTs included, then selects the new entry by
        // looking up an OltNameAlias built from the IP alone.
        loadOlts();
        jcbOlt.setSelectedIndex(listComboOlt.indexOf(new OltNameAlias(olt.getIp())));
        oltSelect = (OltNameAlias) jcbOlt.getSelectedItem();
    }

    /**
     * Static so result panels can format values through the same rules. A value ending in a marker
     * suffix, for any OID but one excluded OID, is returned cut before the marker. Otherwise the
     * node is looked up by OID in the named module, and the first matching rule wins; with no
     * module or node, the raw text is returned. Because the branches are ordered, a syntax
     * containing both "displaystring" and "string" takes the display-string branch.
     */
    public static String translateSNMP(Object obj, String oid, String moduleName) {
        String value = obj == null ? "" : obj.toString();
        String converted = value == null ? "" : value;
        if (converted.endsWith("!$flag$!") && !".1.3.6.1.4.1.3893.800.1.0".equals(oid)) {
            converted = value.substring(0, value.indexOf("!$flag$!"));
        } else {
            MibModule mib = mapMibs.get(moduleName);
            if (mib != null) {
                MibNode node = mib.getMibNode(oid);
                if (node != null) {
                    String syntax = node.getSyntax().toString().toLowerCase();
                    String nodeDesc = node.getDescription().toLowerCase();
                    // For the two capability labels, the hex value becomes a bit string printed up
                    // to its last '1'; a conversion yielding "0101" prints "0[F] 1[T] 2[F] 3[T] ".
                    // With no '1', last1 is -1 and the result is empty.
                    if ("onuCapabilities".equals(node.getLabel()) || "pkOltCapabilitiesBf".equals(node.getLabel())) {
                        if (converted.endsWith("!$flag$!")) {
                            value = value.substring(0, value.indexOf("!$flag$!"));
                        }
                        converted = InterfaceUtils.convertHexToBin(value.replaceAll("\\ ", ""));
                        int last1 = converted.lastIndexOf("1");
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i <= last1; i++) {
                            String b = converted.charAt(i) == '0' ? "F" : "T";
                            builder.append(i).append('[').append(b).append(']').append(" ");
                        }
                        converted = builder.toString();
                    } else if (syntax.contains("profilename") || syntax.contains("displaystring") || "onuCfgAlias".equals(node.getLabel())) {
                        converted = InterfaceUtils.convertHexToString(value);
                    }else if(!syntax.contains("signed") && (nodeDesc.contains("bitmap") || nodeDesc.contains("bit map"))){
                        converted = InterfaceUtils.convertHexToString(value).substring(8);
                    }else if (syntax.contains("string")) {
                        if(nodeDesc.contains("bitfield")){
                            converted = InterfaceUtils.convertHexToBin(value);
                        }else if ("onuCfgSerialNumber".equals(node.getLabel())) {
                            String init = value.substring(0, 16);
                            init = InterfaceUtils.convertOctetToHexToString(init);
                            converted = init + InterfaceUtils.convertHexToString(value).substring(8);
                        } else {
                            converted = InterfaceUtils.convertOctetToHexToString(value);
                            // Falls back to plain hex decoding when the octet conversion gives
                            // nothing for input longer than one character.
                            if (value.length() > 1 && converted.isEmpty()) {
                                converted = InterfaceUtils.convertHexToString(value);
                            }
                        }
                    } else if (syntax.contains("macaddress")) {
                        // If MAC conversion throws, the raw text is kept.
                        try {
                            converted = InterfaceUtils.convertToMacAddrees(value);
                        } catch (Exception ex) {
                        }
                    } else if (syntax.contains("ipaddress")) {
                        StringBuilder ip = new StringBuilder();
                        for (int i = 0; i < converted.length(); i += 2) {
                            ip.append(String.valueOf(Integer.parseInt(converted.charAt(i) + "" +
                                    converted.charAt(i + 1), 16))).append(".");
                        }
                        converted = ip.deleteCharAt(ip.length() - 1).toString();
                    }
                }
            }
        }
        return converted;
    }

    //</editor-fold>
    public void removeSelect() {
        jcbOlt.setSelectedIndex(0);
    }
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JPopupMenu.Separator jSeparator2;
    private javax.swing.JTabbedPane jTabbedPane;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JButton jbA1;
    private javax.swing.JButton jbA2;
    private javax.swing.JButton jbA3;
    private javax.swing.JButton jbClear2;
    private javax.swing.JButton jbCollapse;
    private javax.swing.JButton jbExpand;
    private javax.swing.JButton jbExport;
    private javax.swing.JButton jbFind;
    private javax.swing.JButton jbGet;
    private javax.swing.JButton jbSet;
    private javax.swing.JComboBox jcbMib;
    /**
     * Package-private, unlike the other widgets, so classes in this package can reach the OLT
     * combo box directly.
     */
    JComboBox jcbOlt;
    private javax.swing.JLabel jlFoot;
    private javax.swing.JMenuItem jmiAddNode;
    private javax.swing.JMenuItem jmiClose;
    private javax.swing.JMenuItem jmiCopy;
    private javax.swing.JMenuItem jmiFind;
    private javax.swing.JMenuItem jmiGet;
    private javax.swing.JMenuItem jmiNotes;
    private javax.swing.JMenuItem jmiPaste;
    private javax.swing.JMenuItem jmiSave;
    private javax.swing.JMenuItem jmiSet;
    private javax.swing.JTable jtAtrib;
    private javax.swing.JTextField jtfFind;
    private javax.swing.JTextField jtfOID;
	private JTextField jtfFOID;
    private javax.swing.JTextField jtfSet;
    private javax.swing.JTree jtree;
    private JSplitPane split;
	/**
	 * Suffix appended verbatim after jtfOID by get and set, so it must carry its own leading dot,
	 * for example ".5".
	 */
	private JTextField jtfOIDF;
}
