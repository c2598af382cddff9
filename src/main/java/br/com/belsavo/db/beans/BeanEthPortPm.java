/*
 * Holds one row of a MIB table of per-port counters, with every value kept as a string. The
 * constructor gives the superclass the MIB name, the table's base OID and the kind "TABLE". init
 * then reads a full instance OID, fills the five index fields, and derives the bean's ifIndex,
 * name and parent key from it. getIndice joins the five index fields, and equals/hashCode compare
 * them plus ipne, so those six values decide identity and the counters do not. getProperties and
 * setProperties copy each field to and from a Properties map keyed by the field's name, and pass
 * everything else to the superclass.
 */
package br.com.belsavo.db.beans;

import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Bean for one row of the table. Besides the key and counter fields it uses inherited setters
 * (ifIndex, name, parent key) and inherited property handling, which each method here extends
 * rather than replaces.
 */
public class BeanEthPortPm extends AbstractConfigurationEquipment {
    /**
     * The first five fields are the row key. init parses them from the instance OID, getIndice
     * joins them in this order, and equals/hashCode compare them. Changing them on a bean that is
     * already in a hash-based collection changes its hash code.
     */
    private String onuEthPortPmSlotNo;
    private String onuEthPortPmPortNo;
    private String onuEthPortPmLogicalPortNo;
    private String onuEthPortPmPhysicalPortNo;
    private String onuEthPortPmIntervalID;
    /**
     * From here to onuEthPortPmRxOctets are the 34 counter columns, stored as the strings
     * received. Each field name is also its entry in getNameVariblesBean and its key in
     * getProperties/setProperties, so renaming a field means changing all three places together.
     */
    private String onuEthPortPmRxTotalPackets;
    private String onuEthPortPmRxUnicastPackets;
    private String onuEthPortPmRxMulticastPackets;
    private String onuEthPortPmRxBroadcastPackets;
    private String onuEthPortPmRxDiscardedPackets;
    private String onuEthPortPmTxTotalPackets;
    private String onuEthPortPmTxUnicastPackets;
    private String onuEthPortPmTxMulticastPackets;
    private String onuEthPortPmTxBroadcastPackets;
    private String onuEthPortPmTxDiscardedPackets;
    private String onuEthPortPmRxUndersizePackets;
    private String onuEthPortPmRxFragments;
    private String onuEthPortPmRxJabbers;
    private String onuEthPortPmRxPackets64Octets;
    private String onuEthPortPmRxPackets65to127Octets;
    private String onuEthPortPmRxPackets128to255Octets;
    private String onuEthPortPmRxPackets256to511Octets;
    private String onuEthPortPmRxPackets512to1023Octets;
    private String onuEthPortPmRxPackets1024to1518Octets;
    private String onuEthPortPmRxFcsErrors;
    private String onuEthPortPmTxExcessiveCollisions;
    private String onuEthPortPmTxLateCollisions;
    private String onuEthPortPmRxPacketsTooLong;
    private String onuEthPortPmRxBufferOverflows;
    private String onuEthPortPmTxBufferOverflows;
    private String onuEthPortPmTxSingleCollisionPackets;
    private String onuEthPortPmTxMultipleCollisionsPackets;
    private String onuEthPortPmSQEs;
    /**
     * The spelling of this name is repeated exactly in getNameVariblesBean, getProperties and
     * setProperties. Changing it in only one place would silently stop the value from being listed
     * or copied.
     */
    private String onuEthPortPmTxDeferredTransmissio;
    private String onuEthPortPmTxInternalMACTransmitError;
    private String onuEthPortPmCarrierSenseError;
    private String onuEthPortPmRxAlignmentError;
    private String onuEthPortPmRxInternalMACReceiveError;
    private String onuEthPortPmRxOctets;
    /**
     * Kept in this class instead of the superclass, through the overridden accessors below. It
     * takes part in equals and hashCode, but this class's getProperties and setProperties never
     * write or read it.
     */
    private String ipne;

    /**
     * Delegates with index 0 and parent name "unknow". A bean built this way has no row key until
     * init or the index setters are called, so getIndice returns "null.null.null.null.null" until
     * then.
     */
    public BeanEthPortPm() {
        this(Integer.valueOf(0), "unknow");
    }

    /**
     * Overrides the inherited accessor so reads go to this class's own ipne field.
     */
    @Override
    public String getIpne() {
        return ipne;
    }

    /**
     * Writing this field changes equals and hashCode results, because ipne is one of the compared
     * fields.
     */
    @Override
    public void setIpne(String ipne) {
        this.ipne = ipne;
    }

    /**
     * Registers the MIB name constant, the table's base OID and the kind "TABLE" with the
     * superclass. This base OID, followed by a dot, is the prefix that init strips from instance
     * OIDs, so the two literals must be kept identical if either changes.
     */
    public BeanEthPortPm(Integer index, String nameParent) {
        super(NamesMibsConstants.MIB_NAME_GPON_PM.getNameMib(), ".1.3.6.1.4.1.6771.10.4.3.1", "TABLE", index, nameParent);
    }
    
