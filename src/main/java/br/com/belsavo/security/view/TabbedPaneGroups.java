/*
 * Swing panel that shows one group's members, its permitted operations and a login-settings tab,
 * and reloads the member list when membership changes. The constructor looks up the remote
 * SecurityAdminService and runs init, which creates, lays out, names, configures and wires the
 * components in that fixed order. Callers fill the tabs through setUserData and setOperations. The
 * Members button opens a SettingGroupUsers dialog that shares the notfy observable, and when notfy
 * notifies its observers, update reloads the members from the service. The Permissions button
 * opens a TreeConfig loaded with all permissions and the group's current ones.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.security.UsersGroupObserve;
import br.com.belsavo.security.view.utils.SortTable;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class TabbedPaneGroups extends JPanel implements Observer{

	private static final long serialVersionUID = -3487421313690223766L;

	/**
	 * Guards init so a second call returns at once; it is set even when a setup step threw.
	 */
	private boolean initialized = false;
    private JPanel Top = null;
    private JTabbedPane JTabbedPane1 = null;
    private JPanel JPanel3111 = null;
    private JScrollPane JScrollPane211 = null;
    private SortTable SortTable1 = null;
    private JButton JButton4 = null;
    private JPanel JPanel1 = null;
    private JScrollPane JScrollPane2111 = null;
    private SortTable SortTable11 = null;
    private JButton JButton1 = null;
    private JPanel JPanel2 = null;
    private JSplitPane JSplitPane1 = null;
    private JPanel JPanel7 = null;
    private JLabel JLabel1 = null;
    private DefaultTableModel userToGroupTable = null;
    private DefaultTableModel operationsTable = null;
    /**
     * One constraints object is reused for every GridBag add; setConstraints overwrites all its
     * fields each time, and GridBagLayout copies the constraints on add, so later changes don't
     * move components already placed.
     */
    private GridBagConstraints cons = new GridBagConstraints();
    private Insets inset;
    /**
     * Receives the name passed to setUserData; the service calls getAllUsersFromGroup and
     * getPermissionsByGroup take it, so it holds the group being shown. It stays empty until
     * setUserData runs.
     */
    private String user = "";
    /**
     * Observable handed to each SettingGroupUsers dialog; this panel registers on it in
     * setUpConnections.
     */
    private UsersGroupObserve notfy = new UsersGroupObserve();
    /**
     * Holds the TreeConfig from the latest Permissions click; each click replaces it with a new
     * one.
     */
    protected TreeConfig treec = null;
	protected LoginGroupConfPanel login = null;
   
    /**
     * setOperations fills this with each operation name mapped to itself; entries are added and
     * never removed.
     */
    private Properties resourceToOper = new Properties();
    private SecurityAdminService secAdminSvc;

    
    public TabbedPaneGroups() {
        // The service is fetched before init so it is ready for the button listeners and
        // fireDataChanged.
        this.secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
        init();
    }

    private void setNames(){
    	JTabbedPane1.setName("SecAdminGroupsTabbedPane");
        login.setName("SecAdminGroupsLoginPanel");
        
        JPanel3111.setName("SecAdminGroupsMembersPanel");
        
        JPanel1.setName("SecAdminGroupsOperationsPanel");
        JButton1.setName("SecAdminGroupsOperationsButton");
    }
    
  /**
   * Builds the panel once: creates the components, lays them out and wires the listeners.
   */
  private void init(){
  	if (initialized) return;
  	// Grows the preferred size by 683 by 422 pixels over the panel's default preferred size, then
  	// sizes the panel to match.
  	setPreferredSize(new Dimension(this.getPreferredSize().width +683, this.getPreferredSize().height + 422));
  	setSize(this.getPreferredSize());
  	Container container = this;
  	container.setLayout(new java.awt.BorderLayout());
  	// Order matters: the components must exist before layout, and setUpProperties renames tabs 0
  	// and 1 and selects tab 1, which needs the tabs setUpGUI adds. Any exception skips the
  	// remaining steps and is printed by showStatus, and the panel is still marked initialized.
  	try {
  		initVariables();
  		setUpGUI( container );
  		setNames();
  		setUpProperties();
        setUpConnections();
  	} catch (java.lang.Exception ex) {
  		showStatus("Error in init method", ex);
  	}
  	initialized = true;
  
      
      // Starts both tables empty with their headers: one username column for members and two
      // columns for operations.
      String[] columnNames = {I18N.getInstance().getMessage("generic.username")};						
   
      userToGroupTable.setDataVector(new Object[0][0], columnNames);
      
      String[] operationColumnNames = {"Operation Name", "Type"};						
      
      operationsTable.setDataVector(new Object[0][0], operationColumnNames);
      
      // These run after setUpProperties, so both buttons end up with mnemonic 'S' instead of the
      // 'E' set there.
      JButton4.setMnemonic('S');
      JButton1.setMnemonic('S');
  
  }
  
	/**
	 * Sets fonts, texts, models and sizes. Each block catches its own exception and reports it
	 * through showStatus, so one failing component does not stop the rest. It must run after
	 * setUpGUI.
	 */
	public void setUpProperties(){
      
      try {
  			JTabbedPane1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
  			// Opens on the operations tab, index 1.
  			JTabbedPane1.setSelectedIndex(1);
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + JTabbedPane1, ex);
  		}
      
      try {
  			SortTable1.setModel(userToGroupTable);
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + SortTable1, ex);
  		}
      
      try {
  			JButton4.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
  			JButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
  			JButton4.setText("Setting Users");
  			// Enabled only if SecurityAdmin.hasPermission grants Security Administration
  			// Management.
  			JButton4.setEnabled(SecurityAdmin.hasPermission("Security Administration Management"));
  			
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + JButton4, ex);
  		}
      JButton4.setMnemonic('E');
  
      try {
  			SortTable11.setModel(operationsTable);
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + SortTable11, ex);
  		}
      
      try {
  			// The group-limit border is titled here without a group name; setUserData replaces it
  			// with a title that includes the group.
  			login.getjPanelGroupLimit().setBorder(new javax.swing.border.TitledBorder(I18N.getInstance().getMessage("serverconf.login.grouplimitbordertitle")));
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + login, ex);
  		}
  
      try {
    			JButton1.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
    			JButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    			JButton1.setText("Set Permissions");
    			JButton1.setEnabled(SecurityAdmin.hasPermission("Security Administration Management"));
    		} catch (java.lang.Exception ex ) {
    			showStatus("Exception while setting properties for bean " + JButton1, ex);
    		}
        JButton1.setMnemonic('E');
    
      try {
  			JSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
  			JSplitPane1.setDividerLocation(90);
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + JSplitPane1, ex);
  		}
      
      try {
  			JLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
  			JLabel1.setText("                    Custom View Scope Name");
  		} catch (java.lang.Exception ex ) {
  			showStatus("Exception while setting properties for bean " + JLabel1, ex);
  		}
  		JSplitPane1.setPreferredSize(new Dimension(JSplitPane1.getPreferredSize().width +0, JSplitPane1.getPreferredSize().height + 105));
  		JTabbedPane1.setPreferredSize(new Dimension(JTabbedPane1.getPreferredSize().width +0, JTabbedPane1.getPreferredSize().height + 1));
  		// Both borders show an empty name until setUserData rebuilds them with the group.
  		JScrollPane211.setBorder(new javax.swing.border.TitledBorder("Members for: " + user));
  		JScrollPane2111.setBorder(new javax.swing.border.TitledBorder("Permissions For Group: " + user));
  		SortTable11.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
      // Clears the default editor for Object cells, so the plain string cells of both tables are
      // not edited in place.
      SortTable11.setDefaultEditor(Object.class, null);
      SortTable1.setDefaultEditor(Object.class, null);
    			
    			
    			// Replaces the placeholder tab titles given in setUpGUI; tab 2 keeps its localized
    			// login title.
    			JTabbedPane1.setTitleAt(0, "Members");
    			JTabbedPane1.setTitleAt(1, "Permitted Operations for Group");
	}
  
  /**
   * Creates every component and both table models; it must run first, since the other setup steps
   * dereference these fields.
   */
  private void initVariables(){
      Top = new JPanel();
      JTabbedPane1 = new JTabbedPane();
      JPanel3111 = new JPanel();
      JScrollPane211 = new JScrollPane();
      SortTable1 = new SortTable();
      JButton4 = new JButton();
      JPanel1 = new JPanel();
      JScrollPane2111 = new JScrollPane();
      SortTable11 = new SortTable();
      JButton1 = new JButton();
      JPanel2 = new JPanel();
      JSplitPane1 = new JSplitPane();
      JPanel7 = new JPanel();
      JLabel1 = new JLabel();
      userToGroupTable = new DefaultTableModel();
      operationsTable = new DefaultTableModel();
      login = new LoginGroupConfPanel();
      
  }
  
  /**
   * Adds three tabs: members at index 0, operations at index 1 and the login panel at index 2.
   */
  private void setUpGUI(Container container){
      container.add(Top, java.awt.BorderLayout.CENTER);
      Top.setLayout(new java.awt.BorderLayout(5, 5));
      Top.add(JTabbedPane1, java.awt.BorderLayout.CENTER);
      
      JTabbedPane1.addTab("JPanel31", null, JPanel3111, null);
      JPanel3111.setLayout(new java.awt.GridBagLayout());
      
      inset = new Insets(5, 5, 5, 5);
      // Places the member table at column 0, spanning rows 0 and 1, filling both ways with nonzero
      // weights so it takes the spare space.
      setConstraints(0, 0, 1, 2, 0.05, 0.1,  GridBagConstraints.NORTH, GridBagConstraints.BOTH,  inset, 0, 0);
      
      JPanel3111.add(JScrollPane211, cons);
    
      JScrollPane211.getViewport().add(SortTable1);
      
      inset = new Insets(5, 5, 5, 5);
      // Places the Members button below the table in row 2, right-aligned at its natural size.
      setConstraints(0, 2, 1, 1, 0.0, 0.0,  GridBagConstraints.EAST, GridBagConstraints.NONE,  inset, 0, 0);
      
      JPanel3111.add(JButton4, cons);
      
      JTabbedPane1.addTab("JPanel1", null, JPanel1, null);
      JPanel1.setLayout(new java.awt.GridBagLayout());
      
      inset = new Insets(5, 5, 5, 5);
      // The operations table spans two columns and two rows, so the button at column 1 below it
      // sits under the table's right side.
      setConstraints(0, 0, 2, 2, 0.05, 0.1,  GridBagConstraints.CENTER, GridBagConstraints.BOTH,  inset, 0, 0);
      
      JPanel1.add(JScrollPane2111, cons);
      JScrollPane2111.getViewport().add(SortTable11);
      
      inset = new Insets(5, 5, 5, 5);
      setConstraints(1, 2, 1, 1, 0.0, 0.0,  GridBagConstraints.EAST, GridBagConstraints.NONE,  inset, 0, 0);
      
      JPanel1.add(JButton1, cons);
      
      inset = new Insets(5, 5, 5, 5);
      setConstraints(0, 2, 1, 1, 0.01, 0.0,  GridBagConstraints.EAST, GridBagConstraints.NONE,  inset, 0, 0);
      
      JTabbedPane1.addTab(I18N.getInstance().getMessage("serverconf.login"), login);
      
      JPanel2.setLayout(new java.awt.BorderLayout(5, 5));
      JPanel2.add(JSplitPane1, java.awt.BorderLayout.CENTER);
      JSplitPane1.setTopComponent(JPanel7);
      JSplitPane1.setDividerLocation(90);
      JPanel7.setLayout(new java.awt.GridBagLayout());
      
      inset = new Insets(5, 25, 5, 5);
      setConstraints(1, 0, 1, 1, 0.01, 0.01,  GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,  inset, 0, 0);
      
      inset = new Insets(5, 5, 5, 5);
      setConstraints(0, 0, 1, 1, 0.01, 0.01,  GridBagConstraints.CENTER, GridBagConstraints.BOTH,  inset, 0, 0);      
      
      JPanel7.add(JLabel1, cons);
  
      inset = new Insets(5, 5, 5, 5);
      
      setConstraints(3, 1, 1, 1, 0.0, 0.0,  GridBagConstraints.EAST, GridBagConstraints.NONE,  inset, 0, 0);
      
      inset = new Insets(5, 5, 5, 5);
      setConstraints(1, 1, 1, 1, 0.01, 0.0,  GridBagConstraints.EAST, GridBagConstraints.NONE,  inset, 0, 0);
      
      inset = new Insets(5, 5, 5, 5);
      setConstraints(0, 0, 4, 1, 0.01, 0.01,  GridBagConstraints.NORTH, GridBagConstraints.BOTH,  inset, 0, 0);
      
      inset = new Insets(5, 5, 5, 5);
      setConstraints(2, 1, 1, 1, 0.0, 0.0,  GridBagConstraints.EAST, GridBagConstraints.NONE,  inset, 0, 0);      
      
  }
  
  private void setUpConnections(){
   	// Wires both buttons and registers the panel on notfy; without addObserver, changes made in
   	// the members dialog would not refresh the table.
   	JButton4_JButton4_conn1 JButton4_JButton4_conn11 = new JButton4_JButton4_conn1();
  	JButton4.addActionListener(JButton4_JButton4_conn11);
   	JButton1_JButton1_conn1 JButton1_JButton1_conn11 = new JButton1_JButton1_conn1();
  	JButton1.addActionListener(JButton1_JButton1_conn11);
  	this.notfy.addObserver(this);
  	
  }

  /**
   * Reports a runtime error in the bean on the console.
   * 
   */
  public void showStatus(String message, Exception ex) {
          System.out.println("Internal Error :" + message);
          ex.printStackTrace();
  }
  
  /**
   * set constraints parameters for GridBagConstraints
   * 
   */
  
    private void setConstraints(int x, int y, int witdth, int height, double wtX, double wtY,  int anchor, int fill, Insets inset, int padX, int padY){
        
        // All eleven fields are set on every call, so values from the previous component never
        // carry over to the next.
        cons.gridx = x;
        cons.gridy = y;
        cons.gridwidth = witdth;
        cons.gridheight = height;
        cons.weightx = wtX;
        cons.weighty = wtY;
        cons.anchor = anchor;
        cons.fill = fill;
        cons.insets = inset;
        cons.ipadx = padX;
        cons.ipady = padY;
    }
    
  /**
   * Group list from the last setUserData, passed back unchanged when fireDataChanged reloads the
   * members.
   */
  private List<String> allgroups = null;
  private List<String> oldgroups = null;

