/*
 * Holds one reported figure about an installation as a serializable triple of license id,
 * information name and value, all Strings. It can be built empty or in one call through the
 * three-argument constructor.
 */
package br.com.belsavo.license.managerlicence.vo;

import java.io.Serializable;

/**
 * One figure about the installation (counts of OLTs and ONUs, logins...) reported to the license
 * manager under the id of the license. Every field is a String, as InformationCustomerNotFound
 * fills them all with "".
 */
public class InformationCustomer implements Serializable
{
    /**
     * The fixed serialVersionUID keeps serialized instances compatible across builds while the
     * fields stay the same.
     */
    private static final long serialVersionUID = 2837709982838528305L;

    private String idLicense;

    private String information;

    /**
     * The value is text even for counts, which also lets it hold the empty string used when
     * nothing was found.
     */
    private String value;

    public InformationCustomer()
    {
    }

    /**
     * The arguments go in the order license id, information name, value; swapping the last two
     * would store a name as the value.
     */
    public InformationCustomer(String idLicense, String information, String value)
    {
        this.idLicense = idLicense;
        this.information = information;
        this.value = value;
    }

    public String getIdLicense()
    {
        return idLicense;
    }

    public void setIdLicense(String idLicense)
    {
        this.idLicense = idLicense;
    }

    public String getInformation()
    {
        return information;
    }

    public void setInformation(String information)
    {
        this.information = information;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
