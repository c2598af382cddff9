/*
 * Value object for a VLAN: an ID string, an optional priority and an L2 transparency flag that
 * stays false unless the first constructor or the setter sets it. Ordering parses the IDs as
 * integers, so IDs must be numeric.
 */
package br.com.belsavo.beansEquipaments.interfaces;

public class Vlan implements Comparable<Vlan>
{
    private String vlanID;
    private String vlanPriority;
    private boolean vlanL2Transparency;
    
    public Vlan(String vlanID, boolean vlanL2Transparency)
    {
            this.vlanID = vlanID;
            this.vlanL2Transparency = vlanL2Transparency;
    }

    public Vlan(String vlanID, String vlanPriority)
    {
            this.vlanID = vlanID;
            this.vlanPriority = vlanPriority;
            this.vlanL2Transparency = false;
    }

    public Vlan(String vlanID)
    {
            this.vlanID = vlanID;
            this.vlanL2Transparency = false;
    }

    public String getVlanID()
    {
            return vlanID;
    }

    public void setVlanID(String vlanID)
    {
            this.vlanID = vlanID;
    }

    public String getVlanPriority()
    {
            return vlanPriority;
    }

    public void setVlanPriority(String vlanPriority)
    {
            this.vlanPriority = vlanPriority;
    }
    
    public void setVlanL2Transparency(boolean vlanL2Transparency)
    {
            this.vlanL2Transparency = vlanL2Transparency;
    }

    public boolean isVlanL2Transparency()
    {
            return vlanL2Transparency;
    }

    @Override
    public int compareTo(Vlan o)
    {
        // Numeric order: "20" sorts before "100", which plain string order would reverse; a
        // non-numeric ID throws NumberFormatException.
        return Integer.valueOf(this.getVlanID()).compareTo(Integer.valueOf(o.getVlanID()));
    }
    
    @Override
    public String toString()
    {
        // The transparency flag is left out, and a missing priority prints as null.
        return "[VlanID: " + this.vlanID + " VlanPriority: " + this.vlanPriority + "]";
    }
}
