/*
 * Declares the topology service for network elements (NEs) and their sub-NEs: adding,
 * re-addressing and removing NEs, listing them, tracking status and managed flags, and reading or
 * setting per-NE parameters. The interface is a JAX-WS @WebService, and the methods marked
 * @WebMethod are its explicitly annotated SOAP operations.
 */
package br.com.belsavo.service.topo;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.client.vo.NEAndSubNEs;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public interface TopoService {

    /**
     * Community-based registration, with versionSnmp passed as a String; addNEV3 takes a user and
     * auth type instead of communities.
     */
    @WebMethod
    void addNE(String ip, String cidr, String readCommunity, String writeCommunity, int port, String versionSnmp) throws BusinessRulesException, Exception;

    void addNEV3(String ip, String cidr, String user, String authType, int port) throws BusinessRulesException,Exception;

    void removeNE(String neName) throws BusinessRulesException;

    @WebMethod
    List<String> getAllNEs();

    List<NEAndSubNEs> getAllNEsAndFirstLevelSubNEs();

    List<String> getAllSubNEs(String neName);

    List<String> getAllNEsByType(String type);

    boolean isManaged(String neName);

    void checkSubNEs(String ne, String type, Map<String, Integer> map);

    /**
     * Adds a ponName argument to the form above, and both forms take a Map of String to Integer
     * alongside the NE and type.
     */
    void checkSubNEs(String ne, String type, String ponName, Map<String, Integer> map);

    void updateStatus(String neName, int status);

    /**
     * Status updates come at three levels: a whole NE, a single ONU addressed by NE, PON and ONU
     * names, and a map of names to Integer status for one type.
     */
    void updateStatus(String neName, String ponName, String onuName, int status);

    void updateStatus(final String neName, final String type, final Map<String, Integer> coreNames);

    void removeSubNE(String neName, String type, String subNEName);

    void addSubNE(String neName, String groupName, String subNeName, int status);
    
    /**
     * Adds an explicit type to the four-argument addSubNE.
     */
    void addSubNE(String neName, String groupName, String subNeName, int status, String type);

    void addSubNEs(List<ManagedObject> lon);

    int getStatus(String neName);

    @WebMethod
    List<KeyValue<String, Integer>> getNEAndSubNEsStatus(String neName);

    void setManaged(String neName, boolean managed);

    List<NEAndSubNEs> getAllNEsAndFirstLevelSubNEsProtectionSyntax();

    boolean hasSubNEs(String neName);

    List<String> getAllSubNEsProtectionSyntax(String neName);

    @WebMethod
    boolean isInTopo(String neName);

    void setParameter(String neName, String name, String value) throws BusinessRulesException;

    ManagedObject getManagedObject( String neName);

    /**
     * Managed objects are selected by a Properties argument rather than by an NE name.
     */
    @WebMethod
    List<ManagedObject> getManagedObjects(Properties properties);

    List<KeyValue<String, String>> getParameters(String neName);

    @WebMethod
    List<ManagedObject> getAllNEsMO();

    /**
     * The old IP identifies the NE to change. The remaining arguments are the new address and
     * connection settings.
     */
    void changeNeIP(String oldIP, String newIP, String cidr, String readCommunity, String writeCommunity, int port, String versionSnmp) throws BusinessRulesException, Exception;

    List<ManagedObject> getAllNEAndSubNEsStatus();
}
