/*
 * Checked exception for business-rule violations, declared by validateBusinessRules and by the
 * VLAN-removal filter.
 */
package br.com.belsavo.beansEquipaments.model;

public class BusinessRulesException extends Exception {

    private static final long serialVersionUID = 2553917028732732110L;

    
    public BusinessRulesException(String message, Throwable cause) {
        super(message, cause);
    }

    public BusinessRulesException(String message) {
        super(message);
    }
    
    /**
     * Copies e's message and e's own cause, so e itself is not kept in the cause chain.
     */
    public BusinessRulesException(Exception e) {
        super(e.getMessage(), e.getCause());
    }
}
