/*
 * Turns a trap's ordered varbind list into a typed record. updateTrap, called from this package,
 * reads list position 0 as the tick count and position 1 as an OID string, and appends every later
 * value in order. The OID is looked up in the BeansMibs singleton twice: once to get typeTrap and
 * once more, from typeTrap, to get the readable description. Equality and hashing use only
 * typeTrap and the varbinds list, so two traps from different addresses or times compare equal
 * when they carry the same type and values.
 */
package br.com.belsavo.processtrap;

import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.Oid;

import java.util.LinkedList;
import java.util.List;

public class Trap
{

    private String typeTrap;

    private String description;

    private String ipAddress;


    /**
     * Only updateTrap appends here and it never clears, so a second call adds its values after the
     * first call's values.
     */
    private List<String> varbinds = new LinkedList<String>();

    private Integer timeTicks;

    public String getIpAddress()
    {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public String getTypeTrap()
    {
        return typeTrap;
    }

    public Integer getTimeTicks()
    {
        return timeTicks;
    }

    public String getDescription()
    {
        return description;
    }

    public List<String> getVarbinds()
    {
        return varbinds;
    }

    /**
     * A non-numeric value at position 0 throws NumberFormatException out of this method before any
     * later entry is read.
     */
    void updateTrap(List<Varbind> varb) throws Exception
    {
        for (int i = 0; i < varb.size(); i++)
        {
            if (i == 0)
            {
                timeTicks = Integer.parseInt(varb.get(i).getValue());
            }
            else if (i == 1)
            {
                typeTrap = BeansMibs.getInstance().getElementMibById(new Oid(varb.get(i).getValue())).getOid();
            }
            else
            {
                varbinds.add(varb.get(i).getValue());
            }
        }

        // typeTrap stays null when the list has fewer than two entries, and in that case
        // description also stays null.
        if (typeTrap != null)
        {
            description = BeansMibs.getInstance().getElementMibById(new Oid(typeTrap)).getName();
        }
    }

    @Override
    public String toString()
    {
        return "Trap " + description;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Matches equals by hashing only typeTrap and varbinds, so traps that are equal also hash
        // equally.
        result = prime * result + ((typeTrap == null) ? 0 : typeTrap.hashCode());
        result = prime * result + ((varbinds == null) ? 0 : varbinds.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Trap other = (Trap) obj;
        if (typeTrap == null)
        {
            if (other.typeTrap != null)
            {
                return false;
            }
        }
        else if (!typeTrap.equals(other.typeTrap))
        {
            return false;
        }
        if (varbinds == null)
        {
            if (other.varbinds != null)
            {
                return false;
            }
        }
        else if (!varbinds.equals(other.varbinds))
        {
            return false;
        }
        return true;
    }
}
