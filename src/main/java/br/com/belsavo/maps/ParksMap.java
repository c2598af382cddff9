/*
 * Draws a zoomable, pannable map of symbols (nodes and the links between them) over an optional
 * background image, and routes mouse and keyboard input to those symbols. Symbols sit in a map
 * keyed by id. Hit tests multiply stored coordinates by the zoom factor in trans, while events
 * passed on to nodes or links are divided back into unscaled map units. Links sharing the same
 * from and to ids form "entwined" groups, rebuilt by setSymbols, removeSymbol and
 * removeAllSymbols, and a corner edit on one member is repeated on every member. Filters decide
 * which symbols are painted, hit-tested and counted when sizing. The panel casts its parent to
 * JViewport when panning, sizing and painting, so it must be a viewport's view, as createMap
 * arranges.
 */
package br.com.belsavo.maps;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ParksMap extends JPanel {

	private static final long serialVersionUID = -2707712944901661771L;

	/**
	 * Keyed by each symbol's getId(); putting a symbol whose id is already present replaces the
	 * earlier one.
	 */
	private final Map<String, AbstractNode> symbols = new ConcurrentHashMap<String, AbstractNode>();
	/**
	 * When true, press, drag and release only scroll the viewport and are never passed to symbols
	 * or to the panel's own listeners.
	 */
	private boolean isPan;
	/**
	 * Rubber-band rectangle in screen (scaled) pixels; non-null only between a drag on empty
	 * canvas and the next release, and while set, paint draws it instead of the tooltip.
	 */
	private Rectangle selectionRectangle;
	/**
	 * Only a uniform scale is ever set here; both scaled and unscaled coordinate helpers read
	 * getScaleX alone.
	 */
	private final AffineTransform trans = new AffineTransform();

	/**
	 * Zoom moves in steps of 0.1, and these bounds are tested before each step, so they block
	 * further steps rather than clamp the value.
	 */
	private final double maxZoom = 2.4;
	private final double minZoom = 0.6;

	/**
	 * Set by presses and drags and cleared on release; while true, motion goes to draggingNode and
	 * the tooltip is hidden.
	 */
	private boolean dragging;
	/**
	 * The node or link that receives drag motion: set by a single-click press on a node, or by a
	 * press on a link when corner dragging is allowed.
	 */
	private AbstractNode draggingNode;
	/**
	 * The stored, unscaled corner picked at press time; after each move it is replaced by the new
	 * point so the next move can find the corner again.
	 */
	private Point draggingCorner;

	/**
	 * Gates the Shift key corner-editing mode, corner drag targets and corner moves.
	 */
	private boolean canDragCorner = true;
	/**
	 * Off by default, so no tooltip is drawn until setCanShowTooltip(true).
	 */
	private boolean canShowTooltip = false;
	// Grupos de links entrelaçados, indexados por "origem_destino".
	private Map<String, Set<String>> entwined = new HashMap<String, Set<String>>();

	/**
	 * Screen position of the last press: the fixed anchor for the selection rectangle and the
	 * reference point for panning.
	 */
	protected int lastPressedX;
	protected int lastPressedY;

	protected int lastPressedButton;

	/**
	 * Never added to the component tree; paintTooltip sizes it and paints it directly onto the
	 * map's graphics.
	 */
	protected JToolTip tooltip = new JToolTip();

	/**
	 * Drawn under the symbols at the map origin and scaled with them; null means a plain white
	 * background.
	 */
	protected BufferedImage backgroundImage;

	/**
	 * availableFilters holds every known filter and selectedFilters the active subset; see
	 * isSymbolFiltered for how the two combine.
	 */
	protected List<MapFilter> availableFilters = new ArrayList<MapFilter>();
	protected List<MapFilter> selectedFilters = new ArrayList<MapFilter>();

	/**
	 * Builds the panel, registers the symbols and installs key, mouse, motion and wheel listeners;
	 * it does not size the panel, because it has no viewport parent yet.
	 */
	public ParksMap(String mapid, BufferedImage image, List<AbstractNode> symbols) {
		setName(mapid);
		trans.scale(1d, 1d);
		// No layout manager: symbols are painted by paintChildren, not added as child components.
		setLayout(null);

		// No filters exist at this point, so every link counts as visible when the entwined groups
		// are first computed.
		setSymbols(symbols);

		setBackground(Color.WHITE);
		backgroundImage = image;

		// Needed for the key listener to receive Ctrl+A and Shift.
		setFocusable(true);
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				// Ctrl+A selects every symbol; pressing Shift turns on corner editing for selected
				// links (if allowed), and releasing it turns editing off again.
				if (evt.isControlDown() && evt.getKeyCode() == KeyEvent.VK_A) {
					selectAll();
				} else if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
					if (canDragCorner) {
						setEditingCornersToSelectedLinks(true);
					}
				}
			}

			public void keyReleased(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
					setEditingCornersToSelectedLinks(false);
				}
			}
		});

		addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent evt) {

				// Saved before anything else so a drag that follows can draw the selection
				// rectangle from here.
				lastPressedX = evt.getX();
				lastPressedY = evt.getY();
				
				// Each press first clears corner editing on every link, so only a Shift press
				// re-enables it, and only for the link under the pointer.
				setEditingCornersToAllLinks(false);
				
				Link link = getLinkAt(evt.getX(), evt.getY());

				if (link != null) {
					// Verifica se link é entrelaçado
					boolean entwined = isEntwined(link);
					
					// Shift only arms corner editing; a plain press is forwarded to the link's own
					// adapter, but only for links outside an entwined group.
					if (evt.isShiftDown()) {
						if (canDragCorner) {
							link.setEditingCorners(true);
						}
					} else if (!entwined) {
						// Rewrites the event into unscaled map units: at scale 2, x = 100 gives an
						// unscaled 50, transX = -(100 - 50) = -50, and the event x becomes 50.
						int transX = -(evt.getX() - getUnscaledCoordinate(evt.getX()));
						int transY = -(evt.getY() - getUnscaledCoordinate(evt.getY()));
						evt.translatePoint(transX, transY);

						link.mouseAdapter.mousePressed(evt);
					}

					// Procura os cantos
					Point corner = getLinkCornerAt(evt.getX(), evt.getY());

					// A Shift double-click adds a corner at the pointer when no corner was hit, or
					// removes the hit corner; for an entwined link the change is applied to every
					// link in its group.
					if (evt.getClickCount() > 1 && evt.isShiftDown()) {
						int transX = -(evt.getX() - getUnscaledCoordinate(evt.getX()));
						int transY = -(evt.getY() - getUnscaledCoordinate(evt.getY()));
						evt.translatePoint(transX, transY);
						
						if (corner == null) {
							if (entwined) {
								Set<String> linkNames = getEntwinedGroup(link);
								
								for (String name : linkNames) {
									Link entwinedLink = (Link)ParksMap.this.symbols.get(name);
									
									// Group members not already editing are switched into editing
									// mode only for this call and switched back afterwards, so
									// their edit state ends as it began.
									boolean relatedLink = !entwinedLink.isEditingCorners();
									
									if (relatedLink) {
										entwinedLink.setEditingCorners(true);
									}
									
									entwinedLink.createCorner(new Point(evt.getX(), evt.getY()));
									
									if (relatedLink) {
										entwinedLink.setEditingCorners(false);
									}
								}
							} else {
								link.createCorner(new Point(evt.getX(), evt.getY()));
							}
						} else {
							if (entwined) {
								Set<String> linkNames = getEntwinedGroup(link);

								for (String name : linkNames) {
									Link entwinedLink = (Link)ParksMap.this.symbols.get(name);
									
									boolean relatedLink = !entwinedLink.isEditingCorners();									

									if (relatedLink) {
										entwinedLink.setEditingCorners(true);
									}
									
									entwinedLink.removeCorner(corner);
									
									if (relatedLink) {
										entwinedLink.setEditingCorners(false);
									}
								}
							} else {
								link.removeCorner(corner);
							}
						}
					} else if (canDragCorner) {
						// draggingCorner may be null here (no corner hit), in which case later
						// motion leaves the link's corners untouched.
						draggingNode = link;
						dragging = true;
						draggingCorner = corner;
					}
				}

				repaint();
			}

			public void mouseReleased(MouseEvent evt) {

				// Any drag, of a node, link corner or rubber band, ends on release.
				dragging = false;
				draggingNode = null;

				// True when the event came from the panel itself; the link test uses the same
				// screen coordinates as the press.
				boolean isCanvas = (evt.getComponent() == null || evt.getComponent().equals(ParksMap.this));
				Link link = getLinkAt(evt.getX(), evt.getY());

				// A plain click on empty canvas clears the selection. This runs before
				// selectionRectangle is reset, so releasing a rubber band keeps what it selected,
				// and Ctrl keeps the current selection.
				if (isCanvas && selectionRectangle == null && !evt.isControlDown() && link == null) {
					unselectAll();
				}

				selectionRectangle = null;
				repaint();

			}

		});

		addMouseMotionListener(new MouseAdapter() {

			public void mouseDragged(MouseEvent evt) {

				// Reached only when processMouseMotionEvent hands the event to the standard
				// listeners. Setting dragging keeps later drag events on this path and hides the
				// tooltip.
				dragging = true;
				selectInRange(evt.getX(), evt.getY());

			}

			public void mouseMoved(MouseEvent evt) {
				// Hover flags are cleared on every move and then set on at most one symbol; a node
				// under the pointer wins over a link, and the hand cursor marks a corner of a link
				// in edit mode.
				Node node = getNodeAt(evt.getX(), evt.getY());

				removeMouseOverAll();
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				if (node == null) {

					Link link = getLinkAt(evt.getX(), evt.getY());
					if (link != null) {
						link.setMouseOver(true);

						Point corner = getLinkCornerAt(evt.getX(), evt.getY());
						if (corner != null) {
							setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
						}
					}

				} else if (node != null) {

					node.setMouseOver(true);

				}

				repaint();

			}

		});

		addMouseWheelListener(new MouseAdapter() {

			public void mouseWheelMoved(MouseWheelEvent evt) {

				// Positive units (wheel rotated toward the user) zoom out and negative units zoom
				// in; only the sign matters.
				int units = evt.getUnitsToScroll();
				zoom(units);

			}

		});

	}

	/**
	 * Changes the scale by exactly 0.1 per call whatever the magnitude of units, e.g. 1.0 with
	 * units = 3 becomes 0.9, then resizes the scrollable area to match.
	 */
	public void zoom(int units) {
		if (units > 0 && trans.getScaleX() > minZoom) {
			trans.setToScale(trans.getScaleX() - .1, trans.getScaleY() - .1);
		} else if (units < 0 && trans.getScaleX() < maxZoom) {
			trans.setToScale(trans.getScaleX() + .1, trans.getScaleY() + .1);
		}

		resizePanel();
		repaint();		
	}
	
	/**
	 * Applies or clears corner-editing mode on every currently selected link; selected nodes are
	 * ignored.
	 */
	protected void setEditingCornersToSelectedLinks(boolean editing) {
		// Links selecionados
		List<AbstractNode> selected = getSelected();

		// Aplica o modo de edição de cantos a cada link
		for (AbstractNode an : selected) {
			if (an instanceof Link) {
				Link link = (Link) an;
				link.setEditingCorners(editing);				
			}
		}

		repaint();
	}
	
	
	/**
	 * Same as above but for every link in the map, selected or not; used to reset edit mode at the
	 * start of each press.
	 */
	protected void setEditingCornersToAllLinks(boolean editing) {
		Collection<AbstractNode> all = getAll();

		// Aplica o modo de edição de cantos a cada link
		for (AbstractNode an : all) {
			if (an instanceof Link) {
				Link link = (Link) an;
				link.setEditingCorners(editing);				
			}
		}

		repaint();
	}

	/**
	 * Replaces Swing's dispatch of press, release and click. In pan mode only the drag state is
	 * tracked and no listener runs. Otherwise an event over a visible node goes to that node's
	 * mouse listeners instead of the panel's, and any other event goes through super to the
	 * listeners installed in the constructor.
	 */
	protected void processMouseEvent(MouseEvent evt) {
		if (isPan) {
			if (evt.getID() == MouseEvent.MOUSE_PRESSED) {
				dragging = true;
				lastPressedX = evt.getX();
				lastPressedY = evt.getY();
			} else if (evt.getID() == MouseEvent.MOUSE_RELEASED) {
				dragging = false;
				selectionRectangle = null;
			}
		} else {
			AbstractNode node;
			Node node2;
			node = getNodeAt(evt.getX(), evt.getY());

			if (node == null) {
				super.processMouseEvent(evt);
			} else {
				if (node instanceof Node) {
					node2 = (Node) node;

					// Two shifts make the point node-local: at scale 2, a click at (120, 80)
					// becomes unscaled (60, 40), then (10, 10) for a node at (50, 30).
					evt.translatePoint(-(evt.getX() - getUnscaledCoordinate(evt.getX())),
							-(evt.getY() - getUnscaledCoordinate(evt.getY())));
					evt.translatePoint(-node2.getX(), -node2.getY());

					for (MouseListener ml : node2.getMouseListeners()) {

						int id = evt.getID();
						switch (id) {
						case MouseEvent.MOUSE_CLICKED:
							ml.mouseClicked(evt);
							break;
						case MouseEvent.MOUSE_PRESSED:

							// Only a single-click press starts dragging the node; a double click
							// clears the drag state so the node stays put.
							if (evt.getClickCount() == 1) {
								dragging = true;
								draggingNode = node2;
							} else {
								dragging = false;
								draggingNode = null;
							}

							ml.mousePressed(evt);
							break;
						case MouseEvent.MOUSE_RELEASED:
							dragging = false;
							draggingNode = null;
							selectionRectangle = null;
							ml.mouseReleased(evt);
							break;
						}

					}
				}
			}
		}
	}

	/**
	 * In pan mode drags scroll the viewport. Otherwise, unless a rubber band is active, drags over
	 * a node or of the current drag target are handled here in map units, and all other motion
	 * falls through to the panel's listeners.
	 */
	protected void processMouseMotionEvent(MouseEvent evt) {
		if (isPan) {
			if (dragging) {
				// The offset between the pointer and the stored press point becomes the scroll
				// amount.
				pan(evt.getX(), evt.getY());
			}
		} else {
			if (selectionRectangle == null) {
				AbstractNode node = getNodeAt(evt.getX(), evt.getY());

				if (node == null && !dragging) {
					super.processMouseMotionEvent(evt);
				} else {
					if (dragging) {
						// While dragging, the recorded target overrides whatever is under the
						// pointer, so moving the pointer off a node does not drop it.
						node = draggingNode;
					}

					int id = evt.getID();
					// A null target means a rubber-band or canvas drag, which is left to the
					// panel's own listeners below.
					if (node != null && (id == MouseEvent.MOUSE_DRAGGED || dragging)) {
						if (node instanceof Node) {
							Node node2 = (Node) node;

							evt.translatePoint(-(evt.getX() - getUnscaledCoordinate(evt.getX())),
									-(evt.getY() - getUnscaledCoordinate(evt.getY())));
							evt.translatePoint(-node2.getX(), -node2.getY());

							for (MouseMotionListener ml : node2.getMouseMotionListeners()) {
								ml.mouseDragged(evt);
							}
						} else {
							Link link = (Link) node;
							
							// A link changes only when it is in corner-edit mode, a corner was hit
							// at press time and corner dragging is allowed.
							if (link.isEditingCorners() && draggingCorner != null && canDragCorner) {
								// The event is made relative to the old corner and then added back
								// onto it, giving the unscaled pointer position: at scale 2,
								// pointer (200, 100) and corner (90, 40) give (100, 50) - (90, 40)
								// = (10, 10), and the new point is (100, 50).
								evt.translatePoint(-(evt.getX() - getUnscaledCoordinate(evt.getX())),
										-(evt.getY() - getUnscaledCoordinate(evt.getY())));
								evt.translatePoint((int) -draggingCorner.getX(), (int) -draggingCorner.getY());

								Point newPoint = (Point) draggingCorner.clone();
								newPoint.translate(evt.getX(), evt.getY());
								
								boolean entwined = isEntwined(link);

								if (entwined) {
									Set<String> linkNames = getEntwinedGroup(link);
									
									for (String name : linkNames) {
										Link entwinedLink = (Link)symbols.get(name);
										
										boolean relatedLink = !entwinedLink.isEditingCorners();
										
										if (relatedLink) {
											entwinedLink.setEditingCorners(true);
										}
										
										// Every group member moves its corner at the old position
										// to the new one, with edit mode raised and restored as in
										// the press handler.
										entwinedLink.moveCorner(draggingCorner, newPoint);
										
										if (relatedLink) {
											entwinedLink.setEditingCorners(false);
										}
									}
								} else {
									link.moveCorner(draggingCorner, newPoint);	
								}
								
								draggingCorner = newPoint;
								repaint();								
							}
						}
						// Resizing on each drag step lets the scrollable area grow as symbols or
						// corners move outward.
						resizePanel();
					} else {
						super.processMouseMotionEvent(evt);
					}
				}
			} else {
				super.processMouseMotionEvent(evt);
			}
		}
	}

	/**
	 * Scrolls the viewport by the pointer's offset from the press point, refusing any move that
	 * would leave the content.
	 */
	private void pan(int x, int y) {
		JViewport viewport = (JViewport) getParent();
		Rectangle rect = (Rectangle) viewport.getViewRect().clone();

		// Moving the pointer left or up gives a positive move, scrolling the view right or down.
		int moveX = lastPressedX - x;
		int moveY = lastPressedY - y;

		// Evita rolar demais pra esquerda.
		if (rect.getX() + moveX < 0d ||
		// Evita rolar demais pra direita.
				rect.getX() + rect.getWidth() + moveX >= this.getPreferredSize().width) {
			// The whole move on an axis is dropped, not trimmed: with the view at x = 10 and moveX
			// = -20, the view stays at 10 instead of stopping at 0.
			moveX = 0;
		}

		// Evita rolar demais pra cima.
		if (rect.getY() + moveY < 0d ||
		// Evita rolar demais pra baixo.
				rect.getY() + rect.getHeight() + moveY >= this.getPreferredSize().height) {
			moveY = 0;
		}

		rect.translate(moveX, moveY);

		viewport.setViewPosition(rect.getLocation());
		repaint();
	}

	/**
	 * Sets the preferred size to the largest node position or link corner among visible symbols,
	 * plus twice the widest and tallest node, scaled to screen pixels. It starts from the viewport
	 * size, so the panel never reports less than what is on screen.
	 */
	public void resizePanel() {
		JViewport viewport = (JViewport) getParent();
		int width = (int) viewport.getViewRect().getWidth();
		int height = (int) viewport.getViewRect().getHeight();

		int maxNodeWidth = 0;
		int maxNodeHeight = 0;

		for (AbstractNode an : this.symbols.values()) {
			if (isSymbolFiltered(an)) {
				if (an instanceof Node) {
					width = Math.max(an.getX(), width);
					height = Math.max(an.getY(), height);

					maxNodeWidth = Math.max(an.getWidth(), maxNodeWidth);
					maxNodeHeight = Math.max(an.getHeight(), maxNodeHeight);
				} else {
					Link link = (Link) an;
					for (Point point : link.getCorners()) {
						width = Math.max((int) point.getX(), width);
						height = Math.max((int) point.getY(), height);
					}
				}
			}

		}

		// Worked case: viewport 800 wide, a node at x = 1000, widest node 40 and scale 0.5 give
		// max(1000, 800) + 80 = 1080, scaled to 540.
		this.setPreferredSize(new Dimension(getScaledCoordinate(width + maxNodeWidth * 2),
				getScaledCoordinate(height + maxNodeHeight * 2)));
		// Makes the enclosing scroll pane pick up the new preferred size.
		revalidate();
	}

	protected void removeMouseOverAll() {
		for (AbstractNode an : this.symbols.values()) {
			an.setMouseOver(false);
		}
	}

	/**
	 * Returns the stored, unscaled corner object of the link under the pointer whose 6x6 pixel
	 * box, centred on the scaled corner, contains the point; it returns null when no link is hit
	 * or the link is not in edit mode.
	 */
	protected Point getLinkCornerAt(int x, int y) {
		Point point = null;
		Link link = getLinkAt(x, y);

		if (link != null && link.isEditingCorners()) {
			for (Point corner : link.getCorners()) {
				Point scaledCorner = new Point(getScaledCoordinate(corner.getX()), getScaledCoordinate(corner.getY()));

				// A box from -3 to +3 around the corner, so corners are grabbable within three
				// screen pixels at any zoom.
				Rectangle cornerRect = new Rectangle((int) scaledCorner.getX() - 3, (int) scaledCorner.getY() - 3, 6,
						6);

				if (cornerRect.contains(x, y)) {
					point = corner;
					break;
				}
			}
		}

		return point;
	}

	/**
	 * Returns the first visible link, in the map's iteration order, with a segment passing through
	 * a 4x4 pixel square centred on the screen point, or null.
	 */
	protected Link getLinkAt(int x, int y) {
		Link link = null;

		int area = 2;

		for (AbstractNode node : this.getAll()) {
			if (node instanceof Link) {
				Link tempLink = (Link) node;

				boolean intersects = false;

				Line2D[] lines = tempLink.getLines();
				if (lines != null) {
					for (Line2D line : lines) {
						Line2D scaledLine = new Line2D.Double(getScaledCoordinate(line.getX1()),
								getScaledCoordinate(line.getY1()), getScaledCoordinate(line.getX2()),
								getScaledCoordinate(line.getY2()));

						// Segments are scaled before the test so the tolerance stays two screen
						// pixels on each side at any zoom.
						if (new Rectangle(x - area, y - area, area * 2, area * 2).intersectsLine(scaledLine)) {
							intersects = true;
							break;
						}
					}
				}

				// A hidden link under the pointer does not stop the search; a visible one found
				// later can still match.
				if (intersects && isSymbolFiltered(tempLink)) {
					link = tempLink;
					break;
				}
			}

		}

		return link;
	}

	/**
	 * Returns the first visible node whose scaled bounding box contains the screen point, or null;
	 * with overlapping nodes the map's iteration order decides which one.
	 */
	protected Node getNodeAt(int x, int y) {
		Node node = null;

		for (AbstractNode an : this.getAll()) {
			if (an instanceof Node) {
				Node tempNode = (Node) an;

				Rectangle anScaledBounds = new Rectangle(getScaledCoordinate(an.getX()),
						getScaledCoordinate(an.getY()), getScaledCoordinate(an.getWidth()),
						getScaledCoordinate(an.getHeight()));
				boolean intersects = anScaledBounds.contains(x, y);

				if (intersects && isSymbolFiltered(tempNode)) {
					node = tempNode;
					break;
				}
			}

		}

		return node;
	}

	/**
	 * Returns true when the symbol should be shown, despite the name.
	 */
	private boolean isSymbolFiltered(AbstractNode an) {
		// With no filters defined at all everything is visible; once filters exist but none is
		// selected, nothing is visible.
		boolean visible = availableFilters.isEmpty();

		for (MapFilter filter : selectedFilters) {
			if (filter.isVisible(an)) {
				visible = true;
				break;
			}
		}

		return visible;
	}

	/**
	 * Builds the rubber band from the press point to (x, y) in any direction, then selects exactly
	 * the nodes whose stored bounds meet it and deselects everything else, links included.
	 */
	protected void selectInRange(int x, int y) {
		int myX = Math.min(lastPressedX, x);
		int myY = Math.min(lastPressedY, y);
		int width = Math.abs(x - lastPressedX);
		int height = Math.abs(y - lastPressedY);

		selectionRectangle = new Rectangle(myX, myY, width, height);

		// The screen rectangle is converted to map units because node bounds are stored unscaled.
		Rectangle tempRect = new Rectangle(getUnscaledCoordinate(myX), getUnscaledCoordinate(myY),
				getUnscaledCoordinate(width), getUnscaledCoordinate(height));

		for (AbstractNode node : this.getAll()) {
			boolean intersects = false;
			if (node instanceof Node) {
				intersects = tempRect.intersects(node.getBounds());
			}

			if (intersects) {
				node.setSelected(true);
			} else {
				node.setSelected(false);
			}
		}

		repaint();
	}

	/**
	 * Returns a new list of the selected symbols in the map's iteration order.
	 */
	public List<AbstractNode> getSelected() {
		List<AbstractNode> list = new ArrayList<AbstractNode>();
		for (AbstractNode an : symbols.values()) {
			if (an.isSelected()) {
				list.add(an);
			}
		}

		return list;
	}

	/**
	 * Paints the white backdrop and background image. Graphics2D.setTransform replaces the whole
	 * transform with the zoom scale, so drawing is in unscaled map units and the view position has
	 * to be applied by hand, converted to unscaled units.
	 */
	protected void paintComponent(Graphics gr) {
		Graphics2D g2 = (Graphics2D) gr;
		g2.setTransform(trans);

		JViewport viewport = (JViewport) getParent();
		Rectangle visibleRect = viewport.getViewRect();
		g2.setColor(Color.white);

		// + 20 pra ter certeza de que vai pintar bem a área atual
		int repaintAreaX = getUnscaledCoordinate(visibleRect.getWidth() + 20d);
		// The 20 extra screen pixels on each side are converted to map units like the rest of the
		// area.
		int repaintAreaY = getUnscaledCoordinate(visibleRect.getHeight() + 20d);

		gr.fillRect(0, 0, repaintAreaX, repaintAreaY);

		g2.setColor(Color.black);

		// The image is drawn only when its scaled extent overlaps the visible part of the panel.
		if (backgroundImage != null) {
			Rectangle imageRect = new Rectangle(getScaledCoordinate(backgroundImage.getWidth()),
					getScaledCoordinate(backgroundImage.getHeight()));
			if (imageRect.intersects(visibleRect)) {
				int translateX = getUnscaledCoordinate(-visibleRect.getX());
				int translateY = getUnscaledCoordinate(-visibleRect.getY());

				g2.translate(translateX, translateY);
				gr.drawImage(this.backgroundImage, 0, 0, null);
				g2.translate(-translateX, -translateY);
			}
		}

	}

	/**
	 * Overlays are drawn after the component and its symbols so they sit on top: the rubber band
	 * during a selection drag, the tooltip otherwise.
	 */
	public void paint(Graphics gr) {
		super.paint(gr);

		if (selectionRectangle == null) {
			paintTooltip((Graphics2D) gr);
		} else {
			gr.drawRect((int) selectionRectangle.getX(), (int) selectionRectangle.getY(),
					(int) selectionRectangle.getWidth(), (int) selectionRectangle.getHeight());
		}
	}

	/**
	 * Draws a tooltip for the hovered symbol near the pointer, at scale 1, pushed back inside the
	 * visible area. For an entwined link it lists the group size and each member's label.
	 */
	private void paintTooltip(Graphics2D g2) {
		// Desenhar o tooltip atual.
		if (canShowTooltip && !dragging) {
			AbstractNode over = getMouseOver();
			// The pointer is read from the screen and converted to panel coordinates, since
			// painting is not tied to a mouse event.
			Point mouse = MouseInfo.getPointerInfo().getLocation();
			mouse.translate((int) -getLocationOnScreen().getX(), (int) -getLocationOnScreen().getY());

			boolean entwined = false;
			
			if (over instanceof Link) {
				entwined = isEntwined((Link)over);				
			}
			
			if (over != null && (over.getToolTipText() != null || entwined)) {
				if (entwined) {
					Set<String> group = getEntwinedGroup((Link)over);
					StringBuilder sb = new StringBuilder();
					
					// The tip is HTML so the group size and each label can sit on separate lines.
					sb.append("<html><body>");
					sb.append(group.size()).append(" links<br />");
					
					for (String linkId : group) {
						Link link = (Link)symbols.get(linkId);
						// A null or blank label is shown as "-".
						sb.append("<br />").append(link.getLabel() != null && !"".equals(link.getLabel().trim()) ? link.getLabel() : "-");
					}
					
					sb.append("</body></html>");
					tooltip.setTipText(sb.toString());
				} else {
					tooltip.setTipText(over.getToolTipText());
				}
				// The tooltip is never laid out, so its size comes straight from its UI delegate.
				tooltip.setSize(tooltip.getUI().getPreferredSize(tooltip));
				// Drawn at scale 1 so the tooltip is not zoomed; trans is restored after it is
				// painted.
				g2.setTransform(AffineTransform.getScaleInstance(1d, 1d));
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

				// Offset 12 pixels right and 18 down from the pointer, in viewport coordinates.
				double translateX = mouse.getX() - this.getVisibleRect().getX() + 12;
				double translateY = mouse.getY() - this.getVisibleRect().getY() + 18;

				double tooltipLowerBorder = translateY + tooltip.getHeight();
				double tooltipRightBorder = translateX + tooltip.getWidth();

				JViewport viewport = (JViewport) getParent();
				Rectangle visibleRect = viewport.getViewRect();

				// Overflow pulls the tip back: view width 400, translateX 380 and tooltip width 60
				// give a right edge of 440, so translateX becomes 340.
				if (visibleRect.getWidth() < tooltipRightBorder) {
					translateX -= tooltipRightBorder - visibleRect.getWidth();
				} else if (translateX < 0d) {
					translateX = 0d;
				}

				if (visibleRect.getHeight() < tooltipLowerBorder) {
					translateY -= tooltipLowerBorder - visibleRect.getHeight();
				} else if (translateY < 0d) {
					translateY = 0d;
				}

				g2.translate((int) translateX, (int) translateY);
				tooltip.paint(g2);
				g2.translate((int) -translateX, (int) -translateY);

				g2.setTransform(trans);
			}
		}
	}

	/**
	 * Returns the first symbol flagged as hovered; mouseMoved flags at most one at a time.
	 */
	public AbstractNode getMouseOver() {
		AbstractNode node = null;
		for (AbstractNode an : getAll()) {
			if (an.isMouseOver()) {
				node = an;
				break;
			}
		}

		return node;
	}

	/**
	 * Adds to the current symbols rather than replacing them, points each symbol back at this map,
	 * then recomputes the entwined groups.
	 */
	public void setSymbols(Collection<AbstractNode> symbols) {
		for (AbstractNode an : symbols) {
			an.setMap(this);
			this.symbols.put(an.getId(), an);
		}
		updateEntwined();
	}

	/**
	 * Paints in three passes in view-relative map units: links with both endpoints present, one
	 * combined EntwinedLink per group, then nodes last so they cover line ends.
	 */
	protected void paintChildren(Graphics gr) {

		Graphics2D g2 = (Graphics2D) gr;

		JViewport viewport = (JViewport) getParent();
		Rectangle visibleRect = viewport.getViewRect();

		int translateX = getUnscaledCoordinate(-visibleRect.getX());
		int translateY = getUnscaledCoordinate(-visibleRect.getY());

		gr.translate(translateX, translateY);

		List<AbstractNode> later = new ArrayList<AbstractNode>();

		BasicStroke basic = new BasicStroke();

		for (AbstractNode an : symbols.values()) {
			if (isSymbolFiltered(an)) {
				if (an instanceof Link) {
					Link link = (Link) an;

					// A link whose from or to id is missing from the map is skipped rather than
					// painted.
					boolean isValid = symbols.containsKey(link.getFrom()) && symbols.containsKey(link.getTo());

					if (isValid) {
						g2.setStroke(basic);
						g2.setColor(Color.black);
						an.paint(gr);
					}

				} else {
					later.add(an);
				}
			}

		}

		// Group members were already drawn one by one in the first pass; the combined symbol is
		// drawn over them.
		for (String key : entwined.keySet()) {
			Set<String> links = entwined.get(key);
			String[] entwinedLinks = links.toArray(new String[links.size()]);

			// An arbitrary member (first in HashSet order) supplies the endpoints and corners for
			// the whole group; all members share the same from and to ids by construction.
			Link link = (Link) symbols.get(entwinedLinks[0]);

			if (!symbols.containsKey(link.getFrom()) || !symbols.containsKey(link.getTo())) {
				continue;
			}

			// The id from the source node is used, or the destination node's when the source has
			// none.
			String neid = symbols.get(link.getFrom()).getNeid();
			if (neid == null) {
				neid = symbols.get(link.getTo()).getNeid();
			}

			// A fresh EntwinedLink is built on every paint and not stored in the symbol map.
			EntwinedLink ent = new EntwinedLink(key, link.getFrom(), link.getTo(), neid, null, link.getCorners(), null,
					entwinedLinks);

			ent.setMap(this);

			g2.setStroke(basic);
			g2.setColor(Color.black);
			ent.paint(gr);
		}
		// Nodes go last so they are drawn above every kind of link.
		for (AbstractNode an : later) {
			g2.setStroke(basic);
			g2.setColor(Color.black);
			an.paint(gr);
		}

		gr.translate(-translateX, -translateY);
	}

	/**
	 * Rebuilds entwined groups by comparing every visible link with every other link. For three
	 * links from X to Y, group "X_Y" = {A, B, C}; a lone link forms no group. It also gives
	 * corners to cornerless links into the special destination described in isSplitterB.
	 */
	private void updateEntwined() {
		entwined.clear();

		for (AbstractNode an : symbols.values()) {
			if (isSymbolFiltered(an) && an instanceof Link) {
				Link link = (Link) an;

				for (AbstractNode an2 : symbols.values()) {
					if (an2 instanceof Link) {
						Link link2 = (Link) an2;
						
						if (isEntwinedAndNotTypeB(link, link2)) {
							// Every member of a group, the first link included, is added when it
							// appears as link2 of some pair.
							String key = link2.getFrom() + "_" + link2.getTo();

							Set<String> links = entwined.get(key);

							if (links == null) {
								links = new HashSet<String>();
								entwined.put(key, links);
							}
							links.add(link2.getId());
						}
						// Links para Splitter Tipo B sem cantos recebem cantos
						// deslocados para não se sobreporem.
						else if (isSplitterBWithNoCorners(link, link2)) {
							// Both endpoint locations are moved down by a quarter of the two node
							// heights and averaged to a reference point.
							Point p1 = symbols.get(link.getTo()).getLocation();
							Point p2 = symbols.get(link.getFrom()).getLocation();
							int h1 = symbols.get(link.getTo()).getHeight();
							int h2 = symbols.get(link.getFrom()).getHeight();
							// Worked case: destination at (100, 0) and source at (0, 0), both 40
							// tall, give translate = 20 and a reference of (50, 20), so the
							// corners become (45, 15) and (55, 25).
							int translate = (h1 + h2) / 4;
							int distance = 5;
							p1.translate(0, translate);
							p2.translate(0, translate);
							int xRef = (int) ((p1.getX() + p2.getX()) / 2);
							int yRef = (int) ((p1.getY() + p2.getY()) / 2);

							// The two links get mirrored corners 5 pixels either side of the
							// reference so they do not overlap; link2's existing corners are
							// overwritten.
							link.setCorners(new Point[] { new Point(xRef - distance, yRef - distance) });
							link2.setCorners(new Point[] { new Point(xRef + distance, yRef + distance) });
						}
					}
				}
			}
		}

	}

	/**
	 * Applies only to two distinct links whose destinations are of the special type, where the
	 * first has no corners and the second a non-null corner array, on maps whose name starts with
	 * "physicalmap_".
	 */
	private boolean isSplitterBWithNoCorners(Link link, Link link2) {
		return link != link2 && isSplitterB(link) && isSplitterB(link2)
				&& (link.getCorners() == null || link.getCorners().length == 0) && link2.getCorners() != null
				&& getName().startsWith("physicalmap_");
	}

	/**
	 * Two distinct links share a group when they have the same from and to ids, unless the shared
	 * destination is of the special type.
	 */
	private boolean isEntwinedAndNotTypeB(Link link, Link link2) {
		return link2 != link && link2.getFrom().equals(link.getFrom()) && link2.getTo().equals(link.getTo())
				// Não pinta entrelaçamento se o destino do link for Splitter
				// Tipo B
				&& !isSplitterB(link);
	}

	/**
	 * True when the link's destination node exists and its menu is the fixed menu class name
	 * shown.
	 */
	private boolean isSplitterB(Link link) {
		AbstractNode nodeTo = symbols.get(link.getTo());
		if (nodeTo != null && "br.com.belsavo.menus.GPONRootSplitterBMenu".equals(nodeTo.getMenu())) {
			return true;
		}
		return false;
	}

	/**
	 * Linear scan over all groups; a link belongs to at most one group because a group key is its
	 * own from and to ids.
	 */
	private boolean isEntwined(Link link) {
		boolean isEntwined = false;
		
		for (String key : entwined.keySet()) {
			if (entwined.get(key).contains(link.getId())) {
				isEntwined = true;
				break;
			}
		}

		return isEntwined;
	}
	
	/**
	 * Returns the live group set, not a copy, or null when the link is in no group; callers check
	 * isEntwined first.
	 */
	private Set<String> getEntwinedGroup(Link link) {
		Set<String> group = null;
		
		for (String key : entwined.keySet()) {
			Set<String> set = entwined.get(key);
			if (set.contains(link.getId())) {
				group = set;
				break;
			}
		}

		return group;
	}

	/**
	 * Demo entry point: builds three nodes and two links, then shows the map inside an internal
	 * frame on a desktop pane.
	 */
	public static void main(String[] args) {
		List<AbstractNode> symbols = new ArrayList<AbstractNode>();
		Node node = new Node("192.168.5.42", "192.168.5.42 (ACME)", "br.com.belsavo.menus.CategoryMapOLTMenu", null,
				"C:\\AdventNet\\WebNMS\\images\\modem.png", null, 50, 60, 40, 40, "NODE");

		node.setColor(Color.green);

		symbols.add(node);

		node = new Node("192.168.5.43", "192.168.5.43 (ACME)", "br.com.belsavo.menus.CategoryMapOLTMenu", null,
				"C:\\AdventNet\\WebNMS\\images\\modem.png", null, 900, 60, 40, 40, "NODE");

		node.setColor(Color.green);
		node.setToolTipText("Yeahhhhh, SCIENCE  bitch!");

		symbols.add(node);

		node = new Node("192.168.5.45", "192.168.5.45 (ACME)", "br.com.belsavo.maps.GPONOLTMenu", null,
				"C:\\AdventNet\\WebNMS\\images\\modem.png", null, 200, 160, 40, 40, "NODE");

		node.setColor(Color.green);
		node.setToolTipText("Hello");
		symbols.add(node);

		for (int i = 0; i < 0; i++) {
			node = new Node("192.168.5.45=" + i, "192.168.5.45 (ACME)", "br.com.belsavo.maps.GPONOLTMenu", null,
					"C:\\AdventNet\\WebNMS\\images\\modem.png", null, 10 + ((i % 10) * 30), 10 + ((i / 10) * 30), 40,
					40, "NODE");

			node.setColor(Color.green);
			node.setToolTipText("Hello");
			symbols.add(node);
		}

		Link link = new Link("LINK_192.168.5.45_192.168.5.43", "192.168.5.45", "192.168.5.43",
				"br.com.belsavo.maps.GPONOLTMenu", "", new Point[] { new Point(20, 20) }, "LINK");

		link.setColor(Color.green);
		link.setStyle(1);
		symbols.add(link);

		link = new Link("LINK_192.168.5.42_192.168.5.43", "192.168.5.42", "192.168.5.43",
				"br.com.belsavo.maps.GPONOLTMenu", "", new Point[] { new Point(170, 80), new Point(40, 40) },
				"LINK");

		link.setColor(Color.RED);

		symbols.add(link);

		for (int i = 0; i < 0; i++) {
			link = new Link("LINK_192.168.5.45=" + i + "_192.168.5.45=" + (i + 1), "192.168.5.45=" + i,
					"192.168.5.45=" + (i + 1), "br.com.belsavo.maps.GPONOLTMenu", "",
					new Point[] { new Point(170, 80), new Point(40, 40) }, "LINK");

			link.setColor(i % 2 == 0 ? Color.RED : Color.green);
			symbols.add(link);
		}

		BufferedImage image = null;
		try {
			// A missing or unreadable file leaves the map without a background image.
			image = ImageIO.read(new File("C:\\AdventNet\\WebNMS\\images\\adm.jpg"));
		} catch (IOException e) {
			image = null;
		}

		// A JScrollPane's children include its viewport, so getParksMapInContainer finds the map
		// through its JViewport branch.
		JScrollPane scroll = createMap("mapid", image, symbols);
		ParksMap map = getParksMapInContainer(scroll);

		JFrame f = new JFrame();

		JDesktopPane desktop = new JDesktopPane();
		JInternalFrame inf = new JInternalFrame("teste", true, true, true, true);

		inf.getContentPane().add(scroll);
		desktop.add(inf);
		inf.setSize(200, 200);
		inf.setVisible(true);
		try {
			inf.setSelected(true);
		} catch (PropertyVetoException e) {
			e.printStackTrace();
		}

		f.setLayout(new BorderLayout());
		f.add(desktop, BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setVisible(true);

		List<MapFilter> filters = new ArrayList<MapFilter>();
		filters.addAll(map.getAvailableFilters());

		map.setAvailableFilters(filters);

	}

	public void unselectAll() {
		for (AbstractNode an : symbols.values()) {
			an.setSelected(false);
		}
		repaint();
	}

	public void selectAll() {
		for (AbstractNode an : symbols.values()) {
			an.setSelected(true);
		}
		repaint();
	}

	/**
	 * Returns a new list copy, so callers can iterate or change the list without touching the map.
	 */
	public Collection<AbstractNode> getAll() {
		return new LinkedList<AbstractNode>(symbols.values());
	}

	public AbstractNode get(String from) {
		return symbols.get(from);
	}

	public boolean isPan() {
		return isPan;
	}

	/**
	 * Switching pan mode also switches the cursor between hand and default.
	 */
	public void setPan(boolean pan) {
		this.isPan = pan;
		if (pan) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Converts map units to screen pixels, truncating toward zero.
	 */
	public int getScaledCoordinate(double coordinate) {
		return (int) (coordinate * trans.getScaleX());
	}

	/**
	 * Inverse of getScaledCoordinate; truncation makes round trips lossy: at scale 0.5, 15 scales
	 * to 7 and 7 unscales to 14.
	 */
	public int getUnscaledCoordinate(double size) {
		return (int) (size / trans.getScaleX());
	}

	/**
	 * Wraps a new map in a scroll pane and sizes it; resizePanel has to run after wrapping because
	 * it needs the viewport parent.
	 */
	public static JScrollPane createMap(String mapid, BufferedImage image, List<AbstractNode> symbols) {
		final ParksMap pkmap = new ParksMap(mapid, image, symbols);

		JScrollPane scroll = new JScrollPane(pkmap);
		scroll.setAutoscrolls(true);
		// Backing-store mode plus the listener below repaint the newly exposed area right after
		// every scroll.
		scroll.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

		// Each view change repaints the visible rectangle grown by 20 pixels on every side.
		scroll.getViewport().addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				Rectangle visible = ((JViewport) evt.getSource()).getViewRect();
				visible.grow(20, 20);
				pkmap.paintImmediately(visible);
			}
		});

		pkmap.resizePanel();

		return scroll;
	}

	public static JFrame openMapInFrame(String title, String mapid, Dimension size, BufferedImage image,
			List<AbstractNode> symbols) {
		JFrame fr = new JFrame(title);

		fr.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		fr.setLayout(new BorderLayout());
		fr.add(createMap(mapid, image, symbols), BorderLayout.CENTER);
		fr.setSize(size);
		fr.setVisible(true);

		return fr;
	}

	/**
	 * Looks through the container's direct children (a frame's content pane for frames) for a
	 * scroll pane whose view is a map, or a viewport holding one; returns the first match, or
	 * null.
	 */
	public static ParksMap getParksMapInContainer(Container cont) {
		ParksMap map = null;

		if (cont instanceof JFrame)
			cont = ((JFrame) cont).getContentPane();
		else if (cont instanceof JInternalFrame)
			cont = ((JInternalFrame) cont).getContentPane();

		for (Component comp : cont.getComponents()) {
			if (comp instanceof JScrollPane) {
				Component inner = ((JScrollPane) comp).getViewport().getComponent(0);

				if (inner instanceof ParksMap) {
					map = (ParksMap) inner;
					break;
				}
			} else if (comp instanceof JViewport) {
				map = (ParksMap) ((JViewport) comp).getComponent(0);
				break;
			}
		}

		return map;
	}

	public BufferedImage getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(BufferedImage backgroundImage) {
		this.backgroundImage = backgroundImage;
		repaint();
	}

	/**
	 * Returns the live map; changes made through it do not set the symbol's map or rebuild
	 * entwined groups.
	 */
	public Map<String, AbstractNode> getSymbols() {
		return symbols;
	}

	/**
	 * Links still pointing at the removed id stay in the map but are no longer painted.
	 */
	public void removeSymbol(String id) {
		symbols.remove(id);
		updateEntwined();
	}

	public void removeAllSymbols() {
		symbols.clear();
		updateEntwined();
	}

	/**
	 * Unlike setSymbols, this neither points the symbol back at this map nor rebuilds entwined
	 * groups.
	 */
	public void add(AbstractNode an) {
		symbols.put(an.getId(), an);
	}

	/**
	 * Sets the color of the symbol with this id; unknown ids are ignored.
	 */
	public void setColor(String id, Color color) {
		for (AbstractNode an : symbols.values()) {
			if (an.getId().equals(id)) {
				an.setColor(color);
				break;
			}
		}
	}

	public void setBackgroundColor(String id, Color color) {
		for (AbstractNode an : symbols.values()) {
			if (an.getId().equals(id)) {
				an.setBackground(color);
				break;
			}
		}
	}

	public List<MapFilter> getAvailableFilters() {
		return availableFilters;
	}
	
	public List<String> getAvailableFilterNames() {
		List<String> names = new ArrayList<String>();
		
		for (MapFilter filter : this.availableFilters) {
			names.add(filter.getName());
		}
		
		return names;
	}

	/**
	 * Appends to the existing list instead of replacing it, so the same filter can end up listed
	 * twice; the current selection is left unchanged.
	 */
	public void setAvailableFilters(List<MapFilter> availableFilters) {
		this.availableFilters.addAll(availableFilters);
	}

	public List<MapFilter> getSelectedFilters() {
		return selectedFilters;
	}

	public List<String> getSelectedFilterNames() {
		List<String> list = new ArrayList<String>();
		for (MapFilter filter : getSelectedFilters()) {
			list.add(filter.getName());
		}

		return list;
	}

	/**
	 * Selects the available filters whose names are listed, in the order of the available list;
	 * unknown names are ignored. Entwined groups are not recomputed here.
	 */
	public void setSelectedFilters(List<String> selectedFilters) {
		this.selectedFilters.clear();
		for (MapFilter filter : this.availableFilters) {
			if (selectedFilters.contains(filter.getName())) {
				this.selectedFilters.add(filter);
			}
		}
		resizePanel();
		repaint();
	}

	public boolean isCanDragCorner() {
		return canDragCorner;
	}

	/**
	 * Takes effect from the next key or mouse event; no repaint is triggered.
	 */
	public void setCanDragCorner(boolean canDragCorner) {
		this.canDragCorner = canDragCorner;
	}

	public boolean isCanShowTooltip() {
		return canShowTooltip;
	}

	/**
	 * Repaints at once so the tooltip appears or disappears without waiting for mouse movement.
	 */
	public void setCanShowTooltip(boolean canShowTooltip) {
		this.canShowTooltip = canShowTooltip;
		repaint();
	}

}
