/*
 * Holds one domain row: its index, name and level, plus a back-link to the association that
 * AssociationModel attaches while loading and clears on removal. Equality and hash code use only
 * the name and level, so two beans with different indices but the same name and level compare
 * equal.
 */
package br.com.belsavo.client.cfm.model;

public class DomainBean {

    /**
     * Level choices offered, 0 through 7.
     */
    public static final Integer[] VALUES_LEVEL = new Integer[]{0,1,2,3,4,5,6,7};
    private int indice;
    private String nameDomain;
    private int level;
    /**
     * Set by AssociationModel; null when no association is linked.
     */
    private AssociationBean associateBean;
    

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNameDomain() {
        return nameDomain;
    }

    public void setNameDomain(String nameDomain) {
        this.nameDomain = nameDomain;
    }

    public AssociationBean getAssociateBean() {
        return associateBean;
    }

    public void setAssociateBean(AssociationBean associateBean) {
        this.associateBean = associateBean;
    }

   

    /**
     * Index and linked association are left out, which matches hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DomainBean other = (DomainBean) obj;
        if ((this.nameDomain == null) ? (other.nameDomain != null) : !this.nameDomain.equals(other.nameDomain)) {
            return false;
        }
        
        if (this.level != other.level) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 97 * hash + (this.nameDomain != null ? this.nameDomain.hashCode() : 0);
        hash = 97 * hash + this.level;
        return hash;
    }

    @Override
    public String toString() {
        // Returns the name alone, which may be null.
        return nameDomain;
    }
}
