package br.com.belsavo.service.qos;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.ACLInterfaceLink;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

import java.util.List;

/**
 * <p>
 * Manages ACL and ACL links in devices.
 * </p>
 * 
 * <p>
 * To manage ACL, use the following methods:
 * <ul>
 * <li>createAcl</li>
 * <li>removeAcl</li>
 * <li>removeAclRule</li>
 * <li>getAllRules</li>
 * <li>isAclRuleInALink</li>
 * <li>moveAclRule</li>
 * </ul>
 * </p>
 * 
 * <p>
 * The following methods are used to manage ACL links:
 * <ul>
 * <li>getAllAclLinks</li>
 * <li>createAclLink</li>
 * <li>removeAclLink</li>
 * </ul>
 * </p>
 */
public interface AclService {

	/**
	 * Every method names the target device by neName. Only the two create methods also declare
	 * BusinessRulesException.
	 */
	void createAcl(String neName, ACL acl) throws ConfigurationException, BusinessRulesException;

	List<ACL> getAllRules(String neName) throws ConfigurationException;
	
	List<ACLInterfaceLink> getAllAclLinks(String neName) throws ConfigurationException;

	/**
	 * Says whether the given rule appears in a link of the kind returned by getAllAclLinks.
	 */
	boolean isAclRuleInALink(String neName, ACL acl) throws ConfigurationException;

	void removeAclRule(String neName, ACL acl) throws ConfigurationException;
	
	/**
	 * Takes the same ACL value as removeAclRule but is a separate operation.
	 */
	void removeAcl(String neName, ACL acl) throws ConfigurationException;
	
	void createAclLink(String neName, ACLInterfaceLink aclInterfaceLink) throws ConfigurationException, BusinessRulesException;

	void removeAclLink(String neName, ACLInterfaceLink aclInterfaceLink) throws ConfigurationException;
	
	/**
	 * newSequence is a plain int, and no BusinessRulesException is declared for it.
	 */
	void moveAclRule(String neName, ACL acl, int newSequence) throws ConfigurationException;
}
