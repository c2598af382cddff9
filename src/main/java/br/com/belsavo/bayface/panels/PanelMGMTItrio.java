/*
 * Draws a fixed 110x140 bay-face block with a reset LED, an RST tag and a two-port management
 * column, then lights each port's second status LED from the interface list held by the base
 * class. The constructor builds the Swing tree in initComponents first, then maps interface index
 * 1 to the lower port widget and index 2 to the upper one, and greys the reset LED. update(index)
 * reads that map and scans getIfacesList() for entries with the same index, so the map keys and
 * the list's index numbers must agree.
 */
package br.com.belsavo.bayface.panels;

import br.com.belsavo.ComponentsGraphics.FastEthernet;
import br.com.belsavo.ComponentsGraphics.FastEthernet2View;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

/**
 * Subclass of IfacesBayfacePanel; update reaches the interface list given to the constructor only
 * through the inherited getIfacesList().
 */
public class PanelMGMTItrio extends IfacesBayfacePanel {

    /**
     * Keys are interface indexes and values are port widgets; only keys 1 and 2 are filled, and
     * each value is a FastEthernet or a FastEthernet2View, which update relies on when it casts.
     */
    HashMap<Integer, JPanel> ifacesComponents = new HashMap<Integer, JPanel>();

    /**
     * The list goes straight to the superclass; this class keeps no copy of it.
     */
    public PanelMGMTItrio(List<InterfaceEquipmentData> ifInterfaces) {
        super(ifInterfaces);
        // Must run before the map and LED lines below: the widget fields stay null until
        // initComponents assigns them, so storing them earlier would put null values in the map
        // and setCor would throw NullPointerException.
        initComponents();
        // Initialize interfaces components
        this.ifacesComponents.put(1, this.fastEthernetMGT0);
        this.ifacesComponents.put(2, this.fastEthernetConsole);
        // The reset LED colour is set only here; no other method in this class changes it.
        this.ledRST.setCor(Color.GRAY);
    }

