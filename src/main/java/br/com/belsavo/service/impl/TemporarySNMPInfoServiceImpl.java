/*
 * Returns the cached SNMP properties of one address as a list of key/value pairs. The topology
 * cache supplies a Properties object, and every key and value is cast to String. The list follows
 * the Properties iteration order, not a sorted order.
 */
package br.com.belsavo.service.impl;

import br.com.belsavo.service.TemporarySNMPInfoService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.util.vo.KeyValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.inject.Inject;

public class TemporarySNMPInfoServiceImpl implements TemporarySNMPInfoService
{
	@Inject
	private TopoCacheService topo;

	public List<KeyValue<String, String>> getSnmpInfo(final String ip)
	{
		Properties props = topo.get(ip);

		List<KeyValue<String, String>> list = new ArrayList<KeyValue<String, String>>();

		for(Map.Entry<Object, Object> entry : props.entrySet())
		{
			list.add(new KeyValue<String, String>((String) entry.getKey(), (String) entry.getValue()));
		}

		return list;
	}
}
