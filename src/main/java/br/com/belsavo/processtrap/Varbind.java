/*
 * An OID paired with its string value. The index constants name the positions that Trap.updateTrap
 * reads from a trap's varbind list: 0 holds the time ticks, 1 holds the trap type, and 2 to 10
 * hold the payload. Ordering uses only the OID, while equality needs both the OID and the value to
 * match.
 */
package br.com.belsavo.processtrap;

import br.com.belsavo.beansmibs.Oid;

import java.io.Serializable;

public class Varbind implements Serializable, Comparable<Varbind>
{
    private static final long serialVersionUID = 1479478585543731170L;

    /**
     * The constants mirror the index checks in Trap.updateTrap, where index 0 is parsed as ticks,
     * index 1 is resolved as a type OID, and index 2 and up are appended.
     */
    public final static int TIME_TICKS = 0;

    public final static int TYPE_TRAP  = 1;

    public final static int VARBIND0   = 2;

    public final static int VARBIND1   = 3;

    public final static int VARBIND2   = 4;

    public final static int VARBIND3   = 5;

    public final static int VARBIND4   = 6;

    public final static int VARBIND5   = 7;

    public final static int VARBIND6   = 8;

    public final static int VARBIND7   = 9;

    public final static int VARBIND8   = 10;

    private Oid             oid;

    private String          value;

    /**
     * hashCode returns this default only when the oid, its string or the value is null, as after
     * the no-argument constructor.
     */
    private int             hash       = 18;

    public Varbind()
    {
    }

    public Varbind(Oid oid, String value)
    {
        this.oid = oid;
        this.value = value;

        // Computed once: * binds before ^, so value "abc" with a 10-character OID gives 30 ^ 31 =
        // 1. hashCode recomputes it from the current fields once both are set, so setOid/setValue
        // are reflected. A null argument throws NullPointerException.
        hash = value.length() * oid.getOid().length() ^ 31;
    }

    public Oid getOid()
    {
        return oid;
    }

    public void setOid(Oid oid)
    {
        this.oid = oid;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Two varbinds with the same OID but different values compare as 0, even though equals returns
     * false for them.
     */
    public int compareTo(Varbind o)
    {
        return oid.compareTo(o.getOid());
    }

    @Override
    public boolean equals(Object obj)
    {
        if ((obj != null) && (obj instanceof Varbind))
        {
            if (obj == this)
            {
                return true;
            }
            else
            {
                // The receiver's oid and value must be non-null, or this line throws
                // NullPointerException.
                if (oid.equals(((Varbind) obj).getOid())
                    && value.equals(((Varbind) obj).getValue()))
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        if ((oid != null) && (value != null) && (oid.getOid() != null))
        {
            // The hash depends only on lengths, so any two values of equal length under OIDs of
            // equal length collide.
            return value.length() * oid.getOid().length() ^ 31;
        }
        return hash;
    }

    @Override
    public String toString()
    {
        return new StringBuilder("[Varbind->>>  Oid: ").append(oid.getOid()).append(" | Value: ").append(value).append("]").toString();
    }
}
