/*
 * Validator that runs a list of validators in insertion order against the same arguments. The
 * first BusinessRulesException stops the rest and reaches the caller, and with an empty list
 * validate accepts everything.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para validar uma lista de validações.
 */
public class CompositeValidation implements ValidatorBusinessRulesService {

	private List<ValidatorBusinessRulesService> listValidation;

	/**
	 * Construtor default de uma validação.
	 */
	public CompositeValidation() {
		listValidation = new ArrayList<ValidatorBusinessRulesService>();
	}

	/** Validação pelo o construtor.
	 * @param list
	 * */
	public CompositeValidation(List<ValidatorBusinessRulesService> list) {
		// The given list is stored by reference, so addValidatorBusinessRulesService changes the
		// caller's list; a null list makes add and validate throw NullPointerException.
		this.listValidation = list;
	}

	/**
	 * Adiciona uma validação.
	 * @param validation
	 */
	public void addValidatorBusinessRulesService(ValidatorBusinessRulesService validation) {
		this.listValidation.add(validation);
	}

	@Override
	public void validate(Object... obj) throws BusinessRulesException {

		for (ValidatorBusinessRulesService validation : this.listValidation) {
			// obj is passed on as the same array, so every validator sees identical arguments.
			validation.validate(obj);
		}
	}

}
