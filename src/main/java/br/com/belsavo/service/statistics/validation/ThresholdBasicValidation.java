/*
 * Validates a single ThresholdDB passed as the first argument. It checks in turn that the name,
 * action, type of value, value and operator are filled, that the value fits its type, that the
 * operator fits the type, and that the action properties are not too long. The first failure
 * throws a BusinessRulesException whose message starts with the localized threshold label in
 * brackets. The order is required: validateValue and validateTypeOperation call TypeValue.valueOf
 * on the type string, so that string must already be known to be non-empty.
 */
package br.com.belsavo.service.statistics.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.statistics.StatisticsDB;
import br.com.belsavo.db.statistics.ThresholdDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.statistics.ThresholdUtils;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.Properties;

public class ThresholdBasicValidation implements ValidatorBusinessRulesService {

	@Override
	public void validate(Object... obj) throws BusinessRulesException {
		if (isObjetNull(obj)) {
			throw new BusinessRulesException(StatisticsDB.class.getSimpleName() + "null");
		}

		ThresholdDB thresholdDB = (ThresholdDB) obj[0];

		validateName(thresholdDB);
		validateAction(thresholdDB);
		
		// This must run before 278 and 279. Enum valueOf throws NullPointerException on null and
		// IllegalArgumentException on an unknown name, and neither is a BusinessRulesException.
		validateTypeValue(thresholdDB);
		validateValue(thresholdDB);
		validateTypeOperation(thresholdDB);
		
		validateActionProperties(thresholdDB);
	}

	private void validateActionProperties(ThresholdDB thresholdDB) throws BusinessRulesException {
		Properties prop = thresholdDB.getActionProperties();
		int maxCharacter = 1000;
		StringBuilder allValues = new StringBuilder();
		if(prop != null) {
			// Only the values are concatenated, not the keys, and each value goes through
			// String.valueOf. Iteration order does not matter because only the total length is
			// used. For example, three values of 400 characters give 1200, which is over 1000 and
			// throws.
			prop.values().forEach(v -> allValues.append(v));
			int size = allValues.toString().length();
			if(size > maxCharacter) {
				throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
						I18N.getInstance().getMessage("threshold.validation.prop.action.max", new Object[] {maxCharacter}));
			}
		}
	}

	private void validateTypeOperation(ThresholdDB thresholdDB) throws BusinessRulesException {
		if(thresholdDB.getOperator() == null || "".equals(thresholdDB.getOperator())) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
					I18N.getInstance().getMessage("message.fill.field", new Object[] {I18N.getInstance().getMessage("operator")}));
		}
		
		// An operator string that is not a TypeOperator name throws IllegalArgumentException here
		// instead of the localized business error.
		ThresholdUtils.TypeOperator typeOperator = ThresholdUtils.TypeOperator.valueOf(thresholdDB.getOperator());
		ThresholdUtils.TypeValue typeValue = ThresholdUtils.TypeValue.valueOf(thresholdDB.getTypeValue());
		
		// A NUMERIC type needs an operator from the numeric set, and a TEXT type needs one from
		// the text set. A TypeValue that is neither fails both tests and is rejected.
		boolean okOperatorNumeric = ThresholdUtils.TypeValue.NUMERIC.equals(typeValue) && ThresholdUtils.getTypeNumericOperator().contains(typeOperator);
		boolean okOperatorText    = ThresholdUtils.TypeValue.TEXT.equals(typeValue)    && ThresholdUtils.getTypeTextOperator().contains(typeOperator);
		boolean isAllok = okOperatorNumeric || okOperatorText;
		
		if(!isAllok) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
					I18N.getInstance().getMessage("threshold.validation.operator.incompatible.type.value"));
		}
	}

	private void validateTypeValue(ThresholdDB thresholdDB) throws BusinessRulesException {
		if(thresholdDB.getTypeValue() == null || "".equals(thresholdDB.getTypeValue())) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
					I18N.getInstance().getMessage("message.fill.field", new Object[] {I18N.getInstance().getMessage("type.value")}));
		}
	}
	
	private void validateValue(ThresholdDB thresholdDB) throws BusinessRulesException {

		if(thresholdDB.getValue() == null || "".equals(thresholdDB.getValue())) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " +
					I18N.getInstance().getMessage("message.fill.field", new Object[] {I18N.getInstance().getMessage("value")}));
		}
		
		// Only NUMERIC values are checked with InterfaceUtils.isNumber. A TEXT value accepts any
		// non-empty string.
		ThresholdUtils.TypeValue typeValue = ThresholdUtils.TypeValue.valueOf( thresholdDB.getTypeValue() );
		boolean isTypeNumeridNotValueNumeric = 
				typeValue.equals(ThresholdUtils.TypeValue.NUMERIC) && (!InterfaceUtils.isNumber(thresholdDB.getValue())); 
		
		if( isTypeNumeridNotValueNumeric ) {

			StringBuilder message = new StringBuilder();
			message.append(I18N.getInstance().getMessage("field")).append(" ").append(I18N.getInstance().getMessage("value")).append(" ");
			message.append(I18N.getInstance().getMessage("threshold.validation.value.only.number"));
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + message.toString() );
		}
	}


	private void validateAction(ThresholdDB thresholdDB) throws BusinessRulesException {
		boolean error = thresholdDB.getAction() == null || "".equals(thresholdDB.getAction());
		
		if (error) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
			I18N.getInstance().getMessage("message.fill.field", new Object[] {I18N.getInstance().getMessage("action")}));
		}
		
	}

	private void validateName(ThresholdDB thresholdDB) throws BusinessRulesException {

		boolean error = thresholdDB.getName() == null || "".equals(thresholdDB.getName());
		if (error) {
			throw new BusinessRulesException("[" + I18N.getInstance().getMessage("threshold") + "] " + 
			I18N.getInstance().getMessage("message.fill.field", new Object[] {I18N.getInstance().getMessage("name")}));
		}
	}


	private boolean isObjetNull(Object... obj) {
		return obj == null || obj[0] == null;
	}

}
