/*
 * Server-side helpers for equipment configuration and files. loadData builds a temporary NE from
 * the topology-cache properties for an IP. For each bean class name, it fetches that bean's data
 * with a table or scalar loader and replaces the stored rows for that IP and class through the
 * shared DAO. copyFolder replaces a directory with a copy of another, and testConnectSnmp reports
 * an SNMP timeout as a RemoteException with a translated message.
 */
package br.com.belsavo.utils;

import br.com.belsavo.abstractcomponent.utils.ClientServerUtilsInterface;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.db.dao.DaoConfigurationEquipment;
import br.com.belsavo.db.loaddata.InterfaceLoadData;
import br.com.belsavo.db.loaddata.LoadDataBeanTypeScale;
import br.com.belsavo.db.loaddata.LoadDataBeanTypeTable;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.topo.impl.TopoCacheService;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class ClientServerUtils implements ClientServerUtilsInterface {

	/**
	 * Created once per instance and shared by every loadData call.
	 */
	private DaoConfigurationEquipment daoConfig;
	private Logger log = Logger.getLogger(ClientServerUtils.class);

	public ClientServerUtils() {
		daoConfig = new DaoConfigurationEquipment();
	}

	public void loadData(List<String> names, String ip) {
		try {
			log.debug("loadData - Beans:" + names + ", IP:" + ip);
			// get properties object using IP object
			TopoCacheService tpSvc = ServiceContext.getInstance().getObject(TopoCacheService.class);
			Properties propNe = tpSvc.get(ip);

			// create NE object bean using properties
			NE neTemp = new NE();
			neTemp.setName(ip);
			// The version, read community and port keys must be present, because
			// get(...).toString() on a missing key throws. The outer catch then logs it and no
			// class is loaded.
			neTemp.setVersion(propNe.get("commProtocol.version").toString());
			neTemp.setCommunity(propNe.get("commProtocol.readCommunity").toString());
			neTemp.setSnmpport(Integer.parseInt(propNe.get("commProtocol.port").toString()));
			// USERNAME is optional and defaults to an empty string.
			neTemp.setUserName(propNe.containsKey("USERNAME") ? propNe.get("USERNAME").toString() : "");
			neTemp.setProperties(propNe);

			Class<?> c;
			Class<? extends AbstractConfigurationEquipment> clazz;
			AbstractConfigurationEquipment bean = null;

			for (String cName : names) {
				c = Class.forName(cName);
				// A name that is not an AbstractConfigurationEquipment subclass throws here, and
				// newInstance needs a public no-argument constructor.
				clazz = c.asSubclass(AbstractConfigurationEquipment.class);
				bean = clazz.newInstance();
				InterfaceLoadData t = null;
				// The instance only serves to read its MIB type: "TABLE" selects the row loader,
				// and any other value, null included, selects the scalar loader.
				if ("TABLE".equals(bean.getTypeMib())) {
					t = new LoadDataBeanTypeTable(clazz, neTemp);
				} else {
					t = new LoadDataBeanTypeScale(clazz, neTemp);
				}
				List<AbstractConfigurationEquipment> l = t.loadData();
				// Deleting before adding replaces the stored rows for this IP and class instead of
				// duplicating them. If the fetch throws first, the old rows are kept.
				this.daoConfig.deleteBeansConfiguration(ip, cName);
				this.daoConfig.addConfigurationEquipment(l, neTemp);
			}
		} catch (AcessSnmpException a) {
			log.error("Error", a);
		} catch (Exception e) {
			log.error("Error", e);
		}
	}

	public void loadData(String className, String ip) {
		List<String> l = new ArrayList<>();
		l.add(className);
		loadData(l, ip);
	}

	public void copyFolder(String src, String dest) throws BusinessRulesException {
		File srcFolder = new File(src);
		File destFolder = new File(dest);
		try {
			// The destination is removed first so files that exist only there do not survive the
			// copy.
			if (destFolder.exists()) {
				FileUtils.deleteDirectory(destFolder);
			}
			FileUtils.copyDirectory(srcFolder, destFolder);
		} catch (IOException e) {
			this.log.error(e.getMessage(), e);
			// Only the message of the IOException is passed on in the BusinessRulesException.
			throw new BusinessRulesException(e.getMessage());
		}
	}

	public void testConnectSnmp(String ip, String versionSnmp, String comunity, int port, int numTentativas) throws RemoteException {
		try {
			Utils.testConnectSnmp(ip, versionSnmp, comunity, port, numTentativas);
		} catch (TimeOutException e) {
			throw new RemoteException(I18N.getInstance().getMessage("error_connections_equipament"), e);
		}
	}
}
