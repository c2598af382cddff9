/*
 * Builds an SNMPService the way the server does, through ServiceContext, for tests that run
 * without a database. wire restarts the shared singleton context and then registers in-memory
 * parameters, the caller's cache and the implementation. Each call therefore starts from a context
 * holding only these three services. The returned service is the one the context hands out for the
 * interface, not the bare new instance.
 */
package br.com.belsavo.service.snmp.impl;

import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.impl.TopoCacheServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: joins SNMPServiceImpl as the server does (ServiceContext, TopoCacheServiceImpl) with
 * the server parameters it reads held in memory in place of the database: 1 s timeout, no retry.
 */
public final class SnmpTestContext {

	private SnmpTestContext() {
	}

	/** The parameters SNMPServiceImpl reads; a class of its own so that the context can proxy it. */
	static class Parameters implements ServerParametersService {

		/**
		 * Starts with timeout 1 and retry 0 so a silent port fails fast. The bulk and get sizes
		 * use the interface's own defaults.
		 */
		private final Map<String, String> conf = new HashMap<String, String>();

		Parameters() {
			conf.put(KEY_SNMP_TIME_OUT, "1");
			conf.put(KEY_SNMP_RETRY, "0");
			conf.put(KEY_SNMP_MAX_REPETITIONS, MAX_REPETITIONS_SNMP_DEFAULT);
			conf.put(KEY_SNMP_MAX_GET_SIZE, MAX_GET_SIZE_SNMP_DEFAULT);
		}

		public String getConfiguration(String key) {
			return conf.get(key);
		}

		public void setConfiguration(String key, String value) {
			conf.put(key, value);
		}

		public void removeConfiguration(String key) {
			conf.remove(key);
		}
	}

	/**
	 * The parameters and the cache are registered before SNMPServiceImpl. Returning ctx.getObject
	 * gives callers what the context hands out for the interface, as server code receives it.
	 */
	public static SNMPService wire(TopoCacheServiceImpl topoCache) {
		ServiceContext ctx = ServiceContext.getInstance();
		// Called first so that services registered by an earlier wire do not carry over.
		ctx.restart();
		ctx.addService(ServerParametersService.class, new Parameters());
		ctx.addService(TopoCacheService.class, topoCache);
		ctx.addService(SNMPService.class, new SNMPServiceImpl());
		return ctx.getObject(SNMPService.class);
	}
}
