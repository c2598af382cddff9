package br.com.belsavo.service.neconfiguration.acl;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.AclInterfaceRuleCfg;
import br.com.belsavo.db.configuration.AclRuleCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.ACLInterfaceLink;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.InterfacesService;
import br.com.belsavo.service.neconfiguration.acl.validation.AclValidation;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.qos.AclService;
import br.com.belsavo.service.security.AuthAuditService;
import br.com.belsavo.service.snmp.SNMPService;
import br.com.belsavo.service.util.DBAccessService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

/**
 * Implementação do serviço de configuração de ACLs do equipamento.
 */
public class AclServiceImpl implements AclService {

    /** Serviço de configuração. */
    @Inject
    private ConfigurationService cfgSvc;

    /** Serviço SNMP. */
    @Inject
    private SNMPService snmpSvc;

    /** Serviço de acesso ao BD. */
    @Inject
    private DBAccessService dbSvc;

    /** Serviço de interface do equipamento. */
    @Inject
    private InterfacesService ifaceSvc;

    /** Serviço de autenticação de auditoria do sistema */
    @Inject
    private AuthAuditService auditSvc;

    /**
     * Cria uma regra de ACL no equipamento.
     * @param ip o endereço IP.
     * @param acl a regra a ser criada.
     * @throws ConfigurationException caso ocorra algum erro no equipamento.
     * @throws BusinessRulesException caso ocorra algum erro de negócios.
     */
    @Accounting(category = "category_acl", object = "0",
        operation = "op_create_acl")
    public void createAcl(String ip, ACL acl) throws ConfigurationException,
        BusinessRulesException {

        // Validation runs before conversion, so an invalid or duplicate rule is rejected before
        // anything is sent to the equipment.
        validate(ip, acl);
        AclRuleCfg cfg = AclConverter.convert(acl);
        // The converter leaves the IP unset, so it is filled in here before the configuration
        // strategy receives it.
        cfg.setIp(ip);

        this.cfgSvc.getConfigurationStrategy(AclRuleCfg.class, ip).create(cfg);
    }

    /**
     * Retorna todas as regras de ACL do equipamento.
     * @param ip o endereço IP.
     * @return todas as regras de ACL do equipamento.
     * @throws ConfigurationException caso ocorra algum erro no equipamento.
     */
    public List<ACL> getAllRules(String ip) throws ConfigurationException {
        List<AclRuleCfg> cfgs = this.cfgSvc.getAll(AclRuleCfg.class, ip);
        List<ACL> vos = new ArrayList<ACL>();

        for (AclRuleCfg c : cfgs) {
            vos.add(AclConverter.convert(c));
        }

        return vos;
    }

    /**
     * Retorna todos os links de ACL do equipamento.
     * @param ip o IP do equipamento.
     * @return todos os links de ACL do equipamento.
     * @throws ConfigurationException caso ocorra algum erro durante a
     *         execução do método.
     */
    public List<ACLInterfaceLink> getAllAclLinks(String ip)
        throws ConfigurationException {
        List<AclInterfaceRuleCfg> cfgs;
        cfgs = this.cfgSvc.getAll(AclInterfaceRuleCfg.class, ip);
        List<ACLInterfaceLink> vos = new ArrayList<ACLInterfaceLink>();
        String ifaceName;

        for (AclInterfaceRuleCfg c : cfgs) {
            // One name lookup per link, keyed by the numeric ifIndex. A non-numeric ifIndex throws
            // NumberFormatException out of the loop.
            ifaceName = this.ifaceSvc.
                getNameForInterfaceAtIndex(ip, Integer.parseInt(c.getIfIndex()));
            vos.add(AclConverter.convert(c, ifaceName));
        }

        return vos;
    }

