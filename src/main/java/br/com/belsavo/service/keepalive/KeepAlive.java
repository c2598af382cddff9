/*
 * Base of the reachability probes: each subclass does one check, and executeIsAlive repeats it.
 */
package br.com.belsavo.service.keepalive;

import java.util.Properties;

import org.apache.log4j.Logger;

abstract class KeepAlive
{
	protected Logger log = Logger.getLogger(KeepAlive.class);

	protected Properties prop;

	public KeepAlive(Properties prop)
	{
		this.prop = prop;
	}

	abstract boolean isAlive() throws Exception;

	protected boolean executeIsAlive()
	{
		// The number of attempts is 'retry' (an Integer), or 1 by default. The do-while always
		// makes at least one attempt and stops at the first true; a thrown exception is logged and
		// counts as a failure.
		int retry = (prop.containsKey("retry")) ? (int) prop.get("retry") : 1;

		boolean ret = false;

		do
		{
			try
			{
				ret = isAlive();
			}
			catch (Exception e)
			{
				log.error("Error", e);
			}

		} while (--retry > 0 && !ret);

		return ret;

	}
}
