/*
 * An ErpsContext that passes itself and an empty string to
 * InterfaceUtils.setValueAllFieldsOfObject.
 */
package br.com.belsavo.service.erps.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

public class ErpsContextNotFound extends ErpsContext {

	public ErpsContextNotFound() {
		InterfaceUtils.setValueAllFieldsOfObject(this, "");
	}
}
