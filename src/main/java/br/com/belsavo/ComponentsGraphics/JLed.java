/*
 * Draws a filled oval in the colour set through setCor or setStatus, which map the three FONTE_
 * status codes to green, red and gray.
 */
package br.com.belsavo.ComponentsGraphics;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

public class JLed extends JPanel {

    private static final long serialVersionUID = 4100812110433226286L;
    private Color color = Color.gray;

    public static final int FONTE_LIGADA = 1;
    public static final int FONTE_DESLIGADA = 2;
    public static final int FONTE_DESPLUGADA = 3;

    /** Creates a new instance of JLed */
    public JLed() {
    }

    /**
     * updateUI re-installs the panel's UI, and that also schedules a repaint, so the new colour
     * shows without a separate repaint call.
     */
    public void setCor(Color c) {
        this.color = c;
        this.updateUI();
    }

    public void setStatus(int status) {
        switch (status) {
        case JLed.FONTE_LIGADA:
            this.setCor(Color.GREEN);
            break;
        case JLed.FONTE_DESLIGADA:
            this.setCor(Color.RED);
            break;
        case JLed.FONTE_DESPLUGADA:
            this.setCor(Color.GRAY);
            break;

        // Codes other than the three constants also show gray, the same as FONTE_DESPLUGADA.
        default:
            this.setCor(Color.GRAY);
            break;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(color);
        // The oval fills from the top-left corner and is sized from the panel's bounds; the
        // panel's background is painted first by the call above.
        g.fillOval(0, 0, this.getHeight(), this.getWidth());

    }
}