    /**
     * Builds a new list on every call, with the 34 counter names in field-declaration order. The
     * five index fields and ipne are left out, so the list names only the columns that carry
     * counter values. Each string must match a field name and its property key exactly.
     */
    @Override
    public List<String> getNameVariblesBean() {
		List<String> l = new ArrayList<String>();
		l.add("onuEthPortPmRxTotalPackets");
		l.add("onuEthPortPmRxUnicastPackets");
		l.add("onuEthPortPmRxMulticastPackets");
		l.add("onuEthPortPmRxBroadcastPackets");
		l.add("onuEthPortPmRxDiscardedPackets");
		l.add("onuEthPortPmTxTotalPackets");
		l.add("onuEthPortPmTxUnicastPackets");
		l.add("onuEthPortPmTxMulticastPackets");
		l.add("onuEthPortPmTxBroadcastPackets");
		l.add("onuEthPortPmTxDiscardedPackets");
		l.add("onuEthPortPmRxUndersizePackets");
		l.add("onuEthPortPmRxFragments");
		l.add("onuEthPortPmRxJabbers");
		l.add("onuEthPortPmRxPackets64Octets");
		l.add("onuEthPortPmRxPackets65to127Octets");
		l.add("onuEthPortPmRxPackets128to255Octets");
		l.add("onuEthPortPmRxPackets256to511Octets");
		l.add("onuEthPortPmRxPackets512to1023Octets");
		l.add("onuEthPortPmRxPackets1024to1518Octets");
		l.add("onuEthPortPmRxFcsErrors");
		l.add("onuEthPortPmTxExcessiveCollisions");
		l.add("onuEthPortPmTxLateCollisions");
		l.add("onuEthPortPmRxPacketsTooLong");
		l.add("onuEthPortPmRxBufferOverflows");
		l.add("onuEthPortPmTxBufferOverflows");
		l.add("onuEthPortPmTxSingleCollisionPackets");
		l.add("onuEthPortPmTxMultipleCollisionsPackets");
		l.add("onuEthPortPmSQEs");
		l.add("onuEthPortPmTxDeferredTransmissio");
		l.add("onuEthPortPmTxInternalMACTransmitError");
		l.add("onuEthPortPmCarrierSenseError");
		l.add("onuEthPortPmRxAlignmentError");
		l.add("onuEthPortPmRxInternalMACReceiveError");
		l.add("onuEthPortPmRxOctets");
		return l;
	}

    /**
     * Sets up the bean from a full instance OID. The five key fields are set before the name
     * because getIndice reads them. Example: ".1.3.6.1.4.1.6771.10.4.3.1.7.1.2.3.4.5" gives
     * ifIndex 5, slot "1", port "2", logical "3", physical "4" and interval "5", and the name
     * becomes nameParent + ":" + getLongClassname() + ":1.2.3.4.5".
     */
    public void init(String oid, String nameParent) {
        // Takes the text after the last dot as ifIndex. In the example that is "5", the same
        // component that becomes the interval ID. A last component that is not a decimal int
        // throws NumberFormatException before any field is set.
        this.setIfIndex(Integer.parseInt(oid.substring(oid.lastIndexOf(".") + 1)));
        // String.replace removes every occurrence of the prefix, not only a leading one. If the
        // OID does not contain the prefix, nothing is stripped and tokenizing starts at the first
        // component of the whole OID.
        String ind = oid.replace(".1.3.6.1.4.1.6771.10.4.3.1.", "");
        // StringTokenizer skips empty tokens, so doubled dots do not produce empty components.
        StringTokenizer st = new StringTokenizer(ind, ".");

        // Drops the first component after the base OID, "7" in the example. The row key therefore
        // starts at the second component, and the token order below fixes which position maps to
        // which field.
        st.nextToken();

        // Reads the next five components in order: slot, port, logical port, physical port,
        // interval. If fewer than six components follow the base, nextToken throws
        // NoSuchElementException and the bean is left partly filled. Any components after the
        // sixth are ignored.
        setOnuEthPortPmSlotNo(st.nextToken());
        setOnuEthPortPmPortNo(st.nextToken());
        setOnuEthPortPmLogicalPortNo(st.nextToken());
        setOnuEthPortPmPhysicalPortNo(st.nextToken());
        setOnuEthPortPmIntervalID(st.nextToken());

        // Must run after the five setters above, because getIndice concatenates those fields.
        // Called earlier, the name would contain the previous values or "null".
        this.setName(nameParent + ":" + this.getLongClassname() + ":" + this.getIndice());
        // Records the parent's name as the parent key, so the bean is linked to the same parent
        // named in its name prefix.
        this.setParentKey(nameParent);
    }

    /**
     * Combines the superclass hash with ipne and the five key fields, the same set of fields
     * equals compares, so equal beans get equal hashes. Null fields add 0. The counters are left
     * out, so updating counter values does not move a bean within a HashMap or HashSet.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((ipne == null) ? 0 : ipne.hashCode());
        result = prime * result + ((onuEthPortPmIntervalID == null) ? 0 : onuEthPortPmIntervalID.hashCode());
        result = prime * result + ((onuEthPortPmLogicalPortNo == null) ? 0 : onuEthPortPmLogicalPortNo.hashCode());
        result = prime * result + ((onuEthPortPmPhysicalPortNo == null) ? 0 : onuEthPortPmPhysicalPortNo.hashCode());
        result = prime * result + ((onuEthPortPmPortNo == null) ? 0 : onuEthPortPmPortNo.hashCode());
        result = prime * result + ((onuEthPortPmSlotNo == null) ? 0 : onuEthPortPmSlotNo.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // An identity match returns true at once, before any field is compared.
        if (this == obj)
            return true;
        // The superclass comparison runs first, so its fields must also match. Its handling of
        // null and foreign types is its own.
        if (!super.equals(obj))
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a
        // BeanEthPortPm even when all fields match.
        if (getClass() != obj.getClass())
            return false;
        BeanEthPortPm other = (BeanEthPortPm) obj;
        // Each of the six comparisons treats two nulls as equal and a null paired with a non-null
        // value as unequal. The counter fields are deliberately not compared, so two polls of the
        // same row with different counts are equal.
        if (ipne == null) {
            if (other.ipne != null)
                return false;
        } else if (!ipne.equals(other.ipne))
            return false;
        if (onuEthPortPmIntervalID == null) {
            if (other.onuEthPortPmIntervalID != null)
                return false;
        } else if (!onuEthPortPmIntervalID.equals(other.onuEthPortPmIntervalID))
            return false;
        if (onuEthPortPmLogicalPortNo == null) {
            if (other.onuEthPortPmLogicalPortNo != null)
                return false;
        } else if (!onuEthPortPmLogicalPortNo.equals(other.onuEthPortPmLogicalPortNo))
            return false;
        if (onuEthPortPmPhysicalPortNo == null) {
            if (other.onuEthPortPmPhysicalPortNo != null)
                return false;
        } else if (!onuEthPortPmPhysicalPortNo.equals(other.onuEthPortPmPhysicalPortNo))
            return false;
        if (onuEthPortPmPortNo == null) {
            if (other.onuEthPortPmPortNo != null)
                return false;
        } else if (!onuEthPortPmPortNo.equals(other.onuEthPortPmPortNo))
            return false;
        if (onuEthPortPmSlotNo == null) {
            if (other.onuEthPortPmSlotNo != null)
                return false;
        } else if (!onuEthPortPmSlotNo.equals(other.onuEthPortPmSlotNo))
            return false;
        // Reached only when ipne and all five key fields match, pairwise and null-safely.
        return true;
    }
    
    /**
     * Joins slot, port, logical port, physical port and interval with dots, for example
     * "1.2.3.4.5". String concatenation turns an unset field into the text "null". init uses this
     * value as the last part of the bean's name.
     */
    @Override
    public String getIndice() {
        return this.getOnuEthPortPmSlotNo() + "." + this.getOnuEthPortPmPortNo() + "."
                + this.getOnuEthPortPmLogicalPortNo() + "." + this.getOnuEthPortPmPhysicalPortNo() + "." + this.getOnuEthPortPmIntervalID();
    }