    /**
     * Remove a regra de ACL do equipamento(via SNMP).
     * @param ip o IP do equipamento.
     * @param acl a regra a ser removida.
     * @throws ConfigurationException caso ocorra algum erro no equipamento.
     */
    @Accounting(category = "category_acl", object = "0",
        operation = "op_removerule_acl")
    public void removeAclRule(String ip, ACL acl)
        throws ConfigurationException {

        AclRuleCfg cfg = AclConverter.convert(acl);
        cfg.setIp(ip);

        Properties p = new Properties();
        p.put(".1.3.6.1.4.1.3893.1.16.1.1.2.1.21."
            + getAclNameIndex(acl.getName()) + "." + acl.getIndex(), "2");

        try {
            // The SNMP set comes first, so if it throws, the stored row is kept. Only an
            // AcessSnmpException is wrapped into ConfigurationException.
            this.snmpSvc.set(ip, p);
            this.dbSvc.removeObject(cfg);
        }
        catch (AcessSnmpException e) {
            throw new ConfigurationException(e);
        }

    }

    /**
     * Monta o índice SNMP do nome da ACL: o tamanho do nome seguido do
     * código de cada caractere, separados por ponto.
     */
    private String getAclNameIndex(String aclName) {
        // The length prefix lets the receiver know how many components belong to the name. For
        // "ab" this returns "2.97.98". Each component is a UTF-16 code unit, not a byte. An empty
        // name gives "0." with a trailing dot.
        StringBuilder sb = new StringBuilder();
        sb.append(aclName.length()).append(".");

        for (int i = 0; i < aclName.length(); i++) {
            sb.append((int) aclName.charAt(i));
            // The separator is skipped after the last character, so the caller can append "." plus
            // the rule index without doubling dots.
            if (i != aclName.length() - 1) {
                sb.append(".");
            }
        }

        return sb.toString();
    }

    /**
     * Remove a ACL do equipamento.
     * @param ip o IP do equipamento.
     * @param acl o ACL a ser removido.
     * @throws ConfigurationException caso ocorra algum erro na execução.
     */
    @Accounting(category = "category_acl", object = "0",
        operation = "op_remove_acl")
    public void removeAcl(String ip, ACL acl) throws ConfigurationException {
        AclRuleCfg cfg = AclConverter.convert(acl);
        cfg.setIp(ip);
        // Unlike removeAclRule, this goes through the configuration service instead of an SNMP set
        // and a direct database removal.
        this.cfgSvc.delete(cfg);
    }

    /**
     * Cria um link entre uma interface e uma ACL.
     * @param ip o endereço IP.
     * @param link o link a ser criado.
     * @throws ConfigurationException caso ocorra erro de configuração.
     * @throws BusinessRulesException caso ocorra regra de negócio.
     */
    public void createAclLink(String ip, ACLInterfaceLink link) throws
        ConfigurationException, BusinessRulesException {

        // A validation failure throws before the try block, so it leaves no audit entry. Only the
        // create itself is audited.
        validateLink(ip, link.getInterfaceId(), link.getDirection());
        AclInterfaceRuleCfg cfg = AclConverter.convert(link);
        cfg.setIp(ip);

        try {
            this.cfgSvc.create(cfg);
            
            this.auditSvc.audit("SUCCESS",
                I18N.getInstance().getMessage("op_link_acl", 
                    new Object[] {link.getInterfaceName(), link.getAclName()}),
                cfg.getIp(),
                I18N.getInstance().getMessage("category_acl"));
            
        }
        catch (ConfigurationException e) {
            this.auditSvc.audit("ERROR",
                I18N.getInstance().getMessage("op_link_acl", 
                    new Object[] {link.getInterfaceName(), link.getAclName()}),
                cfg.getIp(),
                I18N.getInstance().getMessage("category_acl"));
            
            // The original exception is rethrown after the ERROR audit, so callers see the same
            // failure.
            throw e;
        }

    }

    /**
     * Remove um link entre uma interface e uma ACL.
     * @param ip o endereço IP.
     * @param link o link a ser removido.
     * @throws ConfigurationException caso ocorra erro de configuração.
     */
    public void removeAclLink(String ip, ACLInterfaceLink link)
        throws ConfigurationException {

        AclInterfaceRuleCfg cfg = AclConverter.convert(link);
        cfg.setIp(ip);

        try {
            // No validation runs before deleting a link. Success and failure are both audited.
            this.cfgSvc.delete(cfg);
            
            this.auditSvc.audit("SUCCESS",
                I18N.getInstance().getMessage("op_unlink_acl", 
                    new Object[] {link.getInterfaceName(), link.getAclName()}),
                cfg.getIp(),
                I18N.getInstance().getMessage("category_acl"));
            
        } catch (ConfigurationException e) {
            this.auditSvc.audit("ERROR",
                I18N.getInstance().getMessage("op_unlink_acl", 
                    new Object[] {link.getInterfaceName(), link.getAclName()}),
                cfg.getIp(),
                I18N.getInstance().getMessage("category_acl"));
            
            throw e;
        }

    }

