package br.com.belsavo.db.util;

import java.io.Serializable;

/**
 * Base for a search condition on one column. Subclasses hold the value and decide through isReady
 * whether it can be used in a search.
 */
public abstract class Criteria implements Serializable {

    private static final long serialVersionUID = -4943780795760140411L;
    private String col;
    private Class<?> clas;


    /**
     * Leaves col and clas null; set both before use.
     */
    public Criteria() {
    }

    /**
     * Creates a criterion for a column with the given class.
     * @param col column name
     * @param clas class used to build the criteria query
     */
    public Criteria(String col, Class<?> clas) {
        this.col = col;
        this.clas = clas;
    }

    /**
     * Creates a criterion for a column.
     * @param col column name
     */
    public Criteria(String col) {
        this.col = col;
    }

    /**
     * Get value content;
     */
    public abstract Object getValue();


    /**
     * Clear all fields at Criteria
     */
    public abstract void reset();


    /**
     * Verify if object is good to search.
     */
    public abstract boolean isReady();

    /**
     * Get the colunm name.
     */
    public String getCol() {
        return col;
    }

    /**
     * Set the colunm name.
     */
    public void setCol(String col) {
        this.col = col;
    }


    /**
     * Get the class used to generate the Criteria query.
     */
    public Class<?> getClas() {
        return clas;
    }

    /**
     * Set the clas as described in the method Criteria#getClas();
     */
    public void setClas(Class<?> clas) {
        this.clas = clas;
    }

    /**
     * Calls the abstract getValue, so a subclass's getValue must not throw, or printing the
     * criterion fails.
     */
    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " [getValue()=" + getValue() + "]";
    }

}
