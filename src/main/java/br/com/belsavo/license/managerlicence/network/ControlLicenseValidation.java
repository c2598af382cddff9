/*
 * Checks a license fetched for a customer through a chain of tests, each of which throws
 * ValidationLicenseException with a translated message. In order, it checks that the license
 * exists, that its key matches this machine, that the customer key matches, that the product type
 * matches and what the status is. For a released license it counts the days left and may raise an
 * event warning of near expiry. Only when every check passes does it call Utils.setConfiguration.
 */
package br.com.belsavo.license.managerlicence.network;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;
import br.com.belsavo.license.managerlicence.exception.ValidationLicenseException;
import br.com.belsavo.license.managerlicence.vo.Customer;
import br.com.belsavo.license.managerlicence.vo.License;
import br.com.belsavo.license.managerlicence.vo.LicenseNotFound;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.license.LicenseService;
import br.com.belsavo.service.util.ProductTypeService;

import org.apache.log4j.Logger;

public class ControlLicenseValidation {

    private final static Logger log = Logger.getLogger("Licences");
    /**
     * The day threshold at or below which a released license triggers the will-expire event.
     */
    public static final int WARNING_LICENSE_EXPIRED = 5;
    private static final String KEY_I18_LICENSE_INVALID = "license.invalid";
    private LicenseService licenseService = (LicenseService) ServiceContext.getInstance().getObject(LicenseService.class);

    /**
     * Método responsável por validar a licença do cliente Faz a verificação se
     * há alguma licença para este cliente e se a licença encontrada está
     * liberada
     *
     *
     * @param customer
     * @param license
     * @throws br.com.belsavo.license.managerlicence.exception.ValidationLicenseException
     */
    public void validateLicense(Customer customer, License license) throws ValidationLicenseException {

        // Existence is checked first, so the later checks can read license fields without meeting
        // a null license.
        this.validateIsExistLicense(license);

        this.validateKey(license);

        // getKeyCustomer must be non-null. A mismatch is logged and reported with the same generic
        // invalid-license message used elsewhere.
        if (!customer.getKeyCustomer().equals(Utils.getKeyCustomer())) {
            log.error("A chave do cliente está corrompida");
            throw new ValidationLicenseException(I18N.getInstance().getMessage(KEY_I18_LICENSE_INVALID));
        }

        ProductTypeService productTypeService = (ProductTypeService) ServiceContext.getInstance().getObject(ProductTypeService.class);

        // The comparison ignores case; a null product type on the license never matches, so it
        // fails as a blocked type.
        if (!productTypeService.getNameProduct().equalsIgnoreCase(license.getProductType())) {
            throw new ValidationLicenseException(I18N.getInstance().getMessage("license.blocked.type"));
        }

        // Blocked and expired statuses throw at once. Only the released status goes on to the day
        // count; any other status skips it.
        if (ManagerLicenceConstants.LicenseStatus.STATUS_BLOQUEADA.equals(license.getStatus())) {
            throw new ValidationLicenseException(I18N.getInstance().getMessage("license.blocked"));
        } else if (ManagerLicenceConstants.LicenseStatus.STATUS_EXPIRED.equals(license.getStatus())) {
            throw new ValidationLicenseException(I18N.getInstance().getMessage("license.expired", new Object[]{license.getDateExpiration()}));
        } else if (ManagerLicenceConstants.LicenseStatus.STATUS_LIBERADA.equals(license.getStatus())) {

            // diffDay counts the days from the server date to the expiry date; it is negative once
            // expiry has passed.
            long diffDay = InterfaceUtils.getDifferenceDays(license.getDateServer(), license.getDateExpiration());

            // Example: diffDay 3 creates the event with 3, and diffDay 10 does nothing. A negative
            // diffDay also passes this test, so the expiry exception below is reached only when
            // licenseService is null.
            if (diffDay <= WARNING_LICENSE_EXPIRED && licenseService != null) {
                licenseService.createEventLicenseWillExpire((int) diffDay);
            } else if (diffDay < 0) {
                throw new ValidationLicenseException(I18N.getInstance().getMessage("license.expired", new Object[]{license.getDateExpiration()}));
            }
        }

        // Reached only after every check above has passed without throwing.
        Utils.setConfiguration(String.valueOf(0));
    }

    /**
     * Método responsável por verificar se a licença do cliente existe.
     *
     * @param license
     * @throws ValidationLicenseException
     */
    private void validateIsExistLicense(License license) throws ValidationLicenseException {
        // Catches three cases: a missing license, the LicenseNotFound marker type, and a license
        // that has no id.
        if (license == null || license instanceof LicenseNotFound || license.getIdLicense() == null) {
            throw new ValidationLicenseException(I18N.getInstance().getMessage("license.error.nolicense.to.customer"));
        }
    }

    /**
     * Método responsável por verificar se a chave da licença não está
     * cadastrada em outro cliente.
     *
     * @param license
     * @throws Exception
     */
    public static void validateKeyLicenseIsOtherCustomer(License license) throws Exception {
        // Throws whenever the key is non-empty, so only an empty key passes. The key must be
        // non-null.
        if (!license.getKey().isEmpty()) {
            throw new ValidationLicenseException(I18N.getInstance().getMessage("license.error.licensekey.registered"));
        }
    }

    /**
     * Método responsável por verificar se a chave da licença do cliente está
     * correta
     *
     * @param license
     * @throws br.com.belsavo.license.managerlicence.exception.ValidationLicenseException
     */
    private void validateKey(License license) throws ValidationLicenseException {
        // A null key is rejected before equals runs, so it counts as belonging to another machine.
        if ((license.getKey() == null) || !license.getKey().equals(Utils.getKey())) {
            throw new ValidationLicenseException(I18N.getInstance().getMessage("license.error.license.nobelong.machine"));
        }
    }
}
