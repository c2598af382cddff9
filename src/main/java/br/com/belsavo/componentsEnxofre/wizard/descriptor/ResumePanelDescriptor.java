package br.com.belsavo.componentsEnxofre.wizard.descriptor;

import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.wizard.Wizard;
import br.com.belsavo.componentsEnxofre.wizard.WizardPanelDescriptor;
import br.com.belsavo.componentsEnxofre.wizard.panel.OnuFlowPanelWzd;
import br.com.belsavo.componentsEnxofre.wizard.panel.ResumePanel;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Panel to show the wizard operation summary.
 */
public class ResumePanelDescriptor extends WizardPanelDescriptor {

	/**
	 * Usado internamente para identificar unicamente o painel.
	 */	
    public static final String IDENTIFIER = "RESUME_PANEL";

    /**
     * Painel de resumo da operacao.
     */    
    private ResumePanel resumePanel;
    
    /**
     * Aponta para o wizard
     */    
    private Wizard wizard;

    /** Arquivo de log/registro */
    private Logger log = Logger.getLogger(ResumePanelDescriptor.class);
    
    /**
     * Finaliza o dialog.
     */    
    @Override
    public Object getNextPanelDescriptor(Progress p) { return FINISH; }    


    /**
     * Retorna o descritor de acordo com os dados da ONU selecionada. No caso de uma ONU IPTV
     * o caminho eh diferente das outras.
     * 
     * @return O descritor de painel de onu
     */
    @Override
    public Object getBackPanelDescriptor() 
    {
        // Any failure while finding the flow panel, including a missing descriptor or a failed
        // cast, is logged and shown, and back falls to VLAN translation.
        try
        {
            // pega o painel onu flow descriptor
            final OnuFlowPanelDescriptor onuFlowDesc = 
                (OnuFlowPanelDescriptor)wizard.getModel().getPanelDescriptorFromPanelId("ONU_FLOW_PANEL");
            // se o onu flow for IPTV 
            OnuFlowPanelWzd onuFlowWzd = (OnuFlowPanelWzd)onuFlowDesc.getPanelComponent();
            // Set to "TRUE" or "FALSE" by the VLAN translation step after its multicast question.
            // It may still be unset; "TRUE".equals treats that as false.
            final String isMulticast = wizard.getProperty("MULTICAST");

            // Going back leads to the multicast operation profile only for an IPTV flow where the
            // user accepted multicast; every other case goes back to VLAN translation.
            if (onuFlowWzd.isIPTVSelectedFlow() && "TRUE".equals(isMulticast))
            {
                final OnuFlowPanelDescriptor onuFlowPanelDesc = 
                    (OnuFlowPanelDescriptor)wizard.getModel().getPanelDescriptorFromPanelId("ONU_FLOW_PANEL");
                
                if (onuFlowPanelDesc.getOnuFlowPanel().isIPTVSelectedFlow() == false)
                {
                    return VlanTranslationPanelDescriptor.IDENTIFIER;
                }
                
                return "MULTI_CAST_OPER_PROF_PANEL";
            }
            else
            {
                // painel de vlan translation
                return VlanTranslationPanelDescriptor.IDENTIFIER;
            }
        }
        catch (Exception ex)
        {
            log.error("Erro ao buscar modelo da onu no BD.", ex);
            JOptionPaneParks.showMessageError("Error: " + ex.getMessage());
            // painel de vlan translation
            return VlanTranslationPanelDescriptor.IDENTIFIER;
        }
    }

    /**
     * Creates a new wizard resume panel descriptor
     *
     * @param wizard Wizard referencia
     * @param equip Equipamento que possui a operacao
     * @throws IllegalArgumentException Erro gerado se os parametros forem nulos
     */
    public ResumePanelDescriptor(final Wizard wizard, final AbstractEquipament equip) {
        super();
        // Checked before any field is set, so a rejected call builds no panel.
        if (wizard == null || equip == null)
	        throw new IllegalArgumentException("Wizard and AbstractEquipament can't be null.");
        this.wizard = wizard;
        resumePanel = new ResumePanel(wizard, equip);
       	setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(resumePanel);
    }
 
    /**
     * Atualiza o resumo. A atualizacao eh executada em uma thread separada
     * enquanto o progresso eh exibido.
     *
     * @throws Exception Ocorreu algum erro
     * @see br.com.belsavo.componentsEnxofre.wizard.panel.ResumePanel#updateData()
     */
    @Override
    public void aboutToDisplayPanel() throws Exception {
        // executa o progresso na janela certa
	    final Progress progress = new Progress(wizard.getDialog());
        // The progress is queued on the Swing event thread, so it shows while the update below
        // runs on its own thread.
        SwingUtilities.invokeLater(new Thread(progress));
        // inicio uma nova thread para executar a atualizacao do resumo
        final Thread t = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    resumePanel.updateData();
                } catch (Exception e) {
                    log.error("Error updateData", e);
                    JOptionPaneParks.showMessageError(e.getMessage());
                } finally {
                    // Closed in finally so the progress goes away whether the update succeeds or
                    // fails.
                    progress.dispose();
                }
            }
        });
        t.start();
    }
}
