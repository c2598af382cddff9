/*
 * Serializable value object for one license record. It holds an id, a key, free text, a type and a
 * status from ManagerLicenceConstants, four timestamps, the owning Customer, a product type and
 * the IP of the requesting caller. Apart from setProductType, which changes the case of its input,
 * and toString, each accessor stores or returns its field unchanged.
 */
package br.com.belsavo.license.managerlicence.vo;

import br.com.belsavo.license.managerlicence.ManagerLicenceConstants;

import java.io.Serializable;
import java.util.Date;

public class License implements Serializable
{
    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 685665982098874080L;

    /**
     * A boxed Long, so it stays null until setIdLicense is called.
     */
    private Long idLicense;

    private String callerIp;

    private String key;

    private String text;

    private ManagerLicenceConstants.LicenseType licenseType;

    private ManagerLicenceConstants.LicenseStatus status;

    private Date dateExpiration;

    private Date dateLastCheck;

    private Date dateRequest;

    private Date dateServer;

    private Customer customer;

    private String productType;

    public Date getDateLastCheck()
    {
        return dateLastCheck;
    }

    public void setDateLastCheck(Date dateLastCheck)
    {
        this.dateLastCheck = dateLastCheck;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String obs)
    {
        this.text = obs;
    }

    public String getProductType()
    {
        return productType;
    }

    public void setProductType(String productType)
    {
        // The stored value is always upper-cased, so setProductType("pro") makes getProductType
        // return "PRO". toUpperCase uses the default locale, and a null argument throws
        // NullPointerException before the field is assigned.
        this.productType = productType.toUpperCase();
    }

    public Date getDateServer()
    {
        return dateServer;
    }

    public void setDateServer(Date dateServer)
    {
        this.dateServer = dateServer;
    }

    public Customer getCustomer()
    {
        return customer;
    }

    public void setCustomer(Customer customer)
    {
        this.customer = customer;
    }

    public Date getDateRequest()
    {
        return dateRequest;
    }

    public void setDateRequest(Date dateRequest)
    {
        this.dateRequest = dateRequest;
    }

    public Long getIdLicense()
    {
        return idLicense;
    }

    public void setIdLicense(Long idlicense)
    {
        this.idLicense = idlicense;
    }

    public String getKey()
    {
        return key;
    }

    public void setKey(String key)
    {
        this.key = key;
    }

    public ManagerLicenceConstants.LicenseType getLicenseType()
    {
        return licenseType;
    }

    public void setLicenseType(ManagerLicenceConstants.LicenseType licensetType)
    {
        this.licenseType = licensetType;
    }

    public ManagerLicenceConstants.LicenseStatus getStatus()
    {
        return status;
    }

    public void setStatus(ManagerLicenceConstants.LicenseStatus status)
    {
        this.status = status;
    }

    public Date getDateExpiration()
    {
        return dateExpiration;
    }

    public void setDateExpiration(Date dateExpiration)
    {
        this.dateExpiration = dateExpiration;
    }

    @Override
    public String toString()
    {

        // Only the type, status and product type are printed, so key, text, customer, caller IP
        // and dates never reach logs built from this string; unset fields appear as null.
        return "License type: " + licenseType + " StatusLicense: " + status + " ProductType: " + productType;
    }

    /**
     * Ip de quem fez a request
     */
    public String getCallerIp()
    {
        return callerIp;
    }

    public void setCallerIp(String callerIp)
    {
        this.callerIp = callerIp;
    }
}
