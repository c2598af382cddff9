/*
 * Fixes the product edition once at construction from the "pk.product.type" JVM system property.
 * The property must equal one of four fixed keys, each setting the edition type and either the
 * isEasy or isIntellion flag. A missing or unknown value asks ShutdownService to stop the server
 * with the start-error code. The getters then derive display names from the stored type and flags.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.license.managerlicence.ManagerLicenceConstants.LicenseProductType;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.shutdown.ShutdownService;
import br.com.belsavo.service.shutdown.vo.ShutdownServer;

import javax.ejb.Startup;

@Startup
public class ProductTypeServiceImpl implements ProductTypeService {
	private boolean isEasy;
	private boolean isIntellion;
	LicenseProductType type;

	public ProductTypeServiceImpl() {
		String keyProductType = "pk.product.type";
		Exception error = null;
		boolean isProductTypeOk = false;
		if (System.getProperty(keyProductType) != null) {
			// Three of the keys set isEasy with different editions; only one sets isIntellion.
			if ("37c3450b6618a349e4890dcafff6b505".equals(System.getProperty(keyProductType))) {
				this.isEasy = true;
				this.type = LicenseProductType.ADVANCED;
				isProductTypeOk = true;
			} else if ("74839e7537943df288b859d4d7b2e566".equals(System.getProperty(keyProductType))) {
				this.isIntellion = true;
				this.type = LicenseProductType.INTELLION;
				isProductTypeOk = true;
			}else if ("f17aaabc20bfe045075927934fed52d2".equals(System.getProperty(keyProductType))){
				this.isEasy = true;
				this.type = LicenseProductType.BASIC;
				isProductTypeOk = true;
			}else if("438fa616dea43dbb0a42b0ce2d393e7a".equals(System.getProperty(keyProductType))){
				this.isEasy = true;
				this.type = LicenseProductType.INTERMEDIATE;
				isProductTypeOk = true;
			} else {
				error = new Exception("Key product type invalid");
			}

		} else {
			error = new Exception("Parameters -Dpk.product.type not configured");
		}

		// error is always set when no key matched, so its message is passed on to the shutdown.
		if (!isProductTypeOk) {
			// parando o servidor
			ShutdownService shutdownService = ServiceContext.getInstance()
					.getObject(ShutdownService.class);
			ShutdownServer shutdownServer = new ShutdownServer(error.getMessage(), ShutdownService.STATUS.ERROR_START.getCodeError());
			shutdownService.shutdownNow(shutdownServer);
		}
	}

	@Override
	public boolean isEasy() {
		return isEasy;
	}

	@Override
	public boolean isIntellion() {
		return isIntellion;
	}

	@Override
	public String getNameProduct() {
		// Stays empty when no edition was set.
		String name = "";
		if (this.type == LicenseProductType.ADVANCED)
			name = "Advanced";
		else if (this.isIntellion)
			name = "Intellion";
		else if (this.type == LicenseProductType.INTERMEDIATE)
			name = "Intermediate";
		else if (this.type == LicenseProductType.BASIC)
			name = "Basic";

		return name;
	}

	@Override
	public String getFullNameProduct() {
		// Editions flagged easy get a shared base label plus " - " and the edition name; all
		// others get one fixed label.
		if (this.isEasy()) {
			return "Acme Easy Network View" + " - " + getNameProduct();
		} else {
			return "Acme Intellion";
		}
	}

	public boolean isLicenseProductTypeOf(LicenseProductType type) {
		return this.type == type;
	}

	public LicenseProductType getType() {
		return this.type;
	}

}
