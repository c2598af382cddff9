/*
 * Builds a single shared side panel holding a tree of alarm and event entries, and turns user
 * actions on it into calls to AlarmsAndEventsController. The fixed nodes carry translated label
 * strings. Both the selection listener and the cell renderer recognise a node by comparing its
 * label with freshly translated keys. Saved alarm filters hang under filtersRoot as AlarmFilter
 * user objects; setFilterList, addFilter and removeFilter edit those children and then refresh the
 * tree. Selecting a fixed node opens a view behind a progress dialog, while filter nodes react to
 * mouse release: right-click offers open, edit and remove, and a double click opens the filtered
 * view.
 */
package br.com.belsavo.alarmsandevents;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;
import br.com.belsavo.service.messaging.websocket.endpoint.MessageReceiver;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * The panel with the tree for alarms and events.
 */
public class AlarmsAndEventsTree extends JPanel {
	
	private static final long serialVersionUID = 718611552391445248L;
	private static final Logger log = Logger.getLogger(MessageReceiver.class);
	/**
	 * Created lazily by getInstance and then handed to every caller, so the tree and its filter
	 * nodes are shared by everything that asks for it.
	 */
	private static AlarmsAndEventsTree instance;
	
	/**
	 * These are message keys, not labels: the tree stores I18N.getMessage of each key, and the
	 * listener and renderer match nodes by that translated text, so two keys that translate to the
	 * same text would both resolve to the first matching branch.
	 */
	public static final String ALL_ALARMS = "generic.allalarms";
	public static final String ALL_ALARM_HISTORY_ACTIVE = "generic.alarmhistoryactive";
	public static final String ALL_ALARM_HISTORY_INACTIVE = "generic.alarmhistoryinactive";
	public static final String ALL_EVENTS_HISTORY = "generic.events.historic";
	public static final String ALL_EVENTS = "generic.allevents";
	public static final String EVENTS = "generic.events";
	public static final String ALARMS = "generic.alarms";
	public static final String ALARMS_AND_EVENTS = "alarmsandevents";
	public static final String ALARM_FILTERS = "generic.alarmfilters";
	
	private static final String I18N_REMOVE = "remove";
	
	/**
	 * File names passed to InterfaceUtils.getImageIcon in initIcons; the renderer only applies an
	 * icon whose field is non-null, otherwise the default icon stays.
	 */
	public static final String ICON_FILENAME_EVENTS = "event.png";
	public static final String ICON_FILENAME_BELL = "alarm.png";
	public static final String ICON_FILENAME_FAULT = "faulttreeicon.png";
	
	private ImageIcon eventsIcon;
	private ImageIcon bellIcon;
	private ImageIcon faultIcon;
	/**
	 * Parent of the saved-filter nodes; removeFilter and the renderer cast each child's user
	 * object to AlarmFilter without checking. It is assigned inside the model-building initializer
	 * in the constructor.
	 */
	private DefaultMutableTreeNode filtersRoot;
	
	private final JTree tree;
	
	/**
	 * Get the instance.
	 * 
	 * @return The instance.
	 */
	public static AlarmsAndEventsTree getInstance() {
		// Builds the panel on the first call and returns that same object on every later call.
		if (AlarmsAndEventsTree.instance == null) {
			AlarmsAndEventsTree.instance = new AlarmsAndEventsTree();
		}
		return AlarmsAndEventsTree.instance;
	}
	
