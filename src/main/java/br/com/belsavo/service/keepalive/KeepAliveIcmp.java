/*
 * Checks whether the 'ip' address is reachable using InetAddress.isReachable. 'timeout' is an
 * Integer in seconds, default 1, and is converted to milliseconds for the call.
 */
package br.com.belsavo.service.keepalive;

import java.net.InetAddress;
import java.util.Properties;

class KeepAliveIcmp extends KeepAlive
{
	public KeepAliveIcmp(Properties prop)
	{
		super(prop);
	}

	@Override
	public boolean isAlive() throws Exception
	{
		String ip = prop.getProperty("ip");
		int timeOut = (prop.containsKey("timeout")) ? (int) prop.get("timeout") : 1;

		boolean ret = false;

		ret = InetAddress.getByName(ip).isReachable(timeOut * 1000);

		return ret;
	}
}
