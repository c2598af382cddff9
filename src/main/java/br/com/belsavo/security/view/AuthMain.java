/*
 * Security administration window driven by a tree. The constructor publishes the instance in main
 * and obtains the SecurityAdminService, and init must follow to build the components and fill the
 * users and groups branches. Each tree selection picks a card in a CardLayout: the user card is
 * rebuilt from scratch every time, while the group and login-options panels are created on first
 * use and refilled afterwards. The Add group dialog stores the new group through the same service
 * and then reloads the tree. Failures while showing an entry are logged and reported, and they
 * leave the empty card visible.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJFrame;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.UserCategoriesService;
import br.com.belsavo.service.security.vo.Group;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.vo.KeyValue;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * Security administration window: a tree of users, groups and the login options on the left, the
 * panel of the selected entry on the right (a user's group, idle time, categories and audit; a group's
 * members, operations and login limit; the server's login options).
 */
public class AuthMain extends ParksJFrame {

	private static final long serialVersionUID = -2853327402738461537L;

	/**
	 * Names of the cards in jpCards. The group and options cards are added only when first
	 * selected.
	 */
	private static final String CARD_EMPTY = "empty";
	private static final String CARD_USER = "user";
	private static final String CARD_GROUP = "group";
	private static final String CARD_OPTIONS = "options";

	/**
	 * The open window, owner of the dialogs its panels open.
	 */
	public static AuthMain main;

	private Logger log = Logger.getLogger(AuthMain.class);

	/**
	 * Obtained once in the constructor and used by loadTree, showGroup and addGroup.
	 */
	private SecurityAdminService secAdminSvc;

	private JTree jtree;
	private DefaultMutableTreeNode root;
	private DefaultMutableTreeNode usersNode;
	private DefaultMutableTreeNode groupsNode;
	private DefaultMutableTreeNode optionsNode;
	private JPanel jpCards;
	private JPanel jpUser;
	private TabbedPaneGroups tabbedPaneGroups;
	private LoginOptionsPanel loginOptionsPanel;

	public AuthMain() {
		super(I18N.getInstance().getMessage("mainmenu.tools.securityadmin"));
		main = this;
		secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
	}

	/**
	 * Builds the window and loads the users and groups.
	 */
	public void init() {
		// initComponents must run first, because loadTree fills usersNode and groupsNode and
		// reloads the model of the jtree that initComponents creates.
		initComponents();
		loadTree();
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		// Hiding instead of disposing keeps the tree and panels for the next time the window is
		// shown; the Close menu item does the same through setVisible(false).
		setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		setSize(900, 600);
		setLocationRelativeTo(MainGUI.getInstance());
	}

