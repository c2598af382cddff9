/*
 * Models a named trunk of member interfaces on top of AbstractDevice, keeping member names in a
 * string list. The constructor validates name and index, stores them, appends the index to the
 * four per-trunk OID names and creates the empty member list. Members arrive either as a whole
 * replacement list or one at a time with duplicates refused, and the getter hands them back
 * sorted. Trunks are equal when their names match ignoring letter case, with a hash that folds
 * case the same way.
 */
package br.com.belsavo.beansEquipaments.interfaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Trunk  extends AbstractDevice{
 

	public static final String OID_CREATE_TRUNK =  "pkTrunkCreateTrunk.0" ;
	public static final String OID_NAMES_TRUNK = "pkTrunkName." ;
	
	public String OID_DELETE_TRUNK = "pkTrunkInterator." ;
	public String OID_LIST_INTERFACES_TRUNK = "pkTrunkIfList.";
	public String OID_ADD_INTERFACES_TRUNK = "pkTrunkAddIfName." ;
	public String OID_REMOVE_INTERFACES_TRUNK = "pkTrunkRemoveIfName." ;
	
	
	private List<String> listDevices;
	
	
	/**
	 * The inherited no-argument constructor runs, so the inherited OID names keep no index. The
	 * name is stored as given, without the index appended as the two-argument parent constructor
	 * would do.
	 */
	public Trunk(String name, String index) {
	        if (isValidationName(name) && isValidationIndex(index)) {
	            super.setName(name);
	            super.setIndex(index);
	            
                    OID_DELETE_TRUNK = OID_DELETE_TRUNK + getIndex();
                    OID_LIST_INTERFACES_TRUNK = OID_LIST_INTERFACES_TRUNK + getIndex();
                    OID_ADD_INTERFACES_TRUNK = OID_ADD_INTERFACES_TRUNK + getIndex();
                    OID_REMOVE_INTERFACES_TRUNK = OID_REMOVE_INTERFACES_TRUNK +getIndex();
	            this.listDevices = new ArrayList<String>();
	        }
	        
	    }
	
	
	/**
	 * Sorts the stored list in place and returns that same list, so callers can change the trunk's
	 * members through it; a null or empty list yields a fresh empty list instead.
	 */
	public List<String> getListNamestDevices() {
	        if (listDevices == null || listDevices.isEmpty()) {
	            return new ArrayList<String>(0);
	        }
	        Collections.sort(listDevices);
	        return listDevices;
	    }

	    /**
	     * Replaces the members with a copy of val, which must not be null; duplicates inside val
	     * are kept.
	     */
	    public void addListDevices(List<String> val) {
	        List<String> newList = new ArrayList<String>(val.size());

	        for (String s : val) {
	            newList.add(s);
	        }
	        this.listDevices = newList;
	    }

	    /**
	     * A name already present is refused with false, so single additions never create
	     * duplicates.
	     */
	    public boolean addInterface(String deviceAbstract) {
	        if (!this.listDevices.contains(deviceAbstract)) {
	            return this.listDevices.add(deviceAbstract);
	        }
	        return false;
	    }

	    public boolean removeDevice(String abstractDevice) {
	        return listDevices.remove(abstractDevice);
	    }

	    public boolean contains(String device) {
	        return this.listDevices.contains(device);
	    }

	    // Logicals
	    @Override
	    public boolean isValidationName(String name) {
	        boolean v = false;

	        // Up to 15 characters pass and 16 throw; because setName calls this override, the
	        // limit also holds for later renames.
	        if (name == null || name.startsWith(" ") || name.isEmpty() || name.length() > 15) {
	            throw new IllegalArgumentException("Value of the name is invalid."
	                    + "\n \t 1-Make sure the name is not null.\n \t "
	                    + "2-Check if the name does not begin with \" \" \n"
	                    + " \t 3-Make sure the name has less than fifteen characters.");
	        } else {
	            v = true;
	        }
	        return v;
	    }

	    @Override
	    public boolean equals(Object obj) {
	        // Case-insensitive: "TRUNK1" equals "trunk1". The argument is cast to Trunk.
	        if (this.getName().equalsIgnoreCase(((Trunk) obj).getName())) {
	            return true;
	        } else {
	            return false;
	        }
	    }

	    @Override
	    public int hashCode() {
	        int hash = 7;
	        // Folds the name's letter case before hashing, so names that equals treats as equal
	        // because they differ only in case give the same hash; 67 * 7 seeds the result.
	        hash = 67 * hash + (this.getName() != null ? this.getName().toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode() : 0);
	        return hash;
	    }
	
	
	

}
