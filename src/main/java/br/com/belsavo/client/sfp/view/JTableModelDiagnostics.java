/*
 * Read-only table model that shows one row of optical diagnostics for the transceiver last passed
 * to updateTable, and no rows while none is set. getValueAt turns the raw string readings into
 * floats scaled down by fixed divisors. A missing or blank reading becomes "-", and a power
 * reading of exactly zero becomes a localized no-signal text. Any exception while building a cell
 * is logged, and the cell value is null.
 */
package br.com.belsavo.client.sfp.view;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.sfp.vo.TransceiverDescription;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

class JTableModelDiagnostics extends DefaultTableModel { 
	private Logger log = Logger.getLogger(JTableModelDiagnostics.class); 
	private TransceiverInformation transceiver;
	/**
	 * Translates coded values such as the diagnostics type into display text for column 0.
	 */
	private TransceiverDescription mibDescription = new TransceiverDescription();
	/**
	 * Headers are resolved once when the model is built, and their order must match the col
	 * branches in getValueAt.
	 */
	private String[] columns = {  
            I18N.getInstance().getMessage("sfp.typediag"), 
            I18N.getInstance().getMessage("sfp.voltage"), 
            I18N.getInstance().getMessage("sfp.txoutput"), 
            I18N.getInstance().getMessage("sfp.rxinput"), 
            I18N.getInstance().getMessage("sfp.temperature") 
    }; 
        
    /**
     * Swaps the shown bean and tells listeners to refresh. Passing null empties the table, because
     * getRowCount then reports 0.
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
     * Trims the text, so "  SR " shows as "SR". Null, empty or whitespace-only text shows as "-".
     */
    private String getStringValue(String value)
    {
    	if (value != null && !value.trim().equals("")) 
			return value.trim();
		else 
			return "-";
    }

    /**
     * row is not read, since there is never more than one row. Every branch dereferences
     * transceiver, but a failure here is caught below instead of escaping to the table.
     */
    public Object getValueAt(int row, int col) { 
    	
       try{  
	        if (col==0) { 
	           if (transceiver.getDiagnostics() != null) 
					return getStringValue(mibDescription.getDiagnosticsValue(transceiver.getDiagnostics()));
				else 
					return "-";
	        } 
	        else if (col==1) {
	        	// Voltage is divided by 1000, e.g. "3300" displays 3.3. Non-numeric text throws
	        	// NumberFormatException, which reaches the catch.
	        	if (transceiver.getDiagSupplyVoltage() != null && transceiver.getDiagSupplyVoltage().length() > 0) 				
					return (Float.parseFloat(transceiver.getDiagSupplyVoltage()) / 1000);
				else 
					return "-";
	        }
	        else if (col==2) { 
	        	if (transceiver.getDiagTXOutputPower() != null && 
	        			transceiver.getDiagTXOutputPower().length() > 0) {
					// Divided by 100, e.g. "-250" gives -2.5. Only an exact 0 is replaced by the
					// no-signal message, so "0" and "00" both show it.
					float value = (Float.parseFloat(transceiver.getDiagTXOutputPower()) / 100);
					if (value == 0) {
						return I18N.getInstance().getMessage("sfp.nosignal");
					}
					return value;
				}
				else 
					return "-";
	        }
	        else if (col==3) {
	        	if (transceiver.getDiagRXInputPower() != null && transceiver.getDiagRXInputPower().length() > 0) {				
					// Same scaling and zero rule as the transmit column, e.g. "-1830" gives -18.3.
					float value = (Float.parseFloat(transceiver.getDiagRXInputPower()) / 100);
					if (value == 0) {
						return I18N.getInstance().getMessage("sfp.nosignal");
					}
					return value;
				}
				else 
					return "-";
	        } 	        
	        else if (col==4) { 	     
	        	// Divided by 100 like the power columns, e.g. "3550" gives 35.5.
	        	if (transceiver.getDiagTemperature() != null && transceiver.getDiagTemperature().length() > 0) 				
					return (Float.parseFloat(transceiver.getDiagTemperature()) / 100);
				else 
					return "-";
	        } 	        
	        else 
	            return null; 
        } 
	    catch(Exception e){ 
	    	// Only the message is logged, without the stack trace. The null return makes the
	    	// default renderer draw an empty cell.
	    	log.error("Error: " + e.getMessage());                     
	        return null; 
	    } 
    } 
}
