/*
 * Declares configuration bean operations as an RMI remote interface, so every method also declares
 * RemoteException. DaoConfigurationEquipment implements it; its overloads and batch helpers
 * outside this list are reachable only on the concrete class.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.db.beans.AbstractConfigurationEquipment;
import br.com.belsavo.db.beans.AbstractEquipment;
import br.com.belsavo.db.beans.NE;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

public interface InterfaceDaoConfigurationEquipment extends Remote {

	public void updateConfigurationEquipment(AbstractConfigurationEquipment conf) throws DataBaseException, RemoteException;
	
	/**
	 * The implementation updates bean by bean, so a failure leaves earlier beans saved.
	 */
	public void updateConfigurationEquipment(List<AbstractConfigurationEquipment> confs) throws DataBaseException, RemoteException;
	
	/**
	 * The implementation filters only by address and returns an empty list on any failure instead
	 * of throwing.
	 */
	public List<AbstractConfigurationEquipment> getAbstractConfigurationEquipmentBySysOid(String ipEquip, GetTargetSnmp get) throws DataBaseException, RemoteException;
	
	/**
	 * The implementation overwrites each bean's ipne with the parent's name before the topology
	 * check.
	 */
	public void addConfigurationEquipment(List<AbstractConfigurationEquipment> conf, AbstractEquipment parent) throws DataBaseException, RemoteException;
	
	public AbstractConfigurationEquipment getAbstractConfigurationEquipmentByName(String name) throws DataBaseException, RemoteException;
	
	public boolean deleteAbstractConfigurationEquipmentByName(AbstractConfigurationEquipment configuration) throws DataBaseException, RemoteException;
	
	/**
	 * The implementation reports success with true once the delete call returns.
	 */
	public boolean deleteAllAbstractConfigurationEquipmentByEquipment(Class<? extends AbstractConfigurationEquipment> classBean, NE abstractEquipment) throws DataBaseException, RemoteException;
	
	public List<AbstractConfigurationEquipment> getAbstractConfigurationEquipmentByCriteria(Class<? extends AbstractConfigurationEquipment> className, String ipAddress, Properties criteria) throws DataBaseException, RemoteException;

	/**
	 * ipNe is the equipment IP address matched against IPNE.
	 */
	public void deleteAllAbstractConfigurationEquipmentByBeanClass(String classname, String ipNe) throws DataBaseException, RemoteException;
	
	/**
	 * Deletes, for this address, rows from every mapped configuration entity listed in the model
	 * beans, one bulk statement per entity.
	 */
	public void deleteAllBeansConfiguration(String ipNe) throws ConfigurationException, ClassNotFoundException, RemoteException;
}
