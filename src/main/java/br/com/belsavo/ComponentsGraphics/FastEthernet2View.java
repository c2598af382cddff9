/*
 * Draws the same four-row port indicator as FastEthernet, but with the LED row at the bottom and a
 * fixed preferred size. update turns a list of interface status, protocol status and speed strings
 * into colors. setStatusProtocol paints the middle pane and every row through setColor, while
 * setStatusLed1 and setStatusLed2 pick each LED color from its array via valeuInterface. The
 * setters depend on panes created in initComponents, so the constructor builds those panes first.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JDesktopPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class FastEthernet2View extends AbstractModelView {

    private static final long serialVersionUID = -8923487306320319740L;

    private boolean statusLed1, statusLed2;
    private int statusProtocol;
    private boolean sfpPresent = false;
    /**
     * Index 1 (yellow) marks led1 active and index 2 (gray) inactive, as chosen by valeuInterface.
     */
    private Color[] colorsLed1 = {Color.PINK, Color.YELLOW, Color.GRAY};
    /**
     * Same indexing as colorsLed1, with green for an active led2.
     */
    private Color[] colorsLed2 = {Color.PINK, Color.GREEN, Color.GRAY};
    private JDesktopPane led1;
    private JDesktopPane led2;
    private JDesktopPane p2;
    private Panel pn1;
    private Panel pn2;
    private Panel pn3;
    private Panel pn4;

    /**
     * Returns the LED color index: 1 for true, 2 for false.
     */
    public int valeuInterface(boolean b) {
        if (b) {
            return 1;
        } else {
            return 2;
        }
    }

    public void setStatusLed1(boolean statusLed1) {
        // Storing the flag and repainting in one step keeps getStatusLed1 in line with the shown
        // color.
        this.statusLed1 = statusLed1;
        led1.setBackground(colorsLed1[valeuInterface(statusLed1)]);
    }

    public void setStatusLed2(boolean statusLed2) {
        this.statusLed2 = statusLed2;
        led2.setBackground(colorsLed2[valeuInterface(statusLed2)]);
    }

    /**
     * Chooses the row color: 0 gives black, 1 green, and 2 yellow with an SFP or red without one;
     * other values change nothing.
     */
    public void setStatusProtocol(int status, boolean sfpPresent) {
        if (status == 0) {
            setColor(Color.BLACK);
        } else if (status == 1) {
            setColor(Color.GREEN);
        } else if (status == 2) {
            if (sfpPresent) {// up mas o sfp nao esta funcionando
                setColor(Color.YELLOW);
            } else {
                setColor(Color.RED);
            }
        }
    }

    public boolean getStatusLed1() {
        return this.statusLed1;
    }

    public boolean getStatusLed2() {
        return this.statusLed2;
    }

    public int getStatusProtocol() {
        return this.statusProtocol;
    }

    /**
     * Paints the middle LED-row pane and every row panel with one color.
     */
    public void setColor(Color cor) {
        p2.setBackground(cor);
        pn1.setBackground(cor);
        pn2.setBackground(cor);
        pn3.setBackground(cor);
        pn4.setBackground(cor);
    }

    public FastEthernet2View() {
        initComponents();
    }

    /**
     * Builds the three black spacer rows first and the LED row last, so the LEDs end up in the
     * bottom grid row.
     */
    @SuppressWarnings("unchecked")
	private void initComponents() {

        pn2 = new Panel();
        pn3 = new Panel();
        pn4 = new Panel();
        pn1 = new Panel();
        led1 = new JDesktopPane();
        p2 = new JDesktopPane();
        led2 = new JDesktopPane();

        setBackground(new Color(204, 204, 204));
        setBorder(BorderFactory.createMatteBorder(5, 5, 5, 5, new Color(204, 204, 204)));
        // 75 by 58 pixels is the size a parent layout will prefer for this indicator.
        setPreferredSize(new Dimension(75, 58));
        // Four rows in one derived column, filled in add order.
        setLayout(new GridLayout(4, 0));

        pn2.setBackground(new Color(0, 0, 0));

        GroupLayout pn2Layout = new GroupLayout(pn2);
        pn2.setLayout(pn2Layout);
        // Each spacer prefers 62 by 12 pixels and may grow to fill its cell.
        pn2Layout.setHorizontalGroup(
                pn2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 62, Short.MAX_VALUE));
        pn2Layout.setVerticalGroup(
                pn2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 12, Short.MAX_VALUE));

        add(pn2);

        pn3.setBackground(new Color(0, 0, 0));

        GroupLayout pn3Layout = new GroupLayout(pn3);
        pn3.setLayout(pn3Layout);
        pn3Layout.setHorizontalGroup(
                pn3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 62, Short.MAX_VALUE));
        pn3Layout.setVerticalGroup(
                pn3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 12, Short.MAX_VALUE));

        add(pn3);

        pn4.setBackground(new Color(0, 0, 0));

        GroupLayout pn4Layout = new GroupLayout(pn4);
        pn4.setLayout(pn4Layout);
        pn4Layout.setHorizontalGroup(
                pn4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 62, Short.MAX_VALUE));
        pn4Layout.setVerticalGroup(
                pn4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 12, Short.MAX_VALUE));

        add(pn4);

        // The LED row starts a lighter gray than the black spacers, and the first setColor call
        // overwrites it.
        pn1.setBackground(new Color(153, 153, 153));
        // led1, p2 and led2 share the row in equal cells, left to right.
        pn1.setLayout(new GridLayout(1, 0));

        led1.setBackground(new Color(102, 102, 102));
        led1.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        pn1.add(led1);

        p2.setBackground(new Color(0, 0, 0));
        pn1.add(p2);

        led2.setBackground(new Color(102, 102, 102));
        led2.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        pn1.add(led2);

        add(pn1);
    }

    @Override
    public void update(Object values) throws ViewException {
        // Needs a list of at least three strings; fewer entries throw IndexOutOfBoundsException,
        // and a non-list throws ClassCastException.
        List<String> val = (List<String>) values;
        String stutusInterfa = val.get(0);
        String statusProto = val.get(1);
        String speed = val.get(2);

        // Up means the string contains "1", so "1" and "11" pass while "0" and "2" do not; a null
        // entry throws NullPointerException.
        if ((stutusInterfa.equals("1") || stutusInterfa.contains("1"))) {
            if (statusProto.equals("1") || statusProto.contains("1")) {

                setStatusProtocol(1, sfpPresent);
                setStatusLed1(true);
                // Only exact matches light led2: "100" does, "100M" does not.
                if (speed.equals("100") || speed.equals("1000") || speed.equals("100000000") || speed.equals("10000000")) {
                    setStatusLed2(true);// verde
                } else {
                    setStatusLed2(false);
                }
            } else {
                // Protocol down with the interface up: sfpPresent stays false, so the rows turn
                // red and both LEDs turn gray.
                setStatusProtocol(2, sfpPresent);
                setStatusLed1(false);
                setStatusLed2(false);
            }
        } else {
            // Interface down: the rows turn black and both LEDs turn gray.
            setStatusProtocol(0, sfpPresent);
            setStatusLed1(false);
            setStatusLed2(false);
        }
    }

    @Override
    public Object getValues() throws ViewException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Ignores the flag; this view builds no buttons.
     */
    @Override
    public void setButtonsOnUnikeyEvent(boolean enable) {
    }

}
