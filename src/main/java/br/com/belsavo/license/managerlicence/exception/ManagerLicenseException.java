/*
 * Base checked exception for license failures. Its message is built at construction time from the
 * product's full name (looked up in the service context), a server-shutdown notice, the caller's
 * text and a localized contact line, in that order.
 */
package br.com.belsavo.license.managerlicence.exception;

import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.ProductTypeService;

public class ManagerLicenseException extends Exception {

	private static final long serialVersionUID = -8826769895287747615L;

	public ManagerLicenseException(String message, Throwable cause) {
		super(
				((ProductTypeService) ServiceContext.getInstance().getObject(ProductTypeService.class)).getFullNameProduct() + " - SERVER WAS SHUTDOWN !"
						+ "\n" + message + "\n" + I18N.getInstance().getMessage("parks.contact"), cause);
	}

	public ManagerLicenseException(String message) {
		this(message, new Throwable(message));
	}

}
