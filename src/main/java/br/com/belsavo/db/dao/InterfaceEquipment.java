/*
 * Remote contract for reading equipment from the database: fetch one abstract equipment by id, or
 * list all equipment as managed objects given a set of properties, with callers handling both RMI
 * and database failures.
 */
package br.com.belsavo.db.dao;

import br.com.belsavo.db.beans.AbstractEquipment;
import br.com.belsavo.framework.exceptions.DataBaseException;
import br.com.belsavo.service.topo.vo.ManagedObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

public interface InterfaceEquipment extends Remote {
	public AbstractEquipment getAbstractEquipment(String id) throws RemoteException, DataBaseException;

	public List<ManagedObject> getAllAbstractEquipment(Properties prop) throws DataBaseException, RemoteException;
}
