/*
 * Serializable holder for the fields of one received SNMP trap: version, community, enterprise,
 * sender address, generic and specific trap codes, time ticks and variable bindings.
 * ManagerProcessTrap uses networkAddress to pick the equipment and the varbind list to build a
 * Trap. It also logs the whole object through toString.
 */
package br.com.belsavo.processtrap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StructTrap implements Serializable
{
    private static final long serialVersionUID = -4309204623674152198L;

    private String version;

    private String community;

    private String enterprise;

    /**
     * ManagerProcessTrap uses this as its lookup key, so it must have the same text form as the NE
     * IP the equipment was registered with.
     */
    private String networkAddress;

    private Integer trapGeneric;

    private Integer trapSpecific;

    private Integer timeTicks;

    /**
     * Starts as an empty list with room for five, so a trap with no bindings still prints and
     * iterates. Replacing it with null through setVarbinding makes toString throw
     * NullPointerException.
     */
    private List<Varbind> varbinding = new ArrayList<Varbind>(5);

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public String getEnterprise()
    {
        return enterprise;
    }

    public void setEnterprise(String enterprise)
    {
        this.enterprise = enterprise;
    }

    public String getNetworkAddress()
    {
        return networkAddress;
    }

    public void setNetworkAddress(String networkAddress)
    {
        this.networkAddress = networkAddress;
    }

    public Integer getTimeTicks()
    {
        return timeTicks;
    }

    public void setTimeTicks(Integer timeTicks)
    {
        this.timeTicks = timeTicks;
    }

    public Integer getTrapGeneric()
    {
        return trapGeneric;
    }

    public void setTrapGeneric(Integer trapGeneric)
    {
        this.trapGeneric = trapGeneric;
    }

    public Integer getTrapSpecific()
    {
        return trapSpecific;
    }

    public void setTrapSpecific(Integer trapSpecific)
    {
        this.trapSpecific = trapSpecific;
    }

    /**
     * Returns the stored list itself, so elements a caller adds or removes change this trap.
     */
    public List<Varbind> getVarbinding()
    {
        return varbinding;
    }

    public void setVarbinding(List<Varbind> varbinding)
    {
        this.varbinding = varbinding;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    @Override
    public String toString()
    {
        StringBuilder mens = new StringBuilder();
        // Produces, for example, StructTrap: [Version: 1][Comunidade: c]..., with each label in
        // brackets and unset fields printed as null.
        mens.append("StructTrap: ").append("[Version: ").append(version).append("]").append("[Comunidade: ")
                        .append(community).append("]").append("[Enterprise: ").append(enterprise).append("]")
                        .append("[NetWorkAddress: ").append(networkAddress).append("]").append("[TrapGeneric: ")
                        .append(trapGeneric).append("]").append("[TrapSpecifi: ").append(trapSpecific).append("]")
                        .append("[TimeTick: ").append(timeTicks).append("]").append("[").append(toStringVarbinds(varbinding))
                        .append("]");
        return mens.toString();
    }

    private String toStringVarbinds(List<Varbind> var)
    {
        StringBuilder v = new StringBuilder();
        // Varbind texts are joined with no separator, so any delimiting comes from
        // Varbind.toString.
        for (Varbind s : var)
        {
            v.append(s);
        }
        return v.toString();
    }
}
