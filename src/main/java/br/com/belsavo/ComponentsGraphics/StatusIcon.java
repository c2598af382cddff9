package br.com.belsavo.ComponentsGraphics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * A Custom Icon drawn over a status background color
 */
public class StatusIcon implements Icon {

    private ImageIcon ic;

    private Color color = Color.GRAY;

    /**
     * A static cache that is never evicted. Instances are shared between callers, so they must
     * stay immutable.
     */
    private static Map<String, StatusIcon> instances = new HashMap<String, StatusIcon>();

    /**
     * Returns the cached instance for the image icon and color, creating it if needed
     * 
     * @param i
     *            {@link ImageIcon}
     * @param color
     *            {@link Color}
     * @return {@link StatusIcon}
     */
    public static StatusIcon getInstance(ImageIcon i, Color color) {
        // The key is the description plus the RGB value. Two different images with the same
        // description therefore share one entry, and a null description becomes the text "null".
        String key = i.getDescription() + "_" + color.getRGB();
        if (!instances.containsKey(key)) {
            instances.put(key, new StatusIcon(i, color));
        }

        return instances.get(key);
    }

    private StatusIcon(ImageIcon ic, Color color) {
        this.ic = ic;
        this.color = color;
    }

    /** {@inheritDoc} */
    public void paintIcon(Component c, Graphics g, int x, int y) {

        // The status colour fills the icon's area before the image is painted, so it shows through
        // the image's transparent pixels.
        g.setColor(this.color);
        g.drawRect(x, y, ic.getIconWidth(), ic.getIconHeight());

        g.fillRect(x, y, ic.getIconWidth(), ic.getIconHeight());
        ic.paintIcon(c, g, x, y);
    }

    /** {@inheritDoc} */
    @Override
    public int getIconWidth() {
        return ic.getIconWidth();
    }

    /** {@inheritDoc} */
    public int getIconHeight() {
        return ic.getIconHeight();
    }
}
