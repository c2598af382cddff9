package br.com.belsavo.service.neconfiguration.acl;

import br.com.belsavo.db.configuration.AclInterfaceRuleCfg;
import br.com.belsavo.db.configuration.AclRuleCfg;
import br.com.belsavo.service.acl.vo.ACL;
import br.com.belsavo.service.acl.vo.ACLInterfaceLink;

/**
 * Utilitário de conversão entre VOs do serviço e configurações do equipamento.
 */
public class AclConverter {

    /**
     * Converte um VO de regra para uma configuração de regra.
     * @param vo o VO a ser convertido.
     * @return a configuração da regra.
     */
    public static AclRuleCfg convert(ACL vo) {
        // Numeric fields become decimal strings through String.valueOf, and the reverse convert
        // parses them back with Integer.parseInt, so both directions must stay in step. The IP is
        // not set here; callers set it on the result.
        AclRuleCfg cfg = new AclRuleCfg();

        cfg.setRuleName(vo.getName());
        cfg.setRuleIndex(String.valueOf(vo.getIndex()));
        cfg.setRuleDestinationIP(vo.getDestinationIP());
        cfg.setRuleDestinationMAC(vo.getMacDestination());
        cfg.setRuleDestinationPort(String.valueOf(vo.getDestinationPort()));
        cfg.setRuleDestinationPort2(String.valueOf(vo.getDestinationPort2()));
        cfg.setRuleDestinationPortOperation(String.valueOf(vo.getDestinationPortOperation()));
        cfg.setRuleDestinationWildcard(vo.getDestinationWildcard());
        cfg.setRuleDSCP(String.valueOf(vo.getDscp()));
        cfg.setRuleMAC(vo.getMac());
        cfg.setRuleProtocol(String.valueOf(vo.getProtocol()));
        cfg.setRuleSourceIP(vo.getSourceIP());
        cfg.setRuleSourcePort(String.valueOf(vo.getSourcePort()));
        cfg.setRuleSourcePort2(String.valueOf(vo.getSourcePort2()));
        cfg.setRuleSourcePortOperation(String.valueOf(vo.getSourcePortOperation()));
        cfg.setRuleSourceWildcard(vo.getSourceWildcard());
        cfg.setRuleTCPConnection(String.valueOf(vo.getTcpConnection()));
        cfg.setRuleTCPFlag(String.valueOf(vo.getTcpFlag()));
        cfg.setRuleTOS(String.valueOf(vo.getTos()));
        cfg.setRuleType(String.valueOf(vo.getType()));

        return cfg;
    }

    /**
     * Converte um VO de link para uma configuração de link.
     * @param vo o VO a ser convertido.
     * @return a configuração do link.
     */
    public static AclInterfaceRuleCfg convert(ACLInterfaceLink vo){
        AclInterfaceRuleCfg cfg = new AclInterfaceRuleCfg();
        
        // Direction and interface index are stored as decimal strings. The reverse conversion
        // parses them back.
        cfg.setDirection(String.valueOf(vo.getDirection()));
        cfg.setIfIndex(String.valueOf(vo.getInterfaceId()));
        cfg.setRuleName(vo.getAclName());        
        
        return cfg;
    }
    
    /**
     * Converte uma configuração de regra para um VO de ACL.
     * @param cfg a configuração a ser convertida.
     * @return um VO de ACL.
     */
    public static ACL convert(AclRuleCfg cfg) {
        // Every numeric field must hold a decimal integer string. A null, empty or non-numeric
        // value makes Integer.parseInt throw NumberFormatException and stops the whole conversion.
        ACL vo = new ACL();

        // Text fields such as name, IPs, MACs and wildcards are copied as they are, without
        // checks.
        vo.setName(cfg.getRuleName());
        vo.setIndex(Integer.parseInt(cfg.getRuleIndex()));
        vo.setDestinationIP(cfg.getRuleDestinationIP());
        vo.setMacDestination(cfg.getRuleDestinationMAC());
        vo.setDestinationPort(Integer.parseInt(cfg.getRuleDestinationPort()));
        vo.setDestinationPort2(Integer.parseInt(cfg.getRuleDestinationPort2()));
        vo.setDestinationPortOperation(Integer.parseInt(cfg.getRuleDestinationPortOperation()));
        vo.setDestinationWildcard(cfg.getRuleDestinationWildcard());
        vo.setDscp(Integer.parseInt(cfg.getRuleDSCP()));
        vo.setMAC(cfg.getRuleMAC());
        vo.setProtocol(Integer.parseInt(cfg.getRuleProtocol()));
        vo.setSourceIP(cfg.getRuleSourceIP());
        vo.setSourcePort(Integer.parseInt(cfg.getRuleSourcePort()));
        vo.setSourcePort2(Integer.parseInt(cfg.getRuleSourcePort2()));
        vo.setSourcePortOperation(Integer.parseInt(cfg.getRuleSourcePortOperation()));
        vo.setSourceWildcard(cfg.getRuleSourceWildcard());
        vo.setTcpConnection(Integer.parseInt(cfg.getRuleTCPConnection()));
        vo.setTcpFlag(Integer.parseInt(cfg.getRuleTCPFlag()));
        vo.setTos(Integer.parseInt(cfg.getRuleTOS()));
        vo.setType(Integer.parseInt(cfg.getRuleType()));

        return vo;
    }

    /**
     * Converte uma configuração de link de interface para um VO.
     * @param cfg a configuração de INTERFACE_RULE.
     * @param ifaceName o nome da interface.
     * @return um VO de link de interface.
     */
    public static ACLInterfaceLink convert(AclInterfaceRuleCfg cfg,
        String ifaceName) {

        // The configuration holds only the interface index, so the display name is passed in by
        // the caller.
        ACLInterfaceLink vo = new ACLInterfaceLink();

        // Direction and ifIndex must be decimal strings, or parseInt throws NumberFormatException.
        vo.setDirection(Integer.parseInt(cfg.getDirection()));
        vo.setInterfaceId(Integer.parseInt(cfg.getIfIndex()));
        vo.setAclName(cfg.getRuleName());
        vo.setInterfaceName(ifaceName);

        return vo;
    }
}
