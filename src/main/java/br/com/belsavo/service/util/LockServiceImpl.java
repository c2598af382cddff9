/*
 * Keeps one database lock row per equipment name, recording which client IP and user hold it and
 * until when. getLock and unLock take one string of the form name:ipClient:userName and look up
 * the row by name. A lock held by another IP or user blocks getLock only while its lockTime is not
 * yet past; otherwise the caller takes or renews it. The lock duration is the "snmpTimeOut" server
 * setting, read again on each getLock and getTimeOut call. Database errors are logged and rethrown
 * as BusinessRulesException.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.dao.DaoUser;
import br.com.belsavo.db.exceptions.EquipmentIsLockedException;
import br.com.belsavo.db.model.ModelLockEquipments;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.utils.ManagerLockModule;

import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class LockServiceImpl implements LockService {
	private Logger log = Logger.getLogger(LockServiceImpl.class);
	private DaoUser dao = new DaoUser();
	/**
	 * Cached copy of the "snmpTimeOut" setting, added to the current time in milliseconds to get
	 * the lock expiry.
	 */
	private long timeOut;

	@Override
	public void getLock(String nameUser) throws BusinessRulesException {

		try {
			ServerParametersService serverConfSvc = ServiceContext.getInstance()
					.getObject(ServerParametersService.class);
			timeOut = Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut"));

			// nameUser = name:ipClient:userName
			String[] str = nameUser.split(":");

			String name = str[0];
			String ipClient = str[1];
			String userName = str[2];

			ModelLockEquipments le = null;
			Properties props = new Properties();
			props.setProperty("name", name);
			List<ModelLockEquipments> lista = (List<ModelLockEquipments>) (List) this.dao.getObjects(ModelLockEquipments.class,
					props);

			if (lista != null && lista.size() > 0) {

				le = lista.get(0);

				// Blocks only when the holder differs and the lock has not expired: a lockTime of
				// 1000 against a current time of 999 still blocks, but at 1001 it does not.
				if ((!ipClient.equals(le.getIpClient()) || !userName.equals(le.getUserName()))
						&& le.getLockTime() >= System.currentTimeMillis()) {
					throw new EquipmentIsLockedException(le.getUserName(), le.getIpClient());
				}

				// Renewing also hands the row to the current caller, so an expired lock changes
				// owner here. With a timeout of 30000, the lock lasts 30 seconds from now.
				le.setLockTime(System.currentTimeMillis() + timeOut);
				le.setIpClient(ipClient);
				le.setUserName(userName);

				dao.updateObject(le);
			} else {
				// The first lock for a name creates the row; later calls update it.
				le = new ModelLockEquipments(name, ipClient, userName);
				le.setLockTime(System.currentTimeMillis() + timeOut);
				dao.addObject(le);
			}
		} catch (DataBaseException e) {
			log.error("Error", e);
			throw new BusinessRulesException(e.getMessage(), e);
		}
	}

	@Override
	public void unLock(String nameUser) throws BusinessRulesException {
		try {
			// nameUser = name:ipClient:userName
			String[] str = nameUser.split(":");
			String name = str[0];
			String ipClient = str[1];
			String userName = str[2];

			ModelLockEquipments le = null;
			Properties props = new Properties();
			props.setProperty("name", name);
			List<ModelLockEquipments> lista = (List<ModelLockEquipments>) (List) this.dao.getObjects(ModelLockEquipments.class,
					props);

			// No row for the name means there is nothing to release, so the call just returns.
			if (lista != null && lista.size() > 0) {
				le = lista.get(0);

				if (ipClient.equals(le.getIpClient()) && userName.equals(le.getUserName())) {
					// A lockTime of 0 is always in the past, so getLock treats the row as free
					// while owner fields stay set.
					le.setLockTime(0L);
					dao.updateObject(le);
				} else {
					throw new EquipmentIsLockedException(le.getUserName(), le.getIpClient());
				}
			}

		} catch (DataBaseException e) {
			log.error("Error", e);
			throw new BusinessRulesException(e.getMessage(), e);
		}
	}

	/**
	 * Rereads the setting each time, so changes made elsewhere are picked up and cached.
	 */
	public long getTimeOut() {
		ServerParametersService serverConfSvc = ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		timeOut = Integer.parseInt(serverConfSvc.getConfiguration("snmpTimeOut"));
		return timeOut;
	}

	/**
	 * Stores the new value in the server settings as text, so the next getLock reads it back.
	 */
	public void setTimeOut(long timeOut) throws BusinessRulesException {
		ServerParametersService serverConfSvc = ServiceContext.getInstance()
				.getObject(ServerParametersService.class);
		serverConfSvc.setConfiguration("snmpTimeOut", timeOut + "");
		this.timeOut = timeOut;
	}

	@Override
	public void lockModule(String ipClient, String ipModulo, boolean lock) throws Exception {
		try {
			ManagerLockModule.getInstance().lockModule(ipClient, ipModulo, lock);
		} catch (Exception e) {
			// Any failure from the module lock is rewrapped as an SNMP access error, keeping the
			// original as cause.
			throw new AcessSnmpException(e.getMessage(), e);
		}
	}
}
