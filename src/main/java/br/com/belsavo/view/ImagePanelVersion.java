/*
 * Paints a banner image scaled over a blue background and overlays "Version:" and a version string
 * near its lower right. The constructor loads the image, builds the two labels and only then sets
 * the version text, because the labels do not exist before initComponents runs.
 * setLabelColorAndFont lets a caller restyle both labels afterwards.
 */
package br.com.belsavo.view;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ImagePanelVersion extends JPanel {

    private Image img;
    private String version;
    private JLabel lblVersionNumber;
    private JLabel lblVersion;

    ImagePanelVersion(String imageName, String version) {
        setMinimumSize(new Dimension(524, 103));
        setBackground(new Color(0, 51, 153));
        try {
            // If loading fails, img stays null and paintComponent draws only the blue background.
            img = InterfaceUtils.getImagem(imageName);
        } catch (Exception e) {
            // without the image only the background color is painted
        }
        initComponents();
        lblVersionNumber.setText(version);

    }

    private void initComponents() {
        
        setPreferredSize(new Dimension(524, 103));
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Column 0 (408 px) is empty spacing that pushes the labels right; columns 1 and 2 hold
        // the caption and the number.
        gridBagLayout.columnWidths = new int[]{408, 39, 77, 0};
        gridBagLayout.rowHeights = new int[]{84, 0};
        gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        setLayout(gridBagLayout);
        
        Font lblsFont = InterfaceUtils.getFont("TitilliumWeb-Bold.ttf").deriveFont(14f);
        
        lblVersion = new JLabel("Version:"); //$NON-NLS-1$
        lblVersion.setForeground(new Color(192, 199, 204));
        lblVersion.setFont(lblsFont);
        GridBagConstraints gbcLblNewLabel = new GridBagConstraints();
        // Anchored to the bottom of the 84 px row with a 12 px bottom inset, so both labels sit
        // near the lower edge. The caption hugs the right of its cell and the number the left,
        // which places them side by side.
        gbcLblNewLabel.anchor = GridBagConstraints.SOUTHEAST;
        gbcLblNewLabel.insets = new Insets(0, 0, 12, 5);
        gbcLblNewLabel.gridx = 1;
        gbcLblNewLabel.gridy = 0;
        add(lblVersion, gbcLblNewLabel);
        
        lblVersionNumber = new JLabel();
        lblVersionNumber.setForeground(new Color(192, 199, 204));
        lblVersionNumber.setFont(lblsFont);
        lblVersionNumber.setHorizontalAlignment(SwingConstants.TRAILING);
        GridBagConstraints gbcLblNewLabel1 = new GridBagConstraints();
        gbcLblNewLabel1.insets = new Insets(0, 0, 12, 0);
        gbcLblNewLabel1.anchor = GridBagConstraints.SOUTHWEST;
        gbcLblNewLabel1.gridx = 2;
        gbcLblNewLabel1.gridy = 0;
        add(lblVersionNumber, gbcLblNewLabel1);
        

    }

    public void setLabelColorAndFont(Color color, Font font){
        lblVersionNumber.setForeground(color);
        lblVersionNumber.setFont(font);
        lblVersion.setForeground(color);
        lblVersion.setFont(font);
        

    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // super.paintComponent fills the background first. The image is then stretched to a fixed
        // 581x103 at the origin whatever the panel size, and child labels are painted afterwards,
        // so they appear on top.
        if(img!= null)g.drawImage(img, 0, 0, 581, 103, this);
    }
}