	/**
	 * The accessors for the five key fields are plain reads and writes with no checks. Each setter
	 * changes getIndice's output and the bean's equality and hash, but it does not rebuild the
	 * name set by init.
	 */
	public String getOnuEthPortPmSlotNo() {
		return onuEthPortPmSlotNo;
	}

	public void setOnuEthPortPmSlotNo(String onuEthPortPmSlotNo) {
		this.onuEthPortPmSlotNo = onuEthPortPmSlotNo;
	}

	public String getOnuEthPortPmPortNo() {
		return onuEthPortPmPortNo;
	}

	public void setOnuEthPortPmPortNo(String onuEthPortPmPortNo) {
		this.onuEthPortPmPortNo = onuEthPortPmPortNo;
	}

	public String getOnuEthPortPmLogicalPortNo() {
		return onuEthPortPmLogicalPortNo;
	}

	public void setOnuEthPortPmLogicalPortNo(String onuEthPortPmLogicalPortNo) {
		this.onuEthPortPmLogicalPortNo = onuEthPortPmLogicalPortNo;
	}

	public String getOnuEthPortPmPhysicalPortNo() {
		return onuEthPortPmPhysicalPortNo;
	}

	public void setOnuEthPortPmPhysicalPortNo(String onuEthPortPmPhysicalPortNo) {
		this.onuEthPortPmPhysicalPortNo = onuEthPortPmPhysicalPortNo;
	}

	public String getOnuEthPortPmIntervalID() {
		return onuEthPortPmIntervalID;
	}

	public void setOnuEthPortPmIntervalID(String onuEthPortPmIntervalID) {
		this.onuEthPortPmIntervalID = onuEthPortPmIntervalID;
	}

	/**
	 * The counter accessors from here down are plain reads and writes with no parsing or
	 * validation. Values stay strings exactly as given, and setting them never affects equals,
	 * hashCode or getIndice.
	 */
	public String getOnuEthPortPmRxTotalPackets() {
		return onuEthPortPmRxTotalPackets;
	}

	public void setOnuEthPortPmRxTotalPackets(String onuEthPortPmRxTotalPackets) {
		this.onuEthPortPmRxTotalPackets = onuEthPortPmRxTotalPackets;
	}

	public String getOnuEthPortPmRxUnicastPackets() {
		return onuEthPortPmRxUnicastPackets;
	}

	public void setOnuEthPortPmRxUnicastPackets(String onuEthPortPmRxUnicastPackets) {
		this.onuEthPortPmRxUnicastPackets = onuEthPortPmRxUnicastPackets;
	}

	public String getOnuEthPortPmRxMulticastPackets() {
		return onuEthPortPmRxMulticastPackets;
	}

	public void setOnuEthPortPmRxMulticastPackets(String onuEthPortPmRxMulticastPackets) {
		this.onuEthPortPmRxMulticastPackets = onuEthPortPmRxMulticastPackets;
	}

	public String getOnuEthPortPmRxBroadcastPackets() {
		return onuEthPortPmRxBroadcastPackets;
	}

	public void setOnuEthPortPmRxBroadcastPackets(String onuEthPortPmRxBroadcastPackets) {
		this.onuEthPortPmRxBroadcastPackets = onuEthPortPmRxBroadcastPackets;
	}

	public String getOnuEthPortPmRxDiscardedPackets() {
		return onuEthPortPmRxDiscardedPackets;
	}

	public void setOnuEthPortPmRxDiscardedPackets(String onuEthPortPmRxDiscardedPackets) {
		this.onuEthPortPmRxDiscardedPackets = onuEthPortPmRxDiscardedPackets;
	}

	public String getOnuEthPortPmTxTotalPackets() {
		return onuEthPortPmTxTotalPackets;
	}

	public void setOnuEthPortPmTxTotalPackets(String onuEthPortPmTxTotalPackets) {
		this.onuEthPortPmTxTotalPackets = onuEthPortPmTxTotalPackets;
	}

	public String getOnuEthPortPmTxUnicastPackets() {
		return onuEthPortPmTxUnicastPackets;
	}

	public void setOnuEthPortPmTxUnicastPackets(String onuEthPortPmTxUnicastPackets) {
		this.onuEthPortPmTxUnicastPackets = onuEthPortPmTxUnicastPackets;
	}

	public String getOnuEthPortPmTxMulticastPackets() {
		return onuEthPortPmTxMulticastPackets;
	}

	public void setOnuEthPortPmTxMulticastPackets(String onuEthPortPmTxMulticastPackets) {
		this.onuEthPortPmTxMulticastPackets = onuEthPortPmTxMulticastPackets;
	}

	public String getOnuEthPortPmTxBroadcastPackets() {
		return onuEthPortPmTxBroadcastPackets;
	}

