/*
 * Maps an identifier of a managed network element to a new equipment object, using one of three
 * lookups. The first is a MIB element name resolved from an OID through BeansMibs, the second is a
 * raw sysOID string, and the third is a model display name. Every recognised value loads the class
 * named in ENXOFRE_CLASS by reflection and passes the element and a model name from the NAME_
 * constants to its constructor, so models differ only in that string. The two getEquipamentType
 * overloads first call ParksAbstractComponentConstants.Define() and return null for an unknown
 * value, while getEquipament throws FactoryEquipamentsException instead.
 */
package br.com.belsavo.beansEquipaments.Abstractequipament.factory;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.Abstractequipament.NE;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.ElementMib;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.internationalization.I18N;

import java.lang.reflect.Constructor;

import org.apache.log4j.Logger;

/**
 * Classe que instancia equipamentos
 * 
 */

public class FactoryEquipaments {

	/**
	 * Shared by all lookups; each unknown value is logged at error level before the method throws
	 * or returns null.
	 */
	private static Logger log = Logger.getLogger(FactoryEquipaments.class);

	
	/**
	 * sysOID values compared by exact string match in getEquipamentType(String, NE) after the
	 * symbolic prefix is rewritten to numeric form; all are distinct, so at most one branch
	 * matches.
	 */
	public static final String SYS_OID_ENXOFRE_10004S = ".1.3.6.1.4.1.3893.3.6.2";
	public static final String SYS_OID_ENXOFRE_10008S = ".1.3.6.1.4.1.3893.3.6.1";
	public static final String SYS_OID_ENXOFRE_10004S10G = ".1.3.6.1.4.1.3893.3.6.4";
	public static final String SYS_OID_ENXOFRE_10008S10G = ".1.3.6.1.4.1.3893.3.6.3";
	public static final String SYS_OID_ENXOFRE_10004S_SERIES2 = ".1.3.6.1.4.1.3893.3.8.2";
	public static final String SYS_OID_ENXOFRE_10008S_SERIES2 = ".1.3.6.1.4.1.3893.3.8.1";
	public static final String SYS_OID_ENXOFRE_10004S10G_SERIES2 = ".1.3.6.1.4.1.3893.3.8.4";
	public static final String SYS_OID_ENXOFRE_10008S10G_SERIES2 = ".1.3.6.1.4.1.3893.3.8.3";
	public static final String SYS_OID_BROMO_20048S = ".1.3.6.1.4.1.3893.3.6.6";
	public static final String SYS_OID_BROMO_20044S = ".1.3.6.1.4.1.3893.3.6.7";
	public static final String SYS_OID_BROMO_20028S = ".1.3.6.1.4.1.3893.3.6.8";
	public static final String SYS_OID_BROMO_20024S = ".1.3.6.1.4.1.3893.3.6.9";
	public static final String SYS_OID_BROMO_20008S = ".1.3.6.1.4.1.3893.3.6.10";
	public static final String SYS_OID_BROMO_20004S = ".1.3.6.1.4.1.3893.3.6.11";
	public static final String SYS_OID_BROMO_20001S = ".1.3.6.1.4.1.3893.3.6.13";
	/**
	 * Despite the ENXOFRE prefix, these Series 3 OIDs map to the ITRIO model names, and the 40016
	 * one maps to NAME_SILICIO_40016.
	 */
	public static final String SYS_OID_ENXOFRE_30028_SERIES3 = ".1.3.6.1.4.1.3893.3.6.14";
	public static final String SYS_OID_ENXOFRE_30024_SERIES3 = ".1.3.6.1.4.1.3893.3.6.19";
	public static final String SYS_OID_ENXOFRE_30148_SERIES3 = ".1.3.6.1.4.1.3893.3.6.17";
	public static final String SYS_OID_ENXOFRE_40016 = ".1.3.6.1.4.1.3893.3.6.18";

	

