package br.com.belsavo.service.context.interceptor;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.annotation.ValidationBusinessRules;
import br.com.belsavo.service.context.SpecialInterceptor;
import br.com.belsavo.service.util.DefaultFormatterConstraintViolation;
import br.com.belsavo.service.util.FormatterConstraintViolation;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;
import javax.validation.executable.ExecutableValidator;

import org.apache.log4j.Logger;

/**
 * Runs Bean Validation before the call and turns any constraint violations into a
 * BusinessRulesException.
 */
public class ValidationBusinessRulesInterceptors implements SpecialInterceptor {

	private static final Logger log = Logger.getLogger("ValidationBusinessRulesInterceptors");

	private final Validator validator;

	private final ExecutableValidator executableValidator;

	private final FormatterConstraintViolation formatterConstraintViolation;

	public ValidationBusinessRulesInterceptors() {
		// The default factory needs a Bean Validation provider on the classpath, otherwise
		// building it fails.
		this(Validation.buildDefaultValidatorFactory());
	}

	/**
	 * Validates a parameter only if it is annotated with {@link ValidationBusinessRules}.
	 * @param validatorFactory
	 */
	public ValidationBusinessRulesInterceptors(ValidatorFactory validatorFactory) {
		this(validatorFactory, new DefaultFormatterConstraintViolation());
	}

	/**
	 * Validates a parameter only if it is annotated with {@link ValidationBusinessRules}.
	 * @param validatorFactory
	 * @param formatterConstraintViolation
	 */
	public ValidationBusinessRulesInterceptors(ValidatorFactory validatorFactory, FormatterConstraintViolation formatterConstraintViolation) {
		this.validator = validatorFactory.getValidator();
		// The executable validator is obtained once and reused for every intercepted call.
		this.executableValidator = validator.forExecutables();
		this.formatterConstraintViolation = formatterConstraintViolation;
	}

	@Override
	public void interceptPre(Object obj, Method method, Object[] args) throws Throwable {
		// Business rule failures are expected outcomes, so they are logged at info. Anything else
		// is logged at error. Both are rethrown so the call is aborted.
		try {
			processInterceptPre(obj, method, args);
		} catch (BusinessRulesException businessEx) {
			log.info(businessEx.getMessage());
			throw businessEx;
		} catch (Throwable t) {
			log.error(t.getMessage(), t);
			throw t;
		}
	}

	/**
	 * @param obj {@link Object}
	 * @param method {@link Method}
	 * @param args Object[]
	 * @throws Throwable {@link Throwable} 
	 * @see Interceptor#interceptPre(Object, Method, Object[])
	 */
	private void processInterceptPre(Object obj, Method method, Object[] args) throws Throwable {
		// The target and argument count are checked first, so a count mismatch surfaces as
		// IllegalArgumentException before any constraint is evaluated.
		validateAllParameters(obj, method, args);

		Set<ConstraintViolation<?>> violations = new HashSet<>();

		// Method parameter constraints are checked only when the target's class carries
		// @ValidationBusinessRules.
		if(isHasAnnotationValidationBusinessRules(obj)){
			validateParameters(violations, obj, method, args);
		}

		// The parameter violations are thrown first. Argument beans are therefore validated only
		// when the parameters passed, and the set is still empty when they are reached.
		throwsBusinessRulesException(violations);

		// Each argument whose own class carries @ValidationBusinessRules is validated as a bean.
		// Null arguments are skipped.
		for (Object objToTest : args) {
			if (isHasAnnotationValidationBusinessRules(objToTest)) {
				validateObjects(violations, objToTest);
			}
		}

		throwsBusinessRulesException(violations);
	}

	/**
	 * Valida todos os parâmetros recebidos na chamada do método
	 * @param obj {@link Object}
	 * @param method {@link Method}
	 * @param args Object[]
	 * @see InterfaceUtils#validateParametersNull(Object[])
	 * @see #validateSizeParametersMethod(Method, Object[])
	 */
	private void validateAllParameters(Object obj, Method method, Object[] args){
		InterfaceUtils.validateParametersNull(new Object[]{obj});
		validateSizeParametersMethod(method, args);
	}

	/**
	 * @param method {@link Method}
	 * @param args Object[]
	 * @see InterfaceUtils#isValidSizeParametersMethod(Method, Object[]) 
	 */
	private void validateSizeParametersMethod(Method method, Object[] args){
		if(!InterfaceUtils.isValidSizeParametersMethod(method, args)){
			throw new IllegalArgumentException("Invalid size method parameters " + method.getName());
		}
	}

	private boolean isHasAnnotationValidationBusinessRules(Object obj){
		if (obj == null) {
			return false;
		}

		return obj.getClass().isAnnotationPresent(ValidationBusinessRules.class);
	}

	/**
	 * @param violations Set {@link ConstraintViolation}
	 * @param object {@link Object}
	 */
	private void validateObjects(Set<ConstraintViolation<?>> violations, Object object) {
		violations.addAll(this.validator.validate(object));
	}

	private void validateParameters(Set<ConstraintViolation<?>> violations, Object obj, Method method, Object[] args) {
		violations.addAll(this.executableValidator.validateParameters(obj, method, args));
	}

	/**
	 * Verificar a lista de violations, e caso não venha vazia, fazer o tratamento correto para lançar a BussinessRulesException
	 * 
	 * @param violations ConstraintViolations
	 * @throws BusinessRulesException
	 */
	private void throwsBusinessRulesException(Set<ConstraintViolation<?>> violations) throws BusinessRulesException {
		// An empty set returns normally. Otherwise every collected violation is formatted into one
		// exception.
		if (!violations.isEmpty()) {
			throw new BusinessRulesException(formatterConstraintViolation.formatter(violations));
		}
	}

	@Override
	public void interceptPost(Object obj, Method method, Object[] args, Object returnedValue) {
		/* NO ACTION */
	}

	@Override
	public void interceptOnException(Object obj, Method method, Object[] args, Throwable ex) {
		/* NO ACTION */
	}

}
