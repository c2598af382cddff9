/*
 * License placeholder for a lookup that found nothing. The constructor first fills the fields
 * through InterfaceUtils.setValueAllFieldsOfObject with an empty string, then sets the status to
 * STATUS_BLOQUEADA, so getStatus returns the value set last.
 */
package br.com.belsavo.license.managerlicence.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;

/**
 * Representa um license nao encontrada.
 */
public class LicenseNotFound extends License
{
    private static final long serialVersionUID = 6106079321847535923L;

    public LicenseNotFound()
    {
        InterfaceUtils.setValueAllFieldsOfObject(this, "");
        setStatus(ManagerLicenceConstants.LicenseStatus.STATUS_BLOQUEADA);
    }

}