	/**
	 * MIB element names compared case-sensitively with the name of the ElementMib that
	 * getEquipament resolves; there is no entry for the 30024 or 40016 models, so those are
	 * reached only through the other two lookups.
	 */
	private static final String EQUIPAMENT_ENXOFRE_10004S = "parksFiberLink10004S";
	private static final String EQUIPAMENT_ENXOFRE_10008S = "parksFiberLink10008S";
	private static final String EQUIPAMENT_ENXOFRE_10004S10G = "parksFiberLink10004S10G";
	private static final String EQUIPAMENT_ENXOFRE_10008S10G = "parksFiberLink10008S10G";
	private static final String EQUIPAMENT_ENXOFRE_10004S_SERIES2 = "parksFiberLink10004SSeries2";
	private static final String EQUIPAMENT_ENXOFRE_10008S_SERIES2 = "parksFiberLink10008SSeries2";
	private static final String EQUIPAMENT_ENXOFRE_10004S10G_SERIES2 = "parksFiberLink10004S10GSeries2";
	private static final String EQUIPAMENT_ENXOFRE_10008S10G_SERIES2 = "parksFiberLink10008S10GSeries2";
	/**
	 * The BROMO and ITRIO names spell Fiberlink with a lowercase l, unlike the ENXOFRE names
	 * above, and equals must match that spelling exactly.
	 */
	private static final String EQUIPAMENT_BROMO_20048S = "parksFiberlink20048S";
	private static final String EQUIPAMENT_BROMO_20044S = "parksFiberlink20044S";
	private static final String EQUIPAMENT_BROMO_20028S = "parksFiberlink20028S";
	private static final String EQUIPAMENT_BROMO_20024S = "parksFiberlink20024S";
	private static final String EQUIPAMENT_BROMO_20008S = "parksFiberlink20008S";
	private static final String EQUIPAMENT_BROMO_20004S = "parksFiberlink20004S";
	private static final String EQUIPAMENT_BROMO_20001S = "parksFiberlink20001S";	
	private static final String EQUIPAMENT_ITRIO_30028 = "parksFiberlink30028";
	private static final String EQUIPAMENT_ITRIO_30148 = "parksFiberlink30148";	
	

	/**
	 * Model names passed as the String constructor argument, the only value that tells one
	 * recognised model from another; the name lookup also compares its type argument against the
	 * BROMO, ITRIO and SILICIO names.
	 */
	public static final String NAME_ENXOFRE_10004S = "FiberLink 10004S";
	public static final String NAME_ENXOFRE_10008S = "FiberLink 10008S";
	public static final String NAME_ENXOFRE_10004S10G = "FiberLink 10004S 10G";
	public static final String NAME_ENXOFRE_10008S10G = "FiberLink 10008S 10G";
	public static final String NAME_ENXOFRE_10004S_SERIES2 = "FiberLink 10004S Series 2";
	public static final String NAME_ENXOFRE_10008S_SERIES2 = "FiberLink 10008S Series 2";
	public static final String NAME_ENXOFRE_10004S10G_SERIES2 = "FiberLink 10004S 10G Series 2";
	public static final String NAME_ENXOFRE_10008S10G_SERIES2 = "FiberLink 10008S 10G Series 2";
	public static final String NAME_BROMO_20048S = "Fiberlink 20048S";
	public static final String NAME_BROMO_20044S = "Fiberlink 20044S";
	public static final String NAME_BROMO_20028S = "Fiberlink 20028S";
	public static final String NAME_BROMO_20024S = "Fiberlink 20024S";
	public static final String NAME_BROMO_20008S = "Fiberlink 20008S";
	public static final String NAME_BROMO_20004S = "Fiberlink 20004S";
	public static final String NAME_BROMO_20001S = "Fiberlink 20001S";	
	public static final String NAME_ITRIO_30028 = "Fiberlink 30028";
	public static final String NAME_ITRIO_30024 = "Fiberlink 30024";	
	public static final String NAME_ITRIO_30148 = "Fiberlink 30148";
	public static final String NAME_SILICIO_40016 = "Fiberlink 40016";	

	public static final String NAME_GENERIC_EQUIPMENT = "GenericEquipment";

	
	/**
	 * Representam os caminhos das classes de cada equipamento
	 */
	private static final String ENXOFRE_CLASS = "br.com.belsavo.componentsEnxofre.bussiness.Enxofre";

