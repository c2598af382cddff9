/*
 * Read-only table model with one row of connector type, encoding, laser wavelength and nominal bit
 * rate for the transceiver last given to updateTable, and no rows before that. Connector and
 * encoding codes are turned into text through the description helper. Every cell passes through
 * getStringValue, so a blank value appears as "-".
 */
package br.com.belsavo.client.sfp.view;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.sfp.vo.TransceiverDescription;
import br.com.belsavo.service.sfp.vo.TransceiverInformation;

import javax.swing.table.DefaultTableModel;

class JTableModelTransceiver extends DefaultTableModel  { 
	private TransceiverInformation transceiver;
	private TransceiverDescription mibDescription = new TransceiverDescription();
	/**
	 * Column order must match the col branches in getValueAt.
	 */
	private String[] columns = {  
            I18N.getInstance().getMessage("sfp.typeconnector"), 
            I18N.getInstance().getMessage("sfp.encoding"), 
            I18N.getInstance().getMessage("sfp.laser"), 
            I18N.getInstance().getMessage("sfp.bitrate") 
    };
        
    /**
     * A null bean clears the table, because getRowCount then returns 0.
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
     * Returns the trimmed text, or "-" for null, empty or whitespace-only input.
     */
    private String getStringValue(String value)
    {
    	if (value != null && !value.trim().equals("")) 
			return value.trim();
		else 
			return "-";
    }

    /**
     * Unlike the diagnostics model, there is no exception handling here. transceiver must be
     * non-null, which holds while cells are only requested for the rows getRowCount reports.
     */
    public Object getValueAt(int row, int col) { 
	        if (col==0) {	           
				// The raw connector code is mapped to text first, and getStringValue then covers a
				// null or blank lookup result.
				return getStringValue(mibDescription.getTransceiverConnectorValue(transceiver.getTransceiverConnector()));
	        } 
	        else if (col==1) {	           
				return getStringValue(mibDescription.getTransceiverEncodingMechanismValue(transceiver.getTransceiverEncodingMechanism()));
	        }
	        else if (col==2) { 	        	
				// Wavelength and bit rate are shown as the stored text without unit conversion.
				return getStringValue(transceiver.getTransceiverLaserWavelength());
	        }
	        else if (col==3) {	        	
				return getStringValue(transceiver.getTransceiverNominalBitRate());
	        } 	        	        
	        else 
	            return null; 
    } 
}
