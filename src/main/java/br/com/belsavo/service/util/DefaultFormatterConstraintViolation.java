/*
 * Turns a set of Bean Validation violations into one text message, one newline-terminated line per
 * violation, using I18N. Violations whose path has a property node produce the localized "field"
 * word, a field name and the annotation's localized message. The field name comes from the
 * violation message used as an I18N key when the annotation has a custom template, otherwise from
 * the property path. Other violations produce "The Method <path> <message>". If formatting fails,
 * the result is only the localized "error_internal" text.
 */
package br.com.belsavo.service.util;

import br.com.belsavo.internationalization.I18N;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Path;

import org.apache.log4j.Logger;

public class DefaultFormatterConstraintViolation implements FormatterConstraintViolation {

    public static final Logger log = Logger.getLogger(DefaultFormatterConstraintViolation.class);

    private final String keyFieldI18 = "field";

    @Override
    public String formatter(Set<ConstraintViolation<?>> violations) {
        StringBuilder ret = new StringBuilder();
        try {
            // processFormatter builds into its own builder, so when it throws, none of its partial
            // text is appended; only the error text is.
            ret.append(processFormatter(violations));
        } catch (Exception e) {
            ret.append(I18N.getInstance().getMessage("error_internal"));
            log.error("Error formatter message", e);
        }
        return ret.toString();
    }

    private String processFormatter(Set<ConstraintViolation<?>> violations) throws Exception {
        StringBuilder ret = new StringBuilder();
        for (ConstraintViolation<?> constraint : violations) {
            // A path with a PROPERTY node anywhere in it counts as a field; method and parameter
            // paths fall through to the plain branch.
            if (isField(constraint.getPropertyPath())) {
                String message = null;
                if (isMessagerWithChangeProperty(constraint)) {
                    message = getMessageWithChangeProperty(constraint);
                } else {
                    message = getMessageDefault(constraint);
                }
                ret.append(message);
            } else {
                ret.append("The Method ").append(constraint.getPropertyPath()).append(" ").append(constraint.getMessage()).append("\n");
            }
        }
        return ret.toString();
    }

    private boolean isField(Path path) {
        boolean ret = false;
        Iterator<Path.Node> iterator = path.iterator();
        while (iterator.hasNext()) {
            Path.Node node = iterator.next();
            // The node kind is compared by its enum name, so only ElementKind.PROPERTY matches.
            if ("PROPERTY".equals(node.getKind().name())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private boolean isMessagerWithChangeProperty(ConstraintViolation<?> constraint) {
        String nameAnnotation = constraint.getConstraintDescriptor().getAnnotation().annotationType().getName();
        String messageAnnotation = constraint.getConstraintDescriptor().getMessageTemplate();
        // A default template such as "{javax.validation.constraints.NotNull.message}" contains the
        // annotation's class name, so the default branch is used; a custom message such as
        // "user.name" does not, so it is treated as an I18N key for the field name.
        return !messageAnnotation.contains(nameAnnotation);
    }

    private String getMessageWithChangeProperty(ConstraintViolation<?> constraint) {
        // The message here is the already interpolated text of the custom template, trimmed before
        // the lookup.
        String keyPropertyI18 = constraint.getMessage();
        String nameField = I18N.getInstance().getMessage(keyPropertyI18.trim());
        String messageAnnotation = getMessageAnnotation(constraint);
        StringBuilder ret = new StringBuilder();
        ret.append(I18N.getInstance().getMessage("field")).append(" ").append(nameField).append(" ").append(messageAnnotation).append("\n");
        return ret.toString();
    }

    private String getMessageDefault(ConstraintViolation<?> constraint) {
        String messageAnnotation = getMessageAnnotation(constraint);
        StringBuilder ret = new StringBuilder();
        ret.append(I18N.getInstance().getMessage("field")).append(" ").append(getNameField(constraint)).append(" ").append(messageAnnotation).append("\n");
        return ret.toString();

    }

    private String getNameField(ConstraintViolation<?> constraint) {
        String nameFieldRet = "field";
        // A dotted path keeps only its last segment, and any other path is used whole.
        if (isCollection(constraint)) {
            nameFieldRet = getNameFieldCollection(constraint);
        } else {
            nameFieldRet = constraint.getPropertyPath().toString();
        }
        return nameFieldRet;
    }

    private String getNameFieldCollection(ConstraintViolation<?> constraint) {
        String ret = I18N.getInstance().getMessage("error_internal");
        try {
            String value = constraint.getPropertyPath().toString().trim();
            String valueSplit[] = value.split("\\.");
            // For "addresses[0].street", the split on "." gives ["addresses[0]", "street"], and
            // "street" is returned. Any failure is logged, and "error_internal" is returned
            // instead.
            ret = valueSplit[(valueSplit.length - 1)];
        } catch (Exception e) {
            log.error("Error split", e);
        }
        return ret;
    }

    private boolean isCollection(ConstraintViolation<?> constraint) {
        
        return constraint.getPropertyPath().toString().contains(".");
    }

    private String getMessageAnnotation(ConstraintViolation<?> constraint) {
        String nameAnnotation = constraint.getConstraintDescriptor().getAnnotation().annotationType().getName();
        // The key is the annotation's fully qualified name plus ".message", for example
        // "javax.validation.constraints.Size.message", with the min/max values passed as message
        // arguments.
        return I18N.getInstance().getMessage(new StringBuilder().append(nameAnnotation).append(".").append("message").toString(), getAtributesAnnotationSpecial(constraint));
    }

    private Object[] getAtributesAnnotationSpecial(ConstraintViolation<?> constraint) {
        List<Object> listRet = new ArrayList<Object>();
        // Only attributes literally named "min" and "max" are passed, min first: @Size(min=2,
        // max=10) gives [2, 10], while @NotNull gives an empty array and so do @Min and @Max,
        // which store their limit under "value".
        if (constraint.getConstraintDescriptor().getAttributes().get("min") != null) {
            listRet.add(constraint.getConstraintDescriptor().getAttributes().get("min"));
        }
        if (constraint.getConstraintDescriptor().getAttributes().get("max") != null) {
            listRet.add(constraint.getConstraintDescriptor().getAttributes().get("max"));
        }
        return listRet.toArray();
    }
}
