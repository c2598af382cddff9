package br.com.belsavo.beansmibs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Classe representativa de MIB
 * </p>
 *
 * @category LIB
 */
public class Mib implements Serializable {

    private static final long serialVersionUID = 3219342525524334584L;

    private String mibName;

    /**
     * Bean names are unique in this list only when it is filled through addBeanList. setBeanList
     * replaces the list without that check.
     */
    private List<Bean> beanList = new ArrayList<Bean>();

    /**
     * Cria uma instancia de Mib
     */
    public Mib() {
    }

    /**
     * cria uma instancia de Mib
     *
     * @param mibname Representa o nome da Mib
     */
    public Mib(final String mibname) {
        this.mibName = mibname;
    }

    /**
     *
     * @return Retorna uma String contendo o nome da Mib
     */
    public String getMibName() {
        return mibName;
    }

    /**
     *
     * @param mibName Representa o nome da Mib
     */
    public void setMibName(final String mibName) {
        this.mibName = mibName;
    }

    /**
     *
     * @return Retorna a lista de beans representados em uma Mib
     */
    public List<Bean> getBeanList() {
        return beanList;
    }

    /**
     * Representa uma lista de beans
     *
     * @param beanList Representa uma lista de beans
     */
    public void setBeanList(final List<Bean> beanList) {
        this.beanList = beanList;
    }

    /**
     * Adiciona um bean à lista de beans de uma Mib
     *
     * @param bean Representa o bean a ser adicionado
     */
    public void addBeanList(final Bean bean) {

        // Linear scan by bean name. A duplicate name throws IllegalArgumentException and leaves
        // the list unchanged.
        for (Bean b : beanList) {
            if (b.getBeanName().equals(bean.getBeanName())) {
                throw new IllegalArgumentException("Unable to add Bean that already in list.");
            }
        }
        beanList.add(bean);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a Mib.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final Mib other = (Mib) obj;
        // Only mibName decides equality and the bean list is ignored. Two null names count as
        // equal.
        if (this.mibName != other.mibName && (this.mibName == null || !this.mibName.equals(other.mibName))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return mibName != null ? mibName.hashCode() : 0;
    }
}
