/*
 * Describes the VLAN policy of one interface as a mode plus a list of VLANs to add and a list to
 * except, holding the imported Vlan type. The lists are filled through the constructors or the add
 * methods and read back either raw or as strings: except IDs sorted numerically, add IDs handed to
 * InterfaceUtils to be merged into ranges. Setting a different mode empties both lists. Policies
 * order by interface name.
 */
package br.com.belsavo.beansEquipaments.interfaces;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.neconfiguration.vlan.vo.Vlan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VlanPolicy implements Serializable, Comparable<VlanPolicy>
{
    private String iface;
    private String ifIndex;
    private int mode;
    private List<Vlan> addVlanList;
    private List<Vlan> exceptVlanList;
    
    /**
     * Leaves both lists null, so the add, remove, isEmpty and toString methods need the list
     * setters called first.
     */
    public VlanPolicy()
    {
    }
    
    public VlanPolicy(String iface)
    {
            this.iface = iface;
            // This constructor starts every policy in mode 1.
            this.mode = 1;
            addVlanList = new ArrayList<Vlan>();
            exceptVlanList = new ArrayList<Vlan>();
    }
    
    public VlanPolicy(String iface, Vlan vlan, int mode, int action)
    {
            this.iface = iface;
            this.mode = mode;
            addVlanList = new ArrayList<Vlan>();
            exceptVlanList = new ArrayList<Vlan>();
            // Action 1 puts vlan in the add list and 2 in the except list; any other value leaves
            // both lists empty.
            switch(action)
            {
                    case 1:
                            addVlanList.add(vlan);
                            break;
                    case 2:
                            exceptVlanList.add(vlan);
                            break;
            }
    }
    
    public String getIfIndex()
    {
            return ifIndex;
    }

    public void setIfIndex(String ifIndex)
    {
            this.ifIndex = ifIndex;
    }

    public String getIface()
    {
        return iface;
    }

    public void setIface(String iface)
    {
        this.iface = iface;
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Example: switching from mode 1 to mode 2 empties both lists, while setting mode 1 again when
     * it is already 1 keeps them.
     */
    public void setMode(int mode)
    {
        // Checa se eh um modo diferente para limpar todas as vlans de trunker
        if (this.mode != mode)
        {
            this.mode = mode;
            this.removeAllVlan();
        }
    }
    
    /**
     * Range strings are built from the add list in its current order; if the utility returns null,
     * an empty list comes back.
     */
    public List<String> getAddVlanStringList()
    {
    	return groupVlanList();
    }
  
    /**
     * Stores the given list itself, so later changes the caller makes to it show up in this
     * policy.
     */
    public void setAddVlanList(List<Vlan> addVlanList)
    {
        this.addVlanList = addVlanList;
    }
    
     public List<String> getExceptVlanStringList()
     {
    	 return sortedExceptVlanList();
     }
    
    public List<Vlan> getAddVlanList()
    {
        return addVlanList;
    }
    
    public List<Vlan> getExceptionVlanList()
    {
        return exceptVlanList;
    }

    public void setExceptVlanList(List<Vlan> exceptVlanList)
    {
        this.exceptVlanList = exceptVlanList;
    }
    
    public void addVlanToAddList(Vlan vlan)
    {
        this.addVlanList.add(vlan);
    }
    
    public void addVlanToExceptList(Vlan vlan)
    {        
        this.exceptVlanList.add(vlan);
    }
    
    /**
     * Removes the first equal entry from each list; which entries match depends on the Vlan type's
     * equals.
     */
    public void removeVlan(Vlan vlan)
    {
        this.addVlanList.remove(vlan);
        this.exceptVlanList.remove(vlan);
    }
    
    public void removeAllVlan()
    {
        this.addVlanList.clear();
        this.exceptVlanList.clear();
    }

    @Override
    public int compareTo(VlanPolicy o)
    {
       // Plain string order, so "eth10" sorts before "eth2"; a null iface throws
       // NullPointerException.
       return this.iface.compareTo(o.getIface());
    }
    
    @Override
    public String toString()
    {
        StringBuffer msg = new StringBuffer("Policy: iface = " + this.iface);
        msg.append(" addList: ");
        for(Vlan s : this.addVlanList)
        {
            // IDs are appended with no separator, so VLANs 10 and 20 print as 1020.
            msg.append(s.getVlanID());
        }
        msg.append(" exceptList: ");
        for (Vlan s : this.exceptVlanList)
        {
            msg.append(s.getVlanID());
        }
        return msg.toString();
    }
    
    private List<String> sortedExceptVlanList()
    {
    	List<Integer> lst = new ArrayList<Integer>();
    	for(Vlan s : this.exceptVlanList)
    	{
    		// Parsing to Integer makes the sort numeric and drops leading zeros, so "007" comes
    		// back as "7"; a non-numeric ID throws NumberFormatException.
    		lst.add(Integer.valueOf(s.getVlanID()));
    	}
    	Collections.sort(lst);
    	List<String> toReturn = new ArrayList<String>();
    	for(Integer i : lst)
    	{
    		toReturn.add(i.toString());
    	}
    	return toReturn;
    }
    
    // Groups the vlan ids of the add list into comma separated ranges
    private List<String> groupVlanList() {
    	List<Integer> lst = new ArrayList<>();
    	List<String> lstRet = new ArrayList<>();
    	for (Vlan s : this.addVlanList){
    		lst.add(Integer.valueOf(s.getVlanID()));
    	}
    	
    	// The utility takes an int array, so the boxed IDs are copied into one in list order.
    	int[] listIdsVlan = new int [lst.size()]; 
    	for (int i=0; i<lst.size(); i++) {
		listIdsVlan[i] = lst.get(i);
    	}

    	String vlans = InterfaceUtils.mountStringWithRangeNumber(listIdsVlan);
    	if (vlans != null) {
		// Each comma-separated piece of the utility's result becomes one entry of the returned
		// list.
		String[] vlanss = vlans.split("\\,");
		lstRet.addAll(Arrays.asList(vlanss));
    	}
    	return lstRet;
    }
    
    public boolean isEmpty(){
	    // True only when both the add and the except lists are empty.
	    return this.addVlanList.isEmpty() && this.exceptVlanList.isEmpty();
	}
}
