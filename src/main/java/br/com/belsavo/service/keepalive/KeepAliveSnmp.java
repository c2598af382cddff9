/*
 * SNMP reachability probe: it reads the address, version, read community and port from the
 * properties and calls Utils.testConnectSnmp. That call's return value is not read. Success means
 * the call returned normally, and a thrown error counts as a failed attempt.
 */
package br.com.belsavo.service.keepalive;

import br.com.belsavo.acesssnmp.Utils;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;

import java.util.Properties;

class KeepAliveSnmp extends KeepAlive
{
	public KeepAliveSnmp(Properties prop)
	{
		super(prop);
	}

	@Override
	public boolean isAlive() throws Exception
	{
		String ip = prop.getProperty("ip");
		int timeOut = (prop.containsKey("timeout")) ? (int) prop.get("timeout") : Integer.parseInt((ServiceContext.getInstance().getObject(ServerParametersService.class)).getConfiguration("snmpTimeOut"));
		Utils.testConnectSnmp(ip, prop.getProperty("versionSnmp"), prop.getProperty("readCommunity"), Integer.parseInt(prop.getProperty("portSnmp")), timeOut, 1);
		return true;
	}
}
