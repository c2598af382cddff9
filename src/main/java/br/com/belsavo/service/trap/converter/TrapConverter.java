/*
 * Static conversions: an AdventNet TrapEvent into a Trap, a Trap into a flat map, and
 * TrapFilterInfor to and from TrapFilterVO. A null argument object raises
 * IllegalArgumentException, and each null string field read along the way is replaced by "".
 * toTrap keeps the raw varbind vector on the Trap, and toMap later renders that vector as text, so
 * a Trap built here can go straight into toMap.
 */
package br.com.belsavo.service.trap.converter;

import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.service.trap.Trap;
import br.com.belsavo.service.trap.vo.TrapFilterVO;

import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class TrapConverter {

    private static final Logger log = Logger.getLogger(TrapConverter.class);

    /**
     * Convert a {@link TrapEvent} to {@link Trap}
     *
     * @param trapEvent
     * @return a {@link Trap}
     * @throws IllegalArgumentException if trapEvent is null
     */
    public static Trap toTrap(TrapEvent trapEvent) {
	if (trapEvent == null) {
	    throw new IllegalArgumentException("trap event null");
	}
	Trap trap = new Trap();
	trap.setCommunity(trapEvent.getCommunity() == null ? "" : trapEvent.getCommunity());
	// Uses the description of the trap definition when one is attached; otherwise stores "".
	trap.setDefinition(trapEvent.getTrapDefinition() == null ? "" : trapEvent.getTrapDefinition().getDescription());
	trap.setEnterprise(trapEvent.getEnterprise() == null ? "" : trapEvent.getEnterprise());
	// Specific type, uptime and trap type are numeric values copied unchanged, so no default is
	// applied to them.
	trap.setSpecificType(trapEvent.getSpecificType());
	trap.setSysUptime(trapEvent.getUpTime());
	trap.setType(trapEvent.getTrapType());
	trap.setIpAgentAddress(trapEvent.getAgentAddress() == null ? "" : trapEvent.getAgentAddress());
	// The trap OID is read from the second variable binding (index 1) of the PDU. Without a PDU or
	// that binding it is empty.
	trap.setTrapOid(trapEvent.getTrapPDU() == null || trapEvent.getTrapPDU().getVariableBindings().size() < 2 ? "" : trapEvent.getTrapPDU().getVariable(1).getVarObject().toString());

	// With no PDU an empty vector is stored, so toMap's varbind text comes out as "" rather than
	// failing.
	trap.setVarbindsFromAdventNet(trapEvent.getTrapPDU() == null ? new Vector<SnmpVarBind>(0) : trapEvent.getTrapPDU().getVariableBindings());
	return trap;
    }

    /**
     * Convert Trap to map
     *
     * @param trap
     * @return Map with the entries: - community, ipagent, varbinds
     * @throws IllegalArgumentException if trap is null
     */
    public static Map<String, Object> toMap(Trap trap) {
	if (trap == null) {
	    throw new IllegalArgumentException("trap invalid null");
	}
	// The map always has exactly the keys "community", "ipagent" and "varbinds", and the varbinds
	// entry holds a String, not the vector.
	Map<String, Object> map = new HashMap<String, Object>();
	map.put("community", trap.getCommunity() == null ? "" : trap.getCommunity());
	map.put("ipagent", trap.getIpAgentAddress() == null ? "" : trap.getIpAgentAddress());
	map.put("varbinds", parserVarbinds(trap.getVarbindsFromAdventNet()));
	return map;
    }

    /**
     * Each binding is written as "oid=value" followed by a tab, and the final trim removes the
     * trailing tab. For example, bindings (1.3.6.1.2.1.1.3.0, 100) and (1.3.6.1.6.3.1.1.4.1.0,
     * 1.3.6.1.4.1.9) give "1.3.6.1.2.1.1.3.0=100\t1.3.6.1.6.3.1.1.4.1.0=1.3.6.1.4.1.9". Any
     * exception, including one from a null vector or an element that is not an SnmpVarBind, is
     * logged and yields "" rather than partial text.
     */
    private static String parserVarbinds(Vector<?> vectorVarbinds) {
	StringBuilder ret = new StringBuilder();
	try {
	    for (int i = 0; i < vectorVarbinds.size(); i++) {
		SnmpVarBind var = (SnmpVarBind) vectorVarbinds.get(i);
		ret.append(var.getObjectID().getVarObject().toString()).append("=");
		ret.append(var.getVariable().getVarObject().toString()).append("\t");
	    }
	} catch (Exception e) {
	    log.error("Error parserVarbinds", e);
	    ret = new StringBuilder("");
	}
	return ret.toString().trim();
    }

    /**
     * Builds a new list presized to the input and keeps its order. Name, OID and description
     * default to "", while severity, enable and the dynamic flag are copied as they are.
     */
    public static List<TrapFilterVO> toTraFilterVO(List<TrapFilterInfor> listTrapFilter) {
	if (listTrapFilter == null) {
	    throw new IllegalArgumentException("listTrapFilter invalid");
	}
	List<TrapFilterVO> ret = new ArrayList<TrapFilterVO>(listTrapFilter.size());
	for (TrapFilterInfor trapFilterInfor : listTrapFilter) {
	    TrapFilterVO trapFilterVO = new TrapFilterVO();
	    trapFilterVO.setName(trapFilterInfor.getName() == null ? "" : trapFilterInfor.getName());
	    trapFilterVO.setTrapOid(trapFilterInfor.getTrapOid() == null ? "" : trapFilterInfor.getTrapOid());
	    trapFilterVO.setDescription(trapFilterInfor.getDescription() == null ? "" : trapFilterInfor.getDescription());
	    trapFilterVO.setSeverity(trapFilterInfor.getSeverity());
	    trapFilterVO.setEnable(trapFilterInfor.isEnable());
	    trapFilterVO.setDinamic(trapFilterInfor.isDinamic());
	    ret.add(trapFilterVO);
	}
	return ret;
    }

    /**
     * Mirrors toTraFilterVO field by field with the same "" defaults, so converting one way and
     * back keeps every field except nulls, which return as "".
     */
    public static TrapFilterInfor toTrapFilterInfor(TrapFilterVO trapFilterVo) {
	if (trapFilterVo == null) {
	    throw new IllegalArgumentException("TrapFilterVO invalid null");
	}
	TrapFilterInfor trapFilterInfor = new TrapFilterInfor();
	trapFilterInfor.setName(trapFilterVo.getName() == null ? "" : trapFilterVo.getName());
	trapFilterInfor.setTrapOid(trapFilterVo.getTrapOid() == null ? "" : trapFilterVo.getTrapOid());
	trapFilterInfor.setDescription(trapFilterVo.getDescription() == null ? "" : trapFilterVo.getDescription());
	trapFilterInfor.setSeverity(trapFilterVo.getSeverity());
	trapFilterInfor.setEnable(trapFilterVo.isEnable());
	trapFilterInfor.setDinamic(trapFilterVo.isDinamic());
	return trapFilterInfor;
    }
}
