/*
 * Modal, read-only text window that shows a firmware upgrade report and lets the user save it as a
 * text file or print it. The static setText is the only way to open it, because the constructor is
 * private: it builds a fresh dialog, fills the text area and shows it. The File menu sends Save to
 * a file chooser and Print to a PrinterJob that uses this dialog as its Printable. print() draws
 * the whole text, line by line, onto a single page.
 */
package br.com.belsavo.firmwareupgrade.olt;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

import javax.print.attribute.standard.DialogOwner;

public class ResultPromptView extends ParksJDialog implements Printable {

	private static final long serialVersionUID = 2875739310776355706L;
	private Logger log = Logger.getLogger(ResultPromptView.class);
	private JMenuItem jMIClose;
	private JMenuItem jMIPrint;
	private JMenuItem jMISave;
	private JMenu jMenu1;
	private JMenuBar jMenuBar1;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JPopupMenu.Separator jSeparator1;
	private JTextArea text;

	/**
	 * Does not show the dialog, so setText can fill the text area before making it visible.
	 */
	private ResultPromptView(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("op_fu_rep_title"));
		this.setLocationRelativeTo(MainGUI.getInstance());
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		text = new JTextArea();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		jMISave = new JMenuItem();
		jMIPrint = new JMenuItem();
		jSeparator1 = new JPopupMenu.Separator();
		jMIClose = new JMenuItem();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setPreferredSize(new java.awt.Dimension(674, 648));
		setResizable(false);

		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new BorderLayout());

		jPanel4.setLayout(new BorderLayout());

		// The text is read-only and monospaced, which keeps column-aligned report text lined up.
		text.setEditable(false);
		text.setColumns(20);
		text.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		text.setRows(5);
		jScrollPane1.setViewportView(text);

		jPanel4.add(jScrollPane1, BorderLayout.CENTER);

		jPanel1.add(jPanel4, BorderLayout.CENTER);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jMenuBar1.setBorder(null);

		jMenu1.setText(I18N.getInstance().getMessage("op_fu_rep_file"));

		jMISave.setText(I18N.getInstance().getMessage("generic.save_as") + "...");
		jMISave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMISaveActionPerformed(evt);
			}
		});
		jMenu1.add(jMISave);

		jMIPrint.setText(I18N.getInstance().getMessage("op_fu_rep_print"));
		jMIPrint.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMIPrintActionPerformed(evt);
			}
		});
		jMenu1.add(jMIPrint);
		jMenu1.add(jSeparator1);

		jMIClose.setText(I18N.getInstance().getMessage("close"));
		jMIClose.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMICloseActionPerformed(evt);
			}
		});
		jMenu1.add(jMIClose);

		jMenuBar1.add(jMenu1);

		setJMenuBar(jMenuBar1);

		pack();
	}

	private void jMICloseActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	private void jMIPrintActionPerformed(java.awt.event.ActionEvent evt) {

		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat pf = pj.defaultPage();
		PrintRequestAttributeSet printerAttributes = new HashPrintRequestAttributeSet();
		printerAttributes.add(new JobName("OLT firmware upgrade", null));
		// The NATIVE dialog-type attribute is looked up by reflection, first in the sun.print
		// class and then in the standard javax class. If neither class loads, an error is shown
		// and printing is abandoned.
		Class<?> c = null;
		try {
		    c = Class.forName("sun.print.DialogTypeSelection");
		} catch (ClassNotFoundException cnf) {
		    try {
		        c = Class.forName("javax.print.attribute.standard.DialogTypeSelection");
		    } catch (ClassNotFoundException e) {
		    	JOptionPaneParks.showMessageError("Print Error: " + e.getMessage());
				log.error("Print Error", e);
		    	return;
		    }
		}
		Attribute nativeAtt = null;
		try {
			// NATIVE is a static field, so get(null) reads it without an instance.
			nativeAtt = (Attribute) c.getField("NATIVE").get(null);
		} catch (Exception ex) {
	    	JOptionPaneParks.showMessageError("Print Error: " + ex.getMessage());
			log.error("Print Error", ex);
	    	return;
		}
		printerAttributes.add(nativeAtt);
		printerAttributes.add(new DialogOwner(new JFrame()));

		Paper paper = new Paper();
		// 36 points make half an inch at 72 points per inch. On the default Letter paper (612 by
		// 792 points) the imageable area becomes 540 by 720 points, starting at (36, 36).
		double margin = 36; // half inch
		paper.setImageableArea(margin, margin, paper.getWidth() - margin * 2,
				paper.getHeight() - margin * 2);

		pf.setPaper(paper);
		pj.setPrintable(this, pf);
		
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (pj.printDialog(printerAttributes)) {
			try {
				pj.print();
			} catch (PrinterException ex) {
		    	JOptionPaneParks.showMessageError("Print Error: " + ex.getMessage());
				log.error("Print Error", ex);
			}
		}

	}

	private void jMISaveActionPerformed(java.awt.event.ActionEvent evt) {

		boolean createFile = true;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(I18N.getInstance().getMessage("generic.save_as"));
		// If the user picks an existing directory, it falls under the exists() check below and
		// then goes to FileWriter like any other path.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File f = new File(fileChooser.getSelectedFile().getAbsolutePath());
			// An existing path is overwritten only when the user confirms; otherwise createFile
			// stays false and nothing is written.
			if(f.exists()){
				if(!JOptionPaneParks.showOptionDialog(I18N.getInstance().getMessage("op_fu_rep_file_exists", new Object[]{fileChooser.getSelectedFile().getAbsolutePath()}),"")){
					createFile = false;
				}
			}
			if(createFile){
				try {
					BufferedWriter br = new BufferedWriter(new FileWriter(f));
					// Carriage returns are removed so the saved file uses bare newline line
					// endings.
					br.write(getText().replace("\r", ""));
					br.close();
				} catch (IOException ex) {
					JOptionPaneParks.showMessageError("File Error: " + ex.getMessage());
					log.error("File Error", ex);
				}
			}
		}
	}

	public String getText() {
		return text.getText();
	}

	/**
	 * Each call creates a new modal dialog, so it blocks until the user closes that report.
	 */
	public static void setText(String text) {
		ResultPromptView prompt = new ResultPromptView(MainGUI.getInstance(),
				true);
		prompt.text.setText(text);
		prompt.setVisible(true);
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		// Only page 0 exists, so the printer job stops after one page whatever the length of the
		// text.
		if (pageIndex != 0)
			return Printable.NO_SUCH_PAGE;

		Graphics2D graphics2D = (Graphics2D) graphics;
		graphics2D.setFont(new Font(text.getFont().getFontName(), Font.PLAIN, 10));
		graphics2D.setPaint(Color.BLACK);
		// Text starts 25 points inside the imageable area. With the half-inch margin set at print
		// time, that is at x = 61.
		drawString(graphics2D, getText(), (int) pageFormat.getImageableX() + 25,
				(int) pageFormat.getImageableY() + 25);
		// A border is drawn around the imageable area.
		Rectangle2D outline = new Rectangle2D.Double(pageFormat
				.getImageableX(), pageFormat.getImageableY(), pageFormat
				.getImageableWidth(), pageFormat.getImageableHeight());
		graphics2D.draw(outline);

		return Printable.PAGE_EXISTS;
	}

	private void drawString(Graphics g, String text, int x, int y) {
		// y is increased before each line is drawn, so the first baseline sits one line height
		// below the start. With a start of 61 and a line height of 12, the baselines fall at 73,
		// 85, 97 and so on.
		for (String line : text.split("\n"))
			g.drawString(line, x, y += g.getFontMetrics().getHeight());
	}
}
