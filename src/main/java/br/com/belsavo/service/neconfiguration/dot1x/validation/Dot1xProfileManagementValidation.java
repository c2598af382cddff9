/*
 * Field checks for a dot1x profile. Every failing field adds a newline-terminated line to one
 * buffer, and a single BusinessRulesException carries all of them. A null profile is handled
 * separately with IllegalArgumentException.
 */
package br.com.belsavo.service.neconfiguration.dot1x.validation;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.Dot1xProfileManagement;

public class Dot1xProfileManagementValidation implements Dot1xValidation{

	@Override
	public void validateDot1xProfileManagement(final Dot1xProfileManagement dot1x) throws BusinessRulesException {

		isObjectNull(dot1x);

		StringBuffer messageError = new StringBuffer();

		// Blank or null reports the blank message and skips the length check. A 64-character name
		// fails and a 63-character name passes.
		if(dot1x.getDot1xProfileName() == null || "".equals(dot1x.getDot1xProfileName())) {
			messageError.append("ProfileName esta em branco").append("\n");
		}else if(dot1x.getDot1xProfileName().length() > 63) {
			messageError.append("ProfileName deve ter no maximo 63 caracteres").append("\n");
		}

		if(dot1x.getDot1xServerAddress() == null || "".equals(dot1x.getDot1xServerAddress())) {
			messageError.append("ServerAddress esta em branco").append("\n");
		}else if(!InterfaceUtils.isValidIP(dot1x.getDot1xServerAddress())) {
			messageError.append("IP ServerAddress invalid").append("\n");
		}

		if(dot1x.getDot1xServerKey() == null || "".equals(dot1x.getDot1xServerKey())) {
			messageError.append("ServerKey esta em branco").append("\n");
		}else if(dot1x.getDot1xServerKey().length() > 255) {
			messageError.append("ServerKey deve ter no maximo 255 caracteres").append("\n");
		}
		
		if(dot1x.getDot1xServerTimeOut() == null ) {
			messageError.append("ServerTimeOut esta em branco").append("\n");
		}else if(dot1x.getDot1xServerTimeOut() < 0 || dot1x.getDot1xServerTimeOut() > 1000) {
			messageError.append("ServerTimeOut invalido").append("\n");
		}

		// A blank name together with a timeout of 1001 gives a two-line message.
		if(!messageError.toString().isEmpty()) {
			throw new BusinessRulesException(messageError.toString());
		}
	}

	/**
	 * Protected so subclasses can run the null check before reading fields of their own.
	 */
	protected void isObjectNull(final Dot1xProfileManagement dot1x) {
		if (dot1x == null) {
			throw new IllegalArgumentException("Dot1xProfileManagementVO null");
		}
	}
}
