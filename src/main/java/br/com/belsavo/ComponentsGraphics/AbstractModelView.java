package br.com.belsavo.ComponentsGraphics;

import br.com.belsavo.abstractcomponent.utils.Refresher;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;

import javax.swing.JPanel;

/**
 * Base panel for one module view. hasChangesView defaults to false and getModelFromView to null,
 * so views that track edits must override both.
 */
public abstract class AbstractModelView extends JPanel {

	private static final long serialVersionUID = 3164641829047325702L;
	
	/**
	 * Only stored here; null until setRefresher is called.
	 */
	private Refresher refresher;
	
	/**
	 * Metodo abstrato para atualizar as informações da view
	 * @throws ViewException
	 */
	public abstract void update(Object obj) throws ViewException;
	
	/**
	 * Metodo abstrato para tentar obter os valores da view,
	 * salvo em um model (Abstract Model)
	 * @throws ViewException
	 */
	public abstract Object getValues() throws ViewException;
	
	/**
	 * Este metodo será chamado quando unikey for configurado para visitante
	 */
	@Deprecated
	public abstract void setButtonsOnUnikeyEvent (boolean logado);
	
	/**
	 * Se esta view modificou os dados do modelo retorna true, caso contrario false.
	 */
	public boolean hasChangesView() {
		return false;
	}
	
	public AbstractModuleModel getModelFromView() {
		return null;
	}

	public Refresher getRefresher() {
		return refresher;
	}

	public void setRefresher(Refresher refresher) {
		this.refresher = refresher;
	}
}
