/*
 * Declares queries about which product edition is running: boolean checks, display names and a
 * license product type. The four PRODUCT_TYPE_ constants are opaque identifier strings, and
 * PRODUCT_TYPE holds a property key.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;

public interface ProductTypeService {

	public static final String PRODUCT_TYPE_INTELLION = "74839e7537943df288b859d4d7b2e566";
	public static final String PRODUCT_TYPE_EASY_ADVANCED = "37c3450b6618a349e4890dcafff6b505";
	public static final String PRODUCT_TYPE_EASY_INTERMEDIATE = "438fa616dea43dbb0a42b0ce2d393e7a";
	public static final String PRODUCT_TYPE_EASY_BASIC = "f17aaabc20bfe045075927934fed52d2";

	public static final String PRODUCT_TYPE = "pk.product.type";

	boolean isEasy();

	boolean isIntellion();

	String getFullNameProduct();

	String getNameProduct();
	
	public boolean isLicenseProductTypeOf(ManagerLicenceConstants.LicenseProductType type);
	
	ManagerLicenceConstants.LicenseProductType getType();

}