    /**
     * Creates, sizes, colours and nests every child component; sizes are balanced so each column
     * fills the 140-pixel height, so changing one size usually means rebalancing the rest of its
     * column.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        pnConsoleMGT = new javax.swing.JPanel();
        jPanel171 = new javax.swing.JPanel();
        jPanel172 = new javax.swing.JPanel();
        jLabel113 = new javax.swing.JLabel();
        pnRST = new javax.swing.JPanel();
        pnEspaco = new javax.swing.JPanel();
        jPanel135 = new javax.swing.JPanel();
        pnLedsRST = new javax.swing.JPanel();
        jPanel112 = new javax.swing.JPanel();
        ledRST = new br.com.belsavo.ComponentsGraphics.JLed();
        jPanel129 = new javax.swing.JPanel();
        jLabel114 = new javax.swing.JLabel();
        jPanel103 = new javax.swing.JPanel();
        jPanel109 = new javax.swing.JPanel();
        jLabel99 = new javax.swing.JLabel();
        pnMGMT = new javax.swing.JPanel();
        jPanel80 = new javax.swing.JPanel();
        lbConsole = new javax.swing.JLabel();
        jPanel79 = new javax.swing.JPanel();
        fastEthernetConsole = new br.com.belsavo.ComponentsGraphics.FastEthernet();
        fastEthernetMGT0 = new br.com.belsavo.ComponentsGraphics.FastEthernet2View();
        jPanel83 = new javax.swing.JPanel();
        jPanel84 = new javax.swing.JPanel();
        lbMGMT = new javax.swing.JLabel();

        // Equal minimum and maximum pin the panel at 110x140; the four columns added below have
        // preferred widths 8 + 33 + 8 + 54 = 103, so the centred zero-gap FlowLayout leaves a
        // small margin.
        setMaximumSize(new java.awt.Dimension(110, 140));
        setMinimumSize(new java.awt.Dimension(110, 140));
        setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // Holds four columns, left to right in add order: jPanel171, pnRST, jPanel103, pnMGMT.
        pnConsoleMGT.setBackground(new java.awt.Color(70, 70, 70));
        pnConsoleMGT.setMaximumSize(new java.awt.Dimension(112, 140));
        pnConsoleMGT.setMinimumSize(new java.awt.Dimension(61, 140));
        pnConsoleMGT.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        // An 8-pixel-wide, 140-tall strip whose only content is an empty label docked at its
        // bottom.
        jPanel171.setBackground(new java.awt.Color(70, 70, 70));
        jPanel171.setMinimumSize(new java.awt.Dimension(8, 10));
        jPanel171.setPreferredSize(new java.awt.Dimension(8, 140));
        jPanel171.setLayout(new java.awt.BorderLayout());

        jPanel172.setBackground(new java.awt.Color(70, 70, 70));

        // No text is set, so this 55x14 label shows only its opaque orange background.
        jLabel113.setBackground(new java.awt.Color(204, 51, 0));
        jLabel113.setForeground(java.awt.Color.white);
        jLabel113.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel113.setOpaque(true);
        jLabel113.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel172.add(jLabel113);

        jPanel171.add(jPanel172, java.awt.BorderLayout.SOUTH);

        pnConsoleMGT.add(jPanel171);

        // Single-column GridBag stack: spacer at gridy 0, LED at gridy 1, RST tag at gridy 2;
        // preferred heights 81 + 35 + 24 (a 14-pixel label plus two 5-pixel FlowLayout gaps) add
        // up to 140.
        pnRST.setMinimumSize(new java.awt.Dimension(33, 59));
        pnRST.setLayout(new java.awt.GridBagLayout());

        pnEspaco.setBackground(new java.awt.Color(70, 70, 70));
        pnEspaco.setPreferredSize(new java.awt.Dimension(33, 81));
        pnEspaco.setLayout(new java.awt.BorderLayout(5, 5));

        jPanel135.setBackground(new java.awt.Color(70, 70, 70));
        jPanel135.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));
        pnEspaco.add(jPanel135, java.awt.BorderLayout.LINE_END);

        // fill BOTH stretches each row to the column width; a fresh constraints object per row
        // keeps one row's settings from carrying into the next.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnRST.add(pnEspaco, gridBagConstraints);

        pnLedsRST.setBackground(new java.awt.Color(70, 70, 70));
        pnLedsRST.setMaximumSize(new java.awt.Dimension(70, 35));
        pnLedsRST.setMinimumSize(new java.awt.Dimension(14, 14));
        pnLedsRST.setPreferredSize(new java.awt.Dimension(33, 35));

        // An empty 14x14 panel placed before the LED in pnLedsRST's default FlowLayout, where it
        // acts as a spacer.
        jPanel112.setBackground(new java.awt.Color(70, 70, 70));
        jPanel112.setMinimumSize(new java.awt.Dimension(14, 14));
        jPanel112.setPreferredSize(new java.awt.Dimension(14, 14));
        pnLedsRST.add(jPanel112);

        ledRST.setBackground(new java.awt.Color(70, 70, 70));

        // The LED has no children; the gaps (minimum 0, preferred 10, maximum Short.MAX_VALUE on
        // both axes) only give it a stretchable 10x10 preferred size.
        javax.swing.GroupLayout ledRSTLayout = new javax.swing.GroupLayout(ledRST);
        ledRST.setLayout(ledRSTLayout);
        ledRSTLayout.setHorizontalGroup(
            ledRSTLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );
        ledRSTLayout.setVerticalGroup(
            ledRSTLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 10, Short.MAX_VALUE)
        );

        pnLedsRST.add(ledRST);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnRST.add(pnLedsRST, gridBagConstraints);

        jPanel129.setBackground(new java.awt.Color(70, 70, 70));
        jPanel129.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        // Same orange-on-white style as the other tag labels, 33 wide to match the pnRST column.
        jLabel114.setBackground(new java.awt.Color(204, 51, 0));
        jLabel114.setForeground(java.awt.Color.white);
        jLabel114.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel114.setText("RST");
        jLabel114.setOpaque(true);
        jLabel114.setPreferredSize(new java.awt.Dimension(33, 14));
        jPanel129.add(jLabel114);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnRST.add(jPanel129, gridBagConstraints);

        pnConsoleMGT.add(pnRST);

        // A second 8-pixel separator strip built like jPanel171, with an empty orange label at its
        // bottom.
        jPanel103.setBackground(new java.awt.Color(70, 70, 70));
        jPanel103.setMinimumSize(new java.awt.Dimension(8, 10));
        jPanel103.setPreferredSize(new java.awt.Dimension(8, 140));
        jPanel103.setLayout(new java.awt.BorderLayout());

        jPanel109.setBackground(new java.awt.Color(70, 70, 70));

        jLabel99.setBackground(new java.awt.Color(204, 51, 0));
        jLabel99.setForeground(java.awt.Color.white);
        jLabel99.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel99.setOpaque(true);
        jLabel99.setPreferredSize(new java.awt.Dimension(55, 14));
        jPanel109.add(jLabel99);

        jPanel103.add(jPanel109, java.awt.BorderLayout.SOUTH);

        pnConsoleMGT.add(jPanel103);

        // Second GridBag column: the MGMT row (22), the bevelled port box (94) and the CONSOLE row
        // (24) add up to the 140 preferred height.
        pnMGMT.setPreferredSize(new java.awt.Dimension(54, 140));
        pnMGMT.setLayout(new java.awt.GridBagLayout());

        jPanel80.setBackground(new java.awt.Color(70, 70, 70));
        jPanel80.setMinimumSize(new java.awt.Dimension(61, 21));
        jPanel80.setPreferredSize(new java.awt.Dimension(54, 22));

        // Shows the text MGMT above the port box, on the dark background rather than orange.
        lbConsole.setBackground(new java.awt.Color(70, 70, 70));
        lbConsole.setForeground(java.awt.Color.white);
        lbConsole.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbConsole.setText("MGMT");
        lbConsole.setMaximumSize(new java.awt.Dimension(100, 14));
        lbConsole.setMinimumSize(new java.awt.Dimension(61, 14));
        lbConsole.setOpaque(true);
        lbConsole.setPreferredSize(new java.awt.Dimension(61, 14));
        jPanel80.add(lbConsole);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnMGMT.add(jPanel80, gridBagConstraints);

        // GridLayout(2, 0) means two rows and as many columns as needed, so the two ports stack
        // vertically in the order they are added.
        jPanel79.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanel79.setPreferredSize(new java.awt.Dimension(54, 94));
        jPanel79.setLayout(new java.awt.GridLayout(2, 0));

        // Added first, so this FastEthernet fills the top row; map key 2 refers to it.
        fastEthernetConsole.setPreferredSize(new java.awt.Dimension(70, 58));
        jPanel79.add(fastEthernetConsole);

        // Added second, so it fills the bottom row; map key 1 refers to it.
        fastEthernetMGT0.setForeground(new java.awt.Color(204, 204, 204));
        fastEthernetMGT0.setPreferredSize(new java.awt.Dimension(70, 58));
        jPanel79.add(fastEthernetMGT0);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnMGMT.add(jPanel79, gridBagConstraints);

        jPanel83.setBackground(new java.awt.Color(70, 70, 70));
        jPanel83.setPreferredSize(new java.awt.Dimension(54, 24));
        jPanel83.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));

        jPanel84.setBackground(new java.awt.Color(70, 70, 70));
        jPanel84.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));

        // Shows the text CONSOLE below the port box, in the orange tag style.
        lbMGMT.setBackground(new java.awt.Color(204, 51, 0));
        lbMGMT.setForeground(java.awt.Color.white);
        lbMGMT.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbMGMT.setText("CONSOLE");
        lbMGMT.setMaximumSize(new java.awt.Dimension(100, 14));
        lbMGMT.setOpaque(true);
        lbMGMT.setPreferredSize(new java.awt.Dimension(61, 14));
        jPanel84.add(lbMGMT);

        jPanel83.add(jPanel84);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnMGMT.add(jPanel83, gridBagConstraints);

        pnConsoleMGT.add(pnMGMT);

        // Only pnConsoleMGT is added to the panel itself; every other component reaches the screen
        // through it.
        add(pnConsoleMGT);
    }// </editor-fold>                        

    /**
     * Sets the second status LED of the port mapped to index from the status of matching list
     * entries. Example: update(2) with an entry of index 2 and operStatus 1 turns the top
     * FastEthernet's LED on; operStatus 2 would turn it off.
     */
    @Override
    public void update(int index) {
        // Looked up once before the loop; for an index other than 1 or 2 this is null, and if a
        // list entry matches that index the else branch casts the null and the call throws
        // NullPointerException, so the method expects index 1 or 2.
        JPanel mgmt = this.ifacesComponents.get(index);
        // Scans the whole list without stopping; if no entry has this index nothing changes, and
        // if several do, the LED ends up showing the last one's status.
        for (InterfaceEquipmentData i : this.getIfacesList()) {
            if (i.getIndex() == index) {
                // Only the value 1 counts as up; any other status, such as 0 or 2, switches the
                // LED off.
                if (i.getOperStatus() == 1){
                    // FastEthernet and FastEthernet2View are handled as separate types, so each
                    // needs its own cast; anything that is not a FastEthernet is treated as a
                    // FastEthernet2View.
                    if (mgmt instanceof FastEthernet) {
                        ((FastEthernet) mgmt).setStatusLed2(true);
                    } else {
                        ((FastEthernet2View) mgmt).setStatusLed2(true);
                    }
                } else {
                    // Same type dispatch as the branch above, passing false.
                    if (mgmt instanceof FastEthernet) {
                        ((FastEthernet) mgmt).setStatusLed2(false);
                    } else {
                        ((FastEthernet2View) mgmt).setStatusLed2(false);
                    }
                }
            }
        }

    }
    // Variables declaration - do not modify                     

