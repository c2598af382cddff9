/*
 * Backs a Swing table of the GPON data flows on one PON port, with one row per GPONDataFlow held
 * in an internal list. setList copies flows in and refreshes the table, and getValueAt turns each
 * flow's fields into display text. The last two columns are Boolean checkboxes whose edits are
 * written straight into the flow objects. A loopback edit also changes every other row of the same
 * ONU. The slot, port and equipment given at construction are used only to decide whether the
 * loopback column may be edited.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONDataFlow;
import br.com.belsavo.service.neconfiguration.loopback.GPONLoopBackService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class PonDataServicesTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 7620886416099759939L;
	
	public static final String SEPARATOR = " / ";
	/**
	 * Also the header of the last column; several methods find that column by comparing header
	 * text with this value, so renaming it changes behaviour.
	 */
	public static final String ENABLE_SERVICE = "Service Enabled";
	
	private List<GPONDataFlow> list = new ArrayList<GPONDataFlow>();
	private Logger log = Logger.getLogger(PonDataServicesTableModel.class);
	private int sloatNo;
	private int portNo;

	/**
	 * Header order fixes the column indexes used by getValueAt and isCellEditable, where index 9
	 * is the loopback column and index 10 the service column.
	 */
	private final String[] columns = {
			"ONU Serial Number",
			"ONU Alias",
			"Traffic Type",
			"Bandwidth (Fix/Ass/Max)",
			"Flow Rate Limit",
			"Encryption Mode",
			"VLAN",			
			"Interface",
			"Vlan (GEM Port)",			
			I18N.getInstance().getMessage("loopback"),	
			ENABLE_SERVICE
	};
	private AbstractEquipament equip;

	public PonDataServicesTableModel(AbstractEquipament equip, int iSlot, int iPort) {
		this.equip = equip;
		sloatNo = iSlot;
		portNo = iPort;
	}

	/**
	 * Copies the elements instead of keeping the caller's list, so later changes to that list are
	 * not seen until setList is called again.
	 */
	public void setList(List<GPONDataFlow> l) {
		this.list.clear();
		for (GPONDataFlow onu : l)
			this.list.add(onu);
		fireTableDataChanged();
	}

	public List<GPONDataFlow> getList() {
		return list;
	}

	public void setValueAt(Object value, int row, int col) {
		if (getColumnName(col).equals(ENABLE_SERVICE)) {
			Boolean enabled = (Boolean)value;
			list.get(row).setServiceEnabled(enabled);
		}
		// A checked value toggles the row's loopback flag: a flow already in loopback is taken out
		// with gem port 1, and one not in loopback is put in with gem port -1. An unchecked value
		// clears the flag and sets gem port 1.
		if(getColumnName(col).equals(I18N.getInstance().getMessage("loopback"))){
			Boolean enabled = (Boolean)value;
			if(enabled && list.get(row).isLoopBack()){
				list.get(row).setLoopbackGemPort(1);
				list.get(row).setLoopBack(false);
			}else if(enabled && !list.get(row).isLoopBack()){
				list.get(row).setLoopbackGemPort(-1);
				list.get(row).setLoopBack(true);
			}else if(!enabled && list.get(row).isLoopBack()){
				list.get(row).setLoopbackGemPort(1);
				list.get(row).setLoopBack(false);
			}else if(!enabled && !list.get(row).isLoopBack()){
				list.get(row).setLoopbackGemPort(1);
				list.get(row).setLoopBack(false);
			}else{
				list.get(row).setLoopbackGemPort(1);
				list.get(row).setLoopBack(true);
			}
			setEnabledCheckBox((Boolean)value, row, col);
		} 		
		//ALTERANDO VALOR DO CHECK DAS ONUS COM O MESMO SERIAL
	}
	
	/**
	 * Keys the edited row by its serial, or by its alias when the serial is null, then sets
	 * loopback gem port 1 on every other row with the same key and repaints that cell. Any
	 * exception in the scan is logged, not thrown.
	 */
	private void setEnabledCheckBox(boolean value, int row, int col){
		try {
			String onu = list.get(row).getOnuSerial() != null ? list.get(row).getOnuSerial() : list.get(row).getOnuAlias();
			for (int i = 0; i < list.size(); i++) {
				if (i != row) {
					String onuToTest = list.get(i).getOnuSerial() != null ? list.get(i).getOnuSerial() : list.get(i).getOnuAlias();
					if (onu.toString().equals(onuToTest.toString())) {
						list.get(i).setLoopbackGemPort(1);
						fireTableCellUpdated(i, col);
					}
				}
			}
		} catch (Exception e) {
			log.error("Error", e);
		}
	}
	
	public boolean isCellEditable(int row, int col) {
		if (getColumnName(col).equals(ENABLE_SERVICE))
			return true;
		// The loopback column is editable only when the PON interface reported by the loopback
		// service is this model's slot.port and the row's UNI ports exclude 5. The equipment must
		// also report isBromo, and the service must list at least one entry for the NE. A
		// ConfigurationException is logged and leaves the cell read-only.
		if(col == 9){
			try {
				String slotAndPort = sloatNo + "." + portNo;
				GPONLoopBackService loopSvc = RMIServiceFactory.getInstance().getObject(GPONLoopBackService.class);
				int ifIndexPon = loopSvc.getUsedPONInterfaceIndex(equip.getNE().getIp());				
				String index = "" + equip.getIfInterfaceUtil().getInterfacePonDeviceSlot(ifIndexPon);
				if(slotAndPort.equals(index)){
					int[] l = list.get(row).getUniPort();					
					boolean contains5 = false;
					for (int uni : l) {
						if(uni == 5){
							contains5 = true;
							break;
						}
					}
					if(contains5){
						return false;
					}else{
						if(((Enxofre)equip).isBromo() && !loopSvc.getAll(equip.getNE().getIp()).isEmpty())
							return true;
						else
							return false;
					}
				}else{
					return false;
				}
			} catch (ConfigurationException e) {
				log.error(e.getMessage(),e);
			}
		}    
		return false;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Class<?> getColumnClass(int col) {
		if (getColumnName(col).equals(ENABLE_SERVICE))
			return Boolean.class;
		if(getColumnName(col).equals(I18N.getInstance().getMessage("loopback")))
			return Boolean.class;
		return String.class;
	}

	public int getRowCount() {
		if (list != null)
			return list.size();
		else
			return 0;
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
		case 0: return list.get(row).getOnuSerial();
		case 1: return list.get(row).getOnuAlias();
		case 2: 
			// The traffic type is stored as a numeric string: 4 shows as Internet - T-CONT 4, and
			// values outside 1 to 5 show as empty.
			int traffic = Integer.parseInt(list.get(row).getTrafficType());
			switch (traffic) {
			case 1: return "VOIP - T-CONT 1";
			case 2: return "IPTV - T-CONT 2";
			case 3: return "Management - T-CONT 3";
			case 4: return "Internet - T-CONT 4";
			case 5: return "Unspecified - T-CONT 5";
			default: return "";
			}
		case 3: return list.get(row).getBandwidth();
		case 4: 
			String rl = list.get(row).getOnuRateLimit(); 
			// A rate limit that is null, empty or not above zero reads as Disabled; for example, 0
			// shows Disabled and 2048 shows 2048.
			if(rl != null && !rl.isEmpty() && Integer.parseInt(rl) > 0)
				return rl;
			else 
				return "Disabled";
		case 5: return list.get(row).isEncryptionMode() ? "Enabled" : "Disabled";
		case 6: return !"null".equals(list.get(row).getVlan()) && !"0".equals(list.get(row).getVlan()) ? list.get(row).getVlan() : "Any";
		case 7: 
			String aux = InterfaceUtils.getIfDescPhysicalPorts(list.get(row).getUniPort()); 
			if (list.get(row).getUniType() == 6)
				aux = "IP Host " + aux;
			return aux;
		case 8: return list.get(row).isServiceEnabled() ? list.get(row).getGemPort() : "-";
		case 9: return list.get(row).isLoopBack();
		case 10: return list.get(row).isServiceEnabled();
		default: return "Wrong selection!";
		}
	}

}
