/*
 * Builds one SFP widget per listed interface and hands each one, with its visual name, to a shared
 * GenericGeGponPanelBromo. That panel is anchored at the top of a GridBagLayout. The constructor
 * creates the child panel, names it, then fills the index-to-widget map; update later reads that
 * map to set each widget's status code.
 */
package br.com.belsavo.bayface.panels.bromo;

import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelGeBromo extends IfacesBayfacePanel{
    
    private Map<Integer, SFP> ifacesGe;
    private GenericGeGponPanelBromo panelGe;

    public PanelGeBromo(List<InterfaceEquipmentData> ifInterfaces) {
        super(ifInterfaces);
        this.ifacesGe = new HashMap<>();
        initComponents();
        setName();
        initIfaces();
    }

    private void setName() {
        this.panelGe.setName("BayFaceGeBromoPanel");
    }

    /**
     * Widgets are added in list order, and each is named "SFP" plus the interface name. A repeated
     * index replaces the earlier map entry, but both widgets stay on the panel.
     */
    private void initIfaces() {
        for(InterfaceEquipmentData iface : this.getIfacesList()) {
            SFP ifaceSfp = new SFP();
            ifaceSfp.setName("SFP"+iface.getName());
            this.ifacesGe.put(iface.getIndex(), ifaceSfp);

            this.panelGe.addIface(ifaceSfp, iface.getVisualName());
        }
        
        // The test is strictly greater than two: three interfaces call setSpace(true), while two
        // or fewer leave it uncalled.
        if(this.getIfacesList().size() > 2){
            this.panelGe.setSpace(true);
        }
    }

    private void initComponents() {

        this.panelGe = new GenericGeGponPanelBromo();

        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 140));
        this.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        this.add(this.panelGe, gridBagConstraints);
    }

    /**
     * Admin 1 with oper 1 gives code 1, and admin 1 with any other oper status gives 2. Any other
     * admin status gives 0. The index must be one bound in initIfaces.
     */
    @Override
    public void update(int index) {
        SFP sfp = this.ifacesGe.get(index);
        InterfaceEquipmentData iface = this.getIface(index);

        if (iface.getAdminStatus() == 1) {
            if (iface.getOperStatus() == 1) {
                sfp.setStatusInterface(1, iface.isSfpPresent());
            } else {
                sfp.setStatusInterface(2, iface.isSfpPresent());
            }
        } else {
            sfp.setStatusInterface(0, iface.isSfpPresent());
        }
    }
    
}
