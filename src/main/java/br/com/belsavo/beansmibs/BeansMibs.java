/*
 * Wraps a ManagerMibs loaded from a MIB path behind one shared instance. It exposes lookups of MIB
 * elements by name or OID, listings per MIB, and validation of a value against a variable's
 * declared type and limits. Each lookup goes to ManagerMibs.getValuesElementMib or
 * getAllElementsMib, and the results pass through log, which writes a detailed dump at debug level
 * only when the static enableLog flag is on. Validation first finds the element, then checks
 * either string length against size or an integer against min and max, throwing
 * ValueVariableMibInvalidException on a breach.
 */
package br.com.belsavo.beansmibs;

import br.com.belsavo.beansmibs.exceptions.ValidationsMibsException;
import br.com.belsavo.beansmibs.exceptions.ValueVariableMibInvalidException;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import com.adventnet.snmp.mibs.MibModule;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * 
 * Classe que possibilita acessar de forma clara algumas informacoes das Mibs.
 * 
 *
 */
public class BeansMibs implements InterfaceBeansMibs {

	private static Logger log = Logger.getLogger(BeansMibs.class);

	private ManagerMibs factoryMib;

	private static BeansMibs instance;

	/**
	 * Static and rewritten by every getInstance call, so the last caller's choice governs logging
	 * for all users of the shared instance.
	 */
	private static boolean enableLog;

	/**
	 * Any failure while loading the MIBs is logged and rethrown as IllegalStateException, so the
	 * instance field is not assigned when loading fails.
	 */
	private BeansMibs(String pathMibs) {
		try {
			this.factoryMib = ManagerMibs.getInstance(pathMibs);
		}  catch (Exception ex) {
			log.error("Error load Mibs: "+ex.getMessage(), ex);
			throw new IllegalStateException("Error load Mibs: "+ex.getMessage(), ex);
		}
	}

	/**
	 * Metodo que retona uma instancia da classe BeansMibs
	 * 
	 * Log de Mib desabilitado.
	 * 
	 * @return BeansMibs
	 */
	public static BeansMibs getInstance() {
		return getInstance(false);
	}

	/**
	 * Metodo que retona uma instancia da classe BeansMibs
	 * 
	 * @param enableLog Habilitar/Desabilitar log de Mib.
	 * 
	 * @return BeansMibs
	 */
	public static BeansMibs getInstance(boolean enableLog){
		// An empty path is passed, and it only matters if no instance exists yet.
		return getInstance("", enableLog);
	}

