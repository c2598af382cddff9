package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.StaticMultiGroupProfPanelWzd;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import org.apache.log4j.Logger;

/**
 * Descriptor for the static multicast group profile step. VLAN translation leads here when the
 * user confirms multicast for an IPTV flow, and next is always the multicast operation profile.
 */
public class StaticMultiGroupProfPanelDescriptor extends WizardPanelDescriptor {

	/**
	 * Usado internamente para identificar unicamente o painel.
	 */	
    public static final String IDENTIFIER = "STATIC_MULTI_GROUP_PROF_PANEL";

    /**
     * Conteudo do painel
     */    
    private StaticMultiGroupProfPanelWzd multGroupPanelWzd;

    /**
     * Aponta para o wizard
     */    
    private Wizard wizard;
    
    /**
     * Its NE IP addresses the OLT and ONU capability queries.
     */
    private AbstractEquipament equip;

    /** Registro de logs */
    private Logger log = Logger.getLogger(StaticMultiGroupProfPanelDescriptor.class);
    
    /**
     * Proximo painel do wizard: o painel de perfil de operacao multicast.
     */    
    @Override
    public Object getNextPanelDescriptor(final Progress p) 
    {
        return "MULTI_CAST_OPER_PROF_PANEL";
    }     

    /**
     * Retorna o descritor de vlan translation, o unico passo que leva a este painel, seja qual
     * for a capacidade do OLT e da ONU em configurar multicast.
     * 
     * @return O descritor de painel de vlan translation
     */
    @Override
    public Object getBackPanelDescriptor() 
    {
        // Both start false. If a capability query throws, the error is only logged; either way
        // the route back is VLAN translation.
        boolean oltHasOemOnuSupport = false;
        boolean hasMulticastSupport  = false;

        try
        {
            final NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
            // verifica se o olt suporta ONU OEM
            oltHasOemOnuSupport = capabilitySvc.hasCapability(
                                                CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(),
                                                equip.getNE().getIp());
            // The ONU is queried only when the OLT supports OEM ONUs; otherwise
            // hasMulticastSupport stays false.
            if (oltHasOemOnuSupport)
            {
                final OnuCapabilitiesService capabilityOnuSvc =
                                RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);

                // verifica se a onu suporta configuracao de multicast IGMP
                hasMulticastSupport = capabilityOnuSvc.hasCapability(
                                                CapabilityOfOnu.IGMP_MULTICAST_CONFIGURATION.getBitPosition(),
                                                equip.getNE().getIp(),
                                                wizard.getProperty(Wizard.DEVICE_PROP),
                                                wizard.getProperty(Wizard.PON_PROP),
                                                wizard.getProperty(Wizard.SELECTED_ONUID));
            }
        }
        catch (Exception e)
        {
            log.error("Error getting capabilities.", e);
        }
        
        // se o olt suporta ONU OEM porem a onu nao possui
        // suporte a configuracao de multicast
        if (oltHasOemOnuSupport && !(oltHasOemOnuSupport && hasMulticastSupport))
        {
            // The condition reduces to this: the OLT supports OEM ONUs and the ONU lacks IGMP
            // multicast configuration. Back still returns to VLAN translation, which led here.
            return VlanTranslationPanelDescriptor.IDENTIFIER;
        }
        
        // Also reached when the OLT lacks OEM ONU support or its query failed, since no ONU check
        // applies then.
        return VlanTranslationPanelDescriptor.IDENTIFIER;
    }
 
	/**
	 * Cria um descritor do multi group profile.
	 *
	 * @param wizard Wizard referencia
	 * @param equip Equipamento que possui a operacao
	 * @throws IllegalArgumentException Erro gerado se os parametros forem nulos
	 */
    public StaticMultiGroupProfPanelDescriptor(final Wizard wizard, AbstractEquipament equip) {
        super();
        if (wizard == null || equip == null)
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        this.wizard = wizard;
        this.equip = equip;
        multGroupPanelWzd = new StaticMultiGroupProfPanelWzd(wizard, equip);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(multGroupPanelWzd);
    }
 
    @Override
    public void aboutToDisplayPanel() 
    {
        // Data is refreshed on each display, and the next button then follows the panel's
        // readiness.
        multGroupPanelWzd.updateData();
        wizard.setEnabledNextButton(multGroupPanelWzd.isNextReady());
    }
}
