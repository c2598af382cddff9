/*
 * Adds nothing to AbstractModelUser, so an instance carries only the inherited long id.
 */
package br.com.belsavo.db.model;

/**
 * An equipment model, looked up by name through DaoModelParksEquipment.
 */
public class ModelParksEquipment extends AbstractModelUser {

	private static final long serialVersionUID = 1L;

}
