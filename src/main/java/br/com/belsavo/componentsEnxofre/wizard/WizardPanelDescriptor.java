/*
 * Defines one step for Wizard: registerWizardPanel adds the component from getPanelComponent as a
 * card, setCurrentPanel calls aboutToDisplayPanel before showing it, and the Back and Next buttons
 * use getBackPanelDescriptor and getNextPanelDescriptor to pick the id to show.
 */
package br.com.belsavo.componentsEnxofre.wizard;

import br.com.belsavo.ComponentsGraphics.Progress;

import java.awt.Component;

/**
 * Descreve um passo do {@link Wizard}: o painel exibido, o seu identificador e os passos
 * seguinte e anterior.
 */
public abstract class WizardPanelDescriptor {

	/**
	 * Identificador devolvido por getNextPanelDescriptor para encerrar o wizard com sucesso.
	 */
	public static final String FINISH = "FINISH";

	/**
	 * This value is only stored; Wizard keys each step by the id passed to registerWizardPanel.
	 */
	private Object panelIdentifier;

	/**
	 * This must be set before registerWizardPanel, which adds it to the card panel.
	 */
	private Component targetPanel;

	public final Component getPanelComponent() {
		return targetPanel;
	}

	public final void setPanelComponent(Component panel) {
		targetPanel = panel;
	}

	public final Object getPanelDescriptorIdentifier() {
		return panelIdentifier;
	}

	public final void setPanelDescriptorIdentifier(Object id) {
		panelIdentifier = id;
	}

	/**
	 * Identificador do proximo painel, FINISH para terminar ou null para ficar no painel atual.
	 * Roda fora da thread do Swing enquanto o progresso p e exibido.
	 */
	public abstract Object getNextPanelDescriptor(Progress p);

	/**
	 * Identificador do painel anterior ou null quando nao ha para onde voltar.
	 */
	public abstract Object getBackPanelDescriptor();

	/**
	 * Chamado antes de o painel ser exibido.
	 */
	public abstract void aboutToDisplayPanel() throws Exception;

}
