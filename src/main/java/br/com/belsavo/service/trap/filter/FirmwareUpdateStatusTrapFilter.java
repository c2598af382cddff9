/*
 * Reads the upgrade admin state from a firmware trap and, when it is "2", has the firmware-upgrade
 * service record a save for the agent IP. Nothing happens when the firmware upgrade module is
 * unavailable.
 */
package br.com.belsavo.service.trap.filter;

import br.com.belsavo.abstractcomponent.utils.ModuleUtils;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.db.TrapFilterInfor;
import br.com.belsavo.processtrap.Varbind;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.firmwareupgrade.FirmwareUpgradeServiceImpl;
import br.com.belsavo.service.trap.Trap;

import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class FirmwareUpdateStatusTrapFilter implements TrapFilter {

	@Override
	public void applyTrapFilter(Trap trap, TrapFilterInfor trapFilterInfor)
			throws Exception {
		if (!ModuleUtils.isModuleAvailable("firmware upgrade olt")) {
			return;
		}

		// Copies each AdventNet varbind into a Varbind holding its OID and value as strings, so
		// the matching loop compares plain text.
		Vector<?> v = trap.getVarbindsFromAdventNet();
		Iterator<?> i = v.iterator();
		List<Varbind> varbinds = new ArrayList<Varbind>(v.size());
		BeansMibs mibs = BeansMibs.getInstance();
		for (; i.hasNext();) {
			SnmpVarBind var = (SnmpVarBind) i.next();
			Varbind varBind = new Varbind(new Oid(var.getObjectID()
					.getVarObject().toString()), var.getVariable()
					.getVarObject().toString());
			varbinds.add(varBind);
		}

		String upgradeAdminState = null;

		// Matches by OID prefix, so an instance OID such as the admin-state OID plus ".1" also
		// counts, and the last match wins. With no matching varbind the state stays null and the
		// check below is false.
		for (Varbind var : varbinds) {
			String oidString = var.getOid().getOid();
			if (oidString != null
					&& oidString.startsWith(mibs.getElementMibByName(
							"pkEquipmentDataUpgradeAdminState").getOid()))
				upgradeAdminState = var.getValue();
		}

		// admin state 2: record the saved upgrade for this equipment
		if ("2".equals(upgradeAdminState)) {
			FirmwareUpgradeServiceImpl fuSvc = ServiceContext
					.getInstance().getObject(FirmwareUpgradeServiceImpl.class);

			fuSvc.setSaveTrap(trap.getIpAgentAddress());
		}
	}

}
