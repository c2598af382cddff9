/*
 * Declares licence-management operations over customers, customer information and licences: saves,
 * a removal and lookups by id or UUID. Customer saves and removal return a JAX-RS Response. The
 * licence and customer getters return the value objects directly, and getInformationCustomer
 * returns a Properties map.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.license.managerlicence.vo.Customer;
import br.com.belsavo.license.managerlicence.vo.InformationCustomer;
import br.com.belsavo.license.managerlicence.vo.License;

import java.util.Properties;

import javax.ws.rs.core.Response;

public interface ManagerLicenseResource {
    
    Response saveCustomer(Customer editCustomer) throws BusinessRulesException;

    Response saveOrUpdateInformationCustomer(final InformationCustomer infoCustomer);

    License saveLicense(License saveLicense) throws BusinessRulesException;

    Customer getCustomer(String idEntityCustomer);

    Response removeCustomer(final String customerId);

    Customer getCustomerByUUID(String uuid);

    License getLicense(String licenseId);

    Properties getInformationCustomer(String customerId);

}
