/*
 * Holds one VLAN's MAC-address and protocol mappings in sorted, duplicate-free sets, checking each
 * value as it is added. The array getters copy the sets in ascending order, and equality and
 * hashing cover the VLAN id and both sets, while ordering uses the id alone.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

import java.util.Set;
import java.util.TreeSet;

/**
 *
 * Classe definida para tratar uma VLAN que seja usando MappingMac e/ou MappingProtocol
 *
 */
public class MappingMacProtocolModel implements Comparable<MappingMacProtocolModel> {
    
    private Integer idVlan;

    private Set<String> addressMac = new TreeSet<String>();

    private Set<Integer> protocol = new TreeSet<Integer>();

    public MappingMacProtocolModel() {
    }

    //ADDs
    public void addAddressMac(String value) {
        // Null or malformed MAC strings are rejected before insertion, so this path only adds
        // values InterfaceUtils accepts.
        if (value == null || !InterfaceUtils.isValidMacAddress(value)) {
            throw new IllegalArgumentException("MacAddress invalid [" + value + "]");
        }
        addressMac.add(value);
    }

    public void addProtocol(Integer value) {
        // Accepted protocols run from 1 to the length of
        // VlanMappingMacProtocolModel.VALUES_PROTOCOL; with a length of 4, the values 0 and 5
        // throw.
        if (value == null || (value < 1 || value > VlanMappingMacProtocolModel.VALUES_PROTOCOL.length)) {
            throw new IllegalArgumentException("Protocol invalid [" + value + "]");
        }
        protocol.add(value);
    }

    //SETs
    public void setIdVlan(Integer idVlan) { this.idVlan = idVlan; }

    //GETs
    public String[] getListAddressMac() {
        // TreeSet iteration is in ascending string order, so the copy is sorted, and changing the
        // array does not touch the set.
        Object[] Objret = addressMac.toArray();
        String[] ret = new String[addressMac.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = Objret[i].toString();
        }
        return ret;
    }

    public Integer[] getListProtocol() {
        Object[] Objret = protocol.toArray();
        Integer[] ret = new Integer[protocol.size()];
        for (int i = 0; i < ret.length; i++) {
            // Each element is rebuilt from its string form, in ascending numeric order: protocols
            // added as 3, 1, 3 come back as [1, 3].
            ret[i] = Integer.valueOf(Objret[i].toString());
        }
        return ret;
    }

    /**
     * Returns the live set, so values added through it skip the check in addAddressMac.
     */
    public Set<String> getAddressMac() { return addressMac; }

    public Integer getIdVlan() { return idVlan; }

    public Set<Integer> getProtocol() { return protocol; }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MappingMacProtocolModel other = (MappingMacProtocolModel) obj;
        // The reference test first covers both ids being null; otherwise equals decides.
        if (this.idVlan != other.idVlan && (this.idVlan == null || !this.idVlan.equals(other.idVlan))) {
            return false;
        }
        if (this.addressMac != other.addressMac && (this.addressMac == null || !this.addressMac.equals(other.addressMac))) {
            return false;
        }
        if (this.protocol != other.protocol && (this.protocol == null || !this.protocol.equals(other.protocol))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 67 * hash + (this.idVlan != null ? this.idVlan.hashCode() : 0);
        hash = 67 * hash + (this.addressMac != null ? this.addressMac.hashCode() : 0);
        hash = 67 * hash + (this.protocol != null ? this.protocol.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "MappingMacProtocolModel{" + "idVlan=" + idVlan + "addressMac=" + addressMac + "protocol=" + protocol + '}';
    }

    @Override
    public int compareTo(MappingMacProtocolModel o) {
        // Orders by VLAN id only, so models with the same id but different sets compare as 0;
        // idVlan must be non-null on both, or a NullPointerException is thrown.
        return this.idVlan.compareTo(o.idVlan);
    }
    
}