	public void setOnuEthPortPmTxBroadcastPackets(String onuEthPortPmTxBroadcastPackets) {
		this.onuEthPortPmTxBroadcastPackets = onuEthPortPmTxBroadcastPackets;
	}

	public String getOnuEthPortPmTxDiscardedPackets() {
		return onuEthPortPmTxDiscardedPackets;
	}

	public void setOnuEthPortPmTxDiscardedPackets(String onuEthPortPmTxDiscardedPackets) {
		this.onuEthPortPmTxDiscardedPackets = onuEthPortPmTxDiscardedPackets;
	}

	public String getOnuEthPortPmRxUndersizePackets() {
		return onuEthPortPmRxUndersizePackets;
	}

	public void setOnuEthPortPmRxUndersizePackets(String onuEthPortPmRxUndersizePackets) {
		this.onuEthPortPmRxUndersizePackets = onuEthPortPmRxUndersizePackets;
	}

	public String getOnuEthPortPmRxFragments() {
		return onuEthPortPmRxFragments;
	}

	public void setOnuEthPortPmRxFragments(String onuEthPortPmRxFragments) {
		this.onuEthPortPmRxFragments = onuEthPortPmRxFragments;
	}

	public String getOnuEthPortPmRxJabbers() {
		return onuEthPortPmRxJabbers;
	}

	public void setOnuEthPortPmRxJabbers(String onuEthPortPmRxJabbers) {
		this.onuEthPortPmRxJabbers = onuEthPortPmRxJabbers;
	}

	public String getOnuEthPortPmRxPackets64Octets() {
		return onuEthPortPmRxPackets64Octets;
	}

	public void setOnuEthPortPmRxPackets64Octets(String onuEthPortPmRxPackets64Octets) {
		this.onuEthPortPmRxPackets64Octets = onuEthPortPmRxPackets64Octets;
	}

	public String getOnuEthPortPmRxPackets65to127Octets() {
		return onuEthPortPmRxPackets65to127Octets;
	}

	public void setOnuEthPortPmRxPackets65to127Octets(String onuEthPortPmRxPackets65to127Octets) {
		this.onuEthPortPmRxPackets65to127Octets = onuEthPortPmRxPackets65to127Octets;
	}

	public String getOnuEthPortPmRxPackets128to255Octets() {
		return onuEthPortPmRxPackets128to255Octets;
	}

	public void setOnuEthPortPmRxPackets128to255Octets(String onuEthPortPmRxPackets128to255Octets) {
		this.onuEthPortPmRxPackets128to255Octets = onuEthPortPmRxPackets128to255Octets;
	}

	public String getOnuEthPortPmRxPackets256to511Octets() {
		return onuEthPortPmRxPackets256to511Octets;
	}

	public void setOnuEthPortPmRxPackets256to511Octets(String onuEthPortPmRxPackets256to511Octets) {
		this.onuEthPortPmRxPackets256to511Octets = onuEthPortPmRxPackets256to511Octets;
	}

	public String getOnuEthPortPmRxPackets512to1023Octets() {
		return onuEthPortPmRxPackets512to1023Octets;
	}

	public void setOnuEthPortPmRxPackets512to1023Octets(String onuEthPortPmRxPackets512to1023Octets) {
		this.onuEthPortPmRxPackets512to1023Octets = onuEthPortPmRxPackets512to1023Octets;
	}

	public String getOnuEthPortPmRxPackets1024to1518Octets() {
		return onuEthPortPmRxPackets1024to1518Octets;
	}

	public void setOnuEthPortPmRxPackets1024to1518Octets(String onuEthPortPmRxPackets1024to1518Octets) {
		this.onuEthPortPmRxPackets1024to1518Octets = onuEthPortPmRxPackets1024to1518Octets;
	}

	public String getOnuEthPortPmRxFcsErrors() {
		return onuEthPortPmRxFcsErrors;
	}

	public void setOnuEthPortPmRxFcsErrors(String onuEthPortPmRxFcsErrors) {
		this.onuEthPortPmRxFcsErrors = onuEthPortPmRxFcsErrors;
	}

	public String getOnuEthPortPmTxExcessiveCollisions() {
		return onuEthPortPmTxExcessiveCollisions;
	}

	public void setOnuEthPortPmTxExcessiveCollisions(String onuEthPortPmTxExcessiveCollisions) {
		this.onuEthPortPmTxExcessiveCollisions = onuEthPortPmTxExcessiveCollisions;
	}

	public String getOnuEthPortPmTxLateCollisions() {
		return onuEthPortPmTxLateCollisions;
	}

	public void setOnuEthPortPmTxLateCollisions(String onuEthPortPmTxLateCollisions) {
		this.onuEthPortPmTxLateCollisions = onuEthPortPmTxLateCollisions;
	}

	public String getOnuEthPortPmRxPacketsTooLong() {
		return onuEthPortPmRxPacketsTooLong;
	}

	public void setOnuEthPortPmRxPacketsTooLong(String onuEthPortPmRxPacketsTooLong) {
		this.onuEthPortPmRxPacketsTooLong = onuEthPortPmRxPacketsTooLong;
	}

	public String getOnuEthPortPmRxBufferOverflows() {
		return onuEthPortPmRxBufferOverflows;
	}

	public void setOnuEthPortPmRxBufferOverflows(String onuEthPortPmRxBufferOverflows) {
		this.onuEthPortPmRxBufferOverflows = onuEthPortPmRxBufferOverflows;
	}

	public String getOnuEthPortPmTxBufferOverflows() {
		return onuEthPortPmTxBufferOverflows;
	}

	public void setOnuEthPortPmTxBufferOverflows(String onuEthPortPmTxBufferOverflows) {
		this.onuEthPortPmTxBufferOverflows = onuEthPortPmTxBufferOverflows;
	}

	public String getOnuEthPortPmTxSingleCollisionPackets() {
		return onuEthPortPmTxSingleCollisionPackets;
	}

