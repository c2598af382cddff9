package br.com.belsavo.db;

import java.util.Properties;

/**
 * Interface allowing to read database connection parameters and set them in a Properties.
 */

public interface ConnectionCustomizer {

  /**
   * Read the next set of customizable database connection parameters.  
   * 
   * @param paramSection the next section from the software configuration.
   * @param paramName the name of the customizable database parameter.
   * @param propBag the bag of properties. The customizer will set the properties based on the given name and values.
   */
  public void readDBParameters(String paramSection, String paramName, Properties propBag);
  
  /**
   * Validate the database connection parameters.
   * 
   * @param params the database connection parameters to validate.
   */
  public void validateDBParameters(Properties params);
}
