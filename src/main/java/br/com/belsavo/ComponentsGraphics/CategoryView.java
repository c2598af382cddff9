/*
 * Swing window for managing a tree of map categories held on a server reached through RMI
 * services. On opening it loads every category, drops the first one whose id matches the server's
 * defaultCategory setting, and builds the tree from the parent links. The add, edit and remove
 * actions call CategoryService, update the shared list lista and rebuild the tree from it. The
 * fields mmc, image and lista carry state between handlers: the edit button must run before a save
 * so that mmc holds the category being changed, and the add button's label decides whether a save
 * creates or updates. Slow actions run on background threads while a Progress dialog is shown.
 */
package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.FileSystemServerView;
import br.com.belsavo.abstractcomponent.utils.FixedLengthDocument;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.framework.exceptions.ObjectInUseException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.security.client.SecurityAdmin;
import br.com.belsavo.service.client.FileSystemServerService;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.util.FileTransferService;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.rmi.ServerException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class CategoryView extends ParksJFrame {

	private static final long serialVersionUID = -5176155191881510587L;
	
	/**
	 * Localized placeholder shown in the image field and stored in image when no picture is
	 * chosen; a save turns it into a null image on the category.
	 */
	protected static final String NO_IMAGE = I18N.getInstance().getMessage(
			"add.category.noimage");
	
	/**
	 * Server folder handed to the server-side file chooser; the doubled backslashes are Java
	 * escapes, so the path holds single backslashes.
	 */
	private static final String IMAGES_PATH = "web\\ROOT\\images\\maps\\";

	private Logger log = Logger.getLogger(CategoryView.class);

	/**
	 * Category the current action works on: the one loaded for editing, the one just added, or the
	 * one being removed; handlers on different threads read and replace it.
	 */
	private Category mmc = new Category();

	// FIXME change for right var name
	private List<Category> lista = new ArrayList<Category>();

	/**
	 * Position in lista of the category loaded for editing.
	 */
	private int linha;

	/**
	 * Set after a create or update reaches the service, so the closing handler can tell the user
	 * categories changed.
	 */
	private boolean categoryAdd = false;
	
	/**
	 * Id read from the server's defaultCategory setting; the category with this id is kept out of
	 * lista and so out of the tree.
	 */
	private int defaultCategoryId;
	
	private JPopupMenu popup;
	/**
	 * Name of the picture for the next save: null until the chooser is used or after it is
	 * cancelled, NO_IMAGE after a save, or the category's own image while editing; null and
	 * NO_IMAGE both save as no image.
	 */
	private String image;

	public CategoryView() {

		// Without the Maps Management permission the constructor returns right after the warning,
		// so no components are built and the frame is never made visible.
		if (!SecurityAdmin.hasPermission("Maps Management")) {
			JOptionPaneParks.showMessageWarning(I18N.getInstance()
					.getMessage("generic.securitypermission"));
			return;
		}

		// Must come first: it creates the tree, text fields and buttons that the rest of the
		// constructor configures.
		initComponents();

		// Context menu for right-clicks on a category node; its items reuse the edit and remove
		// button handlers.
		popup = new JPopupMenu();
		JMenuItem menuItem = new JMenuItem(I18N.getInstance().getMessage("edit")); //$NON-NLS-1$
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jbEditActionPerformed(e);
			}
		});
		popup.add(menuItem);
		menuItem = new JMenuItem(I18N.getInstance().getMessage("remove")); //$NON-NLS-1$
		menuItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jbRemove2ActionPerformed(e);
			}
		});
		popup.add(menuItem);

		setSize(756, 450);
		setTitle(I18N.getInstance().getMessage("category")); //$NON-NLS-1$
		setLocationRelativeTo(null);

		// Listeners
		addWindowListener(new WindowClosingEvent());

		// Installs a FixedLengthDocument sized 20 on the name field; the add handler separately
		// rejects names over 20 characters.
		jTextField1.setDocument(new FixedLengthDocument(20));
		SelectionListener listener = new SelectionListener();
		jtCategory.getSelectionModel().addTreeSelectionListener(listener);
		// Single selection matters because edit and remove read only getSelectionPath, the lead
		// path.
		jtCategory.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);

		// One icon for leaves, open and closed nodes, so every category looks alike; when the icon
		// can't be loaded the renderer keeps its defaults.
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		String iconFilename = "maps.png"; //$NON-NLS-1$
		ImageIcon icon = null;
		icon = InterfaceUtils.getImageIcon(iconFilename);
		if (icon != null) {
			renderer.setLeafIcon(icon);
			renderer.setOpenIcon(icon);
			renderer.setClosedIcon(icon);
			renderer.setIcon(icon);
		}
		jtCategory.setCellRenderer(renderer);

		jbEdit.setEnabled(false);
		jbRemove2.setEnabled(false);

		// Fills lista and builds the tree before anything else reads lista.
		loadCategories();
		loadParents();
		loadImages();

		setVisible(true);
	}

	private void loadParents() {
		loadParents(null);

	}

	private void loadParents(Category category) {
		Vector<Category> p = new Vector<Category>();
		Category m = new Category();
		m.setName("-");
		p.add(m);

		for (Category c : lista) {

			if (category == null) {
				if (!c.getName().equals(I18N.getInstance().getMessage("category.defaultcategory"))) {
					p.add(c);
				}
			} else {
				List<String> l = new ArrayList<String>();

				Category tmp = c;
				while (tmp != null) {
					l.add(tmp.getName());
					tmp = tmp.getParent();
				}

				if (!l.contains(category.getName())
						&& !category.getName().equals(c.getName())) {
					p.add(c);
				}
			}
		}
	}

	private void loadImages() {
		try {
			FileTransferService fts = RMIServiceFactory
					.getInstance().getObject(FileTransferService.class);
			List<String> images = fts.getAllImageNames();

			String[] arr = new String[images.size() + 1];
			arr[0] = "-";

			int c = 1;
			for (String s : images) {
				arr[c++] = s;
			}

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Opens the server-side file chooser on the map images folder and returns only the selected
	 * file's name, or null when the dialog closes without approval.
	 */
	private String openChooser() {
		FileSystemServerService service = RMIServiceFactory
				.getInstance().getObject(FileSystemServerService.class);

		FileSystemServerView view = new FileSystemServerView(service, new File(
				"\\web\\root\\images\\maps"));

		JFileChooserServer chooser = new JFileChooserServer(view, IMAGES_PATH);
		int option = chooser.showOpenDialog(this);
		if (option == JFileChooser.APPROVE_OPTION) {
			return chooser.getSelectedFile().getName();
		}
		return null;
	}

	/**
	 * Enables edit and remove only while the selected node holds a Category; the root holds a
	 * String, so selecting it or clearing the selection disables both.
	 */
	private class SelectionListener implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			TreePath path = e.getNewLeadSelectionPath();
			boolean validCategory = path != null
					&& ((DefaultMutableTreeNode) path.getLastPathComponent())
							.getUserObject() instanceof Category;
			jbRemove2.setEnabled(jtCategory.getSelectionCount() > 0
					&& validCategory);
			jbEdit.setEnabled(jtCategory.getSelectionCount() > 0
					&& validCategory);
		}
	}

	/**
	 * Fetches the defaultCategory setting and every category, removes the matching one and
	 * rebuilds the tree. A setting that is not a number makes parseInt throw before lista is
	 * replaced; the error is logged and shown and the tree stays as it was.
	 */
	@SuppressWarnings("unchecked")
	private void loadCategories() {
		try {
			CategoryService categoryService = RMIServiceFactory
					.getInstance().getObject(CategoryService.class);
			
			ServerParametersService cfgSvc = RMIServiceFactory
					.getInstance().getObject(ServerParametersService.class);
			
			defaultCategoryId = Integer.parseInt(cfgSvc.getConfiguration("defaultCategory"));
			
			lista = categoryService.getAllCategories();
			Iterator<Category> i = lista.iterator();
			while (i.hasNext()) {
				Category c = i.next();
				// The default category's children keep a parent that is no longer in lista, so
				// treeUpdate never places them in the tree.
				if (c.getId() == defaultCategoryId) {
					i.remove();
					break;
				}
			}
			// Inicia a carga
			treeUpdate();
		} catch (Exception e1) {
			log.error(e1.getMessage(), e1);
			JOptionPaneParks.showMessageError(e1.getMessage(), e1);
		}

	}

	/**
	 * Builds the layout: a top row with name label and field, image label, read-only image field
	 * and chooser button; a bottom row of add, edit and remove buttons; and the tree in a scroll
	 * pane filling the center.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jbAdd = new ParksJButton();
		jbEdit = new ParksJButton();
		jbRemove2 = new ParksJButton();
		jScrollPane2 = new JScrollPane();
		jtCategory = new JTree();

		getContentPane().setLayout(new BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(666, 60));
		GridBagLayout gbl_jPanel1 = new GridBagLayout();
		// Six GridBag columns; only the fourth, holding the image field, has weight 1.0 and so
		// takes any extra width.
		gbl_jPanel1.columnWidths = new int[] { 48, 250, 42, 132, 89, 0, 0 };
		gbl_jPanel1.rowHeights = new int[] { 23, 0 };
		gbl_jPanel1.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0,
				0.0, Double.MIN_VALUE };
		gbl_jPanel1.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		jPanel1.setLayout(gbl_jPanel1);

		jTextField1 = new JTextField();
		jTextField1.setPreferredSize(new java.awt.Dimension(180, 20));
		// Enter in the name field acts like the add/save button.
		jTextField1.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent evt) {
				jTextField1KeyPressed(evt);
			}
		});

		jlOnus = new ParksJLabel();

		jlOnus.setText(I18N.getInstance().getMessage("category")); //$NON-NLS-1$
		jlOnus.setMaximumSize(new java.awt.Dimension(150, 14));
		jlOnus.setMinimumSize(new java.awt.Dimension(150, 14));
		GridBagConstraints gbc_jlOnus = new GridBagConstraints();
		gbc_jlOnus.anchor = GridBagConstraints.WEST;
		gbc_jlOnus.insets = new Insets(0, 10, 0, 5);
		gbc_jlOnus.gridx = 0;
		gbc_jlOnus.gridy = 0;
		jPanel1.add(jlOnus, gbc_jlOnus);
		GridBagConstraints gbc_jTextField1 = new GridBagConstraints();
		gbc_jTextField1.fill = GridBagConstraints.HORIZONTAL;
		gbc_jTextField1.insets = new Insets(0, 0, 0, 5);
		gbc_jTextField1.gridx = 1;
		gbc_jTextField1.gridy = 0;
		jPanel1.add(jTextField1, gbc_jTextField1);

		jlImage = new ParksJLabel();

		jlImage.setText(I18N.getInstance().getMessage("image")); //$NON-NLS-1$
		jlImage.setMaximumSize(new java.awt.Dimension(150, 14));
		jlImage.setMinimumSize(new java.awt.Dimension(150, 14));
		GridBagConstraints gbc_jlImage = new GridBagConstraints();
		gbc_jlImage.anchor = GridBagConstraints.EAST;
		gbc_jlImage.insets = new Insets(0, 5, 0, 5);
		gbc_jlImage.gridx = 2;
		gbc_jlImage.gridy = 0;
		jPanel1.add(jlImage, gbc_jlImage);

		btnChooseImage = new ParksJButton(I18N.getInstance().getMessage(
				"add.category.chooseimage"));
		GridBagConstraints gbc_btnChooseImage = new GridBagConstraints();
		gbc_btnChooseImage.insets = new Insets(0, 0, 0, 5);

		gbc_btnChooseImage.gridx = 4;
		gbc_btnChooseImage.gridy = 0;
		
		// Cancelling the chooser leaves image null and shows the placeholder; a chosen name
		// appears in bold until a save resets the field to italic.
		btnChooseImage.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				image = openChooser();
				if (image == null) {
					tfImage.setText(NO_IMAGE);
				} else {
					tfImage.setText(image);
					tfImage.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
				}
			}
		});

		tfImage = new JTextField();
		tfImage.setPreferredSize(new java.awt.Dimension(120, 20));
		tfImage.setEditable(false);
		GridBagConstraints gbc_tfImage = new GridBagConstraints();
		gbc_tfImage.insets = new Insets(0, 0, 0, 5);
		gbc_tfImage.fill = GridBagConstraints.HORIZONTAL;
		gbc_tfImage.gridx = 3;
		gbc_tfImage.gridy = 0;
		jPanel1.add(tfImage, gbc_tfImage);
		tfImage.setColumns(10);

		// Added after the image field, but gridx, not the add order, decides its column.
		jPanel1.add(btnChooseImage, gbc_btnChooseImage);

		getContentPane().add(jPanel1, "North");

		jbAdd.setText(I18N.getInstance().getMessage("add"));
		jbAdd.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbAddActionPerformed(evt);
			}
		});

		jPanel2.add(jbAdd);

		jbEdit.setText(I18N.getInstance().getMessage("edit")); //$NON-NLS-1$
		jbEdit.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbEditActionPerformed(evt);
			}
		});

		jPanel2.add(jbEdit);

		jbRemove2.setText(I18N.getInstance().getMessage("remove")); //$NON-NLS-1$
		jbRemove2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jbRemove2ActionPerformed(evt);
			}
		});

		jPanel2.add(jbRemove2);

		getContentPane().add(jPanel2, "South");

		// The root's user object is a String, which the selection listener, popup and add handler
		// use to tell it from category nodes; treeUpdate replaces its text.
		DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode(
 "root");
		jtCategory.setModel(new DefaultTreeModel(treeNode1));
		jtCategory.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent evt) {
				jtCategoryMouseReleased(evt);
			}
		});

		jScrollPane2.setViewportView(jtCategory);

		getContentPane().add(jScrollPane2, "Center");
	}

	/**
	 * On the popup trigger over a category node, selects that node first so the menu's edit and
	 * remove act on it; the isEnabled check keeps the menu away while the tree is locked for an
	 * edit.
	 */
	private void jtCategoryMouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger() && jtCategory.isEnabled()) {
			TreePath selPath = jtCategory.getPathForLocation(evt.getX(), evt
					.getY());
			// Clicked outside any node
			if (selPath == null) {
				return;
			}

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
					.getLastPathComponent();
			jtCategory.setSelectionPath(selPath);

			if (node.getUserObject() instanceof Category) {
				popup.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		}
	}

	private void jTextField1KeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// The add handler ignores its event argument, so null is enough here.
			jbAddActionPerformed(null);
		}
	}

	/**
	 * Creates a category, or saves the one being edited, on a background thread. The mode comes
	 * from the add button's label, which reads save only after the edit handler has loaded a
	 * category into mmc. Empty names, names containing a rejected character and names over 20
	 * characters produce only a warning.
	 */
	@SuppressWarnings("unchecked")
	private void jbAddActionPerformed(java.awt.event.ActionEvent evt) {

		// Every path ends in the finally block that disposes the dialog; the earlier dispose calls
		// close it before a message dialog appears.
		final Progress progress = new Progress(new ParksJFrame(), true);
		SwingUtilities.invokeLater(new Thread(progress));

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Vector<Category> v = new Vector<Category>();
					String cardNew = jTextField1.getText();

					boolean isEdit = jbAdd.getText().equals(I18N.getInstance().getMessage("save"));

					if (1 > cardNew.length()) { //$NON-NLS-1$
						progress.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("categoryview.name"));
					} else if (cardNew.matches(".*['|\"|\\|!|?|<|>].*")) {
						progress.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance().getMessage("categoryview.name2"));
					} else {
						if (20 >= cardNew.length()) {
							CategoryService categoryService = RMIServiceFactory
									.getInstance().getObject(
											CategoryService.class);
							if (isEdit) {

								Category oldcat = new Category();
								oldcat.setId(mmc.getId());
								oldcat.setImage(mmc.getImage());
								oldcat.setParent(mmc.getParent());
								oldcat.setName(mmc.getName());

								// mmc is the same object stored in lista, so renaming it here also
								// renames the list entry that treeUpdate re-sorts.
								mmc.setName(cardNew);
								
								if(NO_IMAGE.equals(image)) {
									mmc.setImage(null);
								}
								else {
									mmc.setImage(image);
								}

								categoryService.createOrUpdateCategory(mmc);

								categoryAdd = true;

								jTextField1.setText("");

								// Leaves edit mode: restores the button labels and unlocks the
								// tree that the edit handler disabled.
								jbEdit.setText(I18N.getInstance().getMessage(
										"edit"));
								jbAdd.setText(I18N.getInstance().getMessage(
										"add"));
								jtCategory.setEnabled(true);
								treeUpdate();
								loadParents();
							} else {
								
								mmc = new Category();
								mmc.setName(cardNew);

								// The new category becomes a child of the selected category; with
								// nothing selected, or the root selected, it is created at the top
								// level.
								DefaultMutableTreeNode node = (DefaultMutableTreeNode) (jtCategory
										.getSelectionPath() == null ? null
										: jtCategory.getSelectionPath()
												.getLastPathComponent());
								if (node != null
										&& node.getUserObject() instanceof Category) {
									Category m = (Category) node
											.getUserObject();
									mmc.setParent(m);
								}

								if(NO_IMAGE.equals(image)) {
									mmc.setImage(null);
								}
								else {
									mmc.setImage(image);
								}
								int idDb = categoryService
										.createOrUpdateCategory(mmc);

								categoryAdd = true;

								// The service returns the new id, or a negative value on failure;
								// only a valid id is stored on mmc and the category appended to
								// lista before the tree is rebuilt.
								if (idDb > -1) {
									mmc.setId(idDb);

									v.add(mmc);
									lista.add(mmc);
									jTextField1.setText("");
									treeUpdate();
									loadParents();

								} else {
									progress.dispose();
									JOptionPaneParks.showMessageError(I18N
											.getInstance().getMessage(
													"error.addcategorydatabase"));
								}
							}
							
							// Resets the image choice for the next entry, so a later save stores
							// no image unless the chooser is used again.
							tfImage.setText(NO_IMAGE);
							image = NO_IMAGE;
							tfImage.setFont(new java.awt.Font("Tahoma", java.awt.Font.ITALIC, 11));

							// Both stay disabled until the selection listener sees the next
							// selection change.
							jbRemove2.setEnabled(false);
							jbEdit.setEnabled(false);
						} else {
							progress.dispose();
							JOptionPaneParks.showMessageWarning(I18N
									.getInstance().getMessage(
											"categoryview.limit"));
						}
					}

				} catch (BusinessRulesException e) {
					progress.dispose();
					JOptionPaneParks.showMessageWarning(e.getMessage());
					log.warn(e.getMessage(), e);
				} catch (Exception e) {
					progress.dispose();
					JOptionPaneParks.showMessageError(e.getMessage(), e);
					log.error(e.getMessage(), e);
				} finally {
					progress.dispose();
				}
			}
		});
		t.start();
	}

	/**
	 * Rebuilds the tree from lista in passes: each pass attaches every category that is top level
	 * or whose parent id is already in nodeMap. Example: child Alpha under Zeta sorts first; pass
	 * one skips Alpha and attaches Zeta, pass two attaches Alpha under Zeta, size going 2, 1, 0. A
	 * category whose parent is missing from lista is never placed.
	 */
	private void treeUpdate() {

		// Siblings appear in this order because each pass walks the list in order;
		// String.compareTo puts uppercase letters before lowercase.
		Collections.sort(lista, new Comparator<Category>() {
			@Override
			public int compare(Category o1, Category o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) jtCategory
				.getModel().getRoot();
		root.setUserObject(I18N.getInstance().getMessage("category")); //$NON-NLS-1$
		root.removeAllChildren();

		Map<Integer, DefaultMutableTreeNode> nodeMap = new HashMap<Integer, DefaultMutableTreeNode>();
		List<Category> temp = new ArrayList<Category>();
		temp.addAll(lista);
		int lastSize = 0;
		// lastSize starts at 0, so a non-empty list always gets a first pass; the loop ends when
		// all categories are placed or a pass places none.
		while (lastSize != temp.size() && !temp.isEmpty()) {
			lastSize = temp.size();
			Iterator<Category> i = temp.iterator();
			while (i.hasNext()) {
				Category m = i.next();
				if (m.getParent() == null) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(m);
					root.add(node);
					nodeMap.put(m.getId(), node);
					i.remove();
					continue;
				}
				// Children are matched to nodes by their parent's id, not by the parent object
				// itself.
				if (nodeMap.containsKey(m.getParent().getId())) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(m);

					DefaultMutableTreeNode parentNode = nodeMap.get(m
							.getParent().getId());

					nodeMap.put(m.getId(), node);
					parentNode.add(node);
					i.remove();
				}
			}

		}

		// The nodes were changed directly rather than through model events, so updateUI refreshes
		// the display; the loop re-reads getRowCount, which grows as rows open, so every level
		// ends up expanded.
		jtCategory.updateUI();
		for (int i = 0; i < jtCategory.getRowCount(); i++) {
			jtCategory.expandRow(i);
		}

	}

	/**
	 * Toggles edit mode on a background thread. With an empty name field it loads the selected
	 * category, fills the name and image fields, relabels the buttons to cancel and save and locks
	 * the tree; with text present it acts as cancel and restores the add state. Text of 20 or more
	 * characters shows only the limit warning.
	 */
	private void jbEditActionPerformed(java.awt.event.ActionEvent evt) {

		final Progress p = new Progress(new ParksJFrame(), true);
		SwingUtilities.invokeLater(new Thread(p));

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String campo = jTextField1.getText();

					if (20 <= campo.length()) {
						p.dispose();
						JOptionPaneParks.showMessageWarning(I18N.getInstance()
								.getMessage("categoryview.limit"));
					} else {

						DefaultMutableTreeNode o = (DefaultMutableTreeNode) jtCategory
								.getSelectionPath().getLastPathComponent();
						// indexOf finds the selected category in lista through equals, and the
						// entry found becomes mmc.
						linha = lista.indexOf(o.getUserObject());
						mmc = lista.get(linha);

						if (1 > campo.length()) {
							mmc = lista.get(linha);
							jTextField1.setText(mmc.getName());
							if(mmc.getImage() != null) {
								image = mmc.getImage();
							}
							else {
								image = NO_IMAGE;
							}
							tfImage.setText(image);
							jbEdit.setText(I18N.getInstance().getMessage("cancel"));
							jbAdd.setText(I18N.getInstance().getMessage("save"));
							jbRemove2.setEnabled(false);

							// Locking the tree fixes the selection, and so mmc, until save or
							// cancel.
							jtCategory.setEnabled(false);
							
							loadParents(mmc);
						} else {
							jTextField1.setText("");
							tfImage.setText(NO_IMAGE);
							jbEdit.setText(I18N.getInstance().getMessage("edit"));
							jbAdd.setText(I18N.getInstance().getMessage("add"));
							jbRemove2.setEnabled(true);
							jtCategory.setEnabled(true);
							
							loadParents();
						}

					}
				} catch (Exception e) {
					p.dispose();
					JOptionPaneParks.showMessageError(e.getMessage(), e);
					log.error(e.getMessage(), e);
				} finally {
					p.dispose();
				}

			}
		});

		t.start();
	}

	/**
	 * Removes the selected category after confirmation; when it has children a second confirmation
	 * covers them too, and declining either dialog leaves everything unchanged.
	 */
	private void jbRemove2ActionPerformed(java.awt.event.ActionEvent evt) {

		DefaultMutableTreeNode o = (DefaultMutableTreeNode) jtCategory
				.getSelectionPath().getLastPathComponent();
		mmc = lista.get(lista.indexOf(o.getUserObject()));

		if (JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("categoryview.remove"), //$NON-NLS-1$
				I18N.getInstance().getMessage("category")) == true) { //$NON-NLS-1$
			boolean hasChildren = hasChildren(mmc);
			boolean delete = false;
			if (hasChildren == true) {
				delete = JOptionPaneParks.showOptionDialog(I18N.getInstance()
						.getMessage("categoryview.haschildren"), //$NON-NLS-1$
						I18N.getInstance().getMessage("information")); //$NON-NLS-1$
			}

			if (delete == true || hasChildren == false) {
				final Progress progress = new Progress(new ParksJFrame(), true);
				SwingUtilities.invokeLater(new Thread(progress));
				// Server calls run off the event thread; afterwards the tree is rebuilt and row 0,
				// the root, is selected, which the selection listener treats as no category.
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							removeCategories(mmc);
							loadParents();
							treeUpdate();
							jtCategory.setSelectionRow(0);
							jbRemove2.setEnabled(false);
							jbEdit.setEnabled(false);
						} catch (BusinessRulesException e) {
							progress.dispose();
							JOptionPaneParks.showMessageWarning(e.getMessage());
							log.warn("Error", e);
						} catch (ServerException e) {
							progress.dispose();
							// A ServerException caused by ObjectInUseException is reported with
							// the in-use warning rather than as an error.
							if (e.getCause() instanceof ObjectInUseException) {
								JOptionPaneParks.showMessageWarning(I18N
										.getInstance().getMessage(
												"categoryview.inuse"));
							} else {
								JOptionPaneParks.showMessageError(e
										.getMessage(), e);
								log.error("Error", e);
							}
						} catch (Exception e) {
							progress.dispose();
							JOptionPaneParks.showMessageError(e.getMessage(), e);
							log.error("Error", e);
						} finally {
							progress.dispose();
						}
					}
				});
				t.start();
			}
		}
	}

	/**
	 * Remove categories
	 * 
	 * @param mmc
	 *            Category to be removed
	 * @throws Exception
	 * @throws ServerException
	 */
	private void removeCategories(Category mmc) throws Exception,
			ServerException {
		// Depth first: each descendant is removed on the server and from lista before its parent;
		// for A with child B with child C the order is C, B, A. The parameter shadows the field
		// mmc, and the recursion works only on the argument.
		if (hasChildren(mmc)) {
			// getChildrens returns a new list, so removing entries from lista during the recursion
			// doesn't disturb this loop.
			List<Category> childs = getChildrens(mmc);
			for (Category children : childs) {
				removeCategories(children);
			}
		}
		CategoryService categoryService = RMIServiceFactory
				.getInstance().getObject(CategoryService.class);
		categoryService.removeCategory(mmc.getId());

		// Reached only after the server call returns, so a failing call leaves this category in
		// lista.
		lista.remove(mmc);
	}

	/**
	 * Direct children of the given category.
	 */
	private List<Category> getChildrens(Category mmc) {
		// Scans all of lista matching on parent id; top-level categories are skipped because their
		// parent is null.
		List<Category> children = new ArrayList<Category>();
		for (Category p : lista) {
			if ((p.getParent() != null)
					&& (p.getParent().getId() == (mmc.getId()))) {
				children.add(p);
			}
		}
		return children;
	}

	private boolean hasChildren(Category p) {
		// Stops at the first category whose parent id equals p's id; returns false when lista is
		// empty.
		for (Category c : lista) {
			if ((c.getParent() != null)
					&& (c.getParent().getId() == (p.getId()))) {
				return true;
			}
		}

		return false;
	}

	// variables declaration
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane2;
	private JTextField jTextField1;
	private JButton jbAdd;
	private JButton jbEdit;
	private JButton jbRemove2;
	private JLabel jlImage;
	private JLabel jlOnus;
	private JTree jtCategory;
	
	private JButton btnChooseImage;
	private JTextField tfImage;
	
	
	/**
	 * Closing shows a notice if a category was saved during this session, then disposes the frame
	 * if it is still displayable.
	 */
	public class WindowClosingEvent extends WindowAdapter {

		@Override
		public void windowClosing(WindowEvent e) {
			if (categoryAdd == true) {
				JOptionPaneParks.showMessageInformation(I18N.getInstance()
						.getMessage("userconf.categoryadded")); //$NON-NLS-1$
			}
			if (CategoryView.this.isDisplayable()) {
				CategoryView.this.dispose();
			}
		}
	}

}
