/*
 * Read-only table model with one row of vendor name, revision, part number, serial number and data
 * code for the transceiver last set through updateTable, and no rows before that. Each cell is the
 * trimmed field text, with "-" for a null or blank value.
 */
package br.com.belsavo.client.sfp.view;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.sfp.vo.TransceiverDescription;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import javax.swing.table.DefaultTableModel;

@SuppressWarnings("serial")
class JTableModelVendor extends DefaultTableModel  
{ 
	private TransceiverInformation transceiver;
	private TransceiverDescription mibDescription = new TransceiverDescription();
	/**
	 * The header order here fixes which col index each vendor field uses in getValueAt.
	 */
	private String[] columns = {  
            I18N.getInstance().getMessage("sfp.name"), 
            I18N.getInstance().getMessage("sfp.revision"), 
            I18N.getInstance().getMessage("sfp.partnumber"), 
            I18N.getInstance().getMessage("sfp.serial"), 
            I18N.getInstance().getMessage("sfp.datacode") 
    }; 
    
    public JTableModelVendor() 
    { 
    	
    }
        
    /**
     * Setting null removes the single row, because getRowCount then returns 0.
     */
    public void updateTable(TransceiverInformation transceiverBean){ 
    	transceiver = transceiverBean;
        fireTableDataChanged();
    } 

    /** 
     * inform the number of colunms  
     */ 
    public int getColumnCount() { 
        return columns.length; 
    } 

    /** 
     * inform the names of columns  
     */ 
    public String getColumnName(int numCol) { 
        return columns[numCol]; 
    } 
    
    /** 
     * set table read only  
     */ 
    public boolean isCellEditable(int row, int col){ 
        return false; 
    } 

    /** 
     * inform the number of rows 
     */ 
    public int getRowCount(){
    	if(transceiver != null) 
    		return 1;
    	else
    		return 0;
    } 
    
    /**
     * For example, " 1.0 " becomes "1.0", and "   " becomes "-".
     */
    private String getStringValue(String value)
    {
    	if (value != null && !value.trim().equals("")) 
			return value.trim();
		else 
			return "-";
    }

    /**
     * Has no null guard on transceiver, so it relies on being called only while getRowCount
     * reports a row. Any col outside 0 to 4 yields null.
     */
    public Object getValueAt(int row, int col) { 

	        if (col==0) { 
	           return getStringValue(transceiver.getVendorName());
	        } 
	        else if (col==1) {
	        	return getStringValue(transceiver.getVendorRev());
	        }
	        else if (col==2) { 
	        	return getStringValue(transceiver.getVendorPN());
	        }
	        else if (col==3) {
	        	return getStringValue(transceiver.getVendorSN());
	        } 	        
	        else if (col==4) { 	     
	        	return getStringValue(transceiver.getVendorDataCode());
	        } 	        
	        else 
	            return null; 
    } 
}