	/**
	 * Metodo que retona uma instancia da classe BeansMibs
	 * 
	 * @param enableLog Habilitar/Desabilitar log de Mib.
	 * @param pathMib Path das MIBS
	 * 
	 * @return BeansMibs
	 */
	public static BeansMibs getInstance(String pathMib, boolean enableLog){
		BeansMibs.enableLog = enableLog;

		// The path is used only when the first instance is created; later calls with another path
		// get the existing instance.
		if(instance==null){
			instance = new BeansMibs(pathMib);
		}
		return instance;
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#doValidationByName(java.lang.String, java.lang.Object)
	 */
	public void doValidationByName(String nameVariable, Object value) throws ValidationsMibsException{

		// A null value is rejected before the lookup with IllegalArgumentException, not with
		// ValidationsMibsException.
		if (value == null) {
			throw new IllegalArgumentException("Value invalid: ["+value+"]");
		}

		// The third argument selects the lookup key: "name" here, "oid" in the by-id methods.
		ElementMib variableMib = this.factoryMib.getValuesElementMib(null,nameVariable, "name");

		// With logging on, a variable is dumped here and again inside validateVariableMib.
		log(variableMib);

		validateVariableMib(variableMib, nameVariable, value);

	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#doValidationById(br.com.belsavo.beansmibs.Oid, java.lang.Object)
	 */
	public void doValidationById(Oid nameVariable, Object value) throws ValidationsMibsException{

		if (value == null) {
			throw new IllegalArgumentException("Value invalid: ["+value+"]");
		}

		ElementMib variableMib = this.factoryMib.getValuesElementMib(null,nameVariable.getOid(), "oid");

		log(variableMib);

		validateVariableMib(variableMib, nameVariable.getOid(), value);

	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getAllElementsMib(br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants)
	 */
	public List<ElementMib> getAllElementsMib(NamesMibsConstants nameMib) throws Exception{
		// The cast requires ManagerMibs to return an ArrayList; any other List type throws
		// ClassCastException.
		ArrayList<ElementMib> ret = (ArrayList<ElementMib>) this.factoryMib.getAllElementsMib(nameMib);

		for (ElementMib var : ret) {
			log(var);	
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getAllMibs()
	 */
	public List<MibModule> getAllMibs() throws Exception{
		return this.factoryMib.getAllMibs();
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getElementMibByName(java.lang.String)
	 */
	public ElementMib getElementMibByName(String nameVarible)throws Exception{

		ElementMib ret = this.factoryMib.getValuesElementMib(null, nameVarible, "name");
		log(ret);
		return ret;
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getElementMibById(br.com.belsavo.beansmibs.Oid)
	 */
	public ElementMib getElementMibById(Oid oidVarible)throws Exception{

		ElementMib ret = this.factoryMib.getValuesElementMib(null, oidVarible.getOid(),"oid");
		log(ret);
		return ret;
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getAllTrapMib(br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants)
	 */
	public List<TrapMib> getAllTrapMib(NamesMibsConstants nameMib) throws Exception {
		// Filters the full element list by runtime type, keeping only TrapMib instances in their
		// original order.
		List<ElementMib> ele = this.factoryMib.getAllElementsMib(nameMib);

		List<TrapMib> ret = new LinkedList<TrapMib>();

		for (ElementMib e : ele) {
			if (e instanceof TrapMib) {
				ret.add((TrapMib)e);
				log(e);
			}

		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getAllVariableMib(br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants)
	 */
	public List<VariableMib> getAllVariableMib(NamesMibsConstants nameMib) throws Exception{
		List<ElementMib> ele = this.factoryMib.getAllElementsMib(nameMib);

		List<VariableMib> ret = new LinkedList<VariableMib>();

		// Same filtering as getAllTrapMib, but keeping VariableMib instances.
		for (ElementMib e : ele) {
			if (e instanceof VariableMib) {
				ret.add((VariableMib)e);
				log(e);
			}

		}
		return ret;
	}

	public List<NamesMibsConstants> getNamesMibsLoad() {

		return this.factoryMib.getNamesMibsLoad();

	}

	/**
	 * Builds a multi-line dump of the common fields plus type-specific ones: limits, size, syntax
	 * and type for variables, and varbinds one per line for traps.
	 */
	private void log(ElementMib variable){
		if (BeansMibs.enableLog) {

			StringBuilder logger = new StringBuilder("START LOG >>> \n");

			logger.append("Variavel do tipo ").append(variable.getClass().getName());
			logger.append("\nName: "+variable.getName()+"\n");
			logger.append("NameMib: "+variable.getNameMib()+"\n");
			logger.append("Oid: "+variable.getOid()+"\n");
			logger.append("PathMib: "+variable.getPathMib()+"\n");
			logger.append("Status: "+variable.getStatus()+"\n");
			logger.append("Description:"+variable.getDescription()+"\n");

			if (variable instanceof VariableMib) {
				VariableMib var = (VariableMib)variable;

				logger.append("DefaultValue: "+var.getDefaultValue()+"\n");
				logger.append("Max: "+var.getMax()+"\n");
				logger.append("Min: "+var.getMin()+"\n");
				logger.append("Size: "+var.getSize()+"\n");
				logger.append("Syntax: "+var.getSyntax()+"\n");
				logger.append("Type: "+var.getType()+"\n");
				logger.append("END LOG >>> \n");
			}
			else if(variable instanceof TrapMib){
				TrapMib var = (TrapMib)variable;
				logger.append("Varbinds: ");
				for (String st : var.getVarBinds()) {
					logger.append(st).append("\n");
				}
				logger.append("END LOG >>> \n");	
			}

			log.debug(logger);
		}	
	}

	
	
	/**
	 * Elements that are neither variables nor traps, including a null element, pass without any
	 * check.
	 */
	private void validateVariableMib(ElementMib elementMibs, String nameVariable, Object value) throws ValidationsMibsException{

		if (elementMibs instanceof VariableMib) {

			VariableMib variableMib = (VariableMib)elementMibs;

			log(variableMib);
			
			// String-like types require a String whose length is at most getSize(); for example,
			// size 8 and a 10-character value throws ValueVariableMibInvalidException.
			if (variableMib.getType().equals(VariableMib.TYPE_DISPLAY_STRING) || variableMib.getType().equals(VariableMib.TYPE_OCTET_STRING)
					|| variableMib.getType().equals(VariableMib.TYPE_IP_ADDRESS)){

				if (!(value instanceof String)) {
					throw new IllegalArgumentException("Variable ["+nameVariable+"] must have a String value");
				}

				Integer tam = ((String)value).length();

				if (tam>variableMib.getSize()) {
					throw new ValueVariableMibInvalidException("Value Mib invalid: " +
							"value must be less than ["+variableMib.getSize()+"] characters.\n" +
							"Variable: ["+nameVariable+"]\n" +
							"Value:    ["+value+"]\n" +
							"Size:     ["+tam+"]");
				}
			}
			else if (variableMib.getType().equals(VariableMib.TYPE_INTEGER) || variableMib.getType().equals(VariableMib.TYPE_INTEGER32) || variableMib.getType().equals(VariableMib.TYPE_COUNTER32)) {

				// Integer, Integer32 and Counter32 require an Integer within getMin() to getMax()
				// inclusive; with min 1 and max 4, a value of 5 throws and 4 passes. Other types,
				// such as Gauge, Unsigned32 or Counter64, are accepted unchecked.
				if (!(value instanceof Integer)) {
					throw new IllegalArgumentException("Variable ["+nameVariable+"] must have a Integer value");
				}

				Integer val = (Integer)value;

				if (val<variableMib.getMin() || val>variableMib.getMax()) {
					throw new ValueVariableMibInvalidException("Value must be between " +
							"["+variableMib.getMin()+"] " +
							"and ["+variableMib.getMax()+"]\n" +
							"Variable: ["+nameVariable+"]\n" +
							"Value:    ["+val+"]");
				}
			}
		}
		else if(elementMibs instanceof TrapMib){
			// Traps carry no value to validate, so asking to validate one is reported as a
			// ValidationsMibsException.
			throw new ValidationsMibsException("Trap nao faz validacao");
		}

	}

	/* (non-Javadoc)
	 * @see br.com.belsavo.beansmibs.InterfaceBeansMibs#getElementMibByNameWithoutException(java.lang.String)
	 */
	public ElementMib getElementMibByNameWithoutException(String nameElement) {
		// Any exception from the lookup becomes a null return, so callers must test for null
		// instead of catching.
		try {
			return this.getElementMibByName(nameElement);
		} catch (Exception e) {
			return null;
		}
	}
}
