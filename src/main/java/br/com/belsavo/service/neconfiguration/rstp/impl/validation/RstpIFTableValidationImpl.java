/*
 * Checks one interface's RSTP settings before they are applied. validate takes the edited record
 * as its first argument and the stored record as its second. It stops at the first rule that fails
 * and throws a BusinessRulesException whose localized message names the interface. Each private
 * predicate tests one field's range, and the checks run in a fixed order, so only the first fault
 * is reported.
 */
package br.com.belsavo.service.neconfiguration.rstp.impl.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rstp.vo.RstpIfTable;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import org.apache.log4j.Logger;

public class RstpIFTableValidationImpl implements
		ValidatorBusinessRulesService {

	private static final Logger log = Logger
			.getLogger(RstpIFTableValidationImpl.class);

	/**
	 * Argument order matters: obj[0] is the new configuration and obj[1] the current one. A
	 * missing or wrongly typed argument raises an exception that the generic catch below logs and
	 * wraps.
	 */
	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		try {

			RstpIfTable conf = (RstpIfTable) obj[0];
			RstpIfTable fromDB = (RstpIfTable) obj[1];
			String ifName = conf.getIfName();

			if (isEmptyField(Integer.toString(conf.getPortCost()))) {
				throw new Exception(I18N.getInstance().getMessage(
						"rstp_invalid_null_port_cost", new Object[] { ifName }));
			}
			if (isEmptyField(Integer.toString(conf.getPortPriority()))) {
				throw new Exception(I18N.getInstance().getMessage(
						"rstp_invalid_null_port_priority",
						new Object[] { ifName }));
			}			
			// Port cost is range-checked only when it differs from the stored value, so an
			// unchanged cost passes whatever it is.
			if (fromDB.getPortCost() != conf.getPortCost()) {				
				if (!isValidPortCost(conf.getPortCost())) {
					throw new BusinessRulesException(I18N.getInstance()
							.getMessage("rstp_invalid_port_cost",
									new Object[] { ifName }));
				}				
			}			
			// Priority is checked on every call, whether or not it changed.
			if (!isValidPortPriority(conf.getPortPriority())) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"rstp_invalid_port_priority", new Object[] { ifName }));
			}

			if (!isValidAutoEdge(conf.isAutoEdge() ? 1 : 2)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"rstp_invalid_auto_edge", new Object[] { ifName }));
			}

			if (!isValidAdminEdge(conf.isAdminEdge() ? 1 : 2)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"rstp_invalid_admin_edge", new Object[] { ifName }));
			}

			if (!isValidPortDisabled(conf.isPortDisable() ? 1 : 2)) {
				throw new BusinessRulesException(I18N.getInstance().getMessage(
						"rstp_invalid_port_disabled", new Object[] { ifName }));
			}

		} catch (BusinessRulesException e) {
			// Validation failures are rethrown unchanged, so they skip the logging and wrapping
			// below.
			throw e;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			// The wrapper keeps the original message and cause.
			throw new BusinessRulesException(e.getMessage(), e);
		}
	}

	private boolean isEmptyField(String field) {
		boolean isEmptyField = false;
		if (field.isEmpty()) {
			isEmptyField = true;
		}
		return isEmptyField;
	}

	/**
	 * Accepts 1 to 2000000 inclusive, so 0 and negative costs fail.
	 */
	private boolean isValidPortCost(int portCost) {
		boolean isValidPortCost = true;
		if (portCost < 1 || portCost > 2000000) {
			isValidPortCost = false;
		}
		return isValidPortCost;
	}

	/**
	 * Accepts 0 to 240 in steps of 16. For example, 128 passes, 100 fails because 100 % 16 is 4,
	 * and 256 fails the upper bound.
	 */
	private boolean isValidPortPriority(int portPriority) {
		boolean isValidPortPriority = true;
		if (portPriority < 0 || portPriority > 240 || portPriority % 16 != 0) {
			isValidPortPriority = false;
		}
		return isValidPortPriority;
	}

	private boolean isValidAutoEdge(int autoEdge) {
		boolean isValidAutoEdge = true;
		if (autoEdge < 1 || autoEdge > 2) {
			isValidAutoEdge = false;
		}
		return isValidAutoEdge;
	}

	private boolean isValidAdminEdge(int adminEdge) {
		boolean isValidAdminEdge = true;
		if (adminEdge < 1 || adminEdge > 2) {
			isValidAdminEdge = false;
		}
		return isValidAdminEdge;
	}

	private boolean isValidPortDisabled(int portDisabled) {
		boolean isValidPortDisabled = true;
		if (portDisabled < 1 || portDisabled > 2) {
			isValidPortDisabled = false;
		}
		return isValidPortDisabled;
	}

}