	private AlarmsAndEventsTree() {			
		// Init componentes
		this.setLayout(new BorderLayout(0, 0));
		this.tree = new JTree();
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(final TreeSelectionEvent evt) {
				 // A modal progress dialog is started on its own thread, and the real work is
				 // queued to the event thread. That work waits in short sleeps until the dialog is
				 // showing before it opens any view.
				 final Progress prog = new Progress(null, true);
				 new Thread(prog).start();
				SwingUtilities.invokeLater(() -> {
					try {						
						while(!prog.isVisible()) {
							InterfaceUtils.sleep(10);
						}
						// A null lead path comes from clearSelection, for example when the mouse
						// listener releases over empty space; the finally block still disposes the
						// progress dialog on this early return.
						final boolean noExistDefaultMutableTreeNode = evt.getNewLeadSelectionPath() == null;
						if (noExistDefaultMutableTreeNode) {
							return;
						}
						final DefaultMutableTreeNode node = (DefaultMutableTreeNode) evt.getNewLeadSelectionPath().getLastPathComponent();
						// Only String labels are dispatched here, so AlarmFilter nodes fall
						// through and are handled by the mouse listener. The filters node matches
						// no branch, so selecting it opens nothing.
						if (node.getUserObject() instanceof String) {
							final String name = (String)node.getUserObject();
							if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS).equals(name)) {
								AlarmsAndEventsController.getInstance().openEventsView();
							} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS_HISTORY).equals(name)) {
								AlarmsAndEventsController.getInstance().openEventsHistoricView();
							} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.EVENTS).equals(name)) {
								// The Events and Alarms group nodes show a background image titled
								// with the group's label instead of a data view.
								AlarmsAndEventsController.getInstance().showImagePanel("fault_bg.png", I18N.getInstance().getMessage(AlarmsAndEventsTree.EVENTS));
							} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARMS).equals(name)) {
								AlarmsAndEventsController.getInstance().openAlarmsView();
							} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_ACTIVE).equals(name)) {
								AlarmsAndEventsController.getInstance().openActiveAlarmsHistoryView();
							} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_INACTIVE).equals(name)) {
								AlarmsAndEventsController.getInstance().openInactiveAlarmsHistoryView();
							} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARMS).equals(name)) {
								AlarmsAndEventsController.getInstance().showImagePanel("fault_bg.png", I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARMS));
							}
						}
					} finally {
						prog.dispose();
					}
				});
			}
		});
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent evt) {
				// Selects the row under the pointer on release, so a right-click also moves the
				// selection to the clicked filter. Releasing over no row clears the selection,
				// which fires the selection listener with a null path.
				final int row = AlarmsAndEventsTree.this.tree.getRowForLocation(evt.getX(), evt.getY());
				if (row >= 0) {
					AlarmsAndEventsTree.this.tree.setSelectionRow(row);
				} else {
					AlarmsAndEventsTree.this.tree.clearSelection();
				}
				final boolean noExistUserObject = AlarmsAndEventsTree.this.tree.getSelectionPath() == null
				|| AlarmsAndEventsTree.this.tree.getSelectionPath().getLastPathComponent() == null;
				if (noExistUserObject) {
					return;
				}
				final Object nodeObj = ((DefaultMutableTreeNode)AlarmsAndEventsTree.this.tree.getSelectionPath().getLastPathComponent()).getUserObject();
				// Only AlarmFilter nodes react here; fixed labels were already handled by the
				// selection change above.
				if (nodeObj instanceof AlarmFilter) {
					final AlarmFilter filter = (AlarmFilter)nodeObj;
					// BUTTON3 is the secondary button; each such release builds a fresh popup
					// whose open, edit and remove items are bound to this filter.
					if (evt.getButton() == MouseEvent.BUTTON3) {
						final JPopupMenu menu = new JPopupMenu();
						
						JMenuItem item = new JMenuItem(I18N.getInstance().getMessage("generic.open"));
						item.addActionListener(new ActionListener() {							
							public void actionPerformed(ActionEvent event) {
								AlarmsAndEventsController.getInstance().openFilteredAlarmsView(null, filter);
							}
						});
						menu.add(item);
						
						item = new JMenuItem(I18N.getInstance().getMessage("edit"));
						item.addActionListener(new ActionListener() {							
							public void actionPerformed(ActionEvent event) {
								AlarmSearch.open(null, filter);
							}
						});
						menu.add(item);
						
						item = new JMenuItem(I18N.getInstance().getMessage(AlarmsAndEventsTree.I18N_REMOVE));
						item.addActionListener(new ActionListener() {							
							public void actionPerformed(ActionEvent e) {
								// Removal asks for confirmation, then deletes the filter on the
								// server by its name. This handler does not touch filtersRoot, so
								// the node stays in the tree until removeFilter or setFilterList
								// changes it.
								final AlarmService alarmSvc = RMIServiceFactory.getInstance().getObject(AlarmService.class);
								final boolean sure = JOptionPaneParks.showOptionDialog(
										I18N.getInstance().getMessage("alarmsandevents.alarmfilter.areyousureremove"),
										I18N.getInstance().getMessage(AlarmsAndEventsTree.I18N_REMOVE)
								);
								if (sure) {
									alarmSvc.removeFilter(filter.getName());
									JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage("generic.successfullyremoved"));
								}
							}
						});
						menu.add(item);
						menu.show(AlarmsAndEventsTree.this, evt.getX(), evt.getY());
					} else if (evt.getClickCount() == 2) {
						AlarmsAndEventsController.getInstance().openFilteredAlarmsView(null, filter);
					}
				}
			}
		});
		// Builds the fixed part: the root, then Alarms with three leaves and the filters node, and Events with two.
		// Labels are translated once here, so a later language change does not reach these nodes.
		tree.setModel(new DefaultTreeModel(
			new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARMS_AND_EVENTS)) {
				
				private static final long serialVersionUID = -5623424130736344059L;

				{
					// Runs as the anonymous root node's instance initializer, so the whole fixed
					// tree exists before setModel receives it. The variable node is reused for the
					// Events group after the Alarms group has been added.
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARMS));
					node.add(new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARMS)));
					node.add(new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_ACTIVE)));
					node.add(new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_INACTIVE)));
					// Stored through the outer instance so the filter methods can reach this node
					// later. Because it is set during construction, only setFilterList checks it
					// for null.
					AlarmsAndEventsTree.this.filtersRoot = new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARM_FILTERS));
					node.add(AlarmsAndEventsTree.this.filtersRoot);
					add(node);

					node = new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.EVENTS));
					node.add(new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS)));
					node.add(new DefaultMutableTreeNode(I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS_HISTORY)));
					add(node);
				}
			}
		));
		// Icons load before the renderer is installed; the renderer reads the three icon fields on
		// every paint.
		this.initIcons();
		this.tree.setCellRenderer(new AeETreeCellRenderer());
		this.add(this.tree, BorderLayout.CENTER);
		
		// Expandir todos os itens da arvore
		for(int index = 0; index < this.tree.getRowCount(); index++){
			// getRowCount is re-read on each pass, so rows revealed by expanding a node are
			// expanded in turn and every level ends up open.
			this.tree.expandRow(index);
		}
	}

	/**
	 * Init icons.
	 */
	private void initIcons() {
		String iconFilename = AlarmsAndEventsTree.ICON_FILENAME_EVENTS;
		this.eventsIcon = InterfaceUtils.getImageIcon(iconFilename);
		
		iconFilename = AlarmsAndEventsTree.ICON_FILENAME_BELL;
		this.bellIcon = InterfaceUtils.getImageIcon(iconFilename);
		
		iconFilename = AlarmsAndEventsTree.ICON_FILENAME_FAULT;
		this.faultIcon = InterfaceUtils.getImageIcon(iconFilename);
	}

	/**
	 * Set filters.
	 * 
	 * @param list Filters.
	 */
	public void setFilterList(final List<AlarmFilter> list) {
		// Replaces every filter child with one node per list entry, in list order. An empty list
		// leaves the filters node childless; a null list throws once the filters node exists.
		if (this.filtersRoot != null) {
			this.filtersRoot.removeAllChildren();
			for (final AlarmFilter filter : list) {
				this.filtersRoot.add(new DefaultMutableTreeNode(filter));
			}
			// Re-expands every row so the new filter children are visible. Children are edited on
			// the node directly rather than through DefaultTreeModel, and updateUI is what makes
			// the tree redraw them.
			for(int index = 0; index < this.tree.getRowCount(); index++){
				this.tree.expandRow(index);
			}
			this.tree.updateUI();
		}
	}
	
	/**
	 * Add filter.
	 * 
	 * @param filter Filter.
	 */
	public void addFilter(final AlarmFilter filter) {
		// Appends the filter as the last child without checking for a duplicate name. Unlike
		// setFilterList it expands nothing, so the node stays hidden while the filters node is
		// collapsed.
		this.filtersRoot.add(new DefaultMutableTreeNode(filter));
		this.tree.updateUI();
	}
	
	/**
	 * Remove filter.
	 * 
	 * @param name Name.
	 */
	public void removeFilter(final String name) {
		// Scans the filter children in order, removes only the first whose AlarmFilter name equals
		// name, then stops, so a later child with the same name remains. With no match the method
		// only refreshes the tree; a null name throws on the first comparison if any child exists.
		for (int i = 0; i < this.filtersRoot.getChildCount(); i++) {
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.filtersRoot.getChildAt(i);
			final AlarmFilter filter = (AlarmFilter)node.getUserObject();
			if (name.equals(filter.getName())) {
				this.filtersRoot.remove(i);
				break;
			}
		}
		this.tree.updateUI();
	}
	
	/**
	 * The renderer for the tree.
	 */
	private class AeETreeCellRenderer extends DefaultTreeCellRenderer {			
		private static final long serialVersionUID = 6180288335477504351L;

		/**
		 * The default renderer first sets text, colours and its standard icon. The icon is then
		 * swapped by label: event labels get the events icon, alarm labels and the filters node
		 * get the bell, and the root gets the fault icon.
		 */
		public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel,
                final boolean expanded, final boolean leaf, final int row, final boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			if (node.getUserObject() instanceof String) {
				final String name = (String)node.getUserObject();
				if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS).equals(name)
				|| I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_EVENTS_HISTORY).equals(name)
				|| I18N.getInstance().getMessage(AlarmsAndEventsTree.EVENTS).equals(name)) {
					if (AlarmsAndEventsTree.this.eventsIcon != null) {
						this.setIcon(AlarmsAndEventsTree.this.eventsIcon);
					} 
				} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARMS).equals(name)
				|| I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_ACTIVE).equals(name)
				|| I18N.getInstance().getMessage(AlarmsAndEventsTree.ALL_ALARM_HISTORY_INACTIVE).equals(name)
				|| I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARMS).equals(name)
				|| I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARM_FILTERS).equals(name)) {
					if (AlarmsAndEventsTree.this.bellIcon != null) {
						this.setIcon(AlarmsAndEventsTree.this.bellIcon);
					}
				} else if (I18N.getInstance().getMessage(AlarmsAndEventsTree.ALARMS_AND_EVENTS).equals(name)) {
					if (AlarmsAndEventsTree.this.faultIcon != null) {
						this.setIcon(AlarmsAndEventsTree.this.faultIcon);
					}
				}
			} else {
				// Any non-String user object is taken to be an AlarmFilter, the only other kind of
				// node added. Its text becomes the filter name, plus " - " and the translated
				// history label when isHistory is true; a filter named Core would show as "Core -
				// " followed by that label.
				if (AlarmsAndEventsTree.this.bellIcon != null) {
					this.setIcon(AlarmsAndEventsTree.this.bellIcon);
					final AlarmFilter filter = (AlarmFilter)node.getUserObject();
					if (filter.isHistory()) {
						this.setText(filter.getName() + " - " + I18N.getInstance().getMessage("generic.history"));
					} else {
						this.setText(filter.getName());
					}
				}
			}
			return this;
		}
	}	
}
