/*
 * Holds one network interface's traffic counters and rates as strings, together with the
 * SNMP-style object names used to read them, each formed from a fixed prefix followed by the
 * interface index. The two-argument constructor appends the index to every one of those names and
 * builds the display name, while the plain setters only store values. The index and name setters
 * pass through the isValidation methods, which throw IllegalArgumentException rather than
 * returning false. Instances order numerically by index, and clone gives a field-by-field copy.
 */
package br.com.belsavo.beansEquipaments.interfaces;

public class AbstractDevice implements Cloneable, Comparable  {
	
	//Basic Data
	private String index ;
	private String name ;
	private String inOctets ; 
	private String outOctets ;
	private String inPkts ; 
	private String outPkts ;
	private String collisions ; 
	private String utilization ; 
	private String inDrop ; 
	private String outDrop ;
	private String inError ; 
	private String outError ;
        /**
         * The rate and load values are set only through their own setters; no constructor fills
         * them.
         */
        private String pkifStatsInOctetRate;
        private String pkifStatsInPktRate;
        private String pkifStatsRxLoad;
        private String pkifStatsOutOctetRate;
        private String pkifStatsOutPktRate;
        private String pkifStatsTxLoad;
	
	//Advanced Data
	public String OID_IN_OCTETS 		= "pkifStatsInOctets." ; // uint32 read Numero de bytes recebidos na interface
	public String OID_0UT_OCTETS 		= "pkifStatsOutOctets." ; //uint32 read Numero de bytes transmitidos pela interface
	public String OID_IN_PKTS 			= "pkifStatsInPkts." ;// uint32 read Numero de pacotes recebidos na interface 
	public String OID_OUT_PKTS 			= "pkifStatsOutPkts." ; // uint32 read Numero de pacotes transmitidos pela interface
	public String OID_COLLISIONS 		= "pkifStatsCollisions." ; // uint32 read Numero colisoes suportadas pela interface
	public String OID_UTILIZATION 		= "pkifStatsUtilization." ; //uint32 read Porcentagem de utilizacao da interface
	public String OID_IN_DROP 			= "pkifStatsInDrop." ;// uint32 read  Numero de pacotes recebidos descartados pela interface
	public String OID_OUT_DROP 			= "pkifStatsOutDrop." ;// uint32 read Numero de pacotes transmitidos e descartados pela interface  
	public String OID_IN_ERROR 			= "pkifStatsInError." ; // uint32 read Numero de pacotes recebidos com erros pela interface
	public String OID_OUT_ERROR 		= "pkifStatsOutError." ; //uint32 read  Numero de pacotes transmitidos com erros pela interface
	public String OID_CLEAN_STATUS 		= "pkifStatsClearStats." ; //bool write limpar status
            //Advanced Data default
        public String OID_IN_OCTET_RATE 	= "pkifStatsInOctetRate.";
        public String OID_IN_PKT_RATE 		= "pkifStatsInPktRate.";
        public String OID_RX_LOAD  			= "pkifStatsRxLoad.";
        public String OID_OUT_OCTET_RATE 	= "pkifStatsOutOctetRate.";
        public String OID_OUT_PKT_RATE 		= "pkifStatsOutPktRate.";
        public String OID_TX_LOAD 			= "pkifStatsTxLoad.";	
	

	public String getCollisions() {
		return collisions;
	}

	public void setCollisions(String collisions) {
		this.collisions = collisions;
	}

	public String getInDrop() {
		return inDrop;
	}

	public void setInDrop(String inDrop) {
		this.inDrop = inDrop;
	}

	public String getInError() {
		return inError;
	}

	public void setInError(String inError) {
		this.inError = inError;
	}

	public String getInOctets() {
		return inOctets;
	}

	public void setInOctets(String inOctets) {
		this.inOctets = inOctets;
	}

	public String getInPkts() {
		return inPkts;
	}

	public void setInPkts(String inPkts) {
		this.inPkts = inPkts;
	}

	public String getOutDrop() {
		return outDrop;
	}

	public void setOutDrop(String outDrop) {
		this.outDrop = outDrop;
	}

	public String getOutError() {
		return outError;
	}

	public void setOutError(String outError) {
		this.outError = outError;
	}

	public String getOutOctets() {
		return outOctets;
	}

	public void setOutOctets(String outOctets) {
		this.outOctets = outOctets;
	}

	public String getOutPkts() {
		return outPkts;
	}

	public void setOutPkts(String outPkts) {
		this.outPkts = outPkts;
	}

	public String getUtilization() {
		return utilization;
	}

	public void setUtilization(String utilization) {
		this.utilization = utilization;
	}

