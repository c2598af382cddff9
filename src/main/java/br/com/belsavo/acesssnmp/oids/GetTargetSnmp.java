/*
 * Prepares the list of what an SNMP GET should read, given as a single Oid, a single MIB variable
 * name, or a list that holds only one of those two kinds. Each setter first validates its input
 * and then replaces the stored list through addValues, setting typeSet so callers can tell Oid
 * entries from name entries. Every stored entry has a null value. On invalid input the list is
 * cleared and the IllegalArgumentException is rethrown. Any other exception is logged and
 * swallowed, which also leaves the list empty. getValuesByOid and getValuesByNameVariable read the
 * stored entries back by kind.
 */
package br.com.belsavo.acesssnmp.oids;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansmibs.Oid;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GetTargetSnmp extends AbstractTargetSnmp {

	private static final long serialVersionUID = -8246915957342770203L;

	private transient Logger log = Logger.getLogger(GetTargetSnmp.class);

	public GetTargetSnmp() {
	}

	public GetTargetSnmp(AbstractEquipament equip) {
		super(equip);
	}

	
	// getter/setter
	/**
	 * Coloca um objeto Oid para o GET.
	 * @param oid
	 */
	public void setValues(Oid oid) {

		// Both checks throw inside the try, so the catch below clears the list before rethrowing.
		// A null Oid therefore also empties any earlier entries.
		try {
			if (oid == null)
				throw new IllegalArgumentException("Oid null");

			if (oid.getOid().equals(""))
				throw new IllegalArgumentException("Oid est\u00c3\u00a1 vazio");
			
			typeSet = true;
			// Stores the result of oid.clone() rather than the caller's object. An exception
			// thrown by clone reaches the general catch, where it is logged and not rethrown.
			addValues(new ValuesSnmp(null, (Oid) oid.clone()));

		} catch (IllegalArgumentException e) {
			super.clearOids();
			throw e;

		} catch (Exception e) {
			super.clearOids();
			log.error(null, e);
		}
	}

	/**
	 * Coloca uma lista de Oids ou de nomes de variaveis para o GET.
	 * @param values
	 */
	public void setValues(List<?> values) {
		// Throws before the try, so a null or empty list leaves the current entries untouched.
		if( (values == null) || (values.size() == 0))
			throw new IllegalArgumentException("Lista null ou vazia");
		
		boolean isOid = false;
		boolean isName = false;
		
		try {
			// The first element sets isOid or isName, and any later element of the other kind
			// throws. For example, [Oid, "x"] fails on "x" because isOid is already true. A null
			// element is an instance of neither type, so it reaches the final else and throws the
			// type message.
			for (Object st : values) {
				
				if( st instanceof Oid ){
					//valor booleano setado quando os valores sao oids
					isOid = true;
					if(isName)
						throw new IllegalArgumentException("Na lista deve haver somente setado com OID ou STRING [ n\u00c3\u00a3o pode estar misturado ]");
					if (st == null )
						throw new IllegalArgumentException("Oid null");
					
					if (((Oid)st).getOid().equals(""))
						throw new IllegalArgumentException("Oid est\u00c3\u00a1 vazio");
					typeSet = true;
				}else if( st instanceof String){

					//valor booleano setado quando os valores sao strings
					isName = true;
					if(isOid)
						throw new IllegalArgumentException("Na lista deve haver somente setado [Oid] ou [String] [ n\u00c3\u00a3o pode estar misturado ]");

					if (st == null )
						throw new IllegalArgumentException("Nome est\u00c3\u00a1 null");
					
					if (((String)st).equals(""))
						throw new IllegalArgumentException("Nome est\u00c3\u00a1 vazio");
					typeSet = false;
				}else{
					throw new IllegalArgumentException("Os tipos de objetos na lista, devem ser: [String] para nome de variaveis OU [Oid] para oids");
						
				}
					
			}
			
			List<ValuesSnmp> v = new ArrayList<ValuesSnmp>();
			// Mixing throws earlier, so typeSet, which was set by the last element, describes
			// every element. Oid elements are stored as given and not cloned.
			if(typeSet){
				for (Object o : values) 
					v.add(new ValuesSnmp(null, (Oid)o));
			}else{
				for (Object o : values) 
					v.add(new ValuesSnmp(null, (String)o));
			}
				
				
			addValues(v);
			
		} catch (IllegalArgumentException e) {
			super.clearOids();
			throw e;

		} catch (Exception e) {
			super.clearOids();
			log.error(null, e);
		}
		
	}

	/**
	 * Coloca nome de uma variavel do MIB, que sera convertido no
	 * GET para Oid.
	 * @param nameVariable
	 */
	public void setValues(String nameVariable) {

		// The same validate, clear and rethrow pattern as setValues(Oid). A name stays a name
		// until setValuesToOid converts it.
		try {
			if (nameVariable == null)
				throw new IllegalArgumentException("Name null");

			if (nameVariable.equals(""))
				throw new IllegalArgumentException("Name est\u00c3\u00a1 vazio");
			
			typeSet = false;
			addValues(new ValuesSnmp(null, nameVariable));

		} catch (IllegalArgumentException e) {
			super.clearOids();
			throw e;

		} catch (Exception e) {
			super.clearOids();
			log.error(null, e);
		}
	}

	/**
	 * Keeps only entries that hold a non-empty Oid, so a name-based target returns an empty list.
	 */
	public List<Oid> getValuesByOid(){
		List<Oid> ret = new ArrayList<Oid>();
		
		for(ValuesSnmp s : super.getValuesSnmp()){
			if((s.getOid() != null) && !s.getOid().getOid().equals(""))
				ret.add(s.getOid());
		}
		return ret;
	}

	/**
	 * Keeps only entries that hold a non-empty name, so this returns an empty list once
	 * setValuesToOid has replaced the names with Oids.
	 */
	public List<String> getValuesByNameVariable(){
		List<String> ret = new ArrayList<String>();
		
		for(ValuesSnmp s : super.getValuesSnmp()){
			if((s.getName() != null) && !s.getName().equals(""))
				ret.add(s.getName());
		}
		return ret;
	}
	
		
}
