package br.com.belsavo.db.beans;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.beansmibs.VariableMib;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base for SNMP configuration beans. Each instance maps one MIB object, and its declared fields
 * are read and written by name through reflection.
 */
@SuppressWarnings("serial")
public abstract class AbstractConfigurationEquipment extends AbstractEquipment implements ObjectGenericDbParks, Comparable<AbstractConfigurationEquipment>, Serializable {

	// Instancia do gerenciado do LOG
	private static final Logger log = Logger.getLogger(AbstractConfigurationEquipment.class);

	protected String ipne;


	public String getIpne() {
		return ipne;
	}


	public void setIpne(String ipne) {
		this.ipne = ipne;
	}


	// tag to know what type of mib is ( scalar or table)
	private String typeMib;

	// tag to discover the By bean
	private String sysOID;

	// tag to discover equipment instance
	private int ifIndex;

	// tag to discover the mibs base to this object
	private String baseMibs;

	/**
	 * Only public fields visible on this class itself are scanned, including inherited and
	 * interface constants, but not those declared by subclasses. Any failure is logged and leaves
	 * the map partly filled.
	 */
	private static Map<String, String> sysOids = new HashMap<String, String>();
	static {
		try {
			Field[] fTemp = AbstractConfigurationEquipment.class.getFields();
			for (Field f : fTemp) {
				if (f.getName().startsWith("SYSOID")) {
					sysOids.put(f.getName(), (String) f.get(null));
				}
			}
		} catch (Exception e) {
			log.error("Error", e);
		}
	}

	public AbstractConfigurationEquipment(String nameMib, String sysOid, String type, Integer index, String nameParent) {
		setSysOID(sysOid);
		setTypeMib(type);
		setBaseMibs(nameMib);
		setIfIndex(index);
		// Observacao a mascara de gravacao da key tem a seguinte forma:
		// IpEquip:objectIndices
		// As KeyOid de bandeja, slot e pon devem ser separadas pelo : o caractere "." pode ser
		// inserido dentro das KeyOid, inclusive dentro das KeySnmp
		String tag = nameParent + ":" + getLongClassname() + ":" + index;
		setName(tag);
		setParentKey(nameParent);

		setManaged(false);
		setStatus(5);
	}
	
	/**
	 * Sets an index and a key of a child mib
	 * 
	 * @param index
	 * @param nameParent
	 */
	public void init(Integer index, String nameParent){
		setIfIndex(index);
		String tag = nameParent + ":" + getLongClassname() + ":" + index;
		setName(tag);
		setParentKey(nameParent);
	}

	/**
	 * Make the list of all variables in the Bean.
	 * 
	 * @return List
	 */
	public List<String> getNameVariblesBean() {
		// Only fields declared on the runtime class are listed, not inherited ones.
		ArrayList<String> ret = new ArrayList<String>();

		try {
			Field[] met = getClass().getDeclaredFields();
			for (Field m : met) {
				ret.add(m.getName());
			}
			ret.trimToSize();
		} catch (Exception y) {
			y.printStackTrace();
		}
		return ret;
	}

	/**
	 * Make the list of all OID variables.
	 * 
	 * @return Objeto do OID
	 */
	public List<Oid> getOidVariablesBean() {
		// Every field name must resolve in BeansMibs. Any failure returns null, not a partial
		// list.
		List<String> nameVariables = getNameVariblesBean();
		List<Oid> ret = new ArrayList<Oid>(nameVariables.size());
		try {
			for (String st : nameVariables) {
				ret.add(new Oid(BeansMibs.getInstance().getElementMibByName(st).getOid()));
			}
			return ret;
		} catch (Exception e) {
			log.error("Error getOidVariablesBean", e);
			return null;
		}

	}

	/**
	 * Get index of the parents independently of the implementation.
	 * 
	 * @return Index
	 */
	public String getIndice() {
		return Integer.toString(getIfIndex());
	}


	/**
	 * Get the type of this mib
	 * 
	 * @return typeMib
	 */
	public String getTypeMib() {
		return typeMib;
	}


	/**
	 * Set the type of this Mib
	 * 
	 * @param typeMib
	 */
	public void setTypeMib(String typeMib) {
		// Only "SCALE" or "TABLE" are accepted; null is rejected too.
		if (!"SCALE".equals(typeMib) && !"TABLE".equals(typeMib)) {
			throw new IllegalArgumentException("Tipo de mib invalido. [" + typeMib + "]");
		}
		this.typeMib = typeMib;
	}

	/**
	 * Verify if a variable this object
	 * 
	 * @param oid
	 * @return true/false
	 */
	public boolean isVariableOfClass(Oid oid) {

		// trata toda a variavel se for invalida, vai retornar um ".", mas tah
		// certo acho
		String sysOid = InterfaceUtils.getSysOid(oid);

		// Matches by sysOID only, ignoring the index. isVariableOfObject also checks the index.
		if (sysOid.equals(getSysOID())) {
			return true;
		}
		return false;
	}