	/**
	 * Leaves every data field null and the OID names as bare prefixes; a later setIndex does not
	 * add the index to them.
	 */
	public AbstractDevice(){
        
    }

	/**
	 * Example: index "3" and name "eth" give index "3", name "eth3" and names such as
	 * pkifStatsRxLoad.3. Nothing is validated here, so a null index makes each name end in "null".
	 */
	public AbstractDevice(String index, String name) {
	        this.index = index;
	        this.name = name + index;
	        this.OID_IN_OCTETS = this.OID_IN_OCTETS + index;
	        this.OID_0UT_OCTETS = this.OID_0UT_OCTETS + index;
	        this.OID_IN_PKTS = this.OID_IN_PKTS + index;
	        this.OID_OUT_PKTS = this.OID_OUT_PKTS + index;
	        this.OID_COLLISIONS = this.OID_COLLISIONS + index;
	        this.OID_UTILIZATION = this.OID_UTILIZATION + index;
	        this.OID_IN_DROP = this.OID_IN_DROP + index;
	        this.OID_OUT_DROP = this.OID_OUT_DROP + index;
	        this.OID_IN_ERROR = this.OID_IN_ERROR + index;
	        this.OID_OUT_ERROR = this.OID_OUT_ERROR + index;
	        this.OID_CLEAN_STATUS = this.OID_CLEAN_STATUS + index;
	        this.OID_IN_OCTET_RATE = this.OID_IN_OCTET_RATE + index;
	        this.OID_IN_PKT_RATE = this.OID_IN_PKT_RATE + index;
	        this.OID_RX_LOAD = this.OID_RX_LOAD + index;
	        this.OID_OUT_OCTET_RATE = this.OID_OUT_OCTET_RATE + index;
	        this.OID_OUT_PKT_RATE = this.OID_OUT_PKT_RATE + index;
	        this.OID_TX_LOAD = this.OID_TX_LOAD + index;
	    }
            public static final String TABLE_INTERFACES_OID = "parksEthernet.pkinterfaces.pkifTable.pkifEntry.";

	    /**
	     * A null value makes isValidationIndex throw IllegalArgumentException, so the field cannot
	     * become null through this setter; the OID names keep whatever suffix they already had.
	     */
	    public void setIndex(String val) {

	        if (isValidationIndex(val)) {
	            this.index = val;
	        }
	    }

	    /**
	     * isValidationName is called on the runtime class, so a subclass override such as Trunk's
	     * length limit applies here too; a rejected name throws instead of being silently ignored.
	     */
	    public void setName(String val) {
	        if (isValidationName(val)) {
	            this.name = val;
	        }
	    }
	  
	    
	    

	    // getters
	    public String getIndex() {
	        return this.index;
	    }

	    /**
	     * Throws NumberFormatException when the index is null or not a decimal integer.
	     */
	    public int getIndexInt() {
	        return Integer.parseInt(this.index);
	    }

	    public String getName() {
	        return this.name;
	    }
	    

	    // End getters
	    // Logicals
	    public boolean isValidationIndex(String index) {
	        // Only null is rejected; any other string, even an empty one, returns true. Every
	        // isValidation method here either returns true or throws, never returning false.
	        boolean v = false;

	        if (index == null) {
	            throw new IllegalArgumentException("Value of the index is invalid.\n"
	                    + " \t 1-Make sure the index is not null +\n"
	                    + " \t 2-Make sure the index is not less than zero.");
	        } else {
	            v = true;
	        }
	        return v;
	    }

	    public boolean isValidationName(String name) {
	        boolean v = false;

	        // The null test comes first so startsWith and isEmpty are never called on null.
	        // Example: " eth" and "" throw, "eth0" passes.
	        if (name == null || name.startsWith(" ") || name.isEmpty()) {
	            throw new IllegalArgumentException("Value of the name is invalid."
	                    + "\n \t 1-Make sure the name is not null.\n \t "
	                    + "2-heck if the name does not begin with \" \" ");
	        }

	        v = true;
	        return v;
	    }

	    public boolean isValidationSpeed(String speed) {
	        boolean v = false;
	        // Only null is rejected; the string's numeric value is not inspected.
	        if (speed == null) {
	            throw new IllegalArgumentException("Value of the speed is invalid."
	                    + "\n \t 1-Make sure the speed is not null."
	                    + "\n \t 2-Make sure the speed is greater than zero .");
	        } else {
	            v = true;
	        }

	        return v;
	    }

