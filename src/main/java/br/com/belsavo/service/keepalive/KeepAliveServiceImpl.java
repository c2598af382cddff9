/*
 * Answers whether a managed network element responds. isAlive(ip, timeOut, retry) checks the
 * limits, maps an ONU address to its managed-object id, confirms the object exists in the topology
 * and runs an SNMP probe. isAlive(protocol, ip) skips that lookup and picks the probe by protocol
 * name. Probe settings travel in a Properties object: builderPropertiesDefault stores the address
 * and any positive limits, and the SNMP variant adds the element's topology parameters on top.
 */
package br.com.belsavo.service.keepalive;

import br.com.belsavo.service.topo.TopoService;
import br.com.belsavo.service.topo.TopoServiceConstants;
import br.com.belsavo.service.topo.vo.ManagedObject;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.Properties;

import javax.inject.Inject;

public class KeepAliveServiceImpl implements KeepAliveService
{
	@Inject
	private TopoService topoService;

	@Override
	public boolean isAlive(String ip, int timeOut, int retry)
	{
		boolean ret = false;
		String moid = ip;
		// Only an NE holds SNMP parameters: an ONU is probed at its own address with its OLT's parameters
		String idMOParameters = ip;

		validateTimeOutAndRetry(timeOut, retry);

		// An ONU address has four ':'-separated parts: address, token, id and OLT address. The
		// managed object is looked up as oltAddress:token:id, but the probe still targets the
		// first part.
		if(ip.contains(TopoServiceConstants.DescriptionMO.GPON_ONU.toString()))
		{
			String[] onu = ip.split("\\:");
			ip = onu[0];
			String gponOnu = onu[1];
			String id = onu[2];
			String ipOlt = onu[3];
			moid = ipOlt + ":" + gponOnu + ":" + id;
			idMOParameters = ipOlt;
		}

		ManagedObject mo = topoService.getManagedObject(moid);

		if(existMO(mo))
		{
			Properties prop = builderPropertiesDefault(ip, timeOut, retry);
			prop.put("idMOParameters", idMOParameters);
			KeepAlive keepAlive = getKeepAliveStrategy(KeepAliveService.Protocol.SNMP.name(), prop);
			ret = keepAlive.executeIsAlive();
		}
		else
		{
			throw new IllegalArgumentException("Not found NE " + ip);
		}
		return ret;
	}

	private boolean existMO(ManagedObject mo)
	{
		if(mo != null && mo.getIdMO() != null && !mo.getIdMO().isEmpty())
		{
			return true;
		}
		return false;
	}

	public boolean isAlive(String ip)
	{
		return isAlive(ip, -1, -1);
	}

	public boolean isAlive(KeepAliveService.Protocol protocol, String ip)
	{
		KeepAlive keepAlive = getKeepAliveStrategy(protocol.name(), builderPropertiesDefault(ip, -1, -1));

		return keepAlive.executeIsAlive();
	}

	// -1 means "use the default value"
	private void validateTimeOutAndRetry(int timeOut, int retry)
	{
		// Timeout must be 1-60 and retry 0-60. A retry of 0 passes this check, but
		// builderPropertiesDefault drops it, so only one attempt is made.
		if(timeOut != -1 && (timeOut <= 0 || timeOut > 60))
		{
			throw new IllegalArgumentException("TimeOut invalid");
		}
		if(retry != -1 && (retry < 0 || retry > 60))
		{
			throw new IllegalArgumentException("Retry invalid");
		}
	}

	private Properties builderPropertiesDefault(String ip, int timeOut, int retry)
	{
		Properties ret = new Properties();
		ret.put("ip", ip);
		if(timeOut > 0)
		{
			ret.put("timeout", timeOut);
		}
		if(retry > 0)
		{
			ret.put("retry", retry);
		}
		return ret;
	}

	private Properties builderPropertiesKeepAliveSnmp(Properties propDefault)
	{
		// The defaults chain serves getProperty lookups only; containsKey and get ignore it.
		// Timeout and retry are therefore copied in explicitly below, because the probes read them
		// that way. 'idMOParameters' falls back to 'ip' when it is absent.
		Properties ret = new Properties(propDefault);

		ret.putAll(KeyValue.toProperties(topoService.getParameters(propDefault.getProperty("idMOParameters", propDefault.getProperty("ip")))));
		// The parameters name their NE's address; the probe goes to the address asked for
		ret.put("ip", propDefault.getProperty("ip"));
		if(propDefault.containsKey("timeout"))
		{
			ret.put("timeout", propDefault.get("timeout"));
		}
		if(propDefault.containsKey("retry"))
		{
			ret.put("retry", propDefault.get("retry"));
		}

		return ret;
	}

	private KeepAlive getKeepAliveStrategy(String protocol, Properties prop)
	{
		KeepAlive ret = null;

		if(KeepAliveService.Protocol.ICMP.name().equals(protocol))
		{
			ret = new KeepAliveIcmp(prop);
		}
		else if(KeepAliveService.Protocol.SNMP.name().equals(protocol))
		{
			ret = new KeepAliveSnmp(builderPropertiesKeepAliveSnmp(prop));
		}
		else
		{
			ret = new KeepAliveNotImplemented(new Properties());
		}

		return ret;
	}

}
