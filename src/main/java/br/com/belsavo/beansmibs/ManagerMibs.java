/*
 * Loads a fixed sequence of MIB modules into one shared MibOperations when the single instance is
 * first built, and records each module's constant once its load returns. Lookups then resolve a
 * variable by name or by numeric OID, either inside one module or across everything loaded, and
 * turn the resulting MibNode into a TrapMib when the node has no syntax or into a VariableMib
 * filled from that syntax. getAllElementsMib walks one module's defined nodes into a sorted list,
 * and getAllMibs returns the module objects in the recorded load order. Callers must go through
 * getInstance once before getAvailableInstance returns anything but null.
 */
package br.com.belsavo.beansmibs;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.beansmibs.exceptions.NameVariableMibInvalidException;
import br.com.belsavo.beansmibs.exceptions.ValueVariableMibInvalidException;
import br.com.belsavo.beansmibs.mibsconstants.NamesMibsConstants;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Classe responsável por gerenciar as Mib's (arquivos textos) e componentes MIB
 * Antes de usar esta biblioteca verificar se as MIB's abaixo já foram carregas.
 * </p>
 *
 * @see MibOperations
 * @see ParksAbstractComponentConstants
 * @category LIB
 */
public class ManagerMibs {

    /**
     * Shared instance, assigned only by getInstance after the constructor returns. A constructor
     * that throws leaves it null.
     */
    private static ManagerMibs instance;
    private Log log = LogFactory.getLog(ManagerMibs.class);
    /**
     * Holds every loaded module; all lookup methods below query it, and getMibs hands this same
     * object to callers, so anything they load or change through it is seen by every later lookup.
     */
    private MibOperations mibs = new MibOperations();
    /**
     * Filled in load order, one entry per module whose loadMibModule call returned. It is used in
     * the constructor's error messages and by getAllMibs to fetch modules back.
     */
    private List<NamesMibsConstants> nameMibs = new ArrayList<NamesMibsConstants>();