	private void initComponents() {
		root = new DefaultMutableTreeNode(I18N.getInstance().getMessage("mainmenu.tools.securityadmin"));
		usersNode = new DefaultMutableTreeNode(I18N.getInstance().getMessage("authmain.users"));
		groupsNode = new DefaultMutableTreeNode(I18N.getInstance().getMessage("authmain.groups"));
		optionsNode = new DefaultMutableTreeNode(I18N.getInstance().getMessage("authmain.loginoptions"));
		root.add(usersNode);
		root.add(groupsNode);
		root.add(optionsNode);

		jtree = new JTree(new DefaultTreeModel(root));
		// With single selection, getLastSelectedPathComponent in showSelected always names the one
		// chosen entry.
		jtree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		jtree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent evt) {
				showSelected();
			}
		});

		jpCards = new JPanel(new CardLayout());
		jpUser = new JPanel(new BorderLayout());
		// The empty card is shown for the root, the two branch heads, a cleared selection and any
		// failure.
		jpCards.add(new Lable(), CARD_EMPTY);
		// One panel whose contents showUser replaces on each user selection.
		jpCards.add(jpUser, CARD_USER);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(jtree), jpCards);
		split.setDividerLocation(220);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(split, BorderLayout.CENTER);

		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu(I18N.getInstance().getMessage("mainmenu.file"));

		JMenuItem jmiAddGroup = new JMenuItem(I18N.getInstance().getMessage("authmain.addgroup"));
		// Adding a group is enabled only with the management permission; the audit item below has
		// no such check.
		jmiAddGroup.setEnabled(SecurityAdmin.hasPermission("Security Administration Management"));
		jmiAddGroup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addGroup();
			}
		});
		menu.add(jmiAddGroup);

		JMenuItem jmiAudit = new JMenuItem(I18N.getInstance().getMessage("authmain.audit"));
		jmiAudit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AuthAuditView.openDialog(AuthMain.this, I18N.getInstance().getMessage("authmain.audit"));
			}
		});
		menu.add(jmiAudit);
		menu.addSeparator();

		JMenuItem jmiClose = new JMenuItem(I18N.getInstance().getMessage("mainmenu.file.close"));
		jmiClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setVisible(false);
			}
		});
		menu.add(jmiClose);
		menuBar.add(menu);
		setJMenuBar(menuBar);
	}

	/**
	 * Fills the users and groups branches from the service.
	 */
	private void loadTree() {
		// Children are removed before refilling, so calling this again after addGroup does not
		// duplicate entries.
		usersNode.removeAllChildren();
		for (String user : secAdminSvc.getAllUserNames()) {
			usersNode.add(new DefaultMutableTreeNode(user));
		}
		groupsNode.removeAllChildren();
		for (String group : secAdminSvc.getAllGroupNames()) {
			groupsNode.add(new DefaultMutableTreeNode(group));
		}
		((DefaultTreeModel) jtree.getModel()).reload();
		jtree.expandPath(new TreePath(usersNode.getPath()));
		jtree.expandPath(new TreePath(groupsNode.getPath()));
	}

	private void showSelected() {
		// Null when the selection is cleared, for example by the reload in loadTree.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) jtree.getLastSelectedPathComponent();
		CardLayout cards = (CardLayout) jpCards.getLayout();
		try {
			// A node whose parent is usersNode is a user name and one under groupsNode is a group
			// name. The branch heads themselves fall through to the empty card.
			if (node != null && node.getParent() == usersNode) {
				showUser((String) node.getUserObject());
				cards.show(jpCards, CARD_USER);
			} else if (node != null && node.getParent() == groupsNode) {
				showGroup((String) node.getUserObject());
				cards.show(jpCards, CARD_GROUP);
			} else if (node == optionsNode) {
				if (loginOptionsPanel == null) {
					loginOptionsPanel = new LoginOptionsPanel();
					jpCards.add(loginOptionsPanel, CARD_OPTIONS);
				} else {
					loginOptionsPanel.init();
				}
				cards.show(jpCards, CARD_OPTIONS);
			} else {
				cards.show(jpCards, CARD_EMPTY);
			}
		} catch (Exception e) {
			log.error("Error showing " + node, e);
			JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("serverconf.init.error"));
			cards.show(jpCards, CARD_EMPTY);
		}
	}

	/**
	 * The user's group, idle time, categories and a button to the user's audit.
	 */
	private void showUser(final String user) {
		// The previous user's components are discarded; revalidate and repaint at the end make the
		// new layout appear.
		jpUser.removeAll();
		jpUser.add(new UserGroupView(user), BorderLayout.NORTH);

		LoginConfPanel loginConf = new LoginConfPanel();
		loginConf.getjPanelIdleTime().setBorder(new TitledBorder(I18N.getInstance().getMessage("serverconf.login.idletime")));
		loginConf.initFields(user);
		JPanel jpCenter = new JPanel(new BorderLayout());
		jpCenter.add(loginConf, BorderLayout.NORTH);
		jpCenter.add(categoriesPanel(user), BorderLayout.CENTER);
		jpUser.add(jpCenter, BorderLayout.CENTER);

		JPanel jpAudit = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton jbAudit = new ParksJButton(I18N.getInstance().getMessage("authmain.audit"));
		jbAudit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				AuthAuditView.openDialog(AuthMain.this, I18N.getInstance().getMessage("authmain.audit") + " - " + user, user);
			}
		});
		jpAudit.add(jbAudit);
		jpUser.add(jpAudit, BorderLayout.SOUTH);
		jpUser.setBorder(new TitledBorder(I18N.getInstance().getMessage("generic.user") + ": " + user));
		jpUser.revalidate();
		jpUser.repaint();
	}

	/**
	 * The categories the user may see besides the default category, one check box each, saved
	 * with Apply.
	 */
	private JPanel categoriesPanel(final String user) {
		final UserCategoriesService userCatSvc = RMIServiceFactory.getInstance().getObject(UserCategoriesService.class);
		CategoryService catSvc = RMIServiceFactory.getInstance().getObject(CategoryService.class);
		// Maps category id to a flag string. Only categories present in this map get a box, ticked
		// when the flag is "1". For example, the map {3:"1", 5:"0"} with categories 3, 5 and 7
		// gives a ticked box for 3, an unticked box for 5 and nothing for 7.
		Map<Integer, String> permissions = KeyValue.toMap(userCatSvc.getCategoriesByUser(user));
		// Insertion order follows the category list, so the saved list keeps that order.
		final Map<Integer, JCheckBox> checks = new LinkedHashMap<Integer, JCheckBox>();
		// Zero rows with one column stacks one box per row, however many there are.
		JPanel jpList = new JPanel(new GridLayout(0, 1));
		for (Category c : catSvc.getAllCategories(false)) {
			if (permissions.containsKey(c.getId())) {
				JCheckBox jcb = new JCheckBox(c.getName(), "1".equals(permissions.get(c.getId())));
				checks.put(c.getId(), jcb);
				jpList.add(jcb);
			}
		}
		JButton jbApply = new ParksJButton(I18N.getInstance().getMessage("apply"));
		// Apply is enabled only with the management permission.
		jbApply.setEnabled(SecurityAdmin.hasPermission("Security Administration Management"));
		jbApply.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				List<KeyValue<Integer, String>> operHash = new ArrayList<KeyValue<Integer, String>>();
				for (Map.Entry<Integer, JCheckBox> e : checks.entrySet()) {
					// Every listed category is sent, ticked as "1" and unticked as "0", so
					// clearing a box revokes that category.
					operHash.add(new KeyValue<Integer, String>(e.getKey(), e.getValue().isSelected() ? "1" : "0"));
				}
				userCatSvc.saveOperHash(user, operHash);
				JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullychanged"));
			}
		});
		JPanel jpApply = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		jpApply.add(jbApply);
		JPanel jpCategories = new JPanel(new BorderLayout());
		jpCategories.setBorder(new TitledBorder(I18N.getInstance().getMessage("mainmenu.tools.categories")));
		JPanel jpTop = new JPanel(new BorderLayout());
		// Placed at NORTH so the boxes keep their natural height instead of stretching to fill the
		// scroll pane.
		jpTop.add(jpList, BorderLayout.NORTH);
		jpCategories.add(new JScrollPane(jpTop), BorderLayout.CENTER);
		jpCategories.add(jpApply, BorderLayout.SOUTH);
		return jpCategories;
	}

	/**
	 * The group's members, operations and login limit.
	 */
	private void showGroup(String group) {
		// Created and added as a card only once; every later group selection refills the same
		// panel.
		if (tabbedPaneGroups == null) {
			tabbedPaneGroups = new TabbedPaneGroups();
			jpCards.add(tabbedPaneGroups, CARD_GROUP);
		}
		// The panel receives the group's members, every group name and the selected group.
		tabbedPaneGroups.setUserData(secAdminSvc.getAllUsersFromGroup(group), secAdminSvc.getAllGroupNames(), group);
		tabbedPaneGroups.setOperations(KeyValue.toMap(secAdminSvc.getPermissionsByGroup(group)));
	}

	/**
	 * Asks the name of a new group and its operations, which may start from an existing group's.
	 */
	private void addGroup() {
		// Modal dialog: setVisible at the end blocks until Add succeeds, Close is pressed or the
		// window is closed.
		final JDialog dialog = new JDialog(this, I18N.getInstance().getMessage("authmain.addgroup"), true);
		final JTextField jtfName = new JTextField(20);
		final ViewOper viewOper = new ViewOper();

		JPanel jpName = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jpName.add(new JLabel(I18N.getInstance().getMessage("name")));
		jpName.add(jtfName);

		JPanel jpButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton jbAdd = new ParksJButton(I18N.getInstance().getMessage("add"));
		jbAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// An empty or duplicate name is not checked here. If the service rejects it, the
				// exception is logged and its message shown, and the dialog stays open for another
				// try.
				String name = jtfName.getText().trim();
				try {
					Group group = new Group();
					group.setName(name);
					List<KeyValue<String, Boolean>> operations = KeyValue.toKeyValue(viewOper.getOperations());
					secAdminSvc.addGroup(group, operations);
					secAdminSvc.updateGroupPermissions(name, operations);
					// The dialog is disposed and the tree reloaded only after both service calls
					// succeed, so the new group then appears under groupsNode.
					dialog.dispose();
					loadTree();
				} catch (Exception e) {
					log.error("Error adding group " + name, e);
					JOptionPaneParks.showMessageWarning(e.getMessage());
				}
			}
		});
		JButton jbCancel = new ParksJButton(I18N.getInstance().getMessage("close"));
		jbCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dialog.dispose();
			}
		});
		jpButtons.add(jbAdd);
		jpButtons.add(jbCancel);

		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(jpName, BorderLayout.NORTH);
		dialog.getContentPane().add(viewOper, BorderLayout.CENTER);
		dialog.getContentPane().add(jpButtons, BorderLayout.SOUTH);
		// Closing the window has the same effect as the Close button.
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}
}