	public void setOnuEthPortPmTxSingleCollisionPackets(String onuEthPortPmTxSingleCollisionPackets) {
		this.onuEthPortPmTxSingleCollisionPackets = onuEthPortPmTxSingleCollisionPackets;
	}

	public String getOnuEthPortPmTxMultipleCollisionsPackets() {
		return onuEthPortPmTxMultipleCollisionsPackets;
	}

	public void setOnuEthPortPmTxMultipleCollisionsPackets(String onuEthPortPmTxMultipleCollisionsPackets) {
		this.onuEthPortPmTxMultipleCollisionsPackets = onuEthPortPmTxMultipleCollisionsPackets;
	}

	public String getOnuEthPortPmSQEs() {
		return onuEthPortPmSQEs;
	}

	public void setOnuEthPortPmSQEs(String onuEthPortPmSQEs) {
		this.onuEthPortPmSQEs = onuEthPortPmSQEs;
	}

	public String getOnuEthPortPmTxDeferredTransmissio() {
		return onuEthPortPmTxDeferredTransmissio;
	}

	public void setOnuEthPortPmTxDeferredTransmissio(String onuEthPortPmTxDeferredTransmissio) {
		this.onuEthPortPmTxDeferredTransmissio = onuEthPortPmTxDeferredTransmissio;
	}

	public String getOnuEthPortPmTxInternalMACTransmitError() {
		return onuEthPortPmTxInternalMACTransmitError;
	}

	public void setOnuEthPortPmTxInternalMACTransmitError(String onuEthPortPmTxInternalMACTransmitError) {
		this.onuEthPortPmTxInternalMACTransmitError = onuEthPortPmTxInternalMACTransmitError;
	}

	public String getOnuEthPortPmCarrierSenseError() {
		return onuEthPortPmCarrierSenseError;
	}

	public void setOnuEthPortPmCarrierSenseError(String onuEthPortPmCarrierSenseError) {
		this.onuEthPortPmCarrierSenseError = onuEthPortPmCarrierSenseError;
	}

	public String getOnuEthPortPmRxAlignmentError() {
		return onuEthPortPmRxAlignmentError;
	}

	public void setOnuEthPortPmRxAlignmentError(String onuEthPortPmRxAlignmentError) {
		this.onuEthPortPmRxAlignmentError = onuEthPortPmRxAlignmentError;
	}

	public String getOnuEthPortPmRxInternalMACReceiveError() {
		return onuEthPortPmRxInternalMACReceiveError;
	}

	public void setOnuEthPortPmRxInternalMACReceiveError(String onuEthPortPmRxInternalMACReceiveError) {
		this.onuEthPortPmRxInternalMACReceiveError = onuEthPortPmRxInternalMACReceiveError;
	}

	public String getOnuEthPortPmRxOctets() {
		return onuEthPortPmRxOctets;
	}

	public void setOnuEthPortPmRxOctets(String onuEthPortPmRxOctets) {
		this.onuEthPortPmRxOctets = onuEthPortPmRxOctets;
	}

