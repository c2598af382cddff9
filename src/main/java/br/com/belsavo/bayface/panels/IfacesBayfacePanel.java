/*
 * Interface-status panel base that keeps the list reference it was given: update(index) is left to
 * subclasses, updateAll calls it once per record, and getIface returns the first record with a
 * matching index, or null.
 */
package br.com.belsavo.bayface.panels;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.util.List;

public abstract class IfacesBayfacePanel extends javax.swing.JPanel {

    private static final long serialVersionUID = -7128447288961026563L;

    private List<InterfaceEquipmentData> ifaces;
    
    /**
     * Status codes compared with InterfaceEquipmentData.getOperStatus(); PanelMGMT.update treats
     * UP as on and every other value as off.
     */
    public final static int UP = 1;
    public final static int DOWN = 2;
    public final static int DORMANT = 5;
    
    public final static int BLACK = 0;
    public final static int GREEN = 1;
    public final static int RED = 2;
    public final static int BLUE = 5;
    
    
    
    public List<InterfaceEquipmentData> getIfacesList(){
        return this.ifaces;
    }
    
	public InterfaceEquipmentData getIface(int index){
             
      for (InterfaceEquipmentData i: this.ifaces){
          if(i.getIndex()==index){
              return i;
          }
      }      
      
      return null;
    }
    
    /** Creates new form IfacesBayfacePanel */
    public IfacesBayfacePanel(List<InterfaceEquipmentData> pifaces) {
        this.ifaces = pifaces;
        initComponents();
    }
    
    public abstract void update(int index) throws ViewException;
    
    public void updateAll() throws ViewException{
       for (InterfaceEquipmentData i: this.getIfacesList()){
           this.update(i.getIndex());
       }       
    }
    
    private void initComponents() {

        setLayout(new java.awt.GridBagLayout());

    }
}
