package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.AbstractModelView;
import br.com.belsavo.abstractcomponent.utils.ClientLocklThread;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel;
import br.com.belsavo.db.exceptions.EquipmentIsLockedException;
import br.com.belsavo.service.LockService;
import br.com.belsavo.service.rmi.RMIServiceFactory;

/**
 * Classe que representa a abstarcao da view.
 */
public abstract class EnxofreAbstractPanelView extends AbstractModelView {

	private static final long serialVersionUID = 1170728629178431019L;

	/**
	 * Model dessa view.
	 */
	private EnxofreAbstractPanelModel model;

	/**
	 * Indica se o panel esta habilitado ou nao.
	 */
	protected boolean enabledPanel = true;

	/**
	 * Objeto que trata lock/unlock.
	 */
	private ClientLocklThread lockT;

	/**
	 * nome que representa o lock
	 */
	private String nameLock;

	private boolean isLock;

	public EnxofreAbstractPanelView() {

	}

	/**
	 * Nome que representa o lock "ip + (slot + "." + port + "." + onuId)".
	 * 
	 * @param equip
	 * @param sSlot
	 * @param sPort
	 * @param onuId
	 */
	public EnxofreAbstractPanelView(AbstractEquipament equip, String sSlot,
			String sPort, String onuId) {
		// Lock name is the NE IP plus "slot.port.onuId"; slot "1", port "2", ONU "5" give "1.2.5".
		// The equipment and its NE must be non-null.
		nameLock = ClientLocklThread.createNameLock(equip.getNE().getIp(),
				sSlot + "." + sPort + "." + onuId);
		this.lockT = ClientLocklThread.getInstance(nameLock);

	}

	/** Metodo usado para habilitar a view */
	public abstract void setEnabledPanel(boolean enabled);

	public boolean isEnabledPanel() {
		return enabledPanel;
	}

	public EnxofreAbstractPanelModel getModel() {
		return model;
	}

	public void setModel(EnxofreAbstractPanelModel model) {
		this.model = model;
	}

	public String getNameLock() {
		return nameLock;
	}

	/**
	 * Metodo para validar o conteudo do panel
	 * 
	 * @return validado ou nao
	 */
	public abstract boolean validateUserInput();

	/**
	 * Metodo para setar valores nos botoes internos do panel.
	 */
	public abstract void setEnableInnerButtonsPanel();

	public boolean isLock() {
		return isLock;
	}

	/**
	 * Returns isLock. An exception while acquiring sets it to true. A lock thread that is still
	 * running sets it to false without asking the service again.
	 */
	public boolean lock() {
		try {
			if (lockT.isAlive()) {
				isLock = false;
			} else {
				LockService lock = RMIServiceFactory.getInstance()
						.getObject(LockService.class);
				lock.getLock(nameLock);
				// A Java thread that has ended cannot be started again, so the handle is fetched
				// again by name before start().
				lockT = ClientLocklThread.getInstance(nameLock);
				lockT.start();
				isLock = false;
			}
		} catch (Exception e1) {
			isLock = true;
			// Only a locked-equipment cause shows a warning; other failures return true with no
			// message.
			if (e1.getCause() instanceof EquipmentIsLockedException) {
				JOptionPaneParks.showMessageWarning(e1.getMessage());
			}
			return isLock;
		}
		return isLock;
	}

	/**
	 * Interrupting the running lock thread is the only release step done here.
	 */
	public void unLock() {
		if (lockT.isAlive()) {
			lockT.interrupt();
		}
	}

}
