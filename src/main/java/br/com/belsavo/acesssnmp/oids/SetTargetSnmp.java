/*
 * Prepares the values an SNMP SET should write, given as one ValuesSnmp or a list of them. Each
 * entry must carry exactly one of a MIB variable name or an Oid, and a list may not mix the two
 * kinds. Validation sets typeSet from the kind found, and the result replaces the stored list
 * through addValues. An invalid entry clears the list and rethrows IllegalArgumentException, while
 * other exceptions are logged and swallowed with the list emptied.
 */
package br.com.belsavo.acesssnmp.oids;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SetTargetSnmp extends AbstractTargetSnmp {

	private static final long serialVersionUID = -4448408145508704323L;
	private transient  Logger log = Logger.getLogger(SetTargetSnmp.class);	

	public SetTargetSnmp() {
	}
	
	public SetTargetSnmp(AbstractEquipament equip) {
		super(equip);
	}

	/**
	 * Coloca um objeto ValuesSnmp.
	 * 
	 * @param values
	 */
	public void setValues(ValuesSnmp values) {
		// Checked outside the try, so a null argument throws without clearing the existing
		// entries.
		if (values == null)
			throw new IllegalArgumentException("Values null");

		try {

			// A name is checked first. An entry with both a name and an Oid is rejected here, and
			// an entry with neither falls through to the final else.
			if (values.getName() != null) {
				if (values.getOid() != null)
					throw new IllegalArgumentException("Name e Oid estao setado, apenas 1 deve ser setado");
				else if (values.getName().equals(""))
					throw new IllegalArgumentException("Nome esta vazio.");
				else
					typeSet = false;

			} else if (values.getOid() != null) {
				
				if (values.getName() != null)
					throw new IllegalArgumentException("Name e Oid estao setado, apenas 1 deve ser setado");
				else if (values.getOid().getOid().equals(""))
					throw new IllegalArgumentException("Oid esta vazio.");
				else
					typeSet = true;
				
			}else
				throw new IllegalArgumentException("Nao foi setado ValuesSnmp");

			// Stores the result of values.clone(). If clone throws, the general catch logs the
			// exception and leaves the list empty.
			addValues((ValuesSnmp) values.clone());

		} catch (IllegalArgumentException e) {
			super.clearOids();
			throw e;

		} catch (Exception e) {
			super.clearOids();
			log.error(null, e);
		}
	}

	/**
	 * Coloca uma lista de objetos ValuesSnmp.
	 * 
	 * @param values
	 */
	public void setValues(List<ValuesSnmp> values) {

		try {
			// Unlike the single-value setter, this check is inside the try, so a null or empty
			// list also clears the current entries before rethrowing.
			if (values==null || values.size()==0)
				throw new IllegalArgumentException("Lista null ou vazio");

			boolean flagOid = false;
			boolean flagNome = false;

			ArrayList<ValuesSnmp> listValues = new ArrayList<ValuesSnmp>();
			
			// flagNome and flagOid record which kinds have been seen, so the first element fixes
			// the kind. For example, a name entry followed by an Oid entry fails on the second
			// one. A null element makes getName throw NullPointerException, which the general
			// catch logs and swallows after clearing the list.
			for (ValuesSnmp v : values) {
				if (v.getName() != null) {
					flagNome = true;
					if(flagOid)
						throw new IllegalArgumentException("Na List, deve haver somente ValuesSnmp setado com NOMES ou OIDS [ n\u00c3\u00a3o pode estar misturado ]");
					else if (v.getOid() != null) 
						throw new IllegalArgumentException("Name e Oid estao setado, apenas 1 deve ser setado");
					else if (v.getName().equals(""))
						throw new IllegalArgumentException("Nome esta vazio.");
					else  
						typeSet = false;
					listValues.add(v);
				} else {
					if (v.getOid() != null) {
						flagOid = true;
						if(flagNome)
							throw new IllegalArgumentException("Na List, deve haver somente ValuesSnmp setado com NOMES ou OIDS [ n\u00c3\u00a3o pode estar misturado ]");
						else if (v.getName() != null)
								throw new IllegalArgumentException("Name e Oid estao setado, apenas 1 deve ser setado");
						else if (v.getOid().getOid().equals(""))
							throw new IllegalArgumentException("Oid esta vazio.");
						else  
							typeSet = true;
						listValues.add(v);
					}else
						throw new IllegalArgumentException("Nao foi setado ValuesSnmp");
				}
			}
			
			// The accepted entries are stored by reference, not cloned. typeSet holds the kind of
			// the last entry, which is the kind of every entry because mixing throws.
			addValues(listValues);

		} catch (IllegalArgumentException e) {
			super.clearOids();
			throw e;

		} catch (Exception e) {
			super.clearOids();
			log.error(null, e);
		}
	}
	
	/**
	 * Only delegates to the parent, so it returns the same list that the parent holds.
	 */
	@Override
	public List<ValuesSnmp> getValuesSnmp() {
		return super.getValuesSnmp();
	}
}
