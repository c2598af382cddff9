/*
 * Builds a fixed-height heading band: a dark grey panel holding a large white company label on the
 * left and, to its right, a small right-aligned caption above a thin orange-red strip. The
 * constructor creates and lays out every component once through initComponents, and the class
 * offers no method to change them afterward.
 */
package br.com.belsavo.bayface.panels.enxofre;

import br.com.belsavo.internationalization.I18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PanelCompanyEnxofre extends JPanel {

	private static final long serialVersionUID = 9110661138417740141L;
	private JLabel labGPON1;
    private JLabel labLogoParks1;
    private JPanel pnFaixaVermelha;
    private JPanel pnParksFaixaVermelha;

    public PanelCompanyEnxofre() {
    	
        initComponents();
    }

    private void initComponents() {

        pnParksFaixaVermelha = new JPanel();
        labLogoParks1 = new JLabel();
        pnFaixaVermelha = new JPanel();
        labGPON1 = new JLabel();

        setMinimumSize(new Dimension(10, 35));
        setPreferredSize(new Dimension(792, 35));
        setLayout(new GridBagLayout());

        pnParksFaixaVermelha.setBackground(new Color(70, 70, 70));
        pnParksFaixaVermelha.setMaximumSize(new Dimension(35, 32767));
        pnParksFaixaVermelha.setPreferredSize(new Dimension(792, 35));
        pnParksFaixaVermelha.setLayout(new GridBagLayout());

        // The text comes from the "rebrand.company" message, so its width varies with the locale.
        labLogoParks1.setFont(new Font("Arial Black", Font.BOLD, 24)); // NOI18N
        labLogoParks1.setForeground(new Color(255, 255, 255));
        labLogoParks1.setText(I18N.getInstance().getMessage("rebrand.company"));
        labLogoParks1.setMinimumSize(new Dimension(110, 35));
        labLogoParks1.setPreferredSize(new Dimension(110, 35));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Spanning two rows puts the label beside both the caption (row 0) and the strip (row 1)
        // in column 1.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        pnParksFaixaVermelha.add(labLogoParks1, gridBagConstraints);

        pnFaixaVermelha.setBackground(new Color(204, 51, 0));
        pnFaixaVermelha.setPreferredSize(new Dimension(580, 520));

        // The GroupLayout gaps give the strip no content, only a size range from 0 up to
        // Short.MAX_VALUE with a preferred 666 by 6. The explicit preferred size set just above
        // replaces the layout's preferred value.
        GroupLayout pnFaixaVermelhaLayout = new GroupLayout(pnFaixaVermelha);
        pnFaixaVermelha.setLayout(pnFaixaVermelhaLayout);
        pnFaixaVermelhaLayout.setHorizontalGroup(
            pnFaixaVermelhaLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 666, Short.MAX_VALUE)
        );
        pnFaixaVermelhaLayout.setVerticalGroup(
            pnFaixaVermelhaLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 6, Short.MAX_VALUE)
        );

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // ipadx and ipady add 666 and 6 pixels to whatever size GridBagLayout takes for the strip.
        // This keeps it visible as a wide thin line even though its minimum from the GroupLayout
        // gaps is zero.
        gridBagConstraints.ipadx = 666;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pnParksFaixaVermelha.add(pnFaixaVermelha, gridBagConstraints);
        labGPON1.setFont(new Font("Arial", Font.PLAIN, 10)); // NOI18N
        labGPON1.setForeground(new Color(255, 255, 255));
        labGPON1.setHorizontalAlignment(SwingConstants.RIGHT);
        labGPON1.setText("GPON OPTICAL LINE TERMINATION");
        labGPON1.setMinimumSize(new Dimension(182, 13));
        labGPON1.setPreferredSize(new Dimension(182, 13));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The 3-pixel top inset and 2 pixels of internal padding push the 13-pixel-high caption
        // down from the band's top edge, and the EAST anchor keeps it flush right over the strip.
        gridBagConstraints.insets = new Insets(3, 0, 0, 0);
        pnParksFaixaVermelha.add(labGPON1, gridBagConstraints);

        // No weights are set, so if the outer panel is larger than the band, GridBagLayout leaves
        // the band at its own size and centres it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(pnParksFaixaVermelha, gridBagConstraints);
    }
}
