/*
 * Shows text in a modal, read-only, monospaced dialog and offers copying, saving and printing it
 * from a File menu. Callers use only the static setText methods. Each stores the clipboard value
 * in the shared key field, builds a dialog, fills its text area and shows it; because the dialog
 * is modal, setText returns only after the dialog is closed. The Save and Print handlers read the
 * text area through getText, while Copy reads key. Printing hands this object to a PrinterJob,
 * which calls print to draw the whole text on one page.
 */
package br.com.belsavo.sshconfiguration;

import br.com.belsavo.ComponentsGraphics.ParksJDialog;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.view.MainGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * Classe de interatividade com o sistema para apresentar resultados de uma consulta SSH
 */
public class ResultPromptView extends ParksJDialog implements Printable {

	private static final long serialVersionUID = 2875739310776355706L;
	private Logger log = Logger.getLogger(ResultPromptView.class);
	/**
	 * Shared by all instances. Both setText methods assign it, and Copy always puts this value on
	 * the clipboard. After a one-argument call it holds the text shown.
	 */
	private static String key;
	private JMenuItem jMIClose;
	private JMenuItem jMICopy;
	private JMenuItem jMIPrint;
	private JMenuItem jMISave;
	private JMenu jMenu1;
	private JMenuBar jMenuBar1;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JPopupMenu.Separator jSeparator1;
	/**
	 * Read-only area holding the shown text; getText, and through it Save and print, all read from
	 * here.
	 */
	private JTextArea text;

