/*
 * Holds one license-manager customer as a serializable value object: an id, a key, name and
 * contact fields, and the customer's License from this same package. It carries no logic beyond
 * storing values.
 */
package br.com.belsavo.license.managerlicence.vo;

import java.io.Serializable;

/**
 * A customer registered on the license manager, with the key that identifies it and its
 * license.
 */
public class Customer implements Serializable
{
    /**
     * The fixed serialVersionUID keeps serialized customers readable across builds, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -2082672535439518560L;

    /**
     * The id and the key are separate fields, with nothing in this class tying one to the other.
     */
    private String idCustomer;

    private String keyCustomer;

    private String nameCustomer;

    private String cnpj;

    private String email;

    private String fone;

    private String responsible;

    /**
     * This License is the class from the vo package, not the one in the xml package.
     */
    private License license;

    public Customer()
    {
    }

    /**
     * The accessors store and return values as given, with no checks on format or null.
     */
    public String getIdCustomer()
    {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer)
    {
        this.idCustomer = idCustomer;
    }

    public String getKeyCustomer()
    {
        return keyCustomer;
    }

    public void setKeyCustomer(String keyCustomer)
    {
        this.keyCustomer = keyCustomer;
    }

    public String getNameCustomer()
    {
        return nameCustomer;
    }

    public void setNameCustomer(String nameCustomer)
    {
        this.nameCustomer = nameCustomer;
    }

    public String getCnpj()
    {
        return cnpj;
    }

    public void setCnpj(String cnpj)
    {
        this.cnpj = cnpj;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getFone()
    {
        return fone;
    }

    public void setFone(String fone)
    {
        this.fone = fone;
    }

    public String getResponsible()
    {
        return responsible;
    }

    public void setResponsible(String responsible)
    {
        this.responsible = responsible;
    }

    public License getLicense()
    {
        return license;
    }

    public void setLicense(License license)
    {
        this.license = license;
    }
}
