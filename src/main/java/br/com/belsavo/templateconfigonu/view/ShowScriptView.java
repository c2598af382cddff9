/*
 * Displays a block of script text in a read-only, monospaced dialog whose File menu can copy,
 * print or close it. The static setText() is the only way to create the dialog. It builds a new
 * modal instance over the main window, fills the text area and shows it, so the call blocks until
 * the user closes it. Printing builds a print job with half-inch margins and asks for the native
 * print dialog. The dialog itself acts as the Printable, drawing the text on a single page inside
 * a frame.
 */
package br.com.belsavo.templateconfigonu.view;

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

import javax.print.attribute.Attribute;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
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
 * Implements Printable so that the print menu action can hand this dialog to the PrinterJob as the
 * page renderer.
 */
class ShowScriptView extends ParksJDialog implements Printable {

    private static final long serialVersionUID = -156711805019938167L;

    private Logger log = Logger.getLogger(ShowScriptView.class);

    /**
     * This is the i18n key for the window title.
     */
    private final String i18templateconfigonuviewscript = "template.config.onu.view.script";

    /**
     * Creates new form ShowScriptView
     */
    private ShowScriptView(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        setIconImage(InterfaceUtils.getImagem("parks_ico_pn.png"));

        setTitle(I18N.getInstance().getMessage(i18templateconfigonuviewscript));

        // Positions the dialog relative to the main application window rather than the parent
        // argument, although both come from MainGUI.getInstance() in setText.
        setLocationRelativeTo(MainGUI.getInstance());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        text = new JTextArea();
        jMenuBar1 = new JMenuBar();
        jMenu1 = new JMenu();
        jMICopy = new JMenuItem();
        jMIPrint = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        jMIClose = new JMenuItem();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The window has a fixed preferred size of 574 by 548 pixels and cannot be resized. pack()
        // below uses this size.
        setPreferredSize(new Dimension(574, 548));
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        // The area is read-only, so the shown script can only be copied or printed, not edited. A
        // monospaced font keeps the script columns aligned.
        text.setEditable(false);
        text.setColumns(20);
        text.setFont(new Font("Monospaced", Font.PLAIN, 12)); 
        text.setRows(5);
        jScrollPane1.setViewportView(text);

        // The string "Center" is the value of BorderLayout.CENTER, so each nested panel fills its
        // parent.
        jPanel4.add(jScrollPane1, "Center");

        jPanel1.add(jPanel4, "Center");

        getContentPane().add(jPanel1, "Center");

        jMenuBar1.setBorder(null);

        jMenu1.setText(I18N.getInstance().getMessage("op_fu_rep_file"));

        jMICopy.setText(I18N.getInstance().getMessage("keygenerate.bcopy"));
        jMICopy.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMICopyActionPerformed(evt);
            }
        });
        jMenu1.add(jMICopy);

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
    }// </editor-fold>

    private void jMICloseActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Prepares a print job, asks the user through a print dialog and prints only if the dialog is
     * confirmed. Each step that fails shows an error message and logs it.
     */
    private void jMIPrintActionPerformed(ActionEvent evt) {
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = pj.defaultPage();
        PrintRequestAttributeSet printerAttributes = new HashPrintRequestAttributeSet();
        printerAttributes.add(new JobName("ssh print", null));
        Class<?> c = null;
        try {
            // The DialogTypeSelection class is looked up by name, first in sun.print and then in
            // javax.print.attribute.standard. If neither is found, printing is abandoned with an
            // error message.
            c = Class.forName("sun.print.DialogTypeSelection");
        } catch (ClassNotFoundException e1) {
            try {
                c = Class.forName("javax.print.attribute.standard.DialogTypeSelection");
            } catch (ClassNotFoundException ex) {
                JOptionPaneParks.showMessageError("Print: " + ex.getMessage()); 
                log.error("Error", ex); 
                return;
            }
        }
        Attribute nativeAtt = null;
        try {
            // Reads the static NATIVE constant through reflection. Adding it to the attributes
            // asks printDialog for the platform's native dialog instead of the cross-platform one.
            nativeAtt = (Attribute) c.getField("NATIVE").get(null);
        } catch (Exception ex) {
            JOptionPaneParks.showMessageError("Print Error: " + ex.getMessage()); 
            log.error("Print Error", ex); 
            return;
        }

        printerAttributes.add(nativeAtt);
        // A new, never-shown JFrame is given as the owner of the print dialog.
        printerAttributes.add(new DialogOwner(new JFrame()));

        Paper paper = new Paper();
        // Print units are 1/72 inch, so 36 is half an inch. A default Paper of 612 by 792 points
        // gives an imageable area of 540 by 720 points starting at (36, 36).
        double margin = 36;
        paper.setImageableArea(margin, margin,
                paper.getWidth() - margin * 2,
                paper.getHeight() - margin * 2);
        pf.setPaper(paper);

        pj.setPrintable(this, pf);

        // printDialog returns false when the user cancels. In that case nothing is printed and no
        // message is shown.
        if (pj.printDialog(printerAttributes)) {
            try {
                pj.print();
            } catch (PrinterException ex) {
                JOptionPaneParks.showMessageError(ex.getMessage()); 
                log.error("", ex); 
            }
        }
    }

    private void jMICopyActionPerformed(ActionEvent evt) {
        // Copies the whole text, not just the selection, to the system clipboard. The null owner
        // means no notification is sent when the clipboard contents are later replaced.
        StringSelection stringSelection = new StringSelection(text.getText());
        Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(stringSelection, null);
    }

    public String getText() {
        return this.text.getText();
    }

    /**
     * Each call creates a new modal dialog. setVisible(true) therefore does not return until the
     * user closes it.
     */
    public static void setText(String text) {
        ShowScriptView prompt = new ShowScriptView(MainGUI.getInstance(), true);
        prompt.text.setText(text);
        prompt.setVisible(true);
    }

    // Variables declaration - do not modify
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
    private JTextArea text;

    public int print(Graphics g, PageFormat pf, int page)
            throws PrinterException {

        // Only page index 0 exists, so the print system stops after one page however long the text
        // is.
        if (page != 0) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) g;
        // Prints in the text area's font family at a fixed 10 points, which is smaller than the 12
        // points shown on screen.
        g2.setFont(new Font(text.getFont().getFontName(), Font.PLAIN, 10)); 
        g2.setPaint(Color.BLACK);

        // Text starts 25 points inside the imageable origin. The imageable area is then outlined
        // as a frame.
        drawString(g2, getText(), (int) pf.getImageableX() + 25, (int) pf.getImageableY() + 25);

        // Outlines the full imageable area. With the half-inch margins set in the print action,
        // this frame sits 36 points in from each paper edge.
        Rectangle2D r2d = new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
                pf.getImageableWidth(), pf.getImageableHeight());

        g2.draw(r2d);

        return Printable.PAGE_EXISTS;
    }

    /**
     * drawString treats y as the baseline, so y is advanced by one line height before each line.
     * With a starting y of 61 and a font height of 12, the baselines fall at 73, 85 and so on.
     * String.split drops trailing empty lines.
     */
    private void drawString(Graphics g, String text, int x, int y) {
        for (String line : text.split("\n")) {
            y += g.getFontMetrics().getHeight();
            g.drawString(line, x, y);
        }
    }

}
