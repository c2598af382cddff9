package br.com.belsavo.service.annotation.validation.constraints.impl;

import br.com.belsavo.service.annotation.validation.constraints.NotEmptyCollections;

import java.util.Collection;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * This validator has the role to say if a Collection has nothing was passed through.
 * 
 */
public class NotEmptyCollectionsValidator implements ConstraintValidator<NotEmptyCollections, Collection<?>>
{

	@Override
	public void initialize(NotEmptyCollections collection)
	{
	}

	/**
	 * Check if the collection is empty. If a null collection is passed it returns invalid.
	 */
	@Override
	public boolean isValid(Collection<?> collection, ConstraintValidatorContext context)
	{
		boolean ret = false;

		// Null and empty both fail. One element is enough to pass, even if that element is null.
		if (collection != null && !collection.isEmpty())
		{
			ret = true;
		}

		return ret;
	}

}
