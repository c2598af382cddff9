/*
 * Wraps an OID string that must be non-empty, with equality and ordering taken from the string and
 * a hash built from its length. It also defines integer row status codes from 1 to 6.
 */
package br.com.belsavo.beansmibs;

import java.io.Serializable;

public class Oid implements Comparable<Oid>, Serializable, Cloneable {

    private static final long serialVersionUID = -8462649700374117205L;
    /**
     * representa o valor do oid
     */
    private String oid;
    /**
     * representa o hash do oid
     */
    private int hash;
    /**
     * representa o estado active
     */
    public static final int ROW_STATUS_ACTIVE = 1;
    public static final int ROW_STATUS_NO_IN_SERVICE = 2;
    public static final int ROW_STATUS_NO_READY = 3;
    public static final int ROW_STATUS_CREATE_AND_GO = 4;
    public static final int ROW_STATUS_CREATE_AND_WAIT = 5;
    public static final int ROW_STATUS_DESTROY = 6;

    /**
     * Leaves oid null and hash zero until setOid is called; equals and compareTo read oid, so it
     * must be set before either is used.
     */
    public Oid() {
    }

    /**
     *
     * @param oid valor do Oid
     */
    public Oid(final String oid) {
        validateOid(oid);
        this.oid = oid;
        // The hash is cached from the length alone: "1.3.6" gives 5, and hashCode then returns 5 ^
        // 0x17 = 18.
        hash = oid.length();
    }

    /**
     *
     * @return valor do oid
     */
    public String getOid() {
        return oid;
    }

    /**
     *
     * @param oid valor do Oid
     */
    public void setOid(final String oid) {
        validateOid(oid);
        this.oid = oid;
        hash = oid.length();
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (obj instanceof Oid) {
            Oid temp = (Oid) obj;
            if (this.oid.equals(temp.getOid())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Equal strings have equal lengths, so this agrees with equals, but distinct OIDs of the
        // same length collide.
        return hash ^ 0x17;
    }

    @Override
    public String toString() {
        return "Oid: " + oid;
    }

    @Override
    public int compareTo(Oid o) {
        // Plain string ordering, not numeric: "1.10" sorts before "1.9" because '1' is less than
        // '9' at the third character.
        return oid.compareTo(o.getOid());
    }

    /**
     *
     * @param oid valor do Oid
     */
    private void validateOid(final String oid) {
        // Rejects null and the empty string, which keeps oid non-null after either constructor or
        // setter succeeds.
        if (oid == null || oid.equals("")) {
            throw new IllegalArgumentException("Oid invalida");
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Field-by-field copy; the clone shares the same immutable String and keeps the same
        // cached hash.
        return super.clone();
    }
}
