/*
 * Paints the component either as a scaled picture or as a centered text label, depending on the
 * inherited image flag. The picture is drawn into an offscreen buffer only when the component's
 * size changes, and later paints just copy that buffer. The text branch draws directly onto the
 * supplied Graphics on every paint.
 */
package br.com.belsavo.security.view.utils;

import java.applet.Applet;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;

public class ImageLabel extends ImageComponent {

    public ImageLabel() {
        setImageName("bean.jpg");
    }

    public ImageLabel(Applet parent) {
        super(parent);
        setImageName("bean.jpg");
    }

    @Override
    public void paintComponent(Graphics g) {
        // Turn on antialiasing!  (to make the text look nicer)
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
        
         g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON);
         g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
             RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        
            // The buffer is rebuilt only when the current size differs from the cached wid and
            // hgt. A resize therefore yields a freshly scaled copy followed by one more repaint,
            // while an unchanged size reuses the old buffer.
            if (wid != getSize().width || hgt != getSize().height) {
                wid = getSize().width;
                hgt = getSize().height;
                buffer = createImage(wid, hgt);
                gbuffer = buffer.getGraphics();
                 if (img != null) {
                    gbuffer.setColor(bgColor);
                    gbuffer.fillRect(0, 0, wid, hgt);
                    gbuffer.drawImage(img, 0, 0, wid - 1, hgt - 1, this);
                 }
                repaint();
            }
            if (image) {
                if (buffer != null) {
                    g.drawImage(buffer, 0, 0, wid, hgt, this);
                 }
            } else {
                g2d.setColor(bgColor);
                g2d.fill(new Rectangle2D.Double(0, 0, wid, hgt));
                g2d.setColor(Color.black);
                g2d.draw(new Rectangle2D.Double(0, 0, wid - 1, hgt - 1));
                g2d.setColor(fgColor);
                g2d.setFont(labelFont);
                FontMetrics fm = g2d.getFontMetrics();
                int stringWidth = fm.stringWidth(labelText);
                int stringHeight = fm.getHeight();
                // Centers the text horizontally: with wid 100 and a 40-pixel string, x is 50 - 20
                // = 30. The y value is a baseline half the font height below the middle.
                g2d.drawString(labelText, wid / 2 - stringWidth / 2, hgt / 2 + stringHeight / 2);
            }
    }

}
