/*
 * Holds an SNMP trap definition: the name and oid inherited from ElementMib plus a list of varBind
 * strings, with equality, hashing and text form built from name and oid only.
 */
package br.com.belsavo.beansmibs;

import java.util.ArrayList;
import java.util.List;

public class TrapMib extends ElementMib {

	private static final long serialVersionUID = -2360171675106086129L;

	/** Lista de <code>Strings</code> com os varBinds referentes a uma trap*/
	private List<String> varBinds = new ArrayList<String>(3);	
	
	public List<String> getVarBinds() {
		return varBinds;
	}

	public void setVarBinds(List<String> varBinds) {
		this.varBinds = varBinds;
	}

	@Override
	public boolean equals(Object obj) {
		
		if(obj == null || !(obj instanceof TrapMib)){
			
			return false;
			
		}else{
			
			if(obj == this){
				
				return true;
				
			}else{
			
				TrapMib other = (TrapMib) obj;
				// Two traps with the same name and oid are equal even when their varBinds differ,
				// matching what hashCode combines.
				if(other.getName().equals(this.getName()) && 
				   other.getOid().equals(this.getOid())){
					
					return true;
					
				}else{
					
					return false;
					
				}				
				
			}
			
		}
		
	}

	@Override
	public int hashCode() {
		// The hash combines name and oid, the same fields that equals compares.
		int ret = 17;
		ret = 31 * ret + (this.getName() == null ? 0 : this.getName().hashCode());
		ret = 31 * ret + (this.getOid() == null ? 0 : this.getOid().hashCode());
		return ret;
	}

	@Override
	public String toString() {
		
		// Builds a line such as "TrapMib: [Name: ...] - [Oid: ...]", leaving the varBinds out.
		StringBuilder ret = new StringBuilder("TrapMib: ");
		ret.append("[Name: ").append(this.getName()).append("] - ");
		ret.append("[Oid: ").append(this.getOid()).append("]");
		
		
		return ret.toString();
		
	}		
	
}