	    public boolean isValidationStatusInterface(Integer interfac) {
	        boolean v = false;
	        // Accepts 0, 1 and 2 inclusive; null, -1 or 3 throw.
	        if (interfac == null || ((interfac.intValue() < 0) || (interfac.intValue() > 2))) {
	            throw new IllegalArgumentException("Value of the statusInterface is invalid."
	                    + "\n \t 1-Make sure the statusInterface is not null."
	                    + "\n \t 2-Make sure the statusInterface is greater than zero ."
	                    + "\n \t 3-Make sure the statusInterface is lower than two .");
	        } else {
	            v = true;
	        }

	        return v;
	    }

	    public boolean isValidationStatusProtocol(Integer protocol) {
	        boolean v = false;
	        // Same 0-to-2 range as the interface status check, with the same message text.
	        if (protocol == null || ((protocol.intValue() < 0) || (protocol.intValue() > 2))) {
	            throw new IllegalArgumentException("Value of the statusInterface is invalid."
	                    + "\n \t 1-Make sure the statusInterface is not null."
	                    + "\n \t 2-Make sure the statusInterface is greater than zero ."
	                    + "\n \t 3-Make sure the statusInterface is lower than two .");
	        } else {
	            v = true;
	        }
	        return v;
	    }

	    // End Logicals
	    @Override
	    public String toString() {
	        // Returns the name as stored, which is null for a device built with the no-argument
	        // constructor.
	        return this.name;
	    }

	    /* (non-Javadoc)
	     * @see java.lang.Object#clone()
	     */
	    @Override
	    public Object clone() throws CloneNotSupportedException {
	        // Object.clone copies each field into a new instance; it succeeds because the class
	        // implements Cloneable.
	        return super.clone();
	    }

            
    /**
     * @return the pkifStatsInOctetRate
     */
    public String getPkifStatsInOctetRate() {
        return pkifStatsInOctetRate;
    }

    /**
     * @param pkifStatsInOctetRate the pkifStatsInOctetRate to set
     */
    public void setPkifStatsInOctetRate(String pkifStatsInOctetRate) {
        this.pkifStatsInOctetRate = pkifStatsInOctetRate;
    }

    /**
     * @return the pkifStatsInPktRate
     */
    public String getPkifStatsInPktRate() {
        return pkifStatsInPktRate;
    }

    /**
     * @param pkifStatsInPktRate the pkifStatsInPktRate to set
     */
    public void setPkifStatsInPktRate(String pkifStatsInPktRate) {
        this.pkifStatsInPktRate = pkifStatsInPktRate;
    }

    /**
     * @return the pkifStatsRxLoad
     */
    public String getPkifStatsRxLoad() {
        return pkifStatsRxLoad;
    }

    /**
     * @param pkifStatsRxLoad the pkifStatsRxLoad to set
     */
    public void setPkifStatsRxLoad(String pkifStatsRxLoad) {
        this.pkifStatsRxLoad = pkifStatsRxLoad;
    }

    /**
     * @return the pkifStatsOutOctetRate
     */
    public String getPkifStatsOutOctetRate() {
        return pkifStatsOutOctetRate;
    }

    /**
     * @param pkifStatsOutOctetRate the pkifStatsOutOctetRate to set
     */
    public void setPkifStatsOutOctetRate(String pkifStatsOutOctetRate) {
        this.pkifStatsOutOctetRate = pkifStatsOutOctetRate;
    }

    /**
     * @return the pkifStatsOutPktRate
     */
    public String getPkifStatsOutPktRate() {
        return pkifStatsOutPktRate;
    }

    /**
     * @param pkifStatsOutPktRate the pkifStatsOutPktRate to set
     */
    public void setPkifStatsOutPktRate(String pkifStatsOutPktRate) {
        this.pkifStatsOutPktRate = pkifStatsOutPktRate;
    }

    /**
     * @return the pkifStatsTxLoad
     */
    public String getPkifStatsTxLoad() {
        return pkifStatsTxLoad;
    }

    /**
     * @param pkifStatsTxLoad the pkifStatsTxLoad to set
     */
    public void setPkifStatsTxLoad(String pkifStatsTxLoad) {
        this.pkifStatsTxLoad = pkifStatsTxLoad;
    }

	
	@Override
	public int compareTo(Object other){
		
		// Raw Comparable, so an argument that is not an AbstractDevice throws ClassCastException.
		AbstractDevice abstDev = (AbstractDevice) other;
		// Orders by numeric index, not string order: "10" against "9" gives 10 - 9 = 1, so index 9
		// sorts first. A non-numeric index throws NumberFormatException.
		return Integer.parseInt(this.getIndex()) - Integer.parseInt(abstDev.getIndex());
	}

}