    private ManagerMibs(final String pathMib) throws FileNotFoundException, IOException, Exception {
        // The null check sits outside the try block, so a null path reaches the caller as
        // IllegalArgumentException instead of being converted by the catch clauses below.
        if (pathMib == null) {
            throw new IllegalArgumentException("Caminho de mibs inválido");
        }
        try {
            // Runs the constants setup before any module is loaded; anything it throws is caught
            // and wrapped exactly like a load failure, with an empty module list in the message.
            ParksAbstractComponentConstants.Define();

            String path = pathMib;
            if (path.equalsIgnoreCase("")) {
                path = "MIBS" + File.separator;
            }

            //carrega as mibs

            mibs.setMibPath("br/com/belsavo/beansmibs");
            log.debug("Path mibs: " + mibs.getMibPath());
            // Set before the first loadMibModule call so that it applies to every module in the
            // sequence below.
            mibs.setLoadFromCompiledMibs(false);

            // Each block loads one module and only afterwards adds its constant to nameMibs, so if
            // a load throws, the list holds exactly the modules loaded before it; a failure on the
            // third load, for example, reports the first two names.
            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_RFC_1213_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_RFC_1213_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_RFC_1213_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_SMI.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_SMI);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_SMI + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_FEATURES_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_FEATURES_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_FEATURES_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_EQUIPAMENT_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_EQUIPAMENT_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_EQUIPAMENT_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_DEVICES_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_DEVICES_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_DEVICES_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_NTWPERFORMANCE_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_NTWPERFORMANCE_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_NTWPERFORMANCE_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_NTWPERFORMANCE2_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_NTWPERFORMANCE2_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_NTWPERFORMANCE2_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_CPUMEM_STATS_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_CPUMEM_STATS_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_CPUMEM_STATS_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_SNMPV2.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_SNMPV2);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_SNMPV2 + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_IANA_IF_TYPE.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_IANA_IF_TYPE);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_IANA_IF_TYPE + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_IF.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_IF);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_IF + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_CONFIG_EQUIPAMENTS_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_CONFIG_EQUIPAMENTS_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_CONFIG_EQUIPAMENTS_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_TRUNK_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_TRUNK_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_TRUNK_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_SNMP_CONFIG_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_SNMP_CONFIG_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_SNMP_CONFIG_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_VLAN_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_CPU_STATS.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_CPU_STATS);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_CPU_STATS + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_GPON_EQPT.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_GPON_EQPT);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_GPON_EQPT + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_GPON_SVC.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_GPON_SVC);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_GPON_SVC + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_GPON_PM.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_GPON_PM);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_GPON_PM + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_FLASH.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_FLASH);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_FLASH + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_FLASH_FS.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_FLASH_FS);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_FLASH_FS + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_IGMP_SNOOPING.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_IGMP_SNOOPING);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_IGMP_SNOOPING + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_RSTP.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_RSTP);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_RSTP + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_QOS.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_QOS);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_QOS + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_ACL.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_ACL);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_ACL + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_GPON_OLT_FAULT.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_GPON_OLT_FAULT);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_GPON_OLT_FAULT + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_CFM.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_CFM);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_CFM + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_LACP.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_LACP);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_LACP + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_MAC_ADDRESS.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_MAC_ADDRESS);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_MAC_ADDRESS + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_MAC_ADDRESS2.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_MAC_ADDRESS2);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_MAC_ADDRESS2 + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_SENSOR.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_SENSOR);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_SENSOR + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_ERPS.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_ERPS);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_ERPS + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_LOOPBACK.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_LOOPBACK);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_LOOPBACK + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_SFP.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_SFP);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_SFP + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_ETHERNET.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_ETHERNET);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_ETHERNET + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_BACKUP_CONFIGRATION.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_BACKUP_CONFIGRATION);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_BACKUP_CONFIGRATION + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_NTP.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_NTP);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_NTP + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_GPON_EXT_MIB.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_GPON_EXT_MIB);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_GPON_EXT_MIB + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_OLT_CAPABILITIES.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_OLT_CAPABILITIES);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_OLT_CAPABILITIES + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_VLAN2.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_VLAN2);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_VLAN2 + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_MAC_FILTERED_RATE_LIMIT.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_MAC_FILTERED_RATE_LIMIT);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_MAC_FILTERED_RATE_LIMIT + "] load");

            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_DOT1X.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_DOT1X);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_DOT1X + "] load");

            // Last module in the sequence; reaching the end of the try means every module above
            // was loaded and recorded in the order written.
            mibs.loadMibModule(NamesMibsConstants.MIB_NAME_PARKS_ONU_CAPABILITIES.getNameMib());
            nameMibs.add(NamesMibsConstants.MIB_NAME_PARKS_ONU_CAPABILITIES);
            log.trace("MIB [" + NamesMibsConstants.MIB_NAME_PARKS_ONU_CAPABILITIES + "] load");
        } catch (FileNotFoundException e) {
            // The list is appended straight after the original message with no separator, so a
            // message "abc" with two loaded modules becomes "abcListMibs: [A, B]"; a null message
            // gives "nullListMibs: ...".
            throw new FileNotFoundException(e.getMessage() + "ListMibs: " + nameMibs.toString());
        } catch (IOException e) {
            // Read errors are also reported as FileNotFoundException, so callers cannot tell a
            // missing file from another I/O failure by exception type.
            throw new FileNotFoundException(e.getMessage() + "ListMibs: " + nameMibs.toString());
        } catch (Exception e) {
            // Every other exception, runtime ones from the library included, is converted too, so
            // apart from the null-path check the constructor's failures surface as
            // FileNotFoundException carrying the partial module list.
            throw new FileNotFoundException(e.getMessage() + "ListMibs: " + nameMibs.toString());
        } finally {
            // Runs on both the success and the failure path and does not change which exception
            // propagates.
            System.gc();
        }
    }

    /**
     * Retorna a instancia existe ou cria uma instancia se não a tiver criado ainda
     *
     * @param pathmibs Caminho onde estão as mibs para criação das mibs em java
     * @return {@link ManagerMibs}
     *
     * @throws FileNotFoundException caso não encontre as mibs
     * @throws IOException lançada caso tenha erro na leitura dos arquivos das mibs
     * @throws Exception lançada caso tenha outro erro
     */
    public static ManagerMibs getInstance(final String pathmibs) throws FileNotFoundException, IOException, Exception {
        // If construction throws, instance stays null and the next call starts the whole load
        // again. Once an instance exists, the pathmibs argument of later calls is ignored.
        if (instance == null) {
            instance = new ManagerMibs(pathmibs);
        }
        return instance;
    }

    /**
     * Retorna a instancia atual
     *
     * @return {@link ManagerMibs}
     */
    public static ManagerMibs getAvailableInstance() {
        // Returns null until some getInstance call has completed; it never triggers loading
        // itself.
        return instance;
    }

    /**
     * Retorna a variavelMib da mib pesquisada
     *
     * @param nameMib nome da mib a ser pesquisada ou null
     * @param nameVariable nome da variavel MIB ou oid
     * @param type (oid ou name)
     *
     * @return {@link ElementMib}
     * @throws NameVariableMibInvalidException lançada caso o nameVariable for
     * inválido
     * @throws ValueVariableMibInvalidException caso o valor seja inválido
     */
    ElementMib getValuesElementMib(final NamesMibsConstants nameMib, final String nameVariable, final String type) throws NameVariableMibInvalidException, ValueVariableMibInvalidException {
        MibNode node = null;
        SnmpOID s;
        // A non-null module restricts the search to that module's nodes; null searches across all
        // modules held by mibs.
        if (nameMib != null) {
            // The type comparison ignores case, so "NAME" and "Oid" are accepted; any other value
            // throws IllegalArgumentException before any lookup happens.
            if (type.equalsIgnoreCase("name")) {
                node = mibs.getMibModule(nameMib.getNameMib()).getMibNode(nameVariable);
            } else if (type.equalsIgnoreCase("oid")) {
                // The string is parsed as a dotted numeric OID and the node is then looked up by
                // that OID instead of by label.
                s = new SnmpOID(nameVariable);
                node = mibs.getMibModule(nameMib.getNameMib()).getMibNode(s);
            } else {
                throw new IllegalArgumentException("Type inválido");
            }

        } else {
            if (type.equalsIgnoreCase("name")) {
                node = mibs.getMibNode(nameVariable);
            } else if (type.equalsIgnoreCase("oid")) {
                s = new SnmpOID(nameVariable);
                node = mibs.getMibNode(s);
            } else {
                throw new IllegalArgumentException("Type inválido");
            }
        }

        // Both search paths end here, so an unknown name or OID in either branch gives the same
        // exception.
        if (node == null) {
            throw new NameVariableMibInvalidException("Name variable [" + nameVariable + "] are invalid !!\n>>>> Check... <<<\n"
                    + "1) If the mib is loaded in ManagerMibs\n"
                    + "2) If the variable name is valid\n"
                    + "3) If there were changes in MIB");
        }

        // The found node is converted by createElementMib, which decides between a trap and a
        // variable element.
        return createElementMib(node);
    }

    /**
     * Retorna todos os Elementos MIB da Mib pesquisado
     *
     * @param nameMib nome da mib a ser pesquisada
     *
     * @return Lista de {@link ElementMib}'s
     * @throws Exception caso a mib pesquisada não esteja carregada
     */
    List<ElementMib> getAllElementsMib(final NamesMibsConstants nameMib) throws Exception {
        // The module must already be loaded into mibs; if it is not, the lookup yields null and a
        // plain Exception names the module.
        MibModule m = mibs.getMibModule(nameMib.getNameMib());
        if (m == null) {
            throw new Exception("Mib " + nameMib.getNameMib() + " não está carregada");
        }
        List<ElementMib> ret = new ArrayList<ElementMib>();
        // Iterates every node the module defines, not only its leaves.
        Enumeration<?> MIBS = m.getDefinedNodes();

        while (MIBS.hasMoreElements()) {
            MibNode node = (MibNode) MIBS.nextElement();
            // A node is kept when it lists objects or when it is a leaf; a non-leaf node with no
            // objects is left out of the result.
            if (node.getObjects() != null) {
                ret.add(createElementMib(node));
            }
            if (node.isLeaf()) {
                ret.add(createElementMib(node));
            }

        }
        // The order comes from ElementMib's natural ordering, not from the order in which the
        // module defines its nodes.
        Collections.sort(ret);
        return ret;
    }

    /**
     * Retorna todos os Objetos MIBModule das mibs carregadas
     *
     * @return Lista de {@link MibModule}'s
     * @throws Exception caso alguma das mibs não esteja carregada
     */
    List<MibModule> getAllMibs() throws Exception {
        // Walks the recorded names, so modules come back in the constructor's load order. The
        // first name that no longer resolves throws, and no partial list is returned.
        List<NamesMibsConstants> mibsNames = getNamesMibsLoad();
        List<MibModule> ret = new ArrayList<MibModule>();
        for (NamesMibsConstants namesMibsConstants : mibsNames) {
            MibModule m = mibs.getMibModule(namesMibsConstants.getNameMib());
            if (m == null) {
                throw new Exception("Mib " + namesMibsConstants.getNameMib() + " não está carregada");
            }
            ret.add(m);
        }
        return ret;
    }

    /**
     * Cria um objeto {@link ElementMib} para ser retornado
     */
    private ElementMib createElementMib(final MibNode node) throws ValueVariableMibInvalidException {
        ElementMib variableMib = null;
        // A node without syntax becomes a TrapMib carrying the node's object list as its var
        // binds; any node with syntax becomes a VariableMib.
        if (node.getSyntax() == null) {
            variableMib = new TrapMib();
            TrapMib trapMib = (TrapMib) variableMib;
            trapMib.setVarBinds(node.getObjects());
        } else {
            variableMib = new VariableMib();
            VariableMib mib = (VariableMib) variableMib;
            // Copies the syntax details one by one: its description, equivalent type name, min and
            // max, enum labels and their integers, range items and size.
            mib.setSyntax(node.getSyntax().getDescription());
            mib.setType(node.getSyntax().getEquivname());
            mib.setMax(node.getSyntax().getMax());
            mib.setMin(node.getSyntax().getMin());
            mib.setEnumLabels(node.getSyntax().getEnumlabels());
            mib.setRangeItems(node.getSyntax().getRangeItems());
            mib.setEnumInt(node.getSyntax().getEnumint());
            mib.setSize(node.getSyntax().getSize());
        }
        // These fields are set for both kinds of element: the labelled OID string goes to pathMib,
        // the numbered form to oid, and the module name and label come from the node itself.
        variableMib.setDescription(node.getDescription());
        variableMib.setPathMib(node.getOIDString());
        variableMib.setStatus(node.getStatus());
        variableMib.setOid(node.getNumberedOIDString());
        variableMib.setDefaultValue(node.getDefval());
        variableMib.setNameMib(node.getModuleName());
        variableMib.setName(node.getLabel());
        return variableMib;
    }

    /**
     * Retorna uma lista com todos os nomes das mibs carregadas
     *
     * @return lista de {@link NamesMibsConstants}'s
     */
    public List<NamesMibsConstants> getNamesMibsLoad() {
        // Returns the field itself, so a caller that changes this list also changes what
        // getAllMibs walks.
        return nameMibs;
    }

    /**
     * Retorna um objeto {@link MibOperations} com as mibs carregadas
     *
     * @return {@link MibOperations}
     */
    public MibOperations getMibs() {
        // Gives direct access to the loaded modules; modules loaded through it are not added to
        // nameMibs.
        return mibs;
    }
}
