/*
 * Lazily creates one instance that loads a properties file from the classpath once, then returns
 * the value for a key, or null when the key is absent.
 */
package br.com.belsavo.service.security.impl;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ValueTranslation {
    private static Logger log = Logger.getLogger(ValueTranslation.class);
    private static ValueTranslation instance;
    private Properties props = new Properties();

    public final static String BASE_NAME = "br/com/belsavo/service/security/impl/ValueTranslation.properties";

    private ValueTranslation() {
        try {
            props.load(ValueTranslation.class.getResourceAsStream("/" +BASE_NAME));
        } catch (IOException ex) {
            log.error("Error initializing ValueTranslation", ex);
        }
        log.debug("ValueTranslation initialized: " +BASE_NAME);
    }

    public static ValueTranslation getInstance() {
        if (instance==null) {
            instance = new ValueTranslation();
        }
        return instance;
    }
    
    public String getTranslation(String key) {
        return props.getProperty(key);
    }

}