	/**
	 * Adds this class's fields to the map returned by the superclass and returns that same map.
	 * The key fields are included, unlike in getNameVariblesBean. ipne is not added here.
	 */
	@Override
    public Properties getProperties() {
        Properties props = super.getProperties();

        // Each field is added only when non-null, because Properties, as a Hashtable, throws
        // NullPointerException on a null value. An unset field therefore leaves no key at all
        // instead of an empty entry.
        if (this.getOnuEthPortPmSlotNo() != null) {
            props.put("onuEthPortPmSlotNo", this.getOnuEthPortPmSlotNo());
        }
        if (this.getOnuEthPortPmPortNo() != null) {
            props.put("onuEthPortPmPortNo", this.getOnuEthPortPmPortNo());
        }
        if (this.getOnuEthPortPmLogicalPortNo() != null) {
            props.put("onuEthPortPmLogicalPortNo", this.getOnuEthPortPmLogicalPortNo());
        }
        if (this.getOnuEthPortPmPhysicalPortNo() != null) {
            props.put("onuEthPortPmPhysicalPortNo", this.getOnuEthPortPmPhysicalPortNo());
        }
        if (this.getOnuEthPortPmIntervalID() != null) {
            props.put("onuEthPortPmIntervalID", this.getOnuEthPortPmIntervalID());
        }
        // The counters follow the key fields, in the same order as getNameVariblesBean and with
        // the same names as keys.
        if (this.getOnuEthPortPmRxTotalPackets() != null) {
            props.put("onuEthPortPmRxTotalPackets", this.getOnuEthPortPmRxTotalPackets());
        }
        if (this.getOnuEthPortPmRxUnicastPackets() != null) {
            props.put("onuEthPortPmRxUnicastPackets", this.getOnuEthPortPmRxUnicastPackets());
        }
        if (this.getOnuEthPortPmRxMulticastPackets() != null) {
            props.put("onuEthPortPmRxMulticastPackets", this.getOnuEthPortPmRxMulticastPackets());
        }
        if (this.getOnuEthPortPmRxBroadcastPackets() != null) {
            props.put("onuEthPortPmRxBroadcastPackets", this.getOnuEthPortPmRxBroadcastPackets());
        }
        if (this.getOnuEthPortPmRxDiscardedPackets() != null) {
            props.put("onuEthPortPmRxDiscardedPackets", this.getOnuEthPortPmRxDiscardedPackets());
        }
        if (this.getOnuEthPortPmTxTotalPackets() != null) {
            props.put("onuEthPortPmTxTotalPackets", this.getOnuEthPortPmTxTotalPackets());
        }
        if (this.getOnuEthPortPmTxUnicastPackets() != null) {
            props.put("onuEthPortPmTxUnicastPackets", this.getOnuEthPortPmTxUnicastPackets());
        }
        if (this.getOnuEthPortPmTxMulticastPackets() != null) {
            props.put("onuEthPortPmTxMulticastPackets", this.getOnuEthPortPmTxMulticastPackets());
        }
        if (this.getOnuEthPortPmTxBroadcastPackets() != null) {
            props.put("onuEthPortPmTxBroadcastPackets", this.getOnuEthPortPmTxBroadcastPackets());
        }
        if (this.getOnuEthPortPmTxDiscardedPackets() != null) {
            props.put("onuEthPortPmTxDiscardedPackets", this.getOnuEthPortPmTxDiscardedPackets());
        }
        if (this.getOnuEthPortPmRxUndersizePackets() != null) {
            props.put("onuEthPortPmRxUndersizePackets", this.getOnuEthPortPmRxUndersizePackets());
        }
        if (this.getOnuEthPortPmRxFragments() != null) {
            props.put("onuEthPortPmRxFragments", this.getOnuEthPortPmRxFragments());
        }
        if (this.getOnuEthPortPmRxJabbers() != null) {
            props.put("onuEthPortPmRxJabbers", this.getOnuEthPortPmRxJabbers());
        }
        if (this.getOnuEthPortPmRxPackets64Octets() != null) {
            props.put("onuEthPortPmRxPackets64Octets", this.getOnuEthPortPmRxPackets64Octets());
        }
        if (this.getOnuEthPortPmRxPackets65to127Octets() != null) {
            props.put("onuEthPortPmRxPackets65to127Octets", this.getOnuEthPortPmRxPackets65to127Octets());
        }
        if (this.getOnuEthPortPmRxPackets128to255Octets() != null) {
            props.put("onuEthPortPmRxPackets128to255Octets", this.getOnuEthPortPmRxPackets128to255Octets());
        }
        if (this.getOnuEthPortPmRxPackets256to511Octets() != null) {
            props.put("onuEthPortPmRxPackets256to511Octets", this.getOnuEthPortPmRxPackets256to511Octets());
        }
        if (this.getOnuEthPortPmRxPackets512to1023Octets() != null) {
            props.put("onuEthPortPmRxPackets512to1023Octets", this.getOnuEthPortPmRxPackets512to1023Octets());
        }
        if (this.getOnuEthPortPmRxPackets1024to1518Octets() != null) {
            props.put("onuEthPortPmRxPackets1024to1518Octets", this.getOnuEthPortPmRxPackets1024to1518Octets());
        }
        if (this.getOnuEthPortPmRxFcsErrors() != null) {
            props.put("onuEthPortPmRxFcsErrors", this.getOnuEthPortPmRxFcsErrors());
        }
        if (this.getOnuEthPortPmTxExcessiveCollisions() != null) {
            props.put("onuEthPortPmTxExcessiveCollisions", this.getOnuEthPortPmTxExcessiveCollisions());
        }
        if (this.getOnuEthPortPmTxLateCollisions() != null) {
            props.put("onuEthPortPmTxLateCollisions", this.getOnuEthPortPmTxLateCollisions());
        }
        if (this.getOnuEthPortPmRxPacketsTooLong() != null) {
            props.put("onuEthPortPmRxPacketsTooLong", this.getOnuEthPortPmRxPacketsTooLong());
        }
        if (this.getOnuEthPortPmRxBufferOverflows() != null) {
            props.put("onuEthPortPmRxBufferOverflows", this.getOnuEthPortPmRxBufferOverflows());
        }
        if (this.getOnuEthPortPmTxBufferOverflows() != null) {
            props.put("onuEthPortPmTxBufferOverflows", this.getOnuEthPortPmTxBufferOverflows());
        }
        if (this.getOnuEthPortPmTxSingleCollisionPackets() != null) {
            props.put("onuEthPortPmTxSingleCollisionPackets", this.getOnuEthPortPmTxSingleCollisionPackets());
        }
        if (this.getOnuEthPortPmTxMultipleCollisionsPackets() != null) {
            props.put("onuEthPortPmTxMultipleCollisionsPackets", this.getOnuEthPortPmTxMultipleCollisionsPackets());
        }
        if (this.getOnuEthPortPmSQEs() != null) {
            props.put("onuEthPortPmSQEs", this.getOnuEthPortPmSQEs());
        }
        if (this.getOnuEthPortPmTxDeferredTransmissio() != null) {
            props.put("onuEthPortPmTxDeferredTransmissio", this.getOnuEthPortPmTxDeferredTransmissio());
        }
        if (this.getOnuEthPortPmTxInternalMACTransmitError() != null) {
            props.put("onuEthPortPmTxInternalMACTransmitError", this.getOnuEthPortPmTxInternalMACTransmitError());
        }
        if (this.getOnuEthPortPmCarrierSenseError() != null) {
            props.put("onuEthPortPmCarrierSenseError", this.getOnuEthPortPmCarrierSenseError());
        }
        if (this.getOnuEthPortPmRxAlignmentError() != null) {
            props.put("onuEthPortPmRxAlignmentError", this.getOnuEthPortPmRxAlignmentError());
        }
        if (this.getOnuEthPortPmRxInternalMACReceiveError() != null) {
            props.put("onuEthPortPmRxInternalMACReceiveError", this.getOnuEthPortPmRxInternalMACReceiveError());
        }
        // The last counter key. A new field needs its own null-checked entry here, and a matching
        // remove in setProperties, or it will not round-trip.
        if (this.getOnuEthPortPmRxOctets() != null) {
            props.put("onuEthPortPmRxOctets", this.getOnuEthPortPmRxOctets());
        }
        // Returns the superclass map with these entries added. Keys the superclass already set
        // under the same names would have been overwritten above.
        return props;
    }

