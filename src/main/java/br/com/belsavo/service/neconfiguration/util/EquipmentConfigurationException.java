package br.com.belsavo.service.neconfiguration.util;

import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;

/**
 * <em>EquipmentConfigurationException</em> generic exception to identify errors
 * when try to do something with an equipment.
 * 
 * @see ConfigurationException
 * 
 */
public class EquipmentConfigurationException extends ConfigurationException {

	/**
	 * The fixed serialVersionUID keeps serialized instances readable across builds while the class
	 * shape stays compatible. Changing it makes previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -4220158218160594253L;

	/**
	 * Default constructor generic exception to identify errors when try to do
	 * something with an equipment.
	 */
	public EquipmentConfigurationException() {
		super();
	}

	/**
	 * Constructor generic exception to identify errors when try to do something with an equipment.
	 * @param e throwable
	 */
	public EquipmentConfigurationException(final Throwable e) {
		super(e);
	}

	/**
	 * Constructor generic exception to identify errors when try to do something with an equipment.
	 * @param message message 
	 */
	public EquipmentConfigurationException(final String message) {
		super(message);
	}
	
	/**
	 * Constructor generic exception to identify errors when try to do something with an equipment.
	 * @param message message 
	 * @param e throwable
	 */
	public EquipmentConfigurationException(final String message, final Throwable e) {
		super(message,e);
	}

}
