/*
 * Edits one group's operation permissions as a tree of marked operations. init must run once
 * before setPermissions, because it creates the root and the tree that setPermissions clears and
 * rebuilds from the operation list. A double click flips the mark of a node and its whole subtree
 * in place, and getPermissionsFromTree reads every mark back as a name-to-boolean map. save sends
 * that map for the group recorded by setPermissions and closes the dialog only on success.
 */
package br.com.belsavo.security.view;

import br.com.belsavo.ComponentsGraphics.ParksJButton;
import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.SecurityAdmin;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.SecurityAdminService;
import br.com.belsavo.service.security.vo.Operation;
import br.com.belsavo.service.util.vo.KeyValue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Tree of every operation, each marked allowed (tick) or disallowed (cross) for one group. A
 * double click toggles an operation and everything under it. Shown as a dialog, Save stores the
 * marks as the group's permissions; ViewOper uses only the tree.
 */
public class TreeConfig extends ParksJDialog {

	private static final long serialVersionUID = 5123781256430917424L;

	private Logger log = Logger.getLogger(TreeConfig.class);

	private JTree jtree;
	private DefaultMutableTreeNode root;
	private JButton jbSave;
	private JButton jbClose;
	/**
	 * Group name recorded by setPermissions and used by save.
	 */
	private String group;

	public TreeConfig(Frame owner, String title) {
		// A null title falls back to the generic permission title.
		super(owner, title == null ? I18N.getInstance().getMessage("generic.securitypermission") : title, true);
	}

	/**
	 * Builds the components once; setPermissions then fills the same tree.
	 */
	public void init() {
		// Guard so a second call does not build a second tree, listener and buttons.
		if (jtree != null) {
			return;
		}
		root = new DefaultMutableTreeNode(I18N.getInstance().getMessage("generic.securitypermission"));
		jtree = new JTree(new DefaultTreeModel(root));
		// With the root hidden and handles shown, the top-level operations look like the roots of
		// the tree.
		jtree.setRootVisible(false);
		jtree.setShowsRootHandles(true);
		// The double click toggles the permission instead of expanding the node.
		jtree.setToggleClickCount(0);
		jtree.setCellRenderer(new PermissionRenderer());
		jtree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// The new mark is the opposite of the clicked node's own mark and is applied to
				// its whole subtree. For example, with a parent allowed and its child denied, a
				// double click on the parent denies both.
				if (evt.getClickCount() == 2) {
					TreePath path = jtree.getPathForLocation(evt.getX(), evt.getY());
					if (path != null) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
						// Only operation nodes toggle; the root holds a plain string.
						if (node.getUserObject() instanceof OperationItem) {
							setAllowed(node, !((OperationItem) node.getUserObject()).allowed);
							jtree.repaint();
						}
					}
				}
			}
		});

		jbSave = new ParksJButton(I18N.getInstance().getMessage("save"));
		// Save is enabled only with the management permission; Close always works.
		jbSave.setEnabled(SecurityAdmin.hasPermission("Security Administration Management"));
		jbSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});
		jbClose = new ParksJButton(I18N.getInstance().getMessage("close"));
		jbClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jbSave);
		buttons.add(jbClose);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(jtree), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		setSize(420, 520);
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Rebuilds the tree from all operations; an operation is allowed when the map holds true for
	 * its name.
	 */
	public void setPermissions(String group, List<Operation> allPermissions, Map<String, Boolean> permissions) {
		this.group = group;
		// The title changes only for a non-empty group; otherwise it keeps the constructor's
		// title.
		if (group != null && !"".equals(group)) {
			setTitle(I18N.getInstance().getMessage("generic.securitypermission") + " - " + group);
		}
		// Cleared before rebuilding so repeated calls do not stack operations.
		root.removeAllChildren();
		if (allPermissions != null) {
			for (Operation op : allPermissions) {
				addOperation(root, op, permissions);
			}
		}
		((DefaultTreeModel) jtree.getModel()).reload();
	}

	private void addOperation(DefaultMutableTreeNode parent, Operation op, Map<String, Boolean> permissions) {
		// A missing map, a missing name or false all give a denied mark; only Boolean.TRUE allows.
		Boolean allowed = permissions == null ? null : permissions.get(op.getName());
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new OperationItem(op.getName(), Boolean.TRUE.equals(allowed)));
		parent.add(node);
		// Recursion mirrors the Operation children under the new node.
		if (op.getChildren() != null) {
			for (Operation child : op.getChildren()) {
				addOperation(node, child, permissions);
			}
		}
	}

	private void setAllowed(DefaultMutableTreeNode node, boolean allowed) {
		// The enumeration starts with the node itself, so the clicked operation changes along with
		// its descendants.
		Enumeration<?> e = node.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object item = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (item instanceof OperationItem) {
				((OperationItem) item).allowed = allowed;
			}
		}
	}

	public JTree getTree() {
		return jtree;
	}

	/**
	 * Every operation in the tree with its mark.
	 */
	public Map<String, Boolean> getPermissionsFromTree() {
		// Keyed by name: if a name appears twice in the tree, the mark visited last in
		// breadth-first order wins.
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		Enumeration<?> e = root.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			Object item = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
			if (item instanceof OperationItem) {
				map.put(((OperationItem) item).name, ((OperationItem) item).allowed);
			}
		}
		return map;
	}

	private void save() {
		try {
			SecurityAdminService secAdminSvc = RMIServiceFactory.getInstance().getObject(SecurityAdminService.class);
			// The whole map is sent, allowed and denied operations alike.
			secAdminSvc.updateGroupPermissions(group, KeyValue.toKeyValue(getPermissionsFromTree()));
			JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullychanged"));
			// Disposed only on success; after a failure the dialog stays open with its marks
			// intact.
			dispose();
		} catch (Exception e) {
			log.error("Error saving permissions of group " + group, e);
			JOptionPaneParks.showMessageError(e.getMessage());
		}
	}

	/**
	 * One operation of the tree and its mark.
	 */
	private static class OperationItem {
		/**
		 * toString returns this name, which is the label the tree shows.
		 */
		private final String name;
		/**
		 * Mutable so setAllowed can flip it in place without replacing nodes.
		 */
		private boolean allowed;

		OperationItem(String name, boolean allowed) {
			this.name = name;
			this.allowed = allowed;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	private static class PermissionRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = -2209467346406946520L;
		/**
		 * Loaded once per renderer instance rather than on every cell.
		 */
		private final ImageIcon allowedIcon = InterfaceUtils.getImageIcon("tick01.png");
		private final ImageIcon deniedIcon = InterfaceUtils.getImageIcon("wrong01.png");

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// The superclass call sets the text, selection colours and default icon; the icon is
			// then replaced for operation nodes only.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			Object item = ((DefaultMutableTreeNode) value).getUserObject();
			if (item instanceof OperationItem) {
				setIcon(((OperationItem) item).allowed ? allowedIcon : deniedIcon);
			}
			return this;
		}
	}
}
