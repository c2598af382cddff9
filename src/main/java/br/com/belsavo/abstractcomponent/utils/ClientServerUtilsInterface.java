/*
 * Remote service contract for loading data by key or key list and class name, copying a folder,
 * and testing an SNMP connection.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.rmi.RemoteException;
import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface ClientServerUtilsInterface {
	
	/**
	 * The two loadData overloads get distinct operation names and wrapper classes because each web
	 * service operation needs a name of its own, while the Java overloads share one name.
	 */
	@WebMethod(operationName = "loadDataByClassname")
	@ResponseWrapper(className ="loadDataByClassnameResponse")
	@RequestWrapper ( className ="loadDataByClassname")
	public void loadData(String key, String classname);
	
	@WebMethod(operationName = "loadDataByClassnameList")
	@ResponseWrapper(className ="loadDataByClassnameListResponse")
	@RequestWrapper ( className ="loadDataByClassnameList")
	public void loadData(List<String> listKey, String classname);
	
	public void copyFolder(String srcDir, String dstDir) throws BusinessRulesException;
	public void testConnectSnmp(String communityRead, String ip, String community, int typeSnmp, int time) throws TimeOutException, RemoteException;

}
