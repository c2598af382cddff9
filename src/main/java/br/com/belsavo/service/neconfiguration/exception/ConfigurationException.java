/*
 * Checked exception for configuration failures, with constructors for no detail, a message, a
 * cause, or both.
 */
package br.com.belsavo.service.neconfiguration.exception;

public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 7307205375893074963L;
    
    public ConfigurationException() {
    }
    public ConfigurationException(Throwable e) {
        super(e);
    }
    public ConfigurationException(String e) {
        super(e);
    }
    public ConfigurationException(String message, Throwable e) {
        super(message,e);
    }    

}
