package br.com.belsavo.componentsEnxofre.wizard;

/**
 * Erro gerado quando o wizard não encontra o painel descritor.
 */
public class WizardPanelNotFoundException extends RuntimeException {

    /**
     * A fixed serial version id keeps serialized instances of this unchecked error readable across
     * builds.
     */
    private static final long serialVersionUID = -8452405490105369367L;

}
