/*
 * Answers product-type and license questions by forwarding each call over RMI to the
 * ProductTypeService at the ipNms host and PORT_RMI; nothing is computed or cached locally.
 */
package br.com.belsavo.server.polling.service.proxy;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.systemconfiguration.ServerParametersService;
import br.com.belsavo.service.util.ProductTypeService;

import javax.inject.Inject;

public class ProductTypeServiceImpl implements ProductTypeService {

	@Inject
	private ServerParametersService parametersService;

	/**
	 * Looked up again on every call, so each query below goes through a fresh getInstance and
	 * getObject before reaching the remote service.
	 */
	private ProductTypeService productTypeService() {
		return RMIServiceFactory
				.getInstance(parametersService.getConfiguration("ipNms"),
						ParksAbstractComponentConstants.PORT_RMI)
				.getObject(ProductTypeService.class);
	}

	@Override
	public boolean isEasy() {
		return productTypeService().isEasy();
	}

	@Override
	public boolean isIntellion() {
		return productTypeService().isIntellion();
	}

	@Override
	public String getFullNameProduct() {
		return productTypeService().getFullNameProduct();
	}

	@Override
	public String getNameProduct() {
		return productTypeService().getNameProduct();
	}

	/**
	 * The requested LicenseProductType is passed unchanged to the remote check, and its boolean
	 * answer is returned as is.
	 */
	@Override
	public boolean isLicenseProductTypeOf(ManagerLicenceConstants.LicenseProductType type) {
		return productTypeService().isLicenseProductTypeOf(type);
	}

	@Override
	public ManagerLicenceConstants.LicenseProductType getType() {
		return productTypeService().getType();
	}

}
