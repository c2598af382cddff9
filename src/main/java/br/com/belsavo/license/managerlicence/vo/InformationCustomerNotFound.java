/*
 * Placeholder InformationCustomer for a customer that was not found; its constructor passes itself
 * and an empty string to InterfaceUtils.setValueAllFieldsOfObject instead of leaving fields at
 * their defaults.
 */
package br.com.belsavo.license.managerlicence.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

/**
 * Representa uma informacao de cliente nao encontrada.
 */
public class InformationCustomerNotFound extends InformationCustomer
{
    private static final long serialVersionUID = -7083670442519624326L;

    public InformationCustomerNotFound()
    {
        InterfaceUtils.setValueAllFieldsOfObject(this, "");
    }
}
