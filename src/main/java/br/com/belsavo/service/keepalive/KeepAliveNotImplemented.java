/*
 * Fallback probe for unknown protocols: it logs a warning when built and on every call, and always
 * reports the target as down.
 */
package br.com.belsavo.service.keepalive;

import java.util.Properties;

class KeepAliveNotImplemented extends KeepAlive
{
	public KeepAliveNotImplemented(Properties prop)
	{
		super(prop);
		log.warn("Init " + KeepAliveNotImplemented.class.getName());
	}

	@Override
	public boolean isAlive() throws Exception
	{
		log.warn("Executed " + KeepAliveNotImplemented.class.getName() + ", please check :)");
		return false;
	}
}
