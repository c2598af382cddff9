/*
 * Declares splitter topology operations keyed by NE name, PON name and numeric splitter ids. They
 * cover fetching, saving and removing splitters and their slots, attaching ONU names to splitters,
 * and checking attachments. Several Java overloads are published under distinct SOAP operation
 * names. Slot lookups come both with long ids and int slot numbers and in forms that take ids as
 * Strings.
 */
package br.com.belsavo.service.topo;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.topo.vo.SplitterInfo;
import br.com.belsavo.service.topo.vo.SplitterSlot;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface SplitterService {
    /**
     * Shared String constants for the ONU and splitter type names, available to every implementer
     * and caller of this interface.
     */
    public static final String ONU_TYPE = "ONU";
    public static final String SPLITTER_TYPE = "SPLITTER";

    List<SplitterInfo> getAll();

    SplitterInfo getSplitter(long splitterId);

    /**
     * saveOrUpdate, remove, getSplitters and isAttached are each overloaded, and each overload
     * carries its own operationName and wrapper class names so SOAP sees separate operations.
     */
    @WebMethod(operationName = "saveOrUpdate")
    @ResponseWrapper(className = "saveOrUpdateResponse")
    @RequestWrapper(className = "saveOrUpdate")
    long saveOrUpdate(SplitterInfo splitter) throws BusinessRulesException;

    /**
     * The list form returns nothing and declares no BusinessRulesException, unlike the
     * single-splitter form, which returns a long.
     */
    @WebMethod(operationName = "saveOrUpdate2")
    @ResponseWrapper(className = "saveOrUpdateResponse2")
    @RequestWrapper(className = "saveOrUpdate2")
    void saveOrUpdate(List<SplitterInfo> splitters);

    @WebMethod(operationName = "removeSplitter")
    @ResponseWrapper(className = "removeSplitterResponse")
    @RequestWrapper(className = "removeSplitter")
    void remove(SplitterInfo splitter) throws BusinessRulesException;

    boolean hasChildNodes(SplitterInfo splitter);

    @WebMethod(operationName = "getSplitters")
    @ResponseWrapper(className = "getSplittersResponse")
    @RequestWrapper(className = "getSplitters")
    List<SplitterInfo> getSplitters(String neName);

    @WebMethod(operationName = "getSplitters2")
    @ResponseWrapper(className = "getSplittersResponse2")
    @RequestWrapper(className = "getSplitters2")
    List<SplitterInfo> getSplitters(String neName, String ponName);

    SplitterInfo getRootSplitter(String neName, String ponName);

    void createRootPon(String neName, List<String> pons);

    void removeallSplitters(String neName);

    void removeAllSplittersFromPON(String neName, String ponName);

    void attachOnusToSplitter(SplitterInfo splitter, List<String> onus) throws BusinessRulesException;

    void saveOrUpdateSplitterSlot(int slotNumber, SplitterInfo splitterInfo);

    /**
     * Slots arrive as an Integer array paired with a list of ONU names, while
     * saveOrUpdateSplitterSlot takes a single int slot number.
     */
    void saveOrUpdateSplitterSlotOnu(Integer[] slot, SplitterInfo splitterInfo, List<String> onuNames);

    SplitterSlot getSplitterSlot(long splitterId, int slotNumber);

    List<Integer> getSlotsInUse(long splitterInfoId);

    SplitterSlot getSplitterSlotByInfoAndSplitterId(String splitterInfoId, String slotNumber);

    /**
     * Exposed as removeSlot so it does not clash with the removeSplitter operation of the other
     * remove overload.
     */
    @WebMethod(operationName = "removeSlot")
    @ResponseWrapper(className = "removeSlotResponse")
    @RequestWrapper(className = "removeSlot")
    void remove(SplitterSlot splitterSlot) throws BusinessRulesException;

    SplitterSlot getSplitterSlotByInfoAndType(String description, String type, String neName);

    @WebMethod(operationName = "isAttached")
    @ResponseWrapper(className = "isAttachedResponse")
    @RequestWrapper(className = "isAttached")
    boolean isAttached(long splitterInfoId, String onuName);

    @WebMethod(operationName = "isAttached2")
    @ResponseWrapper(className = "isAttachedResponse2")
    @RequestWrapper(className = "isAttached2")
    boolean isAttached(long splitterId, long onuId);

    boolean isFirstSplitter(long splitterInfoId);

    boolean isAttachedToAny(String neName, String onuName);

    void removeOnuAllSplitter(String neName, String onuName) throws BusinessRulesException;

    SplitterInfo getFirstParentSplitter(String nodeNename, String nodeName);

    SplitterSlot getSplitterSlotByInfoIdAndType(String splitterInfoId, String type);

    List<SplitterSlot> getSplittersSlots(String neName, String splitterInfoId);

    List<SplitterInfo> getAllSplitters();

    void replaceIdFromImport(List<SplitterInfo> splitters);

}
