/*
 * At application startup, passes every NE returned by TopoService to the cache's set(ip), loading
 * its connection properties; a failure for any NE is only logged.
 */
package br.com.belsavo.service.topo.impl;

import br.com.belsavo.service.topo.TopoService;

import javax.annotation.PostConstruct;
import javax.ejb.Startup;
import javax.inject.Inject;

@Startup
public class TopoCacheServiceStartup {

	@Inject
	private TopoService topoService;

	@Inject
	private TopoCacheService topoCacheService;

	@PostConstruct
	public void init() {
		this.topoService.getAllNEs().stream().forEach(ne -> this.topoCacheService.set(ne));
	}

}
