package br.com.belsavo.maps;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Painter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import org.apache.log4j.Logger;

/**
 * A abstract class responsible for manage a node (POP's, antennas, etc)
 */
public abstract class AbstractNode extends JPanel {

	/**
	 * Serialization id; changing it breaks reading of previously serialized nodes.
	 */
	private static final long serialVersionUID = 427075272417986065L;
	private static final Logger log = Logger.getLogger(AbstractNode.class);
	/**
	 * The node's DN
	 */
	protected String id;
	/**
	 * The node's label (displayed next to it)
	 */
	protected String label;
	/**
	 * Color? If the node's for a NE will be the color showing the alert
	 */
	protected Color color;
	/**
	 * If there is a NE the NEDN
	 */
	protected String neid;
	/**
	 * The class to display the NE's menu if a right click is made on it (or in
	 * the map if it's not a NE)
	 */
	protected String menu;
	/**
	 * The painter for this node (used to draw the NE)
	 */
	protected Painter<AbstractNode> painter;
	/**
	 * If it's possible to select this node
	 */
	protected boolean selectable = true;
	/**
	 * If this node's selected
	 */
	protected boolean selected;
	/**
	 * If this node can be moved
	 */
	protected boolean movable = true;
	/**
	 * If this node was just dragged
	 */
	protected boolean justDragged;
	/**
	 * The last X position in which this node was clicked (so it can be
	 * dragged/moved)
	 */
	protected int lastPressedX;
	/**
	 * The last Y position in which this node was clicked (so it can be
	 * dragged/moved)
	 */
	protected int lastPressedY;
	/**
	 * The last button in which this node was clicked (so it can be
	 * dragged/moved with the left button only)
	 */
	protected int lastPressedButton;
	/**
	 * If the mouse is over this node
	 */
	protected boolean mouseOver;
	/**
	 * The parent map
	 */
	protected ParksMap map;
	/**
	 * The objects mouse adapter
	 */
	protected AbstractNodeMouseAdapter mouseAdapter = new AbstractNodeMouseAdapter();

	/**
	 * This class mouse adapter
	 */
	protected class AbstractNodeMouseAdapter extends MouseAdapter {

