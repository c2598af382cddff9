/*
 * A tree node that ties a display text, its own index, its parent's index, two operation strings
 * and a panel view together. The load methods fill the panel's model from the database or from the
 * agent, enabling the view on success and disabling it on an SNMP error; updateView then pushes
 * the model into the view. applyConfiguration validates the panel and then, on a background
 * thread, writes the panel's values to the equipment through its model, refreshes the view and
 * shows a warning or error dialog chosen by the failure type. Nodes sort by index.
 */
package br.com.belsavo.componentsEnxofre.view;

import br.com.belsavo.ComponentsGraphics.AbstractEquipamentView;
import br.com.belsavo.ComponentsGraphics.Progress;
import br.com.belsavo.ComponentsGraphics.ViewException;
import br.com.belsavo.abstractcomponent.utils.JOptionPaneParks;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.NoWritePermissionException;
import br.com.belsavo.acesssnmp.exceptions.ParametersInvalidException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.componentsEnxofre.bussiness.Enxofre;
import br.com.belsavo.componentsEnxofre.model.EnxofreAbstractPanelModel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;

import java.awt.Frame;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class EnxofreTreeNode extends DefaultMutableTreeNode implements
		Comparable<Object> {

	private static final long serialVersionUID = 5025747795159216088L;

	private int index;

	private String displayText = "";

	/**
	 * Stays -1 for nodes built from a title only; the full constructor sets it to null when there
	 * is no parent.
	 */
	private Integer parentIndex = -1;

	private String applyOperation = "";

	private String verifyOperation = "";

	private EnxofreAbstractPanelView panelView;

	private static Logger log = Logger.getLogger(EnxofreTreeNode.class);

	public EnxofreTreeNode(int index, EnxofreTreeNode parent, String text,
			String applyOperation, String refresOperation,
			EnxofreAbstractPanelView panelView) {

		super(text);

		this.index = index;
		this.parentIndex = (parent == null) ? null : parent.getIndex();
		this.displayText = text;
		this.applyOperation = applyOperation;
		this.verifyOperation = refresOperation;
		this.panelView = panelView;
	}

	/**
	 * Leaves panelView null; only updateModel, updateModelFromAgent and setInnerButtonsPanel check
	 * for that before using it.
	 */
	public EnxofreTreeNode(String title) {
		super(title);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getDisplayText() {
		return displayText;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public Integer getParentIndex() {
		return parentIndex;
	}

	public String getApplyOperation() {
		return applyOperation;
	}

	public String getVerifyOperation() {
		return verifyOperation;
	}

	public EnxofreAbstractPanelView getPanelView() {
		return this.panelView;
	}

	public void setEnabledView(boolean enabled) {
		panelView.setEnabledPanel(enabled);
	}

	/**
	 * Acessa o banco para recuperar informacoes do no.
	 * 
	 * @param equip
	 * @throws AcessSnmpException
	 */
	public void updateModel(AbstractEquipament equip) throws AcessSnmpException {
		// A node without a panel does nothing; a panel without a model is still enabled.
		if (panelView != null) {
			try {
				if (panelView.getModel() != null) {
					panelView.getModel().updateModelFromDatabase(equip);
				}
				setEnabledView(true);
			} catch (AcessSnmpException e) {
				// Disabling before rethrowing keeps the panel unusable until a later load
				// succeeds.
				setEnabledView(false);
				log.error("Error ao fazer Get no agente", e);
				throw e;
			}
		}
	}

	/**
	 * Acessa o agente para recuperar informacoes do no
	 * 
	 * @param equip
	 * @throws AcessSnmpException
	 */
	public void updateModelFromAgent(AbstractEquipament equip)
			throws AcessSnmpException {

		if (panelView != null) {
			try {
				if (panelView.getModel() != null) {
					panelView.getModel().updateModelFromAgent(equip);
				}
				setEnabledView(true);
			} catch (AcessSnmpException e) {
				// Same as updateModel, except that logging is left to the caller.
				setEnabledView(false);
				throw e;
			}
		}
	}

	/**
	 * Repassa os dados recuperados (agente ou banco) para a view atualizando
	 * informacoes
	 * 
	 * @throws ViewException
	 */
	public void updateView() throws ViewException {
		// The model itself is passed as the values argument, so a panel without a model receives
		// null.
		panelView.update(panelView.getModel());
	}

	/**
	 * Atualiza o modelo e a view.
	 * 
	 * @param equip
	 * @throws ViewException
	 * @throws AcessSnmpException
	 */
	public void updateModelAndView(AbstractEquipament equip)
			throws ViewException, AcessSnmpException {
		// If the model load throws, updateView is skipped and the view keeps its previous content.
		this.updateModel(equip);
		this.updateView();
	}

	/**
	 * Aplica a configuracao do panel no equipamento em uma thread separada e
	 * atualiza a view.
	 */
	public void applyConfiguration(final Frame modulo, final AbstractEquipament equip)
			throws ViewException {
		// With invalid input nothing is applied, and no progress dialog or message is shown by
		// this method.
		if (!isValidPanel()) {
			return;
		}
		// The modal Progress is shown through the event thread while the equipment call runs on t,
		// so the UI is not blocked while waiting for the agent.
		final Progress p = new Progress(modulo, true);
		SwingUtilities.invokeLater(new Thread(p));
		Thread t = new Thread(new Runnable() {

			public void run() {
				try {
					if (panelView.getModel() != null) {
						// getValues is cast to EnxofreAbstractPanelModel, so a panel with a model
						// must return that type; otherwise the ClassCastException lands in the
						// generic catch and its message is shown.
						panelView.getModel().applyConfigurationToEquipment(
								(EnxofreAbstractPanelModel) panelView
										.getValues(), equip);
					} else if (panelView instanceof EnxofreAbstractViewAdapter) {
						AbstractModuleModel model = ((EnxofreAbstractViewAdapter) panelView)
								.getModelFromView();
						if (model != null) {
							model.applyConfigurationToEquipment(panelView
									.getValues(), equip);
						}
					}
					updateView();
					
					// For interface and PON device panels the equipment's bayface is redrawn as
					// well; equip must be an Enxofre whose view is an EnxofreView, because both
					// casts are unchecked.
					if(panelView instanceof InterfacesPanel || panelView instanceof PonDevicePanel){
						AbstractEquipamentView enxofreView = ((Enxofre) equip).getView();
						((EnxofreView) enxofreView).updateBayface();
					}
					
					// There is no finally, so every path, including each catch, closes the
					// progress dialog itself.
					p.dispose();
				} catch (LockConfigurationException e) {
					log.error("Error de lock de configuracao", e);
					p.dispose();
					JOptionPaneParks.showMessageWarning(e.getMessage() + " "
							+ equip.getLockConfiguration().getTypeLock().name());
				} catch (TimeOutException e) {
					log.error("Time Out", e);
					p.dispose();
					JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("time_out"));
				} catch (BusinessRulesException e) {
					log.error("BusinessRulesException: ", e);
					p.dispose();
					
					// A rule message containing "no access error" is replaced by the localized
					// no-write-permission text; any other message is shown as it is.
					if (e.getMessage().contains("no access error")) {
						JOptionPaneParks.showMessageWarning(I18N.getInstance()
								.getMessage(
										"error_community_no_write_permission"));
					}else{
						JOptionPaneParks.showMessageWarning(e.getMessage());
					}
					
				} catch (ParametersInvalidException e) {
					log.error("Invalid name", e);
					p.dispose();
					
					JOptionPaneParks.showMessageWarning(I18N.getInstance()
							.getMessage("error.characternotallowed"));
				} catch (Exception e) {
					log.error("Error device", e);
					p.dispose();
					// NoWritePermissionException shows its own message; any other failure is
					// prefixed with the localized apply-error text.
					if (e instanceof NoWritePermissionException)
					{
						JOptionPaneParks.showMessageError(e.getLocalizedMessage());
					}else{
						JOptionPaneParks.showMessageError(I18N.getInstance()
							.getMessage("error.trying.apply.configuration") + ": " + e.getLocalizedMessage());
					}
					
				}
			}
		});
		t.start();
	}

	/**
	 * Chama o metodo validateUserInput do panel para valida-lo. Por exemplo,
	 * Caso o usuario digite um valor invalido, nao deve aplicar a configuracao.
	 * 
	 * @return true se o panel for valido
	 */
	public boolean isValidPanel() {
		return panelView.validateUserInput();
	}

	/**
	 * Cada no acessa o seu modelo (panelModel) e a partir dele aplica a
	 * informacao do trap, atualizando a view em seguida.
	 */
	public void applyConfigurationToPanelByTrap(Trap trap) {
		
		if (panelView.getModel() != null) {
			// The trap is applied only to panels that have a model; a failure while refreshing the
			// view is logged and not shown.
			panelView.getModel().applyConfigurationToPanelByTrap(trap);
			try {
				this.updateView();
			} catch (Exception e) {
				log.error("Error while trying apply configuration to panel by trap.", e);
			}
		}
	}

	/**
	 * Chama o setEnableInnerButtonsPanel do panel para setar
	 * os valores de habilitados nos botoes.
	 */
	public void setInnerButtonsPanel() {
		if (panelView != null) {
			panelView.setEnableInnerButtonsPanel();
		}
	}

	@Override
	public int compareTo(Object o) {
		if (o instanceof EnxofreTreeNode) {
			EnxofreTreeNode etn = (EnxofreTreeNode) o;
			// Orders by index difference: a node with index 3 compared with one of index 5 gives
			// -2 and sorts first. Any other object makes this node compare as less.
			return getIndex() - etn.getIndex();
		}
		return -1;
	}

}
