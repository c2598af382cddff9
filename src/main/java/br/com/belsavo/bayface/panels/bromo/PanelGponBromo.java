/*
 * Shows the physical PON interfaces in the list as SFP widgets on a shared
 * GenericGeGponPanelBromo. Virtual PONs are set aside in a separate list and get no widget. The
 * constructor stores the protection-switching list, builds and names the child panel, then sorts
 * interfaces into the map or the virtual list. update reads the map to set each widget's status
 * code.
 */
package br.com.belsavo.bayface.panels.bromo;

import br.com.belsavo.ComponentsGraphics.SFP;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;
import br.com.belsavo.bayface.panels.IfacesBayfacePanel;
import br.com.belsavo.service.protectionswitching.vo.ProtectionSwitching;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelGponBromo extends IfacesBayfacePanel {

    private Map<Integer, SFP> ifacesGpon;
    private List<ProtectionSwitching> psList;
    /**
     * Holds the virtual PON interfaces, collected by initIfaces in list order instead of being
     * drawn.
     */
    private List<InterfaceEquipmentData> psPons;
    private GenericGeGponPanelBromo panelGpon;

    public PanelGponBromo(List<InterfaceEquipmentData> ifInterfaces, 
            List<ProtectionSwitching> psList) {
        super(ifInterfaces);

        this.ifacesGpon = new HashMap<>();
        this.psPons = new ArrayList<>();
        this.psList = psList;
        initComponents();
        
        setName();
        initIfaces();
    }

    private void setName() {
        this.panelGpon.setName("BayFaceGeGponBromoPanel");
    }

    private void initIfaces() {
        for(InterfaceEquipmentData iface : this.getIfacesList()) {
            if(!iface.isVirtualPon()){
                SFP ifaceSfp = new SFP();
                this.ifacesGpon.put(iface.getIndex(), ifaceSfp);

                this.panelGpon.addIface(ifaceSfp, iface.getVisualName());
            }else{
                this.psPons.add(iface);
            }
        }
    }

    private void initComponents() {

        this.panelGpon = new GenericGeGponPanelBromo();

        this.setMaximumSize(new Dimension(Integer.MAX_VALUE, 140));
        this.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        this.add(this.panelGpon, gridBagConstraints);
    }

    @Override
    public void update(int index) {
        SFP sfp = this.ifacesGpon.get(index);
        InterfaceEquipmentData iface = this.getIface(index);

        // This check comes before sfp is used because virtual PONs have no map entry, so sfp is
        // null for them.
        if(iface.isVirtualPon()){
            return;
        }
        
        boolean isSfpPresent = iface.isSfpPresent();

        // Only four admin/oper pairs change the widget: (2,2) gives 0, (1,1) gives 1, (1,2) gives
        // 2 and (1,5) gives 5. Any other pair, such as admin 2 with oper 1, leaves the widget's
        // last status as it was.
        if (iface.getAdminStatus()== 2 && iface.getOperStatus() == 2) {
            sfp.setStatusInterface(0, isSfpPresent);
        } else if (iface.getAdminStatus() == 1 && iface.getOperStatus() == 1) {
            sfp.setStatusInterface(1, isSfpPresent);
        } else if (iface.getAdminStatus() == 1 && iface.getOperStatus() == 2) {
            sfp.setStatusInterface(2, isSfpPresent);
        } else if (iface.getAdminStatus() == 1 && iface.getOperStatus() == 5) {
            sfp.setStatusInterface(5, isSfpPresent);
        }
    }

}