    /**
     * Retorna verdadeiro ou falso dependendo se o ACL de nome igual ao
     * indicado é utilizado em algum link de interface.
     * @param ip o IP do equipamento.
     * @param acl o ACL a ser utilizado na verificação.
     * @return <code>true</code> caso exista o acl. <code>false</code> caso
     * contrário.
     * @throws ConfigurationException caso ocorra algum erro durante a
     *         execução.
     */
    public boolean isAclRuleInALink(String ip, ACL acl)
        throws ConfigurationException {

        for (ACLInterfaceLink l : getAllAclLinks(ip)) {
            // Matching is by ACL name only. Any rule of a linked ACL counts as linked, whatever
            // its index.
            if (l.getAclName().equals(acl.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Move uma regra de ACL para um determinado índice via SNMP.
     * @param ip o IP do equipamento.
     * @param acl a regra a ser movida.
     * @param destIndex o índice de destino da regra.
     * @throws ConfigurationException caso ocorra algum erro na execução.
     */
    @Accounting(category = "category_acl", object = "0",
        operation = "op_move_acl")
    public void moveAclRule(String ip, ACL acl, int destIndex)
        throws ConfigurationException {
        AclRuleCfg cfg = AclConverter.convert(acl);
        cfg.setIp(ip);

        Properties p = new Properties();
        // Same row address as in removeAclRule, with a different column suffix. The value is the
        // destination index as a decimal string.
        p.put(".1.3.6.1.4.1.3893.1.16.1.1.2.1.20."
            + getAclNameIndex(acl.getName()) + "." + acl.getIndex(),
            String.valueOf(destIndex));

        try {
            this.snmpSvc.set(ip, p);
            // Every rule is read back through the strategy and saved, not only the moved one. A
            // move can affect the order of the others.
            List<Serializable> toUpdate = new ArrayList<Serializable>();
            toUpdate.addAll(
                this.cfgSvc.getConfigurationStrategy(AclRuleCfg.class, ip).
                    selectAll(AclRuleCfg.class, ip));
            this.dbSvc.saveOrUpdate(toUpdate);
        }
        catch (AcessSnmpException | ConfigurationException e) {
            // Both SNMP errors and a ConfigurationException from the reload are wrapped in a new
            // ConfigurationException.
            throw new ConfigurationException(e);
        }
    }

    /**
     * Valida a criação da ACL.
     * @param ip o IP do equipamento.
     * @param acl a ACL a ser validada.
     * @throws BusinessRulesException caso ocorra alguma validação.
     * @throws ConfigurationException caso ocorra alguma erro no equipamento.
     */
    private void validate(String ip, ACL acl) throws BusinessRulesException,
        ConfigurationException {

        AclValidation validation = new AclValidation();
        validation.validate(acl);

        // Duplicate detection relies on ACL.equals and fetches every rule from the equipment on
        // each create.
        for (ACL a : getAllRules(ip)) {
            if (acl.equals(a)) {
                throw new BusinessRulesException (
                    I18N.getInstance().getMessage("acl.error.rulealreadyexists")
                    );
            }
        }

    }

    /**
     * Valida a criação do link.
     * @param ip o IP do equipamento.
     * @param ifIndex o número da interface.
     * @param direction a direção.
     * @throws BusinessRulesException caso ocorra alguma validação.
     * @throws ConfigurationException caso ocorra alguma erro no equipamento.
     */
    public void validateLink(String ip, int ifIndex, int direction) throws
        BusinessRulesException, ConfigurationException {

        // At most one link is allowed per interface and direction pair, whatever ACL it names.
        for (ACLInterfaceLink i : this.getAllAclLinks(ip)) {
            if (i.getInterfaceId() == ifIndex
                && i.getDirection() == direction) {

                throw new BusinessRulesException (
                I18N.getInstance().
                    getMessage("aclinterface.error.alreadyexistthisdirection")
                    );
            }
        }

    }

}
