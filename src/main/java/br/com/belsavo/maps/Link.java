package br.com.belsavo.maps;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Link
 * Klasa reprezentuj¹ca po³¹czenie miêdzy dwoma wêz³ami. Po³¹czenia mog¹ 
 * przebiegaæ linià prost¹ lub ³aman¹ przez kolejne wierzcho³ki. 
 *
 */
public class Link extends AbstractNode {
	private static final long serialVersionUID = -4027097651025789643L;

	/**
	 * DEFAULT
	 * Domyœlny styl, rysowane s¹ linie ci¹g³e.
	 */
	public static final int DEFAULT = 0;
	
	/**
	 * DASHED
	 * Rysowane s¹ linie przerywane.
	 */
	public static final int DASHED = 1;

	/**
	 * Domyœlny obiekt rysuj¹cy, jeœli nie ustawiono ¿¹danego. 
	 */
	protected static DefaultLinkPainter defaultPainter = new DefaultLinkPainter();

	/**
	 * Identyfikator wêz³a pocz¹tkowego
	 */
	protected String from;
	/**
	 * Identyfikator wêz³a koñcowego
	 */
	protected String to;
	/**
	 * Wierzcho³ki odcinków, z których sk³adane jest po³¹czenie
	 */
	protected Point[] corners;
	/**
	 * Czy obecnie zaznaczone jest edytowanie ³¹cznika
	 */
	protected boolean editingCorners;
	/**
	 * Jeden z przewidzianych styli rysowania, patrz stale "DEFAULT" i "DASHED"
	 */
	protected int style;
	
