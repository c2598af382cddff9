/*
 * Stands for a ProtectionSwitching that was not found; its constructor hands itself and an empty
 * string to InterfaceUtils.setValueAllFieldsOfObject.
 */
package br.com.belsavo.service.protectionswitching.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

/**
 * This class represents an empty ProtectionSwitching object.
 */
public class ProtectionSwitchingNotFound extends ProtectionSwitching {

	private static final long serialVersionUID = 287444423321863068L;

	public ProtectionSwitchingNotFound(){
		InterfaceUtils.setValueAllFieldsOfObject(this, "");
	}
}
