/*
 * Validates per-interface QoS rate limits and writes them to an NE through the QoSIfTableService
 * RMI service, and lists every entry the service holds for that NE. A view-side copy carries one
 * QoSIFTable, which applyConfigurationToEquipment passes to setLimit. The database update returns
 * null, while the agent and trap paths throw NotImplementedException.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.LockConfigurationException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.qos.view.RateLimitPanel;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.processtrap.Trap;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.qos.QoSIfTableService;
import br.com.belsavo.service.qos.vo.QoSIFTable;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.List;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

public class RateLimitModelEnxofre extends EnxofreAbstractPanelModel {

	private final AbstractEquipament equip;
	/**
	 * Fetched once in the constructor and used by getList; setLimit looks up its own instance
	 * instead.
	 */
	private final QoSIfTableService qosSvc;
	private QoSIFTable qosIfTable;

	private RateLimitPanel view;

	public RateLimitModelEnxofre(final AbstractEquipament equip) {
		super();
		this.equip = equip;
		this.qosSvc = RMIServiceFactory.getInstance().getObject(QoSIfTableService.class);
	}

	/**
	 * Validation runs first, so an entry that breaks a rule never reaches the service.
	 */
	public void setLimit(final QoSIFTable l, final AbstractEquipament equip) throws BusinessRulesException, ConfigurationException {
		validateBusinessRules(l);
		final QoSIfTableService qosSvc = RMIServiceFactory.getInstance().getObject(QoSIfTableService.class);
		qosSvc.setRateLimit(l,equip.getNE().getIp());
	}

	public List<QoSIFTable> getList() throws ConfigurationException {
		return qosSvc.getAll(equip.getNE().getIp());
	}

	/**
	 * The index must be positive, and both limits must lie in 0..10000 inclusive. For example, an
	 * inbound limit of 10000 passes and an outbound limit of 10001 throws the limitout message. An
	 * object that is not a QoSIFTable throws ClassCastException.
	 */
	public void validateBusinessRules(final Object obj) throws BusinessRulesException {
		final QoSIFTable p = (QoSIFTable)obj;

		if (p.getIfIndex() <= 0) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("qosratelimit.error.index"));
		}

		if (p.getLimitIn() < 0 || p.getLimitIn() > 10000) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("qosratelimit.error.limitin"));
		}

		if (p.getLimitOut() < 0 || p.getLimitOut() > 10000) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("qosratelimit.error.limitout"));
		}
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromDatabase(
			final AbstractEquipament equip) throws AcessSnmpException {
		return null;
	}

	@Override
	public EnxofreAbstractPanelModel updateModelFromAgent(
			final AbstractEquipament equip) throws AcessSnmpException {
		throw new NotImplementedException();
	}

	@Override
	public void applyConfigurationToEquipment(
			final EnxofreAbstractPanelModel conf, final AbstractEquipament equip)
			throws LockConfigurationException, TimeOutException,
			AcessSnmpException, Exception {
		// conf must be a RateLimitModelEnxofre; the table written is conf's, not this model's.
		final RateLimitModelEnxofre fromView = (RateLimitModelEnxofre) conf;
		setLimit(fromView.getQoSIfTable(),equip);

	}

	public RateLimitPanel getView() {
		return view;
	}

	public void setView(final RateLimitPanel view) {
		this.view = view;
	}

	@Override
	public void applyConfigurationToPanelByTrap(final Trap trap) {

		throw new NotImplementedException();
	}

	public void setQoSIfTable(final QoSIFTable qosIfTable) {
		this.qosIfTable = qosIfTable;
	}

	public QoSIFTable getQoSIfTable() {
		return qosIfTable;
	}

}