	/**
	 * Konstruktor
	 * @param id identyfikator
	 * @param from identyfikator wêz³a pocz¹tkowego
	 * @param to identyfikator wêz³a koñcowego
	 * @param neid identyfikator przekazywany do klasy bazowej
	 * @param corners tablica punktów opisuj¹ca miejsca "³amania siê" po³¹czenia
	 * @param painter tekst okreœlaj¹cy obiekt rysuj¹cy
	 */
	public Link(String id, String from, String to, String neid, String menu, Point[] corners, String painter) {
		// Links are never moved as a whole; their shape comes from the two end nodes and the
		// corner points.
		super(id, neid, menu, painter);
		this.label = label;
		this.movable = false;
		this.from = from;
		this.to = to;
		// A null array becomes an empty one so that getLines and the corner edits can read
		// corners.length without a null check.
		if (corners == null)
			this.corners = new Point[] {};
		else
			this.corners = corners;
	}
	/**
	 * Zwraca id wêz³a pocz¹tkowego
	 * @return id wêz³a pocz¹tkowego
	 */
	public String getFrom() {
		return from;
	}
	/**
	 * Ustawia id wêz³a pocz¹tkowego
	 * @param from id wêz³a pocz¹tkowego
	 */
	public void setFrom(String from) {
		this.from = from;
	}
	/**
	 * Zwraca id wêz³a koñcowego
	 * @return id wêz³a koñcowego
	 */
	public String getTo() {
		return to;
	}
	/**
	 * ustawia id wêz³a koñcowego
	 * @param to id wêz³a koñcowego
	 */
	public void setTo(String to) {
		this.to = to;
	}
	/**
	 * Zwraca obiekt reprezentuj¹cy wêze³ pocz¹tkowy tego po³¹czenia
	 * @return obiekt reprezentuj¹cy wêze³ pocz¹tkowy tego po³¹czenia lub <code>null</code>, jeœli nie ma go na mapie
	 */
	public AbstractNode getFromNode() {
		return getMap().get(from);
	}
	/**
	 * Zwraca obiekt wêz³a koñcowego tego po³¹czenia
	 * @return obiekt wêz³a koñcowego tego po³¹czenia lub <code>null</code>, jeœli nie ma go na mapie
	 */
	public AbstractNode getToNode() {
		return getMap().get(to);
	}
	/**
	 * Rysuje po³¹czenie wykorzystuj¹c dostarczony obiekt graficzny, za pomoc¹ obiektu rysuj¹cego.
	 * Jeœli obiekt rysuj¹cy nie zosta³ ustawiony, rysowanie odbywa siê
	 * przez obiekt domyœlny, dostarczony w tym pakiecie.
	 * @param g 2D-graphics
	 */
	public void paint(Graphics g) {
		// All links without their own painter share this one static default painter.
		if (painter == null)
			defaultPainter.paint((Graphics2D) g, this, getWidth(), 0);
		else
			painter.paint((Graphics2D) g, this, getWidth(), 0);
	}
	/**
	 * Zwraca tablicê linii bêd¹c¹ kolejnymi "segmentami" po³¹czenia.
	 * @return tablica linii bêd¹ca kolejnymi "segmentami" po³¹czenia
	 */
	public Line2D[] getLines() {
		AbstractNode fromNode = getFromNode();
		AbstractNode toNode = getToNode();
		Line2D[] lines = null;
		// Returns null when either end node is missing from the map, so callers must check for
		// null before reading the segments.
		if (fromNode != null && toNode != null) {
			Point fromPoint = fromNode.getLocation();
			// Segments start and end at node centres. For example, a node at (100,40) sized 32x32
			// gives (116,56).
			fromPoint.translate(fromNode.getWidth() / 2, fromNode.getHeight() / 2);
			Point toPoint = toNode.getLocation();
			toPoint.translate(toNode.getWidth() / 2, toNode.getHeight() / 2);
			// The points are the start centre, then the corners in order, then the end centre. Two
			// corners give 4 points and 3 segments.
			Point[] points = new Point[corners.length + 2];
			points[0] = fromPoint;
			points[points.length - 1] = toPoint;
			for (int i = 0; i < corners.length; i++) {
				points[i + 1] = corners[i];
			}
			lines = new Line2D[corners.length + 1];
			for (int i = 0; i < lines.length; i++) {
				Point p1 = points[i];
				Point p2 = points[i + 1];
				lines[i] = new Line2D.Double(p1.getX(), p1.getY(), p2.getX(), p2.getY());
			}
		}
		return lines;
	}
	/**
	 * Zwraca tablicê punktów bêd¹c¹ wierzcho³kami "segmentów" liniowych po³¹czenia.
	 * @return tablicê punktów bêd¹c¹ wierzcho³kami "segmentów" liniowych po³¹czenia
	 */
	public Point[] getCorners() {
		// This is the link's own array, so writing to it changes the link.
		return corners;
	}
	/**
	 * Ustawia tablicê punktów bêd¹cych wierzcho³kami "segmentów" liniowych po³¹czenia
	 * @param corners tablica punktów bêd¹ca wierzcho³kami "segmentów" liniowych po³¹czenia
	 */
	public void setCorners(Point[] corners) {
		this.corners = corners;
	}
	/**
	 * Zwraca true, jeœli wierzcho³ki po³¹czenia s¹ edytowane. Zmiany s¹ mo¿liwe tylko,
	 * gdy mapa, do której nale¿y to po³¹czenie, ma ustawiony parametr "canDragCorner".
	 * 
	 * @return true, jeœli po³¹cznik jest edytowany
	 */
	public boolean isEditingCorners() {
		return editingCorners;
	}
	/**
	 * Zaznacza obiekt jako edytowany
	 * @param editingCorners true, jeœli edytowany
	 */
	public void setEditingCorners(boolean editingCorners) {
		this.editingCorners = editingCorners;
	}
	/**
	 * Przemieszczenie wierzcho³ka po³¹czenia
	 * @param corner stare po³o¿enie wierzcho³ka
	 * @param newLocation nowe po³o¿enie wierzcho³ka
	 */
	public void moveCorner(Point corner, Point newLocation) {
		// Edits are silently ignored unless this link is in corner editing mode and the map allows
		// dragging corners.
		if(!(editingCorners && getMap().isCanDragCorner())) return;
		for (int i = 0; i < corners.length; i++) {
			// Corners are matched by coordinates, and only the first match is replaced.
			if (corners[i].equals(corner)) {
				corners[i] = newLocation;
				return;
			}
		}
	}
	/**
	 * Usuniêcie dowolnego wierzcho³ka
	 * @param corner stare po³o¿enie wierzcho³ka, który ma zostaæ usuniêty
	 */
	public void removeCorner(Point corner) {
		if(!(editingCorners && getMap().isCanDragCorner())) return;
		List<Point> list = new ArrayList<Point>();
		for (int i = 0; i < corners.length; i++) {
			// Every corner equal to the point is dropped, so duplicates go together. If nothing
			// matches, the content stays the same in a new array.
			if (!corners[i].equals(corner))
				list.add(corners[i]);
		}
		corners = list.toArray(new Point[list.size()]);
	}
	/**
	 * Stworzenie nowego wierzcho³ka
	 * @param corner po³o¿enie wstawianego wierzcho³ka
	 */
	public void createCorner(Point corner) {
		if(!(editingCorners && getMap().isCanDragCorner())) return;
		List<Point> list = new ArrayList<Point>();
		// skopiowanie istniej¹cych wierzcho³ków
		for (int i = 0; i < corners.length; i++)
			list.add(corners[i]);
		// sprawdzanie do ktorego segmentu dolaczyc i dodanie punktu do listy
		Line2D[] lines = getLines();
		int position = -1;
		for (int i = 0; i < lines.length; i++) {
			Line2D line = lines[i];
			// A 6x6 box is centred on the new point. The point joins the last segment that crosses
			// this box.
			Rectangle cornerRect = new Rectangle((int) (corner.getX()) - 3, (int) (corner.getY()) - 3, 6, 6);
			if(cornerRect.intersectsLine(line)){
				position = i;
			}
		}
		// Segment i ends at corners[i], so inserting at index i puts the new corner inside that
		// segment. If no segment is hit, the list is stored unchanged.
		if(corner != null && position >= 0 ){
			list.add(position,corner);
		}
		corners = list.toArray(new Point[list.size()]);
	}
	/**
	 * Zwraca styl po³¹czenia
	 * @return styl po³¹czenia
	 */
	public int getStyle() {
		return style;
	}
	/**
	 * Ustawia styl po³¹czenia
	 * @param style styl po³¹czenia
	 */
	public void setStyle(int style) {
		this.style = style;
	}
}