    private br.com.belsavo.ComponentsGraphics.FastEthernet fastEthernetConsole;
    /**
     * Bottom port widget, stored under key 1 in ifacesComponents.
     */
    private br.com.belsavo.ComponentsGraphics.FastEthernet2View fastEthernetMGT0;
    private javax.swing.JLabel jLabel113;
    private javax.swing.JLabel jLabel114;
    private javax.swing.JLabel jLabel99;
    private javax.swing.JPanel jPanel103;
    private javax.swing.JPanel jPanel109;
    private javax.swing.JPanel jPanel112;
    private javax.swing.JPanel jPanel129;
    private javax.swing.JPanel jPanel135;
    private javax.swing.JPanel jPanel171;
    private javax.swing.JPanel jPanel172;
    private javax.swing.JPanel jPanel79;
    private javax.swing.JPanel jPanel80;
    private javax.swing.JPanel jPanel83;
    private javax.swing.JPanel jPanel84;
    private javax.swing.JLabel lbConsole;
    private javax.swing.JLabel lbMGMT;
    /**
     * The reset LED, greyed in the constructor; update never touches it.
     */
    private br.com.belsavo.ComponentsGraphics.JLed ledRST;
    private javax.swing.JPanel pnConsoleMGT;
    private javax.swing.JPanel pnEspaco;
    private javax.swing.JPanel pnLedsRST;
    private javax.swing.JPanel pnMGMT;
    private javax.swing.JPanel pnRST;
    // End of variables declaration                   
}