	public boolean isVariableOfObject(Oid oid) {

		// cria objeto para anexar a string
		StringBuilder temp = new StringBuilder();

		// Drops the last two components. For example, "1.3.6.1.4.1.9.2.5" yields "1.3.6.1.4.1.9".
		// An OID with fewer than three components leaves temp empty, and the substring call
		// throws.
		String parser[] = oid.getOid().split("\\.");
		for (byte b = 0; b <= parser.length - 3; b++) {
			temp.append(parser[b]).append(".");
		}

		// trata toda a variavel se for invalida, vai retornar um ".", mas tah
		// certo acho - Na real são duas vorgulas
		String sysOid = temp.toString().substring(0, temp.toString().length() - 1);

		if (sysOid.equals(getSysOID())) {
			// The index must parse as an int, or NumberFormatException is thrown.
			String index = InterfaceUtils.getIndexOid(oid.getOid());
			// Encontra o objeto pelo ifIndex
			if (getIfIndex() == Integer.parseInt(index)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the list of all variables in the Bean
	 * 
	 * @return List of all values of Mibs from this Bean.
	 */
	public List<ValuesSnmp> getValues() {
		// Produces one entry per declared field, named "field.index". String.valueOf turns a null
		// field into "null". Any failure is rethrown as IllegalArgumentException.
		List<ValuesSnmp> ret = null;

		try {
			Field[] fields = getClass().getDeclaredFields();
			ret = new ArrayList<ValuesSnmp>(fields.length);
			
			for (Field f : fields) {				
				Object valor = InterfaceUtils.getValueField(this, f.getName());
				
				ret.add(new ValuesSnmp(String.valueOf(valor), f.getName() + "." + getIndice()));
			}
			return ret;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}

	}

	/**
	 * This method fill the vars of the bean
	 * 
	 * @param values
	 *            All mibs Data
	 */
	public void setValues(List<ValuesSnmp> values) {
		// preenche os dados para o objeto.
		String nameField = null;
		String value = null;

		try {
			// An error stops the loop and is only logged. Fields set before it keep their new
			// values.
			for (ValuesSnmp v : values) {
				VariableMib ele = null;
				// nao tem oid, apenas o nome
				if ((v.getOid() != null)) {
					ele = (VariableMib) BeansMibs.getInstance().getElementMibById(v.getOid());
					nameField = ele.getName();
				} else {
					nameField = v.getName();
				}

				value = v.getValue();
				// resolve o problema de variavmes que voltam como null
				if (v.getValue() == null || "".equals(v.getValue())) {
					if (ele == null) {
						ele = (VariableMib) BeansMibs.getInstance().getElementMibByName(nameField);
					}
					// Empty or null values become "0" for numeric MIB types and "" for display,
					// string, MAC or address types.
					if (!(ele.getType().contains("Display")) && !(ele.getType().contains("String")) && !(ele.getType().contains("Mac")) && !(ele.getType().contains("Address"))
							&& !(ele.getType().contains("STRING"))) {
						value = "0";
					} else {
						value = "";
					}
				}

				setValueField(nameField, value);
			}
		} catch (Exception e) {
			log.error("Error setValues ", e);
		}
	}

	/**
	 * Get the value of a variable
	 * 
	 * @param nomeField
	 * @return dado
	 */
	public ValuesSnmp getValue(String nomeField) {
		try {
			Object valor = InterfaceUtils.getValueField(this, nomeField);
			return new ValuesSnmp(String.valueOf(valor), nomeField + "." + getIndice());
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Modifies the value of a variable specified by the attributes of this class.
	 * 
	 * @param fieldName
	 *            Name of the field to be modified
	 * @param value
	 *            The new field value
	 * @throws Exception
	 */
	public void setValueField(String fieldName, Object value) throws Exception {
		InterfaceUtils.setValueField(this, fieldName, value);
	}

	/**
	 * Get the value of a variable.
	 * 
	 * @param fieldName
	 * @return
	 * @throws Exception
	 */
	public Object getValueField(String fieldName) throws Exception {
		return InterfaceUtils.getValueField(this, fieldName);
	}



	/**
	 * Compare 2 Objects from this Bean.
	 * 
	 * @param o
	 *            Object of this Bean
	 * @return True
	 */
	@Override
	public boolean equals(Object o) {
		try {
			if (!(o instanceof AbstractConfigurationEquipment) || (o == null)) {
				return false;
			}
			
			AbstractConfigurationEquipment obj = (AbstractConfigurationEquipment)o;

			// compara os sysOIDs, se forem diferentes, nao sao iguais
			if (!(obj.getBaseMibs().equals(getBaseMibs())) || !(obj.getSysOID().equals(getSysOID()))) {
				return false;
			}

			// compara só pelo nome da classe, curto ou longo
			if (!(obj.getClassname().equals(getClassname())) && !(obj.getClassname().equals(getLongClassname())) && !(obj.getLongClassname().equals(getClassname()))
					&& !(obj.getLongClassname().equals(getLongClassname()))) {
				return false;
			}
			if (!(obj.getIndice().equals(getIndice()))) {
				return false;
			}

			return true;
		} catch (Exception e) {
			log.error("Error no equals " + toString());
			return false;
		}
	}

	/**
	 * Return value of attribute to be used as a key at guarantee trap received is performed on this object.
	 * 
	 * @return Value of attribute used as key.
	 */
	public String getValueKeyToTrapConfiguration() {
		// Default for beans not used as trap keys. Beans used as trap keys must override this.
		throw new UnsupportedOperationException("Bean " + getClass().getName() + " n\u00c3\u00a3o implementa este m\u00c3\u00a9todo");
	}

	/**
	 * Obtain the short name class without package settings.
	 * 
	 * @return Name class without package.
	 */
	public String getShortClassname() {
		String nameClass = getClass().getName();

		// lastIndexOf returns -1 when there is no package, so firstChar is 0 and the name is kept
		// whole. Nested classes keep "Outer$Inner".
		int firstChar = nameClass.lastIndexOf('.') + 1;
		if (firstChar > 0) {
			nameClass = nameClass.substring(firstChar);
		}

		return nameClass;
	}

	/**
	 * Obtain the long name class with package settings.
	 * 
	 * @return Name class with package.
	 */
	public String getLongClassname() {
		return getClass().getName();
	}

	/**
	 * Get hashCode for this classe.
	 * 
	 * @return Hashcode.
	 */
	@Override
	public int hashCode() {
		// Evaluates as (5 * length) ^ 0x11. A class name of length 10 gives 50 ^ 17 = 35.
		return 5 * getClassname().length() ^ 0x11;
	}

	/**
	 * Get a String with the object information.
	 * 
	 * @return (String) name of the object.
	 */
	@Override
	public String toString() {
		return "Configuracao [" + getName() + "]";
	}

	/**
	 * Builds the same key form as the constructor and init, so lookups by name match.
	 */
	public static String createKeyToNameMO(String nomeEquip, String className, Integer indice) {
		return nomeEquip + ":" + className + ":" + Integer.toString(indice.intValue());
	}

	public static String createKeyToNameMO(String nomeEquip, String className, String indice) {
		return nomeEquip + ":" + className + ":" + indice;
	}



	public Hashtable<?, ?> setVisualizationDataForGraphs(Hashtable<?, ?> collectedData) {
		Hashtable<String, Object> toReturn = new Hashtable<String, Object>();
		for (Object o : collectedData.keySet()) {
			toReturn.put(String.valueOf(o), collectedData.get(o));
		}
		return toReturn;
	}

	public int compareTo(AbstractConfigurationEquipment other) {

		return 0;
	}

	/**
	 * Tells whether this object can collect via Bulk SNMP messages or not.
	 * 
	 * @return Boolean flag.
	 */
	public boolean isBulkSupported() {
		return false;
	}

	public static String getSYSOID(Oid oid) {
		String ret = "";
		// keeps the longest registered sysOID that prefixes the given oid
		for (Map.Entry<String, String> entry : sysOids.entrySet()) {
			// Prefixing is textual, so "1.3.6.1.4.1.1" also prefixes "1.3.6.1.4.1.10.2".
			if (oid.getOid().startsWith(entry.getValue()) && entry.getValue().length() > ret.length()){
				ret = entry.getValue();
			}
		}
		// Returns null, not "", when no registered sysOID matches.
		return ret.equals("") ? null : ret;
	}

	/**
	 * Verify if this object attrs are equal
	 * 
	 * @param obj
	 *            object to make the comparison
	 * @return
	 */
	public boolean equalsValues(AbstractConfigurationEquipment obj) {
		List<ValuesSnmp> list1 = this.getValues();
		List<ValuesSnmp> list2 = obj.getValues();

		// Lists of different sizes throw instead of returning false. Equal sizes are compared
		// element by element, in field order.
		if (list1.size() != list2.size()) {
			throw new IllegalArgumentException("Lists of invalid sizes");
		}
		return list1.equals(list2);
	}

	public String getSysOID() {
		return sysOID;
	}

	public void setSysOID(String sysOID) {
		this.sysOID = sysOID;
	}

	public int getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(int ifIndex) {
		this.ifIndex = ifIndex;
	}

	public String getBaseMibs() {
		return baseMibs;
	}

	public void setBaseMibs(String baseMibs) {
		this.baseMibs = baseMibs;
	}

}
