/*
 * Declares the IPv6 host operations for an ONU under an OLT: list the settings for one ONU index,
 * read one by slot, port and ONU id, apply a GPONOnuIpv6Host, and remove a setting through either
 * removeIpv6Conf or removeIpv6ConfFromDatabase, which take the same four arguments. The two read
 * methods carry JAX-WS operation and wrapper names, but the interface itself is not marked
 * @WebService.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONOnuIpv6Host;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface GPONOnuIpv6HostService {

	@WebMethod(operationName = "getAllonuIpv6")
	@ResponseWrapper(className = "getAllonuIpv6Response")
	@RequestWrapper(className = "getAllonuIpv6")
	public List<GPONOnuIpv6Host> getAll(String onuIndex)
			throws ConfigurationException;

	@WebMethod(operationName = "getonuIpv6")
	@ResponseWrapper(className = "getonuIpv6Response")
	@RequestWrapper(className = "getonuIpv6")
	public GPONOnuIpv6Host getOnuIpv6Conf(String oltIndex, int slot, int port, int onuID) throws ConfigurationException;

	public void setIpv6OnOnu(String oltIndex, GPONOnuIpv6Host ipv6)
			throws ConfigurationException, BusinessRulesException;

	public void removeIpv6Conf(String oltIndex, int onuslot, int onuport,
			int onuvirtualPort) throws ConfigurationException;

	public void removeIpv6ConfFromDatabase(String oltIndex, int onuslot,
			int onuport, int onuvirtualPort) throws ConfigurationException;

}