    /**
     * Consumes this class's keys from props and passes what is left to the superclass, so the
     * caller's map is modified. A missing key leaves the field unchanged, so a partial map updates
     * only the fields it names. Fields are assigned directly, which has the same effect as the
     * plain setters.
     */
    @Override
    public void setProperties(Properties props) {

        // Each value is cast to String, so a non-String value under one of these keys throws
        // ClassCastException and leaves later fields and the superclass untouched. Restoring the
        // key fields here changes getIndice, equals and hashCode, but not the stored name.
        String onuEthPortPmSlotNo_value = (String) props.remove("onuEthPortPmSlotNo");
        if (onuEthPortPmSlotNo_value != null) {
            this.onuEthPortPmSlotNo = onuEthPortPmSlotNo_value;
        }
        String onuEthPortPmPortNo_value = (String) props.remove("onuEthPortPmPortNo");
        if (onuEthPortPmPortNo_value != null) {
            this.onuEthPortPmPortNo = onuEthPortPmPortNo_value;
        }
        String onuEthPortPmLogicalPortNo_value = (String) props.remove("onuEthPortPmLogicalPortNo");
        if (onuEthPortPmLogicalPortNo_value != null) {
            this.onuEthPortPmLogicalPortNo = onuEthPortPmLogicalPortNo_value;
        }
        String onuEthPortPmPhysicalPortNo_value = (String) props.remove("onuEthPortPmPhysicalPortNo");
        if (onuEthPortPmPhysicalPortNo_value != null) {
            this.onuEthPortPmPhysicalPortNo = onuEthPortPmPhysicalPortNo_value;
        }
        String onuEthPortPmIntervalID_value = (String) props.remove("onuEthPortPmIntervalID");
        if (onuEthPortPmIntervalID_value != null) {
            this.onuEthPortPmIntervalID = onuEthPortPmIntervalID_value;
        }
        // The counter keys are read the same way, remove first and then assign only if the value
        // is non-null.
        String onuEthPortPmRxTotalPackets_value = (String) props.remove("onuEthPortPmRxTotalPackets");
        if (onuEthPortPmRxTotalPackets_value != null) {
            this.onuEthPortPmRxTotalPackets = onuEthPortPmRxTotalPackets_value;
        }
        String onuEthPortPmRxUnicastPackets_value = (String) props.remove("onuEthPortPmRxUnicastPackets");
        if (onuEthPortPmRxUnicastPackets_value != null) {
            this.onuEthPortPmRxUnicastPackets = onuEthPortPmRxUnicastPackets_value;
        }
        String onuEthPortPmRxMulticastPackets_value = (String) props.remove("onuEthPortPmRxMulticastPackets");
        if (onuEthPortPmRxMulticastPackets_value != null) {
            this.onuEthPortPmRxMulticastPackets = onuEthPortPmRxMulticastPackets_value;
        }
        String onuEthPortPmRxBroadcastPackets_value = (String) props.remove("onuEthPortPmRxBroadcastPackets");
        if (onuEthPortPmRxBroadcastPackets_value != null) {
            this.onuEthPortPmRxBroadcastPackets = onuEthPortPmRxBroadcastPackets_value;
        }
        String onuEthPortPmRxDiscardedPackets_value = (String) props.remove("onuEthPortPmRxDiscardedPackets");
        if (onuEthPortPmRxDiscardedPackets_value != null) {
            this.onuEthPortPmRxDiscardedPackets = onuEthPortPmRxDiscardedPackets_value;
        }
        String onuEthPortPmTxTotalPackets_value = (String) props.remove("onuEthPortPmTxTotalPackets");
        if (onuEthPortPmTxTotalPackets_value != null) {
            this.onuEthPortPmTxTotalPackets = onuEthPortPmTxTotalPackets_value;
        }
        String onuEthPortPmTxUnicastPackets_value = (String) props.remove("onuEthPortPmTxUnicastPackets");
        if (onuEthPortPmTxUnicastPackets_value != null) {
            this.onuEthPortPmTxUnicastPackets = onuEthPortPmTxUnicastPackets_value;
        }
        String onuEthPortPmTxMulticastPackets_value = (String) props.remove("onuEthPortPmTxMulticastPackets");
        if (onuEthPortPmTxMulticastPackets_value != null) {
            this.onuEthPortPmTxMulticastPackets = onuEthPortPmTxMulticastPackets_value;
        }
        String onuEthPortPmTxBroadcastPackets_value = (String) props.remove("onuEthPortPmTxBroadcastPackets");
        if (onuEthPortPmTxBroadcastPackets_value != null) {
            this.onuEthPortPmTxBroadcastPackets = onuEthPortPmTxBroadcastPackets_value;
        }
        String onuEthPortPmTxDiscardedPackets_value = (String) props.remove("onuEthPortPmTxDiscardedPackets");
        if (onuEthPortPmTxDiscardedPackets_value != null) {
            this.onuEthPortPmTxDiscardedPackets = onuEthPortPmTxDiscardedPackets_value;
        }
        String onuEthPortPmRxUndersizePackets_value = (String) props.remove("onuEthPortPmRxUndersizePackets");
        if (onuEthPortPmRxUndersizePackets_value != null) {
            this.onuEthPortPmRxUndersizePackets = onuEthPortPmRxUndersizePackets_value;
        }
        String onuEthPortPmRxFragments_value = (String) props.remove("onuEthPortPmRxFragments");
        if (onuEthPortPmRxFragments_value != null) {
            this.onuEthPortPmRxFragments = onuEthPortPmRxFragments_value;
        }
        String onuEthPortPmRxJabbers_value = (String) props.remove("onuEthPortPmRxJabbers");
        if (onuEthPortPmRxJabbers_value != null) {
            this.onuEthPortPmRxJabbers = onuEthPortPmRxJabbers_value;
        }
        String onuEthPortPmRxPackets64Octets_value = (String) props.remove("onuEthPortPmRxPackets64Octets");
        if (onuEthPortPmRxPackets64Octets_value != null) {
            this.onuEthPortPmRxPackets64Octets = onuEthPortPmRxPackets64Octets_value;
        }
        String onuEthPortPmRxPackets65to127Octets_value = (String) props.remove("onuEthPortPmRxPackets65to127Octets");
        if (onuEthPortPmRxPackets65to127Octets_value != null) {
            this.onuEthPortPmRxPackets65to127Octets = onuEthPortPmRxPackets65to127Octets_value;
        }
        String onuEthPortPmRxPackets128to255Octets_value = (String) props.remove("onuEthPortPmRxPackets128to255Octets");
        if (onuEthPortPmRxPackets128to255Octets_value != null) {
            this.onuEthPortPmRxPackets128to255Octets = onuEthPortPmRxPackets128to255Octets_value;
        }
        String onuEthPortPmRxPackets256to511Octets_value = (String) props.remove("onuEthPortPmRxPackets256to511Octets");
        if (onuEthPortPmRxPackets256to511Octets_value != null) {
            this.onuEthPortPmRxPackets256to511Octets = onuEthPortPmRxPackets256to511Octets_value;
        }
        String onuEthPortPmRxPackets512to1023Octets_value = (String) props.remove("onuEthPortPmRxPackets512to1023Octets");
        if (onuEthPortPmRxPackets512to1023Octets_value != null) {
            this.onuEthPortPmRxPackets512to1023Octets = onuEthPortPmRxPackets512to1023Octets_value;
        }
        String onuEthPortPmRxPackets1024to1518Octets_value = (String) props.remove("onuEthPortPmRxPackets1024to1518Octets");
        if (onuEthPortPmRxPackets1024to1518Octets_value != null) {
            this.onuEthPortPmRxPackets1024to1518Octets = onuEthPortPmRxPackets1024to1518Octets_value;
        }
        String onuEthPortPmRxFcsErrors_value = (String) props.remove("onuEthPortPmRxFcsErrors");
        if (onuEthPortPmRxFcsErrors_value != null) {
            this.onuEthPortPmRxFcsErrors = onuEthPortPmRxFcsErrors_value;
        }
        String onuEthPortPmTxExcessiveCollisions_value = (String) props.remove("onuEthPortPmTxExcessiveCollisions");
        if (onuEthPortPmTxExcessiveCollisions_value != null) {
            this.onuEthPortPmTxExcessiveCollisions = onuEthPortPmTxExcessiveCollisions_value;
        }
        String onuEthPortPmTxLateCollisions_value = (String) props.remove("onuEthPortPmTxLateCollisions");
        if (onuEthPortPmTxLateCollisions_value != null) {
            this.onuEthPortPmTxLateCollisions = onuEthPortPmTxLateCollisions_value;
        }
        String onuEthPortPmRxPacketsTooLong_value = (String) props.remove("onuEthPortPmRxPacketsTooLong");
        if (onuEthPortPmRxPacketsTooLong_value != null) {
            this.onuEthPortPmRxPacketsTooLong = onuEthPortPmRxPacketsTooLong_value;
        }
        String onuEthPortPmRxBufferOverflows_value = (String) props.remove("onuEthPortPmRxBufferOverflows");
        if (onuEthPortPmRxBufferOverflows_value != null) {
            this.onuEthPortPmRxBufferOverflows = onuEthPortPmRxBufferOverflows_value;
        }
        String onuEthPortPmTxBufferOverflows_value = (String) props.remove("onuEthPortPmTxBufferOverflows");
        if (onuEthPortPmTxBufferOverflows_value != null) {
            this.onuEthPortPmTxBufferOverflows = onuEthPortPmTxBufferOverflows_value;
        }
        String onuEthPortPmTxSingleCollisionPackets_value = (String) props.remove("onuEthPortPmTxSingleCollisionPackets");
        if (onuEthPortPmTxSingleCollisionPackets_value != null) {
            this.onuEthPortPmTxSingleCollisionPackets = onuEthPortPmTxSingleCollisionPackets_value;
        }
        String onuEthPortPmTxMultipleCollisionsPackets_value = (String) props.remove("onuEthPortPmTxMultipleCollisionsPackets");
        if (onuEthPortPmTxMultipleCollisionsPackets_value != null) {
            this.onuEthPortPmTxMultipleCollisionsPackets = onuEthPortPmTxMultipleCollisionsPackets_value;
        }
        String onuEthPortPmSQEs_value = (String) props.remove("onuEthPortPmSQEs");
        if (onuEthPortPmSQEs_value != null) {
            this.onuEthPortPmSQEs = onuEthPortPmSQEs_value;
        }
        String onuEthPortPmTxDeferredTransmissio_value = (String) props.remove("onuEthPortPmTxDeferredTransmissio");
        if (onuEthPortPmTxDeferredTransmissio_value != null) {
            this.onuEthPortPmTxDeferredTransmissio = onuEthPortPmTxDeferredTransmissio_value;
        }
        String onuEthPortPmTxInternalMACTransmitError_value = (String) props.remove("onuEthPortPmTxInternalMACTransmitError");
        if (onuEthPortPmTxInternalMACTransmitError_value != null) {
            this.onuEthPortPmTxInternalMACTransmitError = onuEthPortPmTxInternalMACTransmitError_value;
        }
        String onuEthPortPmCarrierSenseError_value = (String) props.remove("onuEthPortPmCarrierSenseError");
        if (onuEthPortPmCarrierSenseError_value != null) {
            this.onuEthPortPmCarrierSenseError = onuEthPortPmCarrierSenseError_value;
        }
        String onuEthPortPmRxAlignmentError_value = (String) props.remove("onuEthPortPmRxAlignmentError");
        if (onuEthPortPmRxAlignmentError_value != null) {
            this.onuEthPortPmRxAlignmentError = onuEthPortPmRxAlignmentError_value;
        }
        String onuEthPortPmRxInternalMACReceiveError_value = (String) props.remove("onuEthPortPmRxInternalMACReceiveError");
        if (onuEthPortPmRxInternalMACReceiveError_value != null) {
            this.onuEthPortPmRxInternalMACReceiveError = onuEthPortPmRxInternalMACReceiveError_value;
        }
        // The last key this class consumes. Any field added to the class needs a matching
        // remove-and-assign block above the superclass call.
        String onuEthPortPmRxOctets_value = (String) props.remove("onuEthPortPmRxOctets");
        if (onuEthPortPmRxOctets_value != null) {
            this.onuEthPortPmRxOctets = onuEthPortPmRxOctets_value;
        }
        // Runs last, so the superclass receives only the entries this class did not remove.
        // Calling it first would hand it this class's keys as well.
        super.setProperties(props);
    }
}
