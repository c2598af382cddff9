/*
 * Base panel that reaches its interface records through a stored IfInterfaceUtil, asking it for
 * the list on every call, and lays child panels out on a GridBagLayout set in the constructor.
 * Subclasses supply update(index) for one interface; updateAll walks the current list and calls it
 * once per entry.
 */
package br.com.belsavo.bayface.panels;

import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.IfInterfaceUtil;
import br.com.belsavo.abstractcomponent.utils.InterfaceEquipmentData;

import java.awt.GridBagConstraints;
import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractBayfaceModelPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = -7128447288961026563L;

    private IfInterfaceUtil ifacesUtil;
    
    public List<InterfaceEquipmentData> getIfacesList(){
        return this.ifacesUtil.getInterfaces();
    }
        
    public IfInterfaceUtil getIfaceUtils(){
        return this.ifacesUtil;
    }

    
	/**
	 * Linear scan that returns the first entry whose getIndex() equals index, or null when none
	 * matches; when indices repeat, the later entries are never returned.
	 */
	public InterfaceEquipmentData getIface(int index){
             
      for (InterfaceEquipmentData i: this.ifacesUtil.getInterfaces()){
          if(i.getIndex()==index){
              return i;
          }
      }      
      
      return null;
    }
    
    /** Creates new form AbstractBayfaceModelPanel */
    public AbstractBayfaceModelPanel(IfInterfaceUtil pifaces) {
        this.ifacesUtil = pifaces;
        initComponents();
    }
    
    public abstract void update(int index) throws ViewException;
    
    public void updateAll() throws ViewException{
       for (InterfaceEquipmentData i: this.getIfacesList()){
           this.update(i.getIndex());
       }       
    }
    
    /**
     * Only gridx and fill are set, and every other constraint keeps its GridBagConstraints
     * default; the call relies on the GridBagLayout installed by initComponents still being in
     * place.
     */
    public void addPanel(JPanel panel, int positionX){
    	GridBagConstraints gridBagConstraints = new GridBagConstraints();
    	gridBagConstraints.gridx = positionX;
    	gridBagConstraints.fill = GridBagConstraints.BOTH;
    	this.add(panel, gridBagConstraints);
    }
    
    public void addPanel(JPanel panel, GridBagConstraints constraints){
    	this.add(panel, constraints);
    }
    
    private void initComponents() {

        setLayout(new java.awt.GridBagLayout());

    }
}