/**
 * Stores the group name and lists, retitles both borders, rebuilds the member table from groups
 * and reloads the login tab for the group. For example, groups [u1, u2] gives two rows whose shown
 * cells are u1 and u2; the empty second cell is dropped because setDataVector fits each row to the
 * single column name.
 */
public void setUserData(List<String> groups,List<String> allGroups, String name){
  	
  	allgroups = allGroups;
  	this.user = name;
  	
  	oldgroups = groups;
  	
  	JScrollPane211.setBorder(new javax.swing.border.TitledBorder("Members for: " + user)); 
  	JScrollPane2111.setBorder(new javax.swing.border.TitledBorder("Operations For Group :" + user));
  	
  	//Creating Panel - Members of Group
  	int size = groups.size();
    Object[][] rows = new Object[size][2];
    
    for(int i = 0;i<size;i++){
        rows[i][0] = groups.get(i).toString();
            rows[i][1] = "";
    }
    
    String[] columnNames = {I18N.getInstance().getMessage("generic.username")};
    
    userToGroupTable.setDataVector(rows, columnNames);
    
    // The group-limit title now takes the group name as a message argument; initFields then loads
    // the login settings for that name.
    login.getjPanelGroupLimit().setBorder(new TitledBorder(I18N.getInstance().getMessage("serverconf.login.grouplimitbordertitle", new Object[] {user})));
    login.initFields(user);
}

