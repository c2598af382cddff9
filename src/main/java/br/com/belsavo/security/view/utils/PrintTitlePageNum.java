package br.com.belsavo.security.view.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

/**
 * Landscape page format that reserves a header and a footer area and prints
 * the title, the current date and the page number into them.
 */
public class PrintTitlePageNum extends PageFormat implements Printable {
	
	private Date currDate;

	private static final float mFooterHeight = 18;

	private static final float mHeaderHeight = 18;

	String _title, _page;

	public PrintTitlePageNum() {
		super();
		setOrientation(LANDSCAPE);
		currDate = new Date();
	}

	public double getImageableHeight() {
		// Header and footer bands of 18 points each come off the printable height, for example 540
		// - 18 - 18 = 504. The result is clamped at 0 on very small paper.
		double height = super.getImageableHeight() - mHeaderHeight - mFooterHeight;
		if (height < 0)
			height = 0;
		return height;
	}

	public double getImageableY() {
		// Content starts below the 18-point header band.
		return super.getImageableY() + mHeaderHeight;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
			{
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setPaint(Color.black);
		FontMetrics fm = g2d.getFontMetrics();
		// Drawing uses the superclass bounds, so the header and footer land in the full printable
		// area rather than the reduced one.
		g2d.translate(super.getImageableX(), super.getImageableY());
		// Header text is drawn on a baseline one font ascent below the top
		if (_title != null) {
			g2d.drawString(_title, 0, fm.getAscent());
		}
		g2d.drawString(currDate.toString(), (int) (super.getImageableWidth()
				- fm.stringWidth(currDate.toString())), fm.getAscent());
		// The page label is centred and placed 18 points above the bottom of the full area.
		// setPages must be called before printing, because drawString rejects a null string.
		g2d.drawString(_page, (int) (super.getImageableWidth() / 2
				- fm.stringWidth(_page) / 2), (int) (super
				.getImageableHeight()
				- mFooterHeight));
		g2d.dispose();
		g2d = null;
		// Always reports PAGE_EXISTS, whatever pageIndex is.
		return Printable.PAGE_EXISTS;
	}

	public void setPages(int p, int tp) {
		// tp is printed before p, so setPages(2, 5) gives "Page: 5-2".
		_page = new String("Page: " + tp + "-" + p);
	}

	public void setTitle(String title) {
		_title = title;
	}
}
