/*
 * Reads one scalar-MIB bean class from one network element over SNMP. Each call builds an SNMP
 * target using the timeout from the server parameters, creates the bean, and reads its values
 * either with one bulk walk from the bean's sysOID or with a GET of every field's OID. The values
 * are then assigned to the bean's fields in field order. The returned list holds the filled bean,
 * and the target's resources are released on every path.
 */
package br.com.belsavo.db.loaddata;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.NoErrorException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.utils.Utils;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVarBind;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LoadDataBeanTypeScale implements InterfaceLoadData {
	
	private SnmpTarget target;
	
	private NE equip;
	
	private Class<?> classBean;
	
	/**
	 * Gains one bean per successful call, and a second call on the same loader appends another.
	 */
	private List<AbstractConfigurationEquipment> listaConf = new ArrayList<AbstractConfigurationEquipment>();
	
	private static Logger log = Logger.getLogger("Polling");

	public LoadDataBeanTypeScale(Class<? extends AbstractConfigurationEquipment> classBean, NE equip) {
		this.classBean = classBean;
		this.equip = equip;
	}

	public List<AbstractConfigurationEquipment> loadData() throws AcessSnmpException {
		AbstractConfigurationEquipment objecto = null;
		try {
			ServerParametersService serverConfSvc = ServiceContext.getInstance()
					.getObject(ServerParametersService.class);
			// For v3 the user name fills the community slot and the security level is
			// NoAuthNoPriv. Other versions use the read community. snmpTimeOut must be numeric.
			if ("v3".equals(equip.getVersion())) {
				this.target = Utils.setTargetSnmp(equip.getName(), equip.getUserName(), equip.getVersion(),
						equip.getSnmpport(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")),
						equip.getUserName(), "NoAuthNoPriv", null, null, null, -1);
			} else {
				this.target = Utils.setTargetSnmp(equip.getName(), equip.getCommunity(), equip.getVersion(),
						equip.getSnmpport(), Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut")), null,
						null, null, null, null, -1);
			}
			objecto = createObject(classBean);

			StringBuilder message = new StringBuilder("loadData:" + equip.getIpAddress() + " - " + objecto.getName());

			// The bean must exist before its MIB type can be checked, so the check comes after
			// creation.
			if (!objecto.getTypeMib().equals("SCALE")) {
				throw new IllegalArgumentException("Classe [" + objecto + " nÃ£o Ã© um bean scalar");
			}
			List<String> nameFields = objecto.getNameVariblesBean();
			int ind = 0;
			String[] valuesRead = null;
			// In the bulk path, max repetitions is set to the calculated table size. The first
			// varbind of each returned row becomes one value, so row i feeds the field at position
			// i.
			if (objecto.isBulkSupported()) {
				this.target.setObjectIDList(new String[] { objecto.getSysOID() });
				int sizeTable = Utils.calculateSizeTable(this.equip, objecto);
				this.target.setMaxRepetitions(sizeTable);

				message.append(" - by Bulk - " + "[SizeTableToRead: " + sizeTable + " - MaxRepetitions: "
						+ this.target.getMaxRepetitions() + "]");
				log.debug(message.toString());
				SnmpVarBind[][] valuesVarBind = br.com.belsavo.acesssnmp.Utils.getSnmpBulk(this.target, sizeTable);
				valuesRead = new String[valuesVarBind.length];
				for (int i = 0; i < valuesRead.length; i++) {
					// Counter64 values are converted through BigInteger to a decimal string; other
					// types use their own string form.
					if (valuesVarBind[i][0].getVariable() instanceof SnmpCounter64) {
						BigInteger valueCounter64 = InterfaceUtils
								.SnmpCounter64ToBigInteger((SnmpCounter64) valuesVarBind[i][0].getVariable());
						valuesRead[i] = valueCounter64 == null ? null : valueCounter64.toString();
					} else {
						valuesRead[i] = valuesVarBind[i][0].getVariable().getVarObject().toString();
					}
				}
			} else {
				// Each field name is mapped to its MIB OID plus ".0", the scalar instance suffix.
				// Order is preserved so the reply lines up with nameFields.
				String[] oidToFind = new String[nameFields.size()];
				for (String oid : nameFields) {
					oidToFind[ind++] = BeansMibs.getInstance().getElementMibByName(oid).getOid().concat(".0");
				}
				this.target.setObjectIDList(oidToFind);
				message.append(" - by GetAll");
				log.debug(message.toString());
				valuesRead = this.target.snmpGetList();
			}
			// A null reply is checked against the target's error state. NoErrorException means the
			// agent reported no error, giving an empty list; any other SNMP error is rethrown.
			if (valuesRead == null) {
				try {
					InterfaceUtils.checkErrorSnmp(target);
				} catch (AcessSnmpException x) {
					if (x instanceof NoErrorException) {
						return new ArrayList<AbstractConfigurationEquipment>(0);
					} else {
						throw x;
					}
				} catch (Exception e) {
					throw e;
				}
			}
			// The bean is initialised with index 0 and the NE name, then values are assigned by
			// position. A reply shorter than the field list fails here and ends in the generic
			// catch, which returns null.
			objecto.init(0, equip.getName());
			ind = 0;
			for (String name : nameFields) {
				objecto.setValueField(name, valuesRead[ind++]);
			}
			listaConf.add(objecto);
			
		} catch (AcessSnmpException ex) {
			log.error("Error SNMP on bean " + classBean.getName(), ex);
			if (ex instanceof TimeOutException) {
				throw new TimeOutException(I18N.getInstance().getMessage("time_out"));
			} else {
				throw new AcessSnmpException("Configuration error: " + objecto.getName(), ex);
			}
		} catch (Exception x) {
			log.error("Error intern", x);
			return null;
		} finally {
			if (target != null) {
				target.releaseResources();
			}
		}
		return this.listaConf;
	}
	
	/**
	 * The bean class needs an accessible no-arg constructor.
	 */
	private AbstractConfigurationEquipment createObject(Class<?> c) throws Exception {
		return (AbstractConfigurationEquipment)c.newInstance();
	}
	
}