	/**
	 * Resolves the OID to an ElementMib through the BeansMibs singleton and picks the model by
	 * that element's name, so oid is never compared with the SYS_OID_ constants here; unlike the
	 * other lookups it throws rather than returning null and does not call
	 * ParksAbstractComponentConstants.Define().
	 */
	public static AbstractEquipament getEquipament(String oid, NE ne)
			throws FactoryEquipamentsException, Exception {

		ElementMib equip = null;
		try {
			// Any exception from the lookup is replaced by FactoryEquipamentsException with the
			// "unknown_equipment" message and is not attached as a cause; equip is still null
			// inside the catch, so that throw always happens.
			equip = BeansMibs.getInstance().getElementMibById(new Oid(oid));
		} catch (Exception ex) {
			if (equip == null) {
				throw new FactoryEquipamentsException(I18N.getInstance()
						.getMessage("unknown_equipment"));
			}

		}



		// Each branch compares getName() with equals, so the match is exact and case-sensitive;
		// for example an element named parksFiberLink10008S creates the class with "FiberLink
		// 10008S".
		if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10004S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10008S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10004S10G)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S10G);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10008S10G)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S10G);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10004S_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S_SERIES2);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10008S_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S_SERIES2);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10004S10G_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S10G_SERIES2);

		} else if (equip.getName().equals(EQUIPAMENT_ENXOFRE_10008S10G_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S10G_SERIES2);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20048S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20048S);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20044S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20044S);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20028S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20028S);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20024S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20024S);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20008S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20008S);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20004S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20004S);

		} else if (equip.getName().equals(EQUIPAMENT_BROMO_20001S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20001S);

		} else if (equip.getName().equals(EQUIPAMENT_ITRIO_30028)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30028);

		} else if (equip.getName().equals(EQUIPAMENT_ITRIO_30148)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30148);

		} else {
			// An unrecognised element name throws with the "unknown_equipament_parks" key, a
			// different message from the failed-lookup case, so callers can tell which step
			// rejected the OID.
			log.error("Equipamento desconhecido.");
			throw new FactoryEquipamentsException(I18N.getInstance().getMessage(
					"unknown_equipament_parks"));

		}

	}

	/**
	 * Instancia o equipamento a partir do sysOID
	 * 
	 * @param oid
	 * @param ne
	 * @return
	 * @throws FactoryEquipamentsException
	 * @throws Exception
	 */
	public static AbstractEquipament getEquipamentType(String oid, NE ne)
			throws FactoryEquipamentsException, Exception {

		// Called on every invocation before any matching, including calls that end in null.
		ParksAbstractComponentConstants.Define();

		// Lets either notation match: ".iso.org.dod.internet.private.enterprises.3893.3.6.2"
		// becomes ".1.3.6.1.4.1.3893.3.6.2", which equals SYS_OID_ENXOFRE_10004S; an OID without
		// the leading dot still fails every branch, and a null oid throws NullPointerException
		// here.
		oid = oid.replace(".iso.org.dod.internet.private.enterprises.",
				".1.3.6.1.4.1.");

		if (oid.equals(SYS_OID_ENXOFRE_10004S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S);
		} else if (oid.equals(SYS_OID_ENXOFRE_10008S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S);
		} else if (oid.equals(SYS_OID_ENXOFRE_10004S10G)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S10G);
		} else if (oid.equals(SYS_OID_ENXOFRE_10008S10G)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S10G);
		} else if (oid.equals(SYS_OID_ENXOFRE_10004S_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S_SERIES2);
		} else if (oid.equals(SYS_OID_ENXOFRE_10008S_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S_SERIES2);
		} else if (oid.equals(SYS_OID_ENXOFRE_10004S10G_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S10G_SERIES2);
		} else if (oid.equals(SYS_OID_ENXOFRE_10008S10G_SERIES2)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S10G_SERIES2);
		} else if (oid.equals(SYS_OID_BROMO_20048S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20048S);
		} else if (oid.equals(SYS_OID_BROMO_20044S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20044S);
		} else if (oid.equals(SYS_OID_BROMO_20028S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20028S);
		} else if (oid.equals(SYS_OID_BROMO_20024S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20024S);
		} else if (oid.equals(SYS_OID_BROMO_20004S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20004S);
		} else if (oid.equals(SYS_OID_BROMO_20008S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20008S);
		} else if (oid.equals(SYS_OID_BROMO_20001S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20001S);
		} else if (oid.equals(SYS_OID_ENXOFRE_30028_SERIES3)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30028);
		} else if (oid.equals(SYS_OID_ENXOFRE_30024_SERIES3)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30024);
		} else if (oid.equals(SYS_OID_ENXOFRE_30148_SERIES3)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30148);
		} else if (oid.equals(SYS_OID_ENXOFRE_40016)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_SILICIO_40016);
		} else {
			// Unknown OIDs are logged and return null rather than throwing, so callers must check
			// the result.
			log.error("Equipamento desconhecido.");
			return null;
		}
	}

	/**
	 * Instancia o equipamento a partir do nome do tipo
	 * 
	 * @param type
	 * @param ne
	 * @return
	 * @throws FactoryEquipamentsException
	 * @throws Exception
	 */
	public static AbstractEquipament getEquipamentType(String type, NE ne,
			Integer confOk) throws FactoryEquipamentsException, Exception {

		ParksAbstractComponentConstants.Define();

		// These first eight literals spell Fiberlink with a lowercase l, while the name passed on
		// is the NAME_ENXOFRE constant spelled FiberLink; so type "Fiberlink 10004S" yields an
		// object named "FiberLink 10004S", and "FiberLink 10004S" matches nothing and yields null.
		if (type.equals("Fiberlink 10004S")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S);
		} else if (type.equals("Fiberlink 10008S")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S);
		} else if (type.equals("Fiberlink 10004S 10G")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S10G);
		} else if (type.equals("Fiberlink 10008S 10G")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S10G);
		} else if (type.equals("Fiberlink 10004S Series 2")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S_SERIES2);
		} else if (type.equals("Fiberlink 10008S Series 2")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S_SERIES2);
		} else if (type.equals("Fiberlink 10004S 10G Series 2")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10004S10G_SERIES2);
		} else if (type.equals("Fiberlink 10008S 10G Series 2")) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_ENXOFRE_10008S10G_SERIES2);
		} else if (type.equals(NAME_BROMO_20048S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20048S);
		} else if (type.equals(NAME_BROMO_20044S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20044S);
		} else if (type.equals(NAME_BROMO_20028S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20028S);
		} else if (type.equals(NAME_BROMO_20024S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20024S);
		} else if (type.equals(NAME_BROMO_20004S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20004S);
		} else if (type.equals(NAME_BROMO_20008S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20008S);
		} else if (type.equals(NAME_BROMO_20001S)) {
			return newInstance(ENXOFRE_CLASS, ne, NAME_BROMO_20001S);
		} else if (type.equals(NAME_ITRIO_30028)){
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30028);
		} else if (type.equals(NAME_ITRIO_30024)){
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30024);
		} else if (type.equals(NAME_ITRIO_30148)){
			return newInstance(ENXOFRE_CLASS, ne, NAME_ITRIO_30148);
		} else if (type.equals(NAME_SILICIO_40016)){
			return newInstance(ENXOFRE_CLASS, ne, NAME_SILICIO_40016);						
		} else {
			// Unknown types are logged and return null, as in the OID overload.
			log.error("Equipamento desconhecido.");
			return null;
		}

	}

	/**
	 * Cria uma classe qualquer e seta o objeto passado como parametro
	 * 
	 * @param clazz
	 * @param ne
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private static AbstractEquipament newInstance(String clazz, NE ne,
			String equip, Integer confOk) throws Exception {
		Constructor<? extends AbstractEquipament> cons;
		Class<? extends AbstractEquipament> c;
		// Class.forName throws ClassNotFoundException if the class is absent, and asSubclass
		// throws ClassCastException if it does not extend AbstractEquipament; both happen before
		// any constructor is looked up.
		c = (Class<? extends AbstractEquipament>) Class.forName(clazz)
				.asSubclass(AbstractEquipament.class);
		// A null confOk needs a public (NE, String) constructor, and any other value needs a
		// public (NE, String, Integer) one; getConstructor throws NoSuchMethodException when the
		// signature is absent, and an exception from the constructor arrives wrapped in
		// InvocationTargetException.
		if (confOk == null) {
			cons = c.getConstructor(NE.class, String.class);
			return cons.newInstance(ne, equip);
		} else {
			cons = c.getConstructor(NE.class, String.class, Integer.class);
			return cons.newInstance(ne, equip, confOk);
		}
	}

	/**
	 * Metodo para manter a compatibilidade do newInstance
	 * 
	 * @param clazz
	 * @param ne
	 * @param equip
	 * @return
	 * @throws Exception
	 */
	private static AbstractEquipament newInstance(String clazz, NE ne,
			String equip) throws Exception {
		// Passes null for confOk, so every lookup in this class uses the (NE, String) constructor.
		return newInstance(clazz, ne, equip, null);

	}

}
