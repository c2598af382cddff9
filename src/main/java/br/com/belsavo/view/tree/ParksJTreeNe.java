/*
 * A Swing tree of topology categories, the network elements (NEs) inside them, their GPON PON
 * sub-nodes and an optional branch of physical maps, built by populateComponent from the tree
 * structure that ClientGUIService returns. Nested categories hang under their parent category, NE
 * nodes carry an id plus a cached alias and severity, and the cell renderer turns that severity
 * into a coloured status icon. With listeners on, a left click derives a map id from the clicked
 * node and opens it through ClientMapController, and a right click offers map, node and
 * expand/collapse actions. As an Observer of ClientMapController, the tree selects the node of
 * whichever map is reported. Public add, remove and update methods change single nodes later,
 * without a full rebuild.
 */
package br.com.belsavo.view.tree;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.StatusIcon;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.addNode.AddNewNode;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.client.ClientGUIService;
import br.com.belsavo.service.client.vo.CategoryAndNEs;
import br.com.belsavo.service.client.vo.NEAndSubNEs;
import br.com.belsavo.service.client.vo.TreeStructure;
import br.com.belsavo.service.maps.PhysicalMapService;
import br.com.belsavo.service.maps.vo.PhysicalMap;
import br.com.belsavo.service.messaging.event.SubNEAdded;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.severity.ClientSeverityCache;
import br.com.belsavo.service.topo.CategoryService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.Category;
import br.com.belsavo.service.topo.vo.ParksTreeNode;
import br.com.belsavo.view.PhysicalMapView;
import br.com.belsavo.view.maps.ClientMapController;
import br.com.belsavo.view.maps.ClientTopoCache;
import br.com.belsavo.view.maps.StatusPropagationManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class ParksJTreeNe extends JTree implements Observer {

	private static final long serialVersionUID = 8097106095942769955L;
	private static final Logger log = Logger.getLogger(ParksJTreeNe.class);
	private static final String FONT_NAME = "Microsoft Sans Serif";
	/**
	 * Image file names looked up through InterfaceUtils.getImageIcon for category, NE and PON
	 * nodes.
	 */
	public static final String ICON_FILENAME_CATEGORY = "maps.png";
	public static final String ICON_FILENAME_NE = "parks_symb_enxofre_icon.png";

	public static final String ICON_FILENAME_PON = "splitter_root.png";
	/**
	 * Number of '.'-separated parts the PON segment of a sub-node id must have for that node to be
	 * treated as a PON, as in "1.3".
	 */
	private static final int PON = 2;
	/**
	 * Label of the physical maps folder; isPhysicalMapNode and the popup menu find that folder by
	 * comparing user objects against this text.
	 */
	public final static String PHYSICAL_MAPS = I18N.getInstance()
			.getMessage("maps.physicalmaps");

	/**
	 * Separator between the NE part and the PON part of a sub-node id, so ids read ne + ":" + type
	 * + ":" + pon, and splitting on ':' puts the PON part at index 2.
	 */
	protected static final String GPON_PON = ":"
			+ TopoServiceConstants.DescriptionMO.GPON_PON.toString() + ":";

	private ImageIcon neIcon;
	private ImageIcon ponIcon;
	/**
	 * Loaded in setParksPatterns and read by the renderer each time a cell is painted.
	 */
	private ImageIcon categoryIcon;

	/**
	 * Root of the model, reused and cleared on every repopulation; every search in this class
	 * walks from it.
	 */
	protected DefaultMutableTreeNode rootNode;
	/**
	 * Folder node of the physical maps branch, created only by setupPhysicalMaps, so the
	 * physical-map methods need populateComponent to have run with physical maps enabled.
	 */
	protected DefaultMutableTreeNode physicalMapsNode;
	protected DefaultTreeModel treeModel;
	private final ClientSeverityCache clientSeverityCache = ClientSeverityCache
			.getInstance();
	/**
	 * Set by the left-click handler only while it handles a click; the runnable queued by
	 * setSelectedMap does nothing while it is set.
	 */
	private boolean internalChange;

	public ParksJTreeNe() {
		this(false, false, false, false, false);
	}

	/**
	 * showSubNEs adds PON children under NEs, showEmptyCategories keeps the tree populated when no
	 * category has NEs, physical adds the physical maps folder, and nodeListeners wires mouse
	 * handling and observer registration; showPon is not read.
	 */
	public ParksJTreeNe(boolean showSubNEs, boolean showEmptyCategories,
			boolean nodeListeners, boolean physical, boolean showPon) {
		// The model is the DefaultTreeModel that JTree creates with sample nodes;
		// populateComponent reuses its root, renames it and removes the sample children.
		treeModel = (DefaultTreeModel) getModel();
		setParksPatterns();
		populateComponent(showSubNEs, showEmptyCategories, physical);

		if (nodeListeners) {
			setListeners();
			ClientMapController.getInstance().setObserver(this);
		}
	}

	/**
	 * Runs on the event thread and scans only visible rows, so nodes inside collapsed branches are
	 * never selected. A mapid equal to a String user object selects that physical map row.
	 * Otherwise the text before '_' is matched against NE ids, and any text after it must end the
	 * id of a PON child: "<ip>_1.3" selects the child whose id ends with "1.3".
	 */
	public void setSelectedMap(final String mapid) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (!internalChange) {
					for (int i = 0; i < getRowCount(); i++) {

						DefaultMutableTreeNode node = (DefaultMutableTreeNode) getPathForRow(
								i).getLastPathComponent();
						if (node.getUserObject() instanceof String
								&& ((String) node.getUserObject())
										.equals(mapid)) {
							setSelectionRow(i);
							break;
						}
						if (node.getUserObject() instanceof ParksTreeNode) {
							String[] split = mapid.split("_");
							String ipNe = split[0];
							if (((ParksTreeNode) node.getUserObject()).getId()
									.equals(ipNe)) {

								// A plain NE id has no '_' part, so the loop above selects nothing
								// and the NE row is left unselected.
								if (split.length > 1) {
									Enumeration<DefaultMutableTreeNode> list = (Enumeration) node
											.children();

									while (list.hasMoreElements()) {
										DefaultMutableTreeNode nodePon = list
												.nextElement();
										ParksTreeNode pn = (ParksTreeNode) nodePon
												.getUserObject();
										if (isNodePon(nodePon)
												&& pn.getId().endsWith(
														split[1])) {
											setSelectionPath(new TreePath(
													treeModel
															.getPathToRoot(nodePon)));
											break;
										}
									}
								}

							}

						}
					}
				}
			}
		});
	}

	private void setListeners() {
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent evt) {

				// Right button: select the node under the cursor, then build a popup whose entries
				// depend on what kind of node it is.
				if (evt.getButton() == MouseEvent.BUTTON3) {

					TreePath path = getPathForLocation(evt.getX(), evt.getY());
					if (path == null) {
						return;
					}

					setSelectionPath(path);
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
							.getLastPathComponent();

					// The physical maps folder itself is recognised by its label; its descendants
					// are recognised by walking up to that folder.
					boolean physicalMapsRoot = node != null
							&& node.getUserObject() instanceof String
							&& PHYSICAL_MAPS.equals(node.getUserObject()
									.toString());
					boolean physicalMapsChild = false;
					if (!physicalMapsRoot) {
						physicalMapsChild = isPhysicalMapNode(node);
					}

					JPopupMenu pop = new JPopupMenu();

					if (physicalMapsRoot || physicalMapsChild) {
						// A child map passes its own id as the parent for a new or edited map, and
						// the folder passes null, meaning a top-level map.
						final String parent;

						if (physicalMapsChild) {
							parent = node.getUserObject().toString();
						} else {
							parent = null;
						}

						JMenuItem menu = new JMenuItem(I18N.getInstance()
								.getMessage("maps.createphysical"));
						menu.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent evt) {
								DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
								if (node.getUserObject() instanceof String) {
									new PhysicalMapView(true, parent);
								}
							}
						});
						pop.add(menu);

						menu = new JMenuItem(I18N.getInstance().getMessage(
								"maps.editphysical"));
						menu.addActionListener(new ActionListener() {
							@Override
							public void actionPerformed(ActionEvent evt) {
								DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
								if (node.getUserObject() instanceof String) {
									new PhysicalMapView(false, parent);
								}
							}
						});
						pop.add(menu);

						// Only maps, not the folder, can be removed. A BusinessRulesException from
						// the service is logged and shown as a warning.
						if (physicalMapsChild) {
							menu = new JMenuItem(I18N.getInstance().getMessage(
									"maps.removephysical"));
							menu.addActionListener(new ActionListener() {
								@Override
								public void actionPerformed(ActionEvent evt) {
									DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
									if (node.getUserObject() instanceof String) {
										PhysicalMapService mapSvc = RMIServiceFactory
												.getInstance().getObject(
														PhysicalMapService.class);
										boolean confirm = JOptionPaneParks
												.showOptionDialog(
														I18N.getInstance()
																.getMessage(
																		"maps.removephysical.areyousure"),
														I18N.getInstance()
																.getMessage(
																		"generic.warning"));
										if (confirm) {
											try {
												mapSvc.removePhysicalMap((String) node
														.getUserObject());
											} catch (BusinessRulesException e) {
												log.warn(e.getMessage());
												JOptionPaneParks
														.showMessageWarning(e
																.getMessage());
												return;
											}
										}
									}
								}
							});
							pop.add(menu);
						}

					}

					JMenuItem menu = new JMenuItem(I18N.getInstance()
							.getMessage("mainmenu.tools.addnode"));

					// Adicionar no no da categoria
					if (node.getUserObject() instanceof Category) {

						final String cat = node.toString();
						menu.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								final Progress prog = new Progress(null, true);
								new Thread(prog).start();
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										try {
											new AddNewNode(cat);
										} finally {
											prog.dispose();
										}
									}
								});
							}
						});
						pop.add(menu);

						menu = new JMenuItem(I18N.getInstance().getMessage(
								"tree.update"));
						menu.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								final Progress prog = new Progress(null, true);
								new Thread(prog).start();
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										try {
											// Restarts the client topology cache and rebuilds the
											// whole tree with sub-NEs, empty categories and
											// physical maps shown.
											ClientTopoCache.getInstance()
													.restartCache();
											populateComponent(true, true, true);
										} finally {
											prog.dispose();
										}
									}
								});
							}
						});
						pop.add(menu);
					}

					// Adicionar a opcao de expandir ou colapsar todos os nos de
					// uma arvore
					if (node.getUserObject() instanceof Category) {
						pop.addSeparator();
						final DefaultMutableTreeNode cnode = node;

						menu = new JMenuItem(I18N.getInstance().getMessage(
								"expand"));
						menu.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								expandRecursive(cnode);
							}
						});
						pop.add(menu);

						menu = new JMenuItem(I18N.getInstance().getMessage(
								"collapse"));
						menu.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {
								collapseRecursive(cnode);
							}
						});
						pop.add(menu);
					}

					pop.show(evt.getComponent(), evt.getX(), evt.getY());
				} else if (evt.getButton() == MouseEvent.BUTTON1) {

					TreePath select = getPathForLocation(evt.getX(), evt.getY());
					if (select != null) {
						internalChange = true;
						try {

							DefaultMutableTreeNode node = (DefaultMutableTreeNode) select
									.getLastPathComponent();
							if (node.getUserObject() instanceof ParksTreeNode) {

								ParksTreeNode pn = (ParksTreeNode) node.getUserObject();
								String id = pn.getId();

								// The PON check indexes split(":")[2] and would throw on a non-IP
								// id with fewer than three ':' parts.
								if (InterfaceUtils.isValidIP(id)) {
									showMap(id);
								} else if (id.split("\\:")[2].split("\\.").length == 2) {
									String[] split = pn.getId().split("\\:");
									String ip = split[0];
									String ponId = split[2];
									String key = ip + "_" + ponId;
									showMap(key);
								}

							} else if (node.getUserObject() instanceof Category) {
								Category category = (Category) node.getUserObject();
								String key = "CategoryMap" + category.getId();
								showMap(key);
							} else if (node.getUserObject() instanceof String) {
								if (isPhysicalMapNode(node)) {
									final String id = (String) node
											.getUserObject();
									ClientMapController.getInstance().openMap(id);
								}
							}
						} finally {
							internalChange = false;
						}
					}
				}
			}

			// Starts the progress dialog on another thread, then, on the event thread, polls every
			// 10 ms until the dialog reports itself visible before opening the map. Errors from
			// openMap are logged, and the dialog is disposed in every case.
			private void showMap(final String id) {
				final Progress prog = new Progress(null, true);
				new Thread(prog).start();

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						while (!prog.isVisible()) {
							try {
								Thread.sleep(10L);
							} catch (InterruptedException e) {
								log.error(e.getMessage(), e);
							}
						}
						try {
							ClientMapController.getInstance().openMap(id);
						} catch (Exception e) {
							log.error(e.getMessage(), e);
						} finally {
							prog.dispose();
						}
					}
				});
			}

		});
	}

	/**
	 * Walks ancestors only, so the folder node itself returns false; it returns true as soon as
	 * any ancestor holds the physical maps label.
	 */
	private boolean isPhysicalMapNode(DefaultMutableTreeNode node) {
		boolean physicalMapsChild = false;
		DefaultMutableTreeNode tempNode = node;
		while (tempNode.getParent() != null) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) tempNode
					.getParent();
			if (parent.getUserObject() instanceof String
					&& PHYSICAL_MAPS
							.equals(parent.getUserObject().toString())) {
				physicalMapsChild = true;
				break;
			} else {
				tempNode = parent;
			}
		}
		return physicalMapsChild;
	}

	/**
	 * Applies font and single selection, loads the icons and scales the PON icon onto a 20x20 ARGB
	 * image. A failure is logged and the tree is still made visible. The renderer reads the icon
	 * fields only when it paints, so setting it before they are loaded works.
	 */
	protected void setParksPatterns() {
		try {
			setFont(new Font(FONT_NAME, Font.PLAIN, 12));
			getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);

			categoryIcon = InterfaceUtils.getImageIcon(ICON_FILENAME_CATEGORY);
			setCellRenderer(new ParksTreeNeCellRenderer());

			neIcon = InterfaceUtils.getImageIcon(ICON_FILENAME_NE);

			ponIcon = InterfaceUtils.getImageIcon(ICON_FILENAME_PON);

			BufferedImage resizedImage = new BufferedImage(20, 20,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D gr = resizedImage.createGraphics();
			gr.drawImage(ponIcon.getImage(), 0, 0, 20, 20, null);
			gr.dispose();
			ponIcon = new ImageIcon(resizedImage);

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}

		setVisible(true);
	}

	/**
	 * Rebuilds the tree from one server snapshot. It clears the root, sorts categories so every
	 * parent comes before its children, and sorts the PON lists. It then adds the physical maps
	 * folder and attaches categories, NEs and PONs. Last, it refreshes severities, collapses the
	 * tree with only the root expanded, and calls updateUI.
	 */
	protected void populateComponent(boolean showSubNEs,
			boolean showEmptyCategories, boolean physical) {
		ClientGUIService cgs = RMIServiceFactory
				.getInstance().getObject(ClientGUIService.class);
		TreeStructure tree = cgs.getTree();
		List<CategoryAndNEs> categoryNe = tree.getCategoriesAndNEs();
		List<Category> categories = tree.getCategories();

		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel()
				.getRoot();
		this.rootNode = root;

		root.setUserObject(I18N.getInstance().getMessage("category"));
		root.removeAllChildren();

		// With no category holding NEs and empty categories hidden, the root stays empty apart
		// from the severity refresh and collapse below.
		if (categoryNe.isEmpty() && !showEmptyCategories) {
			// nothing yet
		} else {

			// Orders by full path, such as "Net/Core", ignoring case. A parent's path is a prefix
			// of its child's path and sorts first, which the child branch below relies on, since
			// it can only attach a category under a parent node already in the tree.
			Collections.sort(categories, new Comparator<Category>() {
				@Override
				public int compare(Category cat1, Category cat2) {
					StringBuilder pn1 = new StringBuilder();
					StringBuilder pn2 = new StringBuilder();

					Category parent = cat1.getParent();
					while (parent != null) {
						pn1.insert(0, getName(parent.getId()) + '/');
						parent = getParent(parent.getId());
					}
					pn1.append(cat1.getName());

					parent = cat2.getParent();
					while (parent != null) {
						pn2.insert(0, getName(parent.getId()) + '/');
						parent = getParent(parent.getId());
					}
					pn2.append(cat2.getName());

					return pn1.toString().compareToIgnoreCase(pn2.toString());
				}

				private String getName(int id) {
					for (Category c : categories) {
						if (c.getId() == id) {
							return c.getName();
						}
					}
					return null;
				}

				private Category getParent(int id) {
					for (Category c : categories) {
						if (c.getId() == id) {
							return c.getParent();
						}
					}
					return null;
				}

			});

			List<NEAndSubNEs> subs = new ArrayList<NEAndSubNEs>();
			if (showSubNEs) {
				subs = tree.getSubNEs();
			}

			for (NEAndSubNEs ne : subs) {
				// Orders PON ids numerically by joining their two parts. "1.3" becomes 13 and
				// "1.12" becomes 112, so "1.3" comes first; any ':' in the second part is dropped
				// before parsing.
				Collections.sort(ne.getSubNes(), new Comparator<String>() {

					@Override
					public int compare(String o1, String o2) {
						String[] vetor1 = o1.split("\\.");
						String[] vetor2 = o2.split("\\.");

						int soma1 = Integer.parseInt(vetor1[0]
								+ vetor1[1].replace(":", ""));
						int soma2 = Integer.parseInt(vetor2[0]
								+ vetor2[1].replace(":", ""));

						return soma1 - soma2;
					}
				});
			}

			// Stores the NE names in the client cache, which supplies the aliases read by getAlias
			// below.
			ClientTopoCache.getInstance().setLabels(tree.getNeNames());

			// Physical maps
			if (physical && ModuleUtils.isModuleAvailable("Physical Maps")) {
				setupPhysicalMaps();
			}

			// Mounting the tree structure
			for (Category category : categories) {

				// Top-level categories are added straight under the root. The node is added before
				// the empty check, so an empty category still shows, just without NE children.
				if (category.getParent() == null) {

					DefaultMutableTreeNode node = addCategory(category);
					// Copying into a HashSet drops duplicate NE ids and gives no particular order.
					Set<String> ipAddresses = new HashSet<String>(get(
							categoryNe, category.getId()).getNes());
					if (ipAddresses.isEmpty() && !showEmptyCategories) {
						continue;
					}

					for (String ip : ipAddresses) {
						ParksTreeNode ptree = new ParksTreeNode(ip);
						ptree.setAlias(ClientTopoCache.getInstance()
								.getAlias(ip));

						DefaultMutableTreeNode cn = new DefaultMutableTreeNode(
								ptree);
						node.add(cn);

						NEAndSubNEs ne = get(subs, ip);

						if (ne != null) {
							for (String sub : ne.getSubNes()) {
								// Each PON child gets the id ip + GPON_PON + sub, the format the
								// click handler and renderer parse.
								cn.add(new DefaultMutableTreeNode(
										new ParksTreeNode(ip + GPON_PON + sub)));
							}
						}
					}
				} else {

					// Child categories search the built tree in preorder for the first Category
					// node whose id equals the parent's id. String and NE nodes are skipped, and
					// both paths break after one insertion, so a category is placed at most once.
					Enumeration<?> en = root.preorderEnumeration();
					while (en.hasMoreElements()) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) en
								.nextElement();

						if ((node.getUserObject() instanceof String)
								|| (node.getUserObject() instanceof ParksTreeNode)) {
							continue;
						} else if (((Category) node.getUserObject()).getId() != category.getParent()
								.getId()) {
							continue;
						}
						DefaultMutableTreeNode children = new DefaultMutableTreeNode(
								category);
						node.add(children);

						Set<String> ipAddresses = new HashSet<String>(get(
								categoryNe, category.getId()).getNes());
						if (ipAddresses.isEmpty() && !showEmptyCategories) {
							break;
						}

						for (String ip : ipAddresses) {
							ParksTreeNode ptree = new ParksTreeNode(ip);
							ptree.setAlias(ClientTopoCache.getInstance()
									.getAlias(ip));

							DefaultMutableTreeNode cn = new DefaultMutableTreeNode(
									ptree);
							children.add(cn);

							NEAndSubNEs ne = get(subs, ip);
							if (ne != null) {
								for (String sub : ne.getSubNes()) {
									cn.add(new DefaultMutableTreeNode(
											new ParksTreeNode(ip + GPON_PON
													+ sub)));
								}
							}
						}
						break;
					}
				}
			}
		}

		// Severity is recomputed for every NE and PON before painting, since the nodes above start
		// without it.
		updateSeverityNodeNeAndSubNes();

		collapseRecursive(root);
		expandPath(new TreePath(root.getPath()));

		updateUI();
	}

	/**
	 * Returns the first entry for the category id, or null if there is none.
	 */
	private CategoryAndNEs get(List<CategoryAndNEs> list, int category) {
		CategoryAndNEs ret = null;
		for (CategoryAndNEs cat : list) {
			if (cat.getCategory() == category) {
				ret = cat;
				break;
			}
		}
		return ret;
	}

	/**
	 * Returns the first entry whose NE equals the id, or null; callers treat null as "no PON
	 * children".
	 */
	protected NEAndSubNEs get(List<NEAndSubNEs> list, String ip) {
		NEAndSubNEs ret = null;
		for (NEAndSubNEs ne : list) {
			if (ne.getNe().equals(ip)) {
				ret = ne;
				break;
			}
		}
		return ret;
	}

	/**
	 * Full refresh: recomputes propagated status for every NE in the tree and its PON children;
	 * other nodes are ignored.
	 */
	public void updateSeverityNodeNeAndSubNes() {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			updateSeverityNodeNeAndSubNes(node);
		}
	}

	/**
	 * Sorts maps by their full label path, parent labels joined with '/', so each parent is added
	 * before its children and can be looked up in physicalNodes by id. A map whose parent has not
	 * been added is left out of the tree.
	 */
	private void setupPhysicalMaps() {
		physicalMapsNode = new DefaultMutableTreeNode(PHYSICAL_MAPS);
		rootNode.add(physicalMapsNode);
		PhysicalMapService mapSvc = RMIServiceFactory
				.getInstance().getObject(PhysicalMapService.class);
		List<PhysicalMap> maps = mapSvc.getAllPhysicalMaps();
		Collections.sort(maps, new Comparator<PhysicalMap>() {
			@Override
			public int compare(PhysicalMap o1, PhysicalMap o2) {
				String full1 = getFullLabel(o1.getId());
				String full2 = getFullLabel(o2.getId());
				return full1.compareTo(full2);
			}

			private String getFullLabel(String id) {
				PhysicalMap map = getById(maps, id);
				StringBuilder labelFull = new StringBuilder(map.getLabel());
				String parent = map.getParent();
				while (parent != null) {
					PhysicalMap tmpMap = getById(maps, parent);
					labelFull.insert(0, tmpMap.getLabel() + '/');
					parent = tmpMap.getParent();
				}
				return labelFull.toString();
			}

			private PhysicalMap getById(List<PhysicalMap> list, String id) {
				PhysicalMap ret = null;
				for (PhysicalMap map : list) {
					if (map.getId().equals(id)) {
						ret = map;
						break;
					}
				}
				return ret;
			}
		});
		Map<String, DefaultMutableTreeNode> physicalNodes = new HashMap<String, DefaultMutableTreeNode>();

		for (PhysicalMap pmap : maps) {
			final String label = pmap.getLabel();
			String id = pmap.getId();
			// The user object holds the map id for lookups, while toString returns the label,
			// which is what the renderer shows and what getPosition compares.
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(id) {
				private static final long serialVersionUID = 8123486861383281453L;

				@Override
				public String toString() {
					return label;
				}
			};

			if (pmap.getParent() == null) {
				physicalMapsNode.add(node);
			} else {
				DefaultMutableTreeNode parent = physicalNodes
						.get(pmap.getParent());
				if (parent != null) {
					parent.add(node);
				}
			}
			physicalNodes.put(id, node);
		}
	}

	/**
	 * NE nodes show "alias (id)", or only the id when the alias is null or equals the fixed
	 * literal, with an NE icon coloured by severity. PON nodes show their alias with the PON icon,
	 * and every other node gets the category icon. Any exception is logged and the label from the
	 * default renderer is returned.
	 */
	private class ParksTreeNeCellRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 6180288335477504351L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean sel, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {

			JLabel label = (JLabel) super
					.getTreeCellRendererComponent(tree, value, sel, expanded,
							leaf, row, hasFocus);
			try {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
				if (node.getUserObject() instanceof ParksTreeNode) {
					ParksTreeNode pn = (ParksTreeNode) node.getUserObject();

					Color color = Color.WHITE;

					// A severity of 0 is drawn as the cache's unknown status.
					Integer status = pn.getSeverity() == 0 ? clientSeverityCache.getUnknow() : pn.getSeverity();

					if (InterfaceUtils.isValidIP(pn.getId())) {
						String alias = pn.getAlias();
						if (alias == null || "PARKS".equals(alias)) {
							setText(pn.getId());
						} else {
							setText(alias + " (" + pn.getId() + ")");
						}

						if (status != null) {
							color = new Color(1);
							color = clientSeverityCache.getColor(status);
						}

						setIcon(StatusIcon.getInstance(neIcon, color));

					} else if (pn.getId().split("\\:")[2].split("\\.").length == PON) {
						setText(pn.getAlias());
						if (status != null) {
							color = clientSeverityCache.getColor(status);
						}
						setIcon(StatusIcon.getInstance(ponIcon, color));
					}
				} else {
					setIcon(categoryIcon);
				}
			} catch (Exception ex) {
				log.error(ex.getMessage(), ex);
			}
			return label;
		}
	}

	/**
	 * Appends under the root; populateComponent uses it only for top-level categories.
	 */
	public DefaultMutableTreeNode addCategory(Category cat) {
		DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(cat);
		rootNode.add(catNode);
		return catNode;
	}

	/**
	 * Builds the Category locally, with a parent stub holding only the id. The node is still
	 * appended directly under the root, even when parentId is given.
	 */
	public void addCategory(int id, String name, Integer parentId, String image) {
		Category cat = new Category();
		cat.setId(id);
		cat.setName(name);
		cat.setImage(image);
		if (parentId != null) {
			Category parent = new Category();
			parent.setId(parentId);
			cat.setParent(parent);
		}
		DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(cat);
		rootNode.add(catNode);
		updateUI();
	}

	/**
	 * Replaces the user object in place and calls nodeChanged so the row is redrawn; the node is
	 * not moved when parentId changes.
	 */
	public void updateCategory(int id, String name, Integer parentId,
			String image) {
		DefaultMutableTreeNode node = findCategoryNode(id);
		if (node != null) {
			Category cat = new Category();
			cat.setId(id);
			cat.setName(name);
			cat.setImage(image);
			if (parentId != null) {
				Category parent = new Category();
				parent.setId(parentId);
				cat.setParent(parent);
			}
			node.setUserObject(cat);
			((DefaultTreeModel) getModel()).nodeChanged(node);
			repaint();
		}
	}

	/**
	 * Refreshes only NE nodes whose id equals ipNE; a null id matches nothing but still repaints.
	 */
	public void updateSeverityNodeNeAndSubNes(String ipNE) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode neNode = en.nextElement();
			if (!isNodeNE(neNode)) {
				continue;
			}
			ParksTreeNode ne = (ParksTreeNode) neNode.getUserObject();
			if (ipNE != null && ipNE.equals(ne.getId())) {
				updateSeverityNodeNeAndSubNes(neNode);
			}
		}
		repaint();
	}

	/**
	 * Same as the single-id version, testing each NE id for membership in the given list.
	 */
	public void updateSeverityNodeNeAndSubNes(List<String> nes) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode neNode = en.nextElement();
			if (!isNodeNE(neNode)) {
				continue;
			}
			ParksTreeNode ne = (ParksTreeNode) neNode.getUserObject();
			if (nes.contains(ne.getId())) {
				updateSeverityNodeNeAndSubNes(neNode);
			}
		}
		repaint();
	}

	private DefaultMutableTreeNode findNeNode(String ipNE) {
		DefaultMutableTreeNode ret = null;
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode neNode = en.nextElement();
			if (!isNodeNE(neNode)) {
				continue;
			}
			ParksTreeNode ne = (ParksTreeNode) neNode.getUserObject();
			if (ne.getId().equals(ipNE)) {
				ret = neNode;
				break;
			}
		}
		return ret;
	}

	/**
	 * Reads the propagated status from StatusPropagationManager for the NE and for each direct PON
	 * child and stores it on the node objects. The renderer reads these values, so callers repaint
	 * afterwards.
	 */
	private void updateSeverityNodeNeAndSubNes(DefaultMutableTreeNode node) {

		if (isNodeNE(node)) {
			ParksTreeNode nodeNe = (ParksTreeNode) node.getUserObject();

			int statusNe = StatusPropagationManager.getInstance().getPropagatedStatus(nodeNe.getId());
			nodeNe.setSeverity(statusNe);

			Enumeration<DefaultMutableTreeNode> list = (Enumeration) node.children();
			while (list.hasMoreElements()) {
				DefaultMutableTreeNode nodePon = list.nextElement();
				ParksTreeNode pn = (ParksTreeNode) nodePon.getUserObject();
				if (isNodePon(nodePon)) {

					int statusPON = StatusPropagationManager.getInstance()
							.getPropagatedStatus(pn.getId());
					pn.setSeverity(statusPON);
				}
			}
		}
	}

	private boolean isNodePon(DefaultMutableTreeNode nodePon) {
		return nodePon != null
				&& nodePon.getUserObject() instanceof ParksTreeNode
				&& ((ParksTreeNode) nodePon.getUserObject()).isPon();
	}

	private boolean isNodeNE(DefaultMutableTreeNode node) {
		return node != null
				&& node.getUserObject() instanceof ParksTreeNode
				&& ((ParksTreeNode) node.getUserObject()).isNE();
	}

	/**
	 * Copies the cached alias to every node findNEs returns for the id, repainting only when
	 * refreshView is set.
	 */
	public void updateAlias(String id, boolean refreshView) {
		List<DefaultMutableTreeNode> list = findNEs(id);
		if (list != null && !list.isEmpty()) {
			String alias = ClientTopoCache.getInstance().getAlias(id);
			for (DefaultMutableTreeNode node : list) {
				ParksTreeNode pn = (ParksTreeNode) node.getUserObject();
				pn.setAlias(alias);
			}
		}
		if (refreshView) {
			repaint();
		}
	}

	/**
	 * Fetches the category from the server and appends it under the root, whatever its parent.
	 */
	public void addCategory(int category) {
		CategoryService categoryService = RMIServiceFactory
				.getInstance().getObject(CategoryService.class);
		Category cat = categoryService.get(category);
		DefaultMutableTreeNode catNode = new DefaultMutableTreeNode(cat);
		rootNode.add(catNode);
		updateUI();
	}

	/**
	 * Inserts the new map node in label order, under the map whose id is parent, or under the
	 * folder when parent is null. If no node has the parent id, nothing is inserted.
	 */
	public void addPhysicalMap(String id, final String label, String parent) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(id) {
			private static final long serialVersionUID = 208061813525792584L;

			@Override
			public String toString() {
				return label;
			}
		};

		if (parent != null) {
			Enumeration<DefaultMutableTreeNode> nodes = (Enumeration) physicalMapsNode
					.breadthFirstEnumeration();
			while (nodes.hasMoreElements()) {
				DefaultMutableTreeNode temp = nodes.nextElement();
				String nodeId = (String) temp.getUserObject();
				if (nodeId.equals(parent)) {
					int position = getPosition(temp, label);
					temp.insert(node, position);
					break;
				}
			}
		} else {
			int position = getPosition(physicalMapsNode, label);
			physicalMapsNode.insert(node, position);
		}
		updateUI();
	}

	/**
	 * Counts leading children whose label is not greater than the new one, so equal labels go
	 * after existing ones. With children "A" and "C", inserting "B" gives 1.
	 */
	private int getPosition(DefaultMutableTreeNode parent, String newValue) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) parent.children();
		int position = 0;
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode tmpNode = en.nextElement();
			String value = tmpNode.toString();
			if (value.compareTo(newValue) > 0) {
				break;
			}
			position++;
		}
		return position;
	}

	/**
	 * Removes the first node in the physical maps branch whose id matches, with its whole subtree;
	 * the folder itself has no parent inside this branch and is never removed.
	 */
	public void removePhysicalMap(String id) {
		Enumeration<DefaultMutableTreeNode> nodes = (Enumeration) physicalMapsNode
				.breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = nodes.nextElement();
			String nodeId = (String) node.getUserObject();
			if (nodeId.equals(id)) {
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
						.getParent();
				if (parent != null) {
					parent.remove(node);
					break;
				}
			}
		}
		updateUI();
	}

	public void removeCategory(int id) {
		DefaultMutableTreeNode node = findCategoryNode(id);
		if (node != null) {
			DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node
					.getParent();
			if (parentNode != null) {
				parentNode.remove(node);
				updateUI();
			}
		}
	}

	/**
	 * Adds the NE under the category, one PON child per entry in pons. Only the text before the
	 * first '|' is used, so "1.2|x" gives PON "1.2". Severity and alias are then refreshed for the
	 * new node.
	 */
	public void addNEToCategory(String ne, int categoryId, String[] pons) {

		DefaultMutableTreeNode node = findCategoryNode(categoryId);

		if (node != null) {
			ParksTreeNode nodeNe = new ParksTreeNode(ne);
			DefaultMutableTreeNode cn = new DefaultMutableTreeNode(nodeNe);
			node.add(cn);

			if (pons != null) {

				for (String pon : pons) {
					String key = null;
					if (pon.contains("|")) {
						String ponId = pon.split("\\|")[0];
						key = ne + GPON_PON + ponId;
						cn.add(new DefaultMutableTreeNode(new ParksTreeNode(
								key)));
					} else {
						key = ne + GPON_PON + pon;
						cn.add(new DefaultMutableTreeNode(new ParksTreeNode(
								key)));
					}
				}
			}

			updateSeverityNodeNeAndSubNes(cn);

			updateAlias(ne, false);
			updateUI();
			repaint();
		}
	}

	/**
	 * Only sub-NEs of the GPON PON type are handled. The PON id is the text before the first ':',
	 * and one ParksTreeNode instance is inserted under every node findNEs matches, at the alias
	 * position found in the first one. A subne with more than two ':' parts, such as
	 * "1.5:1.1:1.2", also removes PONs 1.1 and 1.2 and closes the maps "ne_1.1" and "ne_1.2".
	 */
	public void addSubNEToNE(String ne, String subne, String type, int severity) {
		try {
			if (!TopoServiceConstants.DescriptionMO.GPON_PON.toString().equals(
					type)) {
				return;
			}
			List<DefaultMutableTreeNode> list = findNEs(ne);

			String key = ne + GPON_PON + subne.split(":")[0];

			int index = 0;
			ParksTreeNode pn = new ParksTreeNode(key);
			pn.setSeverity(severity);

			if (!list.isEmpty()) {
				index = getIndexFor(list.get(0), pn.getAlias());
			}

			for (DefaultMutableTreeNode n : list) {
				n.insert(new DefaultMutableTreeNode(pn), index);
			}

			if (subne.split(":").length > 2) {
				String[] arr = subne.split(":");
				String pon1 = arr[1];
				String pon2 = arr[2];
				removeSubNEFromNE(ne, pon1);
				removeSubNEFromNE(ne, pon2);
				ClientMapController.getInstance().removeMap(ne + '_' + pon1);
				ClientMapController.getInstance().removeMap(ne + '_' + pon2);
			}

			updateSeverityNodeNeAndSubNes(ne);
			repaint();

		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * For each NE key, inserts every PON whose id has exactly two '.' parts, in alias order. After
	 * the loop, the severity refresh covers only the node recorded last in neToUpdate. Any
	 * exception is logged.
	 */
	public void addPonsToNE(Map<String, List<SubNEAdded>> ponStatus) {
		try {

			DefaultMutableTreeNode neToUpdate = null;
			for (String ne : ponStatus.keySet()) {

				List<SubNEAdded> pons = ponStatus.get(ne);

				List<DefaultMutableTreeNode> list = findNEs(ne);

				if (!list.isEmpty()) {
					neToUpdate = list.get(0);
				}

				for (SubNEAdded pon : pons) {
					if (pon.getSubNe().split("\\.").length != 2) {
						continue;
					}
					String key = ne + GPON_PON + pon.getSubNe().split(":")[0];
					int index = 0;

					ParksTreeNode pn = new ParksTreeNode(key);
					pn.setSeverity(pon.getStatus());

					if (!list.isEmpty()) {
						index = getIndexFor(neToUpdate, pn.getAlias());
					}

					for (DefaultMutableTreeNode n : list) {
						n.insert(new DefaultMutableTreeNode(pn), index);
					}
				}
			}
			if (!ponStatus.isEmpty()) {
				updateSeverityNodeNeAndSubNes(neToUpdate);
				updateUI();
				repaint();
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Returns the index before the first child whose alias is greater than the new alias. With
	 * aliases "1.1" and "1.4", a new "1.2" gets index 1.
	 */
	private int getIndexFor(DefaultMutableTreeNode node, String newNodeAlias) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) node.children();
		int index = 0;
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode child = en.nextElement();
			ParksTreeNode pn = (ParksTreeNode) child.getUserObject();
			if (newNodeAlias.compareTo(pn.getAlias()) < 0) {
				break;
			}
			index++;
		}
		return index;
	}

	/**
	 * Removes each child whose id is ne + GPON_PON + subne from every node findNEs matches.
	 */
	public void removeSubNEFromNE(String ne, String subne) {
		String pon = ne + GPON_PON + subne;

		List<DefaultMutableTreeNode> list = findNEs(ne);

		for (DefaultMutableTreeNode node : list) {
			Enumeration<DefaultMutableTreeNode> e = (Enumeration) node.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode subneNode = e.nextElement();
				if ((subneNode.getUserObject() instanceof ParksTreeNode)
						&& pon.equals(((ParksTreeNode) subneNode.getUserObject())
								.getId())) {
					node.remove(subneNode);
				}
			}
		}
		updateUI();
	}

	/**
	 * Matches ids exactly. When the id contains ':', it also matches ids that begin with it
	 * followed by ':', so a plain IP never matches its PON children.
	 */
	public List<DefaultMutableTreeNode> findNEs(String id) {
		List<DefaultMutableTreeNode> list = new ArrayList<DefaultMutableTreeNode>();

		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();

			if (node.getUserObject() instanceof ParksTreeNode) {
				ParksTreeNode pn = (ParksTreeNode) node.getUserObject();

				boolean isVirtualPonNEID = pn.getId().equals(id)
						|| (id.contains(":") && pn.getId().startsWith(id + ':'));

				if (isVirtualPonNEID) {
					list.add(node);
				}
			}
		}
		return list;
	}

	/**
	 * Removes direct children of the category whose id equals ne, then closes every map frame
	 * ClientMapController holds for that NE.
	 */
	public void removeNEFromCategory(String ne, int categoryId) {
		DefaultMutableTreeNode node = findCategoryNode(categoryId);
		if (node != null) {
			Enumeration<TreeNode> en = node.children();
			while (en.hasMoreElements()) {
				DefaultMutableTreeNode neNode = (DefaultMutableTreeNode) en
						.nextElement();
				if ((neNode.getUserObject() instanceof ParksTreeNode)
						&& ne.equals(((ParksTreeNode) neNode.getUserObject())
								.getId())) {
					node.remove(neNode);
				}
			}
			updateUI();
			ClientMapController.getInstance().closeAllFrames(ne);
		}
	}

	/**
	 * First Category node in preorder with the id, or null.
	 */
	private DefaultMutableTreeNode findCategoryNode(int id) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode catNode = en.nextElement();
			if ((catNode.getUserObject() instanceof Category)
					&& ((Category) catNode.getUserObject()).getId() == id) {
				return catNode;
			}
		}
		return null;
	}

	/**
	 * Breadth-first order returns the folder first, which is skipped; the result maps each map id
	 * to its label.
	 */
	public Map<String, String> getPhysicalMaps() {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) physicalMapsNode
				.breadthFirstEnumeration();
		en.nextElement(); // ignore the "root" folder
		Map<String, String> map = new HashMap<String, String>();
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			map.put((String) node.getUserObject(), node.toString());
		}
		return map;
	}

	/**
	 * Expands the path of every node that has children; leaves add nothing.
	 */
	private void expandRecursive(DefaultMutableTreeNode cnode) {
		if (cnode.getChildCount() >= 0) {
			Enumeration e = cnode.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e
						.nextElement();
				expandPath(new TreePath(cnode.getPath()));
				expandRecursive(n);
			}
		}
	}

	/**
	 * Collapses a node when it has a child that is not a Category, then recurses. A node whose
	 * children are all categories is not collapsed here.
	 */
	protected void collapseRecursive(DefaultMutableTreeNode cnode) {
		if (cnode == null) {
			return;
		}

		if (cnode.getChildCount() >= 0) {
			Enumeration e = cnode.children();
			while (e.hasMoreElements()) {
				DefaultMutableTreeNode n = (DefaultMutableTreeNode) e
						.nextElement();
				if (!(n.getUserObject() instanceof Category)) {
					collapsePath(new TreePath(cnode.getPath()));
				}

				collapseRecursive(n);
			}
		}
	}

	/**
	 * For a top-level map, the parent is the folder, so the physical maps label is returned rather
	 * than null.
	 */
	public String getPhysicalMapParentId(String mapid) {
		Enumeration<DefaultMutableTreeNode> en = (Enumeration) physicalMapsNode
				.breadthFirstEnumeration();
		en.nextElement(); // ignore the "root" folder
		while (en.hasMoreElements()) {
			DefaultMutableTreeNode node = en.nextElement();
			String id = (String) node.getUserObject();
			if (id.equals(mapid)) {
				DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node
						.getParent();
				if (parent == null) {
					return null;
				}
				return (String) parent.getUserObject();
			}
		}
		return null;
	}

	/**
	 * Queues the progress dialog and then the rebuild on the event thread, in that order; the
	 * finally block disposes the dialog even if the rebuild throws.
	 */
	public void updateTree() {
		final Progress prog = new Progress(null, true);
		SwingUtilities.invokeLater(prog);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					ClientTopoCache.getInstance().restartCache();
					populateComponent(true, true, true);
				} finally {
					prog.dispose();
				}
			}
		});
	}

	@Override
	public void update(Observable o, Object arg) {
		setSelectedMap((String) arg);
	}

	/**
	 * Derives the same map id as a left click, from the current selection. Returns an empty string
	 * when nothing is selected, when the node matches no case, or when parsing throws.
	 */
	public String getMapIdFromNodeSelected() {
		String mapId = "";
		try {
			if (getSelectionPath() != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) getSelectionPath()
						.getLastPathComponent();
				if (node.getUserObject() instanceof ParksTreeNode) {
					ParksTreeNode pn = (ParksTreeNode) node.getUserObject();
					String id = pn.getId();

					if (InterfaceUtils.isValidIP(id)) {
						mapId = id;
					} else if (id.split("\\:")[2].split("\\.").length == 2) {
						String[] split = pn.getId().split("\\:");
						String ip = split[0];
						String ponId = split[2];
						String key = ip + "_" + ponId;
						mapId = key;
					}
				} else if (node.getUserObject() instanceof Category) {
					Category category = (Category) node.getUserObject();
					String key = "CategoryMap" + category.getId();
					mapId = key;
				} else if (node.getUserObject() instanceof String) {
					if (isPhysicalMapNode(node)) {
						String id = (String) node.getUserObject();
						mapId = id;
					}
				}
			}
		} catch (Exception e) {
			log.error(e);
		}

		return mapId;
	}

}
