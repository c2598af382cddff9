/*
 * Swing panel that shows every known operation in a tree with allowed and disallowed marks, above
 * a row of four group checkboxes that act as a single choice. The constructor fills the tree from
 * an empty map before init() lays out the components, because the layout puts JTree1 into the
 * scroll pane. Picking a group loads that group's permissions from the remote security service and
 * rebuilds the tree. Clicking the same box again clears the choice and empties the marks.
 * getOperations() returns the tree's current map, laid over the last loaded group map when there
 * is one.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

public class ViewOper extends JPanel {
	private static final long serialVersionUID = -6325668235491124454L;

	/**
	 * Guards init() so the layout is built only once per instance.
	 */
	private boolean initialized = false;

	private JPanel Top = null;
	private JLabel JLabel1 = null;
	private JPanel JPanel1 = null;
	private JScrollPane JScrollPane1 = null;
	private JTree JTree1 = null;
	private JPanel JPanel2 = null;
	private JLabel JLabel4 = null;
	private JLabel JLabel5 = null;
	private JCheckBox jcbAdmin = null;
	private JCheckBox jcbSupervisor = null;
	private JCheckBox jcbUsers = null;
	private JCheckBox jcbSuper = null;

	private JPanel jpnPermissions = null;

	/**
	 * One constraints object is rewritten by setConstraints() before each add; GridBagLayout
	 * copies constraints when a component is added, so reusing it does not alter earlier
	 * components.
	 */
	private GridBagConstraints cons = new GridBagConstraints();
	private Insets inset;

	/**
	 * Remote service looked up once per panel and used only to fetch a group's permissions.
	 */
	private SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance()
			.getObject(SecurityAdminService.class);

	private TreeConfig tree = new TreeConfig(null, null);
	/**
	 * Full operation list, read once at construction and passed to every tree rebuild.
	 */
	private List<Operation> allPermissions = SecurityAdmin.getAllPermissions();
	/**
	 * Stays null until a group is chosen; after that it holds the last group map loaded, even when
	 * the choice is later cleared.
	 */
	Map<String,Boolean> groupOperations;
	
	public ViewOper() {
		// Order matters: setTree assigns JTree1, which setUpGUI in init() then places into the
		// scroll pane.
		tree.init();
		setTree(new HashMap<String, Boolean>());
		init();
	}

	
	private void setConstraints(int x, int y, int width, int height, double wtX, double wtY, int anchor,
			int fill, Insets inset, int padX, int padY) {
		this.cons.gridx = x;
		this.cons.gridy = y;
		this.cons.gridwidth = width;
		this.cons.gridheight = height;
		this.cons.weightx = wtX;
		this.cons.weighty = wtY;
		this.cons.anchor = anchor;
		this.cons.fill = fill;
		this.cons.insets = inset;
		this.cons.ipadx = padX;
		this.cons.ipady = padY;
	}

	private void setUpProperties() {
		try { // jlbIcon properties
			this.JLabel1.setMinimumSize(new Dimension(110, 325));
			this.JLabel1.setPreferredSize(new Dimension(110, 325));
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + this.JLabel1, ex);
		}

		try { // jPnlOpTree properties
			this.JPanel1.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + this.JPanel1, ex);
		}

		try { // jLblAllow properties
			this.JLabel4.setText("Denotes allowed operation.");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + this.JLabel4, ex);
		}
		try {// jLblDeny properties
			this.JLabel5.setText("Denotes disallowed operation.");
		} catch (Exception ex) {
			showStatus("Exception while setting properties for bean " + this.JLabel5, ex);
		}

		try {
			jpnPermissions.setBorder(BorderFactory.createTitledBorder(I18N.getInstance().getMessage("groupconf.usepermission")));
			jpnPermissions.setLayout(new GridBagLayout());
			jcbAdmin.setText("Admin");
			jcbSupervisor.setText("Supervisor");
			jcbUsers.setText("Users");
			jcbSuper.setText("SuperUsers");
		} catch (Exception e) {
			showStatus("Exception while setting properties for panel jpnPermissions ", e);
		}
		this.JPanel2.setPreferredSize(new Dimension(this.JPanel2.getPreferredSize().width + 89, this.JPanel2.getPreferredSize().height + 10));
		this.JScrollPane1.setPreferredSize(new Dimension(this.JScrollPane1.getPreferredSize().width + 228, this.JScrollPane1.getPreferredSize().height + 97));
	}

	private void init() {
		if (this.initialized) {
			return;
		}
		// Grows the panel's current preferred size by 496 x 332 and uses the result as its initial
		// size.
		setPreferredSize(new Dimension(getPreferredSize().width + 496, getPreferredSize().height + 332));
		setSize(getPreferredSize());
		Container container = this;
		container.setLayout(new BorderLayout());
		// A failure in any setup step is logged and skips the steps after it, but the panel is
		// still marked initialized.
		try {
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		} catch (Exception ex) {
			showStatus("Error in init method", ex);
		}

		this.initialized = true;
		// Icons are set after the guarded block, so they depend on initVariables having created
		// the labels.
		this.JLabel1.setIcon(InterfaceUtils.getImageIcon("addview.png"));
		this.JLabel4.setIcon(InterfaceUtils.getImageIcon("tick01.png"));
		this.JLabel5.setIcon(InterfaceUtils.getImageIcon("wrong01.png"));
	}

	private void setUpConnections() {
		// One listener instance is shared by all four boxes, so its previous-click state spans the
		// whole group.
		JcbGroups_conn jcbGroups_conn = new JcbGroups_conn();
		this.jcbAdmin.addActionListener(jcbGroups_conn);
		this.jcbSupervisor.addActionListener(jcbGroups_conn);
		this.jcbUsers.addActionListener(jcbGroups_conn);
		this.jcbSuper.addActionListener(jcbGroups_conn);
	}

	private void initVariables() {
		this.Top = new JPanel();
		this.JLabel1 = new JLabel();
		this.JPanel1 = new JPanel();
		this.JScrollPane1 = new JScrollPane();
		this.JPanel2 = new JPanel();
		this.JLabel4 = new JLabel();
		this.JLabel5 = new JLabel();

		this.jpnPermissions = new JPanel();
		this.jcbAdmin = new JCheckBox();
		this.jcbSupervisor = new JCheckBox();
		this.jcbUsers = new JCheckBox();
		this.jcbSuper = new JCheckBox();

		// UIManager.put returns the value it replaces; the next two lines put those previous
		// values back, so the global defaults end as they were.
		Object originalExpandedIcon = UIManager.put("Tree.expandedIcon", InterfaceUtils.getImageIcon("expand3.png"));
		Object originalCollapsedIcon = UIManager.put("Tree.collapsedIcon", InterfaceUtils.getImageIcon("collapse3.png"));
		UIManager.put("Tree.expandedIcon", originalExpandedIcon);
		UIManager.put("Tree.collapsedIcon", originalCollapsedIcon);
	}

	private void setUpGUI(Container container) {
		container.add(this.Top, BorderLayout.CENTER);
		this.Top.setLayout(new GridBagLayout());

		this.inset = new Insets(0, 0, 0, 0);
		// The icon label in column 0 and the tree panel in column 1 have weights 0.2 and 0.8, so
		// extra width is split 1:4.
		setConstraints(0, 0, 1, 1, 0.2, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, this.inset, 0, 0);
		this.Top.add(this.JLabel1, this.cons);

		this.inset = new Insets(0, 0, 0, 0);
		setConstraints(1, 0, 1, 1, 0.8, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, this.inset, 0, 0);
		this.Top.add(this.JPanel1, this.cons);
		this.JPanel1.setLayout(new BorderLayout(5, 5));

		// fazer a nova parte do layout
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 74, 5, 20);
		// The four boxes share row 0 in columns 0 to 3; the insets only set the spacing between
		// them.
		this.jpnPermissions.add(this.jcbAdmin, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 27, 5, 20);
		this.jpnPermissions.add(this.jcbSupervisor, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 34, 5, 60);
		this.jpnPermissions.add(this.jcbUsers, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 34, 5, 60);
		this.jpnPermissions.add(this.jcbSuper, gridBagConstraints);

		this.JPanel1.add(this.jpnPermissions, BorderLayout.NORTH);
		this.JPanel1.add(this.JScrollPane1, BorderLayout.CENTER);
		// JTree1 must already exist here, which is why the constructor calls setTree before
		// init().
		this.JScrollPane1.getViewport().add(this.JTree1);

		this.JPanel1.add(this.JPanel2, BorderLayout.SOUTH);
		// Three rows but only two legend labels, so the bottom row stays empty.
		this.JPanel2.setLayout(new GridLayout(3, 1, 5, 5));
		this.JPanel2.add(this.JLabel4);
		this.JPanel2.add(this.JLabel5);

	}

	private void showStatus(String string, Exception ex) {
		System.out.println("Internal Error :" + string);
		ex.printStackTrace();
	}

	private void setTree(Map<String, Boolean> map) {
		// Rebuilds the tree from all operations with the given allow map; an empty map marks no
		// operation from a group. Every row is then expanded.
		tree.setPermissions("", allPermissions, map);
		JTree1 = tree.getTree();
		// getRowCount() grows as rows expand, so the loop also reaches children revealed by
		// earlier expansions.
		for (int i = 0; i < JTree1.getRowCount() ;i++){
			JTree1.expandRow(i);
		}
	}

	public Map<String, Boolean> getOperations() {
		Map<String, Boolean> modifiedOperations = tree.getPermissionsFromTree();
		
		// With no group loaded, the tree's map is returned as is.
		if (groupOperations == null){
			return modifiedOperations;
		} else {
			// Tree values overwrite matching keys in the group map in place. Keys only in the
			// group map keep their loaded values, and the group map itself is returned.
			for (String oper : modifiedOperations.keySet()){
				groupOperations.put(oper, modifiedOperations.get(oper));
			}			
			return groupOperations;
		}
	}


	/**
	 * Gives the four boxes single-choice behavior, where a second click on the chosen box clears
	 * the choice.
	 */
	private class JcbGroups_conn implements ActionListener, Serializable {
		private static final long serialVersionUID = 3157464636171215330L;
		private String PRVSLY_CHANGED = "";
		private String ACTUAL_CHANGED = "";

		public void actionPerformed(ActionEvent e) {
			// With no explicit action command, a JCheckBox reports its text, so this matches the
			// names compared in setSelection.
			ACTUAL_CHANGED = e.getActionCommand();
			setSelection((JCheckBox) e.getSource());

			// Example: click Admin with nothing chosen, and PRVSLY_CHANGED becomes "Admin" so
			// Admin's permissions load. Click Admin again and it matches, so the tree is emptied,
			// the state resets and no group is selected.
			if (PRVSLY_CHANGED.equals(ACTUAL_CHANGED)) {
				setTree(new Hashtable<String, Boolean>());
				this.PRVSLY_CHANGED = "";
			} else {
				this.PRVSLY_CHANGED = ACTUAL_CHANGED;
			}
			// After setSelection at most one box is checked, so this gives the chosen group or
			// null when the choice was cleared.
			String name = getGroupName();
			if (null != name) {
				groupOperations = KeyValue.toMap(secAdminSvc.getPermissionsByGroup(name));
				setTree(groupOperations);
			}
			JTree1.repaint();
		}

		/**
		 * Checks the boxes in a fixed order and returns the first selected group name.
		 */
		private String getGroupName() {
			if (jcbAdmin.isSelected()) {
				return "Admin";
			}
			if (jcbSupervisor.isSelected()) {
				return "Supervisor";
			}
			if (jcbUsers.isSelected()) {
				return "Users";
			}
			if (jcbSuper.isSelected()) {
				return "SuperUsers";
			}
			return null;
		}

		/**
		 * Clears all boxes, then checks the clicked one unless it was the previous choice. This
		 * must run before PRVSLY_CHANGED is updated.
		 */
		private void setSelection(JCheckBox cbx) {
			jcbAdmin.setSelected(false);
			jcbSupervisor.setSelected(false);
			jcbUsers.setSelected(false);
			jcbSuper.setSelected(false);
			if (!cbx.getText().equals(this.PRVSLY_CHANGED)) {
				cbx.setSelected(true);
			}
		}// end of method

	}// end of class

}