		@Override
		public void mousePressed(final MouseEvent evt) {
			// Clicking a node that is already selected keeps the current selection, so a group can
			// be dragged as one. Ctrl-clicking adds to the selection instead of replacing it.
			if (!evt.isControlDown() && !selected) {
				getMap().unselectAll();
			}
			if (selectable) {
				// Ctrl with the left or middle button toggles selection. A right click always
				// selects, so the popup acts on a selected node.
				if (evt.isControlDown() && evt.getButton() != MouseEvent.BUTTON3) {
					selected = !selected;
				} else {
					selected = true;
				}
			}
			if (evt.getButton() == MouseEvent.BUTTON3) {
				if (menu != null) {
					JPopupMenu popup = getMenu(evt);
					popup.addPopupMenuListener(new PopupMenuListener() {

						// Remembers whether tooltips were on before the popup, so closing it turns
						// them back on only if they were on.
						boolean initCanShow;

						@Override
						public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
							initCanShow = getMap().isCanShowTooltip();
							getMap().setCanShowTooltip(false);
						}

						@Override
						public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
							if (initCanShow) {
								getMap().setCanShowTooltip(true);
							}
						}

						@Override
						public void popupMenuCanceled(final PopupMenuEvent e) {
							if (initCanShow) {
								getMap().setCanShowTooltip(true);
							}
						}

					});
					// The event is relative to this node, so the node's position is added first. A
					// click at (4,6) on a node at (100,50) gives (104,56) before the map scales
					// it.
					popup.show(getMap(), getMap().getScaledCoordinate(evt.getX() + getX()), getMap().getScaledCoordinate(evt.getY() + getY()));
				}
			} else if (evt.getClickCount() > 1) {
				// A double click runs the first menu item as the default action. Any failure here,
				// including a menu that could not be built, is only logged.
				try {
					if (menu != null) {
						JPopupMenu menu = getMenu(evt);
						JMenuItem item = (JMenuItem) menu.getComponent(0);
						item.doClick();
					}
				} catch (Exception e1) {
					log.error(e1.getMessage(), e1);
				}
			} else if (movable) {
				// The press point inside the node is the anchor that moveNodes measures drag
				// offsets from. It is stored only for a single press on a movable node.
				lastPressedX = evt.getX();
				lastPressedY = evt.getY();
			}
			// Stored for every press, so moveNodes can ignore drags that did not start with the
			// left button.
			lastPressedButton = evt.getButton();
			getMap().repaint();
		}

		@Override
		public void mouseReleased(final MouseEvent evt) {
			// A release that ends a drag leaves the selection as it is. The flag is cleared on
			// every release.
			if (selectable && !evt.isControlDown() && !justDragged) {
				selected = true;
				getMap().repaint();
			}
			justDragged = false;
		}

	}

	/**
	 * Instantiate a node
	 * 
	 * @param id
	 * @param neid
	 * @param menu
	 * @param painter
	 */
	public AbstractNode(final String id, final String neid, final String menu, final String painter) {

		super();
		this.id = id;
		// Empty strings count as absent. A null menu disables the popup, and a null neid leaves
		// NEID out of the menu properties.
		if (neid != null && !neid.isEmpty()) {
			this.neid = neid;
		}
		if (menu != null && !menu.isEmpty()) {
			this.menu = menu;
		}
		setBackground(null);
		if (painter != null) {
			try {
				// Loaded by class name, so the class needs a public no-argument constructor. On
				// failure the error is logged and painter stays null.
				this.painter = (Painter<AbstractNode>) Class.forName(painter).newInstance();
			} catch (Exception e1) {
				log.error(e1.getMessage(), e1);
			}
		}
		addMouseListener(mouseAdapter);
		// Dragging any selected node moves the whole selection.
		addMouseMotionListener(new MouseAdapter() {

			@Override
			public void mouseDragged(final MouseEvent evt) {
				List<AbstractNode> selectedList = getMap().getSelected();
				moveNodes(selectedList, evt.getX(), evt.getY());

			}

		});

	}

	/**
	 * Called when dragging the mouse (down or up). We allow to select nodes in
	 * order to move many at the same time.
	 * @param selectedList 
	 * @param x 
	 * @param y 
	 */
	protected void moveNodes(List<AbstractNode> selectedList, int x, int y) {
		// We can only drag with the left mouse button
		if (lastPressedButton == MouseEvent.BUTTON1) {
			// Because the node moves with the mouse, each drag event measures from the same anchor
			// point inside it.
			int moveX = x - lastPressedX;
			int moveY = y - lastPressedY;
			// To keep the node sets relative positions we must not move a few
			// of them differently from
			// the others (for example if A is on X0 and B on X1 than A and B
			// can go to X0 + moveX and
			// X1 + moveX but neither can exceed zero, as the one that will be
			// the least move will
			// determine it's position and the other not... (think about
			// yourself)
			//
			// { "User":{ "element":{"user": "A" }, "location":{ "X": 0 , "Y":
			// 20 } } }

			// { "User":{ "element":{"user": "B" }, "location":{ "X": 5 , "Y":
			// 20 } } }

			// For example: I can drag A 1 to left and B 2 to left so we need to
			// find how much fits
			for (AbstractNode an : selectedList) {
				// This pass shrinks one shared offset until no movable node would go past zero.
				// With A at X 0, B at X 5 and moveX -7, A brings moveX to 0, so neither node moves
				// left. Unmovable nodes do not limit the offset.
				if (an.isMovable()) {
					int newX = an.getX() + moveX;
					int newY = an.getY() + moveY;
					// If too much in X axes
					if (newX < 0) {
						moveX -= newX;
					}
					// If too much in Y axes
					if (newY < 0) {
						moveY -= newY;
					}
				}
			}
			// Every movable node gets the same offset, so their relative positions are kept.
			for (AbstractNode an : selectedList) {
				if (an.isMovable()) {
					int newX = an.getX() + moveX;
					int newY = an.getY() + moveY;
					an.setLocation(newX, newY);
				}
			}
			// Tells mouseReleased this press was a drag, so it leaves the selection alone.
			justDragged = true;
			getMap().repaint();
		}

	}

	/**
	 * @return the DN
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the DN to set
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(final Color color) {
		this.color = color;
	}

	/**
	 * @return the menu
	 */
	public String getMenu() {
		return menu;
	}

	/**
	 * @param menu
	 *            the menu to set
	 */
	public void setMenu(final String menu) {
		this.menu = menu;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * @return the selectable
	 */
	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * @param selectable
	 *            the selectable to set
	 */
	public void setSelectable(final boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}

	/**
	 * @return the map
	 */
	public ParksMap getMap() {
		return map;
	}

	/**
	 * @param map
	 *            the map to set
	 */
	public void setMap(final ParksMap map) {
		this.map = map;
	}

	/**
	 * @return the mouseOver
	 */
	public boolean isMouseOver() {
		return mouseOver;
	}

	/**
	 * @param mouseOver
	 *            the mouseOver to set
	 */
	public void setMouseOver(final boolean mouseOver) {
		this.mouseOver = mouseOver;
	}

	/**
	 * Node can be moved? If fixed then it cannot be pulled around
	 * 
	 * @return the movable
	 */
	public boolean isMovable() {
		return movable;
	}

	/**
	 * Setter
	 * 
	 * @param movable
	 *            the movable to set
	 */
	public void setMovable(final boolean movable) {
		this.movable = movable;
	}

	/**
	 * Get a menu for this instance passing all important properties (NEDN, MAP
	 * DN, etc)
	 * 
	 * @param evt
	 * @return
	 */
	protected JPopupMenu getMenu(final MouseEvent evt) {
		// The menu class needs a public constructor taking Properties. On any failure an error
		// dialog is shown and null is returned.
		JPopupMenu menu = null;
		try {
			Class<?> clazz = Class.forName(this.menu);
			Properties props = new Properties();
			// Properties rejects null values, so a null id or map name ends in the error dialog.
			props.setProperty("ID", id);
			props.setProperty("MAP", getMap().getName());
			if (neid != null) {
				props.setProperty("NEID", neid);
			}
			menu = (JPopupMenu) clazz.getConstructor(Properties.class).newInstance(props);
		} catch (Exception e1) {
			log.error(e1.getMessage(), e1);
			JOptionPane.showMessageDialog(getMap(), "Error opening menu", "Error", JOptionPane.ERROR_MESSAGE);
		}
		return menu;
	}

	/**
	 * The permanent tip text for this node. Not dependent on mouse position. If
	 * null it will not be painted.
	 */
	protected String fixedToolTipText;

	/**
	 * Getter
	 * 
	 * @return
	 */
	public String getFixedToolTipText() {
		return fixedToolTipText;
	}

	/**
	 * Setter
	 * 
	 * @param fixedToolTipText
	 */
	public void setFixedToolTipText(final String fixedToolTipText) {
		this.fixedToolTipText = fixedToolTipText;
	}

	/**
	 * Getter
	 * 
	 * @return
	 */
	public String getNeid() {
		return neid;
	}

	/**
	 * Setter
	 * 
	 * @param neid
	 */
	public void setNeid(final String neid) {
		this.neid = neid;
	}

}