/**
 * Rebuilds the operations table with one row per map key, in the map's iteration order: a true
 * value gives Type included and false gives excluded. For {read=true, write=false} the rows are
 * [read, included] and [write, excluded]. A null value fails the unboxing in the test, so the
 * catch prints the message and the table keeps its previous rows.
 */
public void setOperations(Map<String,Boolean> oper){
  	
  	try{
  		int size = oper.size();
  		int count = 0;
  		
  		// Each row has three cells, but setDataVector keeps only the two named columns.
  		Object[][] operRows = new Object[size][3];
  		
  		for (String op : oper.keySet()) {
  			String cat = op;
  			String I18str = op;
  			operRows[count][0] = op;
  			resourceToOper.setProperty(op, op);
  				if(oper.containsKey(op) && oper.get(op)){
  					operRows[count][1] = "included";
  				}else{
  					operRows[count][1] = "excluded";
  				}
  				operRows[count][2] = "";
  			count++;
  		}
  		
  		String[] operationColumnNames = {"Operation Name", "Type"};						
  		
  		operationsTable.setDataVector(operRows, operationColumnNames);
  	}catch(Exception e){
  		System.out.println(e.getMessage());
  	}
  	
  }

  /**
   * Opens a SettingGroupUsers dialog for the current group and hands it notfy, so this panel hears
   * about membership changes.
   */
  private class JButton4_JButton4_conn1 implements java.awt.event.ActionListener, Serializable {

    private static final long serialVersionUID = -759524850943164310L;

    @Override
    public void actionPerformed(ActionEvent event){
  		SettingGroupUsers usr = new SettingGroupUsers(user,notfy);
  		usr.setVisible(true);
  	}
  }

  private class JButton1_JButton1_conn1 implements java.awt.event.ActionListener, Serializable {

    private static final long serialVersionUID = -8856050543800193992L;

    @Override
    public void actionPerformed(ActionEvent event){
  
    // Each click builds and initializes a new TreeConfig owned by AuthMain.main, fills it with
    // every known permission and the group's permission map from the service, then shows it.
    treec = new TreeConfig(AuthMain.main, null);
    treec.init();
    List<Operation> allPermissions = SecurityAdmin.getAllPermissions();
    // KeyValue.toMap turns the service's key-value result into the name-to-flag map that
    // setPermissions takes.
    Map<String, Boolean> permissionsForUser = KeyValue.toMap(secAdminSvc.getPermissionsByGroup(user));
    
    treec.setPermissions(user,allPermissions, permissionsForUser);
    treec.setVisible(true);
  }
    
  }
  
  
  
  @Override
  public void update(Observable observable, Object obj) {
  	// Notifications from any other observable type are ignored.
  	if(observable instanceof UsersGroupObserve){
   	
  		fireDataChanged();
  	}
  	
  }
  
/**
 * Re-reads the group's members from the service and redraws them through setUserData, reusing the
 * stored group list; before setUserData has run, user is still empty.
 */
public void fireDataChanged(){
  	setUserData(secAdminSvc.getAllUsersFromGroup(user),allgroups,user);
  }

}
