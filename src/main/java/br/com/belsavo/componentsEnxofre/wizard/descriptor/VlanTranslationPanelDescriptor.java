package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.OnuFlowPanelWzd;
import br.com.belsavo.componentsEnxofre.wizard.panel.VlanTranslationPanelWzd;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.CapabilityOfOLT;
import br.com.belsavo.service.CapabilityOfOnu;
import br.com.belsavo.service.neconfiguration.NECapabilitiesService;
import br.com.belsavo.service.neconfiguration.OnuCapabilitiesService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Descritor do painel de vlan translation.
 */
public class VlanTranslationPanelDescriptor extends WizardPanelDescriptor 
{
	/**
	 * Usado internamente para identificar unicamente o painel.
	 */	
    public static final String IDENTIFIER = "VLAN_TRANSLATION_PANEL";

    /**
     * Conteudo do painel
     */
    private VlanTranslationPanelWzd vlanTranslationPanel;

    /**
     * Aponta para o wizard
     */
    private Wizard wizard;
    
    /**
     * Its NE IP addresses the OLT and ONU capability queries.
     */
    private AbstractEquipament equip;

    /** log4j */
    private Logger log = Logger.getLogger(VlanTranslationPanelDescriptor.class); 
    
    /**
     * Proximo painel do wizard. Para fluxos IPTV depende das capacidades do
     * OLT e da ONU e da confirmacao do usuario.
     */    
    @Override
    public Object getNextPanelDescriptor(final Progress p)
    {
    	try
    	{
    		// No next panel is chosen while this panel is not on screen; null is returned instead
    		// of a panel id.
    		if (vlanTranslationPanel.isShowing() == false)
    		{
    			return null; 
    		}
    		
    		// pega o painel onu flow descriptor
            final OnuFlowPanelDescriptor onuFlowDesc = 
                (OnuFlowPanelDescriptor)wizard.getModel().getPanelDescriptorFromPanelId("ONU_FLOW_PANEL");
            // se o onu flow for IPTV 
            final OnuFlowPanelWzd onuFlowWzd = (OnuFlowPanelWzd)onuFlowDesc.getPanelComponent();
    	
            // Non-IPTV flows skip every capability check and the multicast question. For IPTV the
            // progress is closed first, because this branch may open a confirmation dialog.
            if (onuFlowWzd.isIPTVSelectedFlow())
    		{
    			// fecha o progesso
    			p.dispose(); 
    			// se o olt suporta ONU OEM
    			boolean oltHasOemOnuSupport = false;
    			// se a onu suporta grupo multicast
        		boolean multicastGgroupSpport  = false;
        		
        		int confirm = JOptionPane.NO_OPTION;
        		
    			final NECapabilitiesService capabilitySvc = RMIServiceFactory.getInstance().getObject(NECapabilitiesService.class);
                // verifica se o olt suporta ONU OEM
                oltHasOemOnuSupport = capabilitySvc.hasCapability(
                                                    CapabilityOfOLT.OEM_ONU_SUPPORT.getBitPosition(),
                                                    equip.getNE().getIp());
                
                // The ONU is queried only when the OLT supports OEM ONUs. Without that support the
                // user is asked directly.
                if (oltHasOemOnuSupport) 
                {
                    final OnuCapabilitiesService capabilityOnuSvc =
                                    RMIServiceFactory.getInstance().getObject(OnuCapabilitiesService.class);

                    // verifica se a onu suporta grupo multicast IGMP
                    multicastGgroupSpport = 
                        capabilityOnuSvc.hasCapability(
                                    CapabilityOfOnu.IGMP_MULTICAST_GROUP.getBitPosition(),
                                    equip.getNE().getIp(),
                                    wizard.getProperty(Wizard.DEVICE_PROP),
                                    wizard.getProperty(Wizard.PON_PROP),
                                    wizard.getProperty(Wizard.SELECTED_ONUID));
                }
        		
                // se o olt suporta ONU OEM porem a onu nao possui
                // suporte a grupo multicast
                if (!(oltHasOemOnuSupport && multicastGgroupSpport) && oltHasOemOnuSupport)
                {
                    // The condition reduces to this: the OLT supports OEM ONUs but the ONU lacks
                    // IGMP multicast group support. No dialog is shown, and MULTICAST keeps its
                    // previous value.
                    return "STATIC_OTHERS_PANEL";
                }

                // perguntar se deseja add group do iptv
				confirm = JOptionPane.showConfirmDialog(vlanTranslationPanel,
                        I18N.getInstance().getMessage("wizard.confirm.multicast.conf"),
                        I18N.getInstance().getMessage("wizard.confirmation"),
                        JOptionPane.YES_NO_OPTION);
                
    			// The answer is stored as MULTICAST. The summary step's back navigation returns to
    			// the multicast operation profile only when it is "TRUE". Any answer other than
    			// YES, including closing the dialog, counts as no.
    			if (confirm == JOptionPane.YES_OPTION)
    			{
    				wizard.addProperty("MULTICAST", "TRUE");
    				
    				return StaticMultiGroupProfPanelDescriptor.IDENTIFIER;
    			}
    			else
    			{
    				wizard.addProperty("MULTICAST", "FALSE");

    				return "STATIC_OTHERS_PANEL";
    			}
    		}
    		else
    		{
    			return "STATIC_OTHERS_PANEL";
    		}
    	}
    	catch (Exception e)
    	{
    		// Any failure here, including a remote capability query, closes the progress and
    		// reports a load error. It then returns null instead of a panel id.
    		log.error("Error: ", e);
    		p.dispose();
    		JOptionPaneParks.showMessageError(I18N.getInstance().getMessage("generic.error.loaddata"), e);
    		return null;
    	}
    }     
    
    /**
     * Retorna o painel anterior conforme a existencia de QoS.
     * 
     * @return Identificador do painel anterior
     */
    @Override
    public Object getBackPanelDescriptor() 
    {
    	vlanTranslationPanel.updateData();
    	
    	// Null-checked first, and only the exact string "TRUE" leads back to the QoS profile.
    	if (wizard.getProperty("QOS_EXIST") != null  && 
            wizard.getProperty("QOS_EXIST").equals("TRUE"))
        {
                return "QOS_PROF_PANEL";
        }
        else
        {
    	    return "ONU_FLOW_PANEL";
        }
    }
 
    /**
     * Cria o descritor de vlan translation.
     *
     * @param wizard Wizard referencia
     * @param equip Equipamento que possui a operacao
     * @throws IllegalArgumentException Erro gerado se os parametros forem nulos
     */
    public VlanTranslationPanelDescriptor(final Wizard wizard, AbstractEquipament equip) {
        super();

        if (wizard == null || equip == null)
            throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        this.wizard = wizard;
        this.equip = equip;
        vlanTranslationPanel = new VlanTranslationPanelWzd(wizard, equip);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(vlanTranslationPanel);
    }
    
    /**
     * Atualiza o painel e habilita o botao proximo conforme os dados.
     */
    @Override
    public void aboutToDisplayPanel() 
    {
    	// Refreshed on each display so the next button reflects the current data.
    	vlanTranslationPanel.updateData();
        wizard.setEnabledNextButton(vlanTranslationPanel.isNextReady());
    }

    /**
     * @return O painel de vlan translation
     */    
    public VlanTranslationPanelWzd getVlanTranslationPanel() {
        return vlanTranslationPanel;
    }

}