	/**
	 * Construtor padrao Cria o resultado SSH no padrao do sistema
	 */
	private ResultPromptView(Frame parent, boolean modal) {
		// The constructor is private, so the only way to create the dialog is through the two
		// setText methods.
		super(parent, modal);
		initComponents();
		this.setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));
		this.setTitle(I18N.getInstance().getMessage("keymanager.result"));
		// Centered on the main window; when called from setText the parent is that same window.
		this.setLocationRelativeTo(MainGUI.getInstance());
	}

	/**
	 * Metodo privado para inicializar componentes
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel4 = new JPanel();
		jScrollPane1 = new JScrollPane();
		text = new JTextArea();
		jMenuBar1 = new JMenuBar();
		jMenu1 = new JMenu();
		jMICopy = new JMenuItem();
		jMISave = new JMenuItem();
		jMIPrint = new JMenuItem();
		jSeparator1 = new JPopupMenu.Separator();
		jMIClose = new JMenuItem();

		// Closing the window disposes the dialog, the same effect as the Close menu item.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		// Resizing is disabled, so this 674 by 648 size, applied by pack() at the end, is the size
		// the dialog always has.
		setPreferredSize(new Dimension(674, 648));
		setResizable(false);

		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new java.awt.BorderLayout());

		// Not editable, so the text given to setText is exactly what Save writes and print draws;
		// columns and rows only affect the area's preferred size inside the scroll pane.
		text.setEditable(false);
		text.setColumns(20);
		text.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 12));
		text.setRows(5);
		jScrollPane1.setViewportView(text);

		jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		jMenuBar1.setBorder(null);

		jMenu1.setText(I18N.getInstance().getMessage("op_fu_rep_file"));

		jMICopy.setText(I18N.getInstance().getMessage("keygenerate.bcopy"));
		jMICopy.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMICopyActionPerformed(evt);
			}
		});
		jMenu1.add(jMICopy);

		jMISave.setText(I18N.getInstance().getMessage("generic.save_as") + "...");
		jMISave.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMISaveActionPerformed(evt);
			}
		});
		jMenu1.add(jMISave);

		jMIPrint.setText(I18N.getInstance().getMessage("op_fu_rep_print"));
		jMIPrint.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMIPrintActionPerformed(evt);
			}
		});
		jMenu1.add(jMIPrint);
		jMenu1.add(jSeparator1);

		jMIClose.setText(I18N.getInstance().getMessage("close"));
		jMIClose.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				jMICloseActionPerformed(evt);
			}
		});
		jMenu1.add(jMIClose);

		jMenuBar1.add(jMenu1);
		setJMenuBar(jMenuBar1);

		pack();
	}

	/**
	 * Finaliza a tela
	 */
	private void jMICloseActionPerformed(ActionEvent evt) {
		this.dispose();
	}

	/**
	 * Dispara acao de impressao de resultados
	 */
	private void jMIPrintActionPerformed(ActionEvent evt) {
		PrinterJob pj = PrinterJob.getPrinterJob();
		// pf keeps the job's default orientation; its paper is replaced below with one that has
		// half-inch margins.
		PageFormat pf = pj.defaultPage();
		PrintRequestAttributeSet printerAttributes = new HashPrintRequestAttributeSet();
		printerAttributes.add(new JobName("ssh print", null));
		Class<?> dialogTypeClass = null;
		// Procura a classe DialogTypeSelection no pacote sun.print
		try {
			// The dialog type is looked up by name so that NATIVE can be taken from whichever of
			// the two classes loads at run time; if neither loads, an error is shown and nothing
			// is printed.
			dialogTypeClass = Class.forName("sun.print.DialogTypeSelection");
		} // Se nao existir, usa a do pacote javax.print
		catch (ClassNotFoundException e) {
			try {
				dialogTypeClass = Class.forName("javax.print.attribute.standard.DialogTypeSelection");
			} catch (ClassNotFoundException e1) {
				JOptionPaneParks.showMessageError("Print Error: " + e1.getMessage());
				log.error("Print Error", e1);
				return;
			}

		}
		// Chama o atributo NATIVE da Classe instanciada
		Attribute nativeAtt = null;
		try {
			// NATIVE is a static field, hence get(null); any reflection failure here also shows an
			// error and stops printing.
			nativeAtt = (Attribute) dialogTypeClass.getField("NATIVE").get(null);
		} catch (Exception ex) {
			JOptionPaneParks.showMessageError("Print Error: " + ex.getMessage());
			log.error("Print Error", ex);
			return;
		}

		printerAttributes.add(nativeAtt);
		// The owner given to DialogOwner here is a new frame that is never
		// shown, not this dialog.
		printerAttributes.add(new DialogOwner(new JFrame()));
		Paper paper = new Paper();
		double margin = 36; // half inch
		// For the default Paper of 612 by 792 points this gives an imageable area starting at (36,
		// 36) that is 540 by 720 points.
		paper.setImageableArea(
				margin,
				margin,
				paper.getWidth() - margin * 2,
				paper.getHeight() - margin * 2);
		pf.setPaper(paper);
		pj.setPrintable(this, pf);
		// Printing starts only if the user confirms the print dialog; cancelling returns without
		// printing.
		if (pj.printDialog(printerAttributes)) {
			try {
				pj.print();
			} catch (PrinterException ex) {
				JOptionPaneParks.showMessageError(ex.getMessage());
				log.error("", ex);
			}
		}
	}

	/**
	 * Cria arquivo com resultados do SSH
	 */
	private void jMISaveActionPerformed(ActionEvent evt) {
		boolean createFile = true;
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(I18N.getInstance().getMessage("generic.save_as"));
		// Directories can also be selected; a directory exists, so it reaches the overwrite
		// question just as an existing file does.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File f = new File(fileChooser.getSelectedFile().getAbsolutePath());
			if (f.exists()) {
				// An existing file is overwritten only when the user agrees; declining leaves
				// createFile false and nothing is written.
				if (!JOptionPaneParks.showOptionDialog(
						I18N.getInstance().getMessage("op_fu_rep_file_exists",
								new Object[] {
										fileChooser.getSelectedFile().getAbsolutePath() }),
						"")) {
					createFile = false;
				}
			}
			if (createFile) {
				BufferedWriter writer;
				try {
					writer = new BufferedWriter(new FileWriter(f));
					// Carriage returns are removed so each line ends with a bare newline, e.g.
					// "a\r\nb" is written as "a\nb".
					writer.write(this.getText().replace("\r", ""));
					writer.close();
				} catch (IOException ex) {
					JOptionPaneParks.showMessageError(ex.getMessage());
					log.error("", ex);
				}
			}
		}
	}

	/**
	 * Coloca a chave SSH na area de transferencia
	 */
	private void jMICopyActionPerformed(ActionEvent evt) {
		// Copies key rather than the text area; after the two-argument setText the two can differ.
		StringSelection stringSelection = new StringSelection(key);
		Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
		clpbrd.setContents(stringSelection, null);
		JOptionPaneParks.showMessageInformation(I18N.getInstance().getMessage(
				"keygenerate.copy"));
	}

	/**
	 * Retorna o texto do area de resultados (SSH)
	 */
	public String getText() {
		return text.getText();
	}

	/**
	 * Define o texto padrao do resultados SSH
	 */
	public static void setText(String text) {
		// Stores the same string as the clipboard value and as the displayed text; the modal
		// setVisible call blocks until the dialog is closed.
		key = text;
		ResultPromptView prompt = new ResultPromptView(MainGUI.getInstance(), true);
		prompt.text.setText(text);
		prompt.setVisible(true);
	}

	/**
	 * Constroi a pagina de impressao do resultado SSH
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// Only page 0 exists, so all of the text is drawn on a single page and text that does not
		// fit is not continued on a second one.
		if (pageIndex != 0) {
			return Printable.NO_SUCH_PAGE;
		}
		Graphics2D graphics2D = (Graphics2D) graphics;
		// Uses the screen area's font face in plain style (0) at 10 points.
		graphics2D.setFont(new Font(text.getFont().getFontName(), 0, 10));
		graphics2D.setPaint(Color.BLACK);
		// Text starts 25 points inside the imageable area; the outline drawn below marks that area.
		drawString(graphics2D, getText(), (int) pageFormat.getImageableX() + 25,
				(int) pageFormat.getImageableY() + 25);
		Rectangle2D outline = new Rectangle2D.Double(
				pageFormat.getImageableX(),
				pageFormat.getImageableY(),
				pageFormat.getImageableWidth(),
				pageFormat.getImageableHeight());
		graphics2D.draw(outline);
		return Printable.PAGE_EXISTS;
	}

	/**
	 * Constroi impressao do resultado SSH, uma linha abaixo da outra
	 */
	private void drawString(Graphics g, String text, int x, int y) {
		// y grows by one line height before each draw, so the first baseline sits one line below
		// y. With a 12-point line height and y = 61 (36 + 25), the lines land at 73, 85, 97 and so
		// on.
		for (String line : text.split("\n")) {
			g.drawString(line, x, y += g.getFontMetrics().getHeight());
		}
	}

	/**
	 * Shows text but stores clipboard in key, so Copy puts a value on the clipboard that can
	 * differ from what is displayed; like the one-argument form, it blocks until the modal dialog
	 * closes.
	 */
	public static void setText(String text, String clipboard) {
		key = clipboard;
		ResultPromptView prompt = new ResultPromptView(MainGUI.getInstance(), true);
		prompt.text.setText(text);
		prompt.setVisible(true);

	}

}
