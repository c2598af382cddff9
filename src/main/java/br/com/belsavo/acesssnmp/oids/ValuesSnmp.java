/*
 * Pairs one SNMP value string with a key that is either an Oid or a plain name. setOid clears the
 * name and setName clears the oid, so the setters leave only one key set. equals, hashCode and
 * compareTo check the oid first and fall back to the name, while toString prefers the name.
 */
package br.com.belsavo.acesssnmp.oids;

import br.com.belsavo.beansmibs.Oid;

import java.io.Serializable;

public class ValuesSnmp implements Serializable, Comparable<ValuesSnmp>,Cloneable {
	private static final long serialVersionUID = -3099018429656402866L;
	private String value;
	private Oid oid;
	private String name;
	private int hash;
	
	public ValuesSnmp() {
	}
	
	public ValuesSnmp(String value, Oid oid) {
		this.value 	= value;
		this.oid 	= oid;
		// The hash is set here and hashCode() recomputes it from the current fields. Example: value "10" (length 2)
		// and an oid string of length 7 give 2 ^ 7 = 5.
		if (value != null && oid != null)
			hash 		= value.length() ^ oid.getOid().length();
		else
			hash 		= 17;
	}

	public ValuesSnmp(String value, String name) {
		this.value 	= value;
		this.name 	= name;
		if (value != null && name != null)
			hash	= value.length() ^ name.length();
		else
			hash 		= 17;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		this.oid = null;
	}

	public Oid getOid() {
		return oid;
	}

	public String getValue() {
		return value;
	}

	public void setOid(Oid oid) {
		this.oid = oid;
		this.name = null;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString() {
		// With neither a name nor an oid set, the else branch reads getOid() on a null oid and
		// throws NullPointerException.
		if (this.name != null)
			return "Name: " + this.name + " Value: " + this.value;
		else
			return "Oid: " + this.oid.getOid() + " Value: " + this.value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ValuesSnmp){
			if (obj == this)
				return true;
			ValuesSnmp temp = (ValuesSnmp)obj;
			// Equality needs a non-null value on this side, since value.equals is called directly.
			// An instance with neither key equals only itself, through the identity check above.
			if (this.oid != null){
				if (this.oid.equals(temp.oid) && this.value.equals(temp.value))
					return true;
				else
					return false;
			}else{
				if ((this.name != null && this.name.equals(temp.name)) && this.value.equals(temp.value))
					return true;
				else
					return false;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (value != null && oid != null)
			return value.length() ^ oid.getOid().length();
		else if (value != null && name != null)
			return value.length() ^ name.length();
		return 17;
	}
	
	@Override
	public int compareTo(ValuesSnmp o) {
		// The argument is compared against this rather than the reverse, so sorting gives
		// descending order. The other instance must carry the same kind of key, or a
		// NullPointerException follows.
		if (this.oid != null){
			return o.oid.compareTo(this.oid);
		}else
			return o.name.compareTo(this.name);
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
