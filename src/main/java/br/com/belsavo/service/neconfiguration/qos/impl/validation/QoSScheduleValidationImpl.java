/*
 * Checks a QoSSchedule and throws BusinessRulesException with a localized message at the first
 * rule it breaks. The name and the schedule type are checked first, and the type then picks one of
 * three branches. Type 1 checks the minimum and maximum bandwidth of each class of service 0 to 7
 * in three passes: range, multiple of 64, and minimum needs a maximum. Types 2 and 3 check only
 * the eight weights, each against its own range. In the bandwidth and weight fields, -1 marks an
 * unset value that the range and multiple checks let through.
 */
package br.com.belsavo.service.neconfiguration.qos.impl.validation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.util.ValidatorBusinessRulesService;

/**
 * Implements the shared ValidatorBusinessRulesService contract, so callers pass the object to
 * check as the first element of the varargs array. The class declares no fields, so one instance
 * can validate any number of schedules.
 */
public class QoSScheduleValidationImpl implements ValidatorBusinessRulesService {


    /**
     * Returns normally only when every rule passes. Otherwise the first failing check throws, so a
     * schedule with several problems reports only the earliest one in the order written here. Each
     * message is the localized field text, then the class index, then ": " and a localized detail;
     * for class 3 that is the minimum-bandwidth text followed by 3 and the range text.
     */
    @Override
    public void validate(Object... param) throws BusinessRulesException {

        // Only param[0] is read and any further arguments are ignored. An empty array raises
        // ArrayIndexOutOfBoundsException and an object of another type raises ClassCastException.
        // A null element surfaces as a NullPointerException at the first getter below.
        QoSSchedule qos = (QoSSchedule) param[0];

        // A name is required and may be at most 50 characters. Null is tested first so that
        // isEmpty and length never run on null. A name of exactly 50 characters passes and 51
        // fails, and a non-empty blank name such as a single space also passes this check.
        if (qos.getName() == null || qos.getName().isEmpty() || qos.getName().length() > 50) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.name"));
        }

        // Only types 1, 2 and 3 are accepted. Because of this guard, the final else branch below
        // treats every remaining schedule as type 2.
        if (qos.getType() <= 0 || qos.getType() > 3) {
            throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.type"));
        }


        //minbwd & maxbwd: range 64 to 10000000, -1 means not set
        //minbwd & maxbwd must be a multiple of 64
        if (qos.getType() == 1) {
            // Range detail text for the type 1 bandwidth checks; the localized message receives
            // the bounds 64 and 10000000 as arguments. The same variable is reassigned twice
            // further down, so each pass must stay after the assignment of its own detail text, or
            // it would report the wrong reason.
            String msg = ": " + I18N.getInstance().getMessage("invalidintrange", new Object[]{64, 10000000});
            // class of service: 0-7
            if (qos.getMinBwd0() != -1 && (qos.getMinBwd0() > 10000000 || qos.getMinBwd0() < 64)) {
                // Each bandwidth value must be -1 or lie between 64 and 10000000 inclusive. For
                // example, 32 fails here with the range text, 64 and 10000000 pass, and -1 skips
                // the check entirely.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 0 + msg);
            }

            if (qos.getMinBwd1() != -1 && (qos.getMinBwd1() > 10000000 || qos.getMinBwd1() < 64)) {
                // The class index in each message is a literal in its own throw, so each copy must
                // keep the literal matching the getter number it tests.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 1 + msg);
            }

            if (qos.getMinBwd2() != -1 && (qos.getMinBwd2() > 10000000 || qos.getMinBwd2() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 2 + msg);
            }

            if (qos.getMinBwd3() != -1 && (qos.getMinBwd3() > 10000000 || qos.getMinBwd3() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 3 + msg);
            }

            if (qos.getMinBwd4() != -1 && (qos.getMinBwd4() > 10000000 || qos.getMinBwd4() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 4 + msg);
            }

            if (qos.getMinBwd5() != -1 && (qos.getMinBwd5() > 10000000 || qos.getMinBwd5() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 5 + msg);
            }

            if (qos.getMinBwd6() != -1 && (qos.getMinBwd6() > 10000000 || qos.getMinBwd6() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 6 + msg);
            }

            if (qos.getMinBwd7() != -1 && (qos.getMinBwd7() > 10000000 || qos.getMinBwd7() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 7 + msg);
            }

            // class of service: 0-7
            if (qos.getMaxBwd0() != -1 && (qos.getMaxBwd0() > 10000000 || qos.getMaxBwd0() < 64)) {
                // The maximum bandwidth of each class follows the same range rule as the minimum.
                // All eight minimums are checked before any maximum, so a bad minimum in class 7
                // is reported ahead of a bad maximum in class 0.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 0 + msg);
            }

            if (qos.getMaxBwd1() != -1 && (qos.getMaxBwd1() > 10000000 || qos.getMaxBwd1() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 1 + msg);
            }

            if (qos.getMaxBwd2() != -1 && (qos.getMaxBwd2() > 10000000 || qos.getMaxBwd2() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 2 + msg);
            }

            if (qos.getMaxBwd3() != -1 && (qos.getMaxBwd3() > 10000000 || qos.getMaxBwd3() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 3 + msg);
            }

            if (qos.getMaxBwd4() != -1 && (qos.getMaxBwd4() > 10000000 || qos.getMaxBwd4() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 4 + msg);
            }

            if (qos.getMaxBwd5() != -1 && (qos.getMaxBwd5() > 10000000 || qos.getMaxBwd5() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 5 + msg);
            }

            if (qos.getMaxBwd6() != -1 && (qos.getMaxBwd6() > 10000000 || qos.getMaxBwd6() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 6 + msg);
            }

            if (qos.getMaxBwd7() != -1 && (qos.getMaxBwd7() > 10000000 || qos.getMaxBwd7() < 64)) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 7 + msg);
            }

            // check if multiple of 64
            msg = ": " + I18N.getInstance().getMessage("qosschedule.mustbemultiple64");
            // class of service: 0-7
            if (qos.getMinBwd0() != -1 && qos.getMinBwd0() % 64 != 0) {
                // Second pass: any set value must be divisible by 64. Since the range pass already
                // ran, a value such as 32 never reaches this point. 100 passes the range check but
                // fails here because 100 % 64 is 36, while 128 passes both. -1 is excluded before
                // the modulo, because -1 % 64 is -1 in Java and would otherwise fail.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 0 + msg);
            }

            if (qos.getMinBwd1() != -1 && qos.getMinBwd1() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 1 + msg);
            }

            if (qos.getMinBwd2() != -1 && qos.getMinBwd2() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 2 + msg);
            }

            if (qos.getMinBwd3() != -1 && qos.getMinBwd3() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 3 + msg);
            }

            if (qos.getMinBwd4() != -1 && qos.getMinBwd4() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 4 + msg);
            }

            if (qos.getMinBwd5() != -1 && qos.getMinBwd5() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 5 + msg);
            }

            if (qos.getMinBwd6() != -1 && qos.getMinBwd6() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 6 + msg);
            }

            if (qos.getMinBwd7() != -1 && qos.getMinBwd7() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.minbwd") + 7 + msg);
            }

            // class of service: 0-7
            if (qos.getMaxBwd0() != -1 && qos.getMaxBwd0() % 64 != 0) {
                // Maximum bandwidths follow the same multiple-of-64 rule, again only after all
                // eight minimums have passed it.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 0 + msg);
            }

            if (qos.getMaxBwd1() != -1 && qos.getMaxBwd1() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 1 + msg);
            }

            if (qos.getMaxBwd2() != -1 && qos.getMaxBwd2() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 2 + msg);
            }

            if (qos.getMaxBwd3() != -1 && qos.getMaxBwd3() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 3 + msg);
            }

            if (qos.getMaxBwd4() != -1 && qos.getMaxBwd4() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 4 + msg);
            }

            if (qos.getMaxBwd5() != -1 && qos.getMaxBwd5() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 5 + msg);
            }

            if (qos.getMaxBwd6() != -1 && qos.getMaxBwd6() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 6 + msg);
            }

            if (qos.getMaxBwd7() != -1 && qos.getMaxBwd7() % 64 != 0) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 7 + msg);
            }

            // min bwd cannot exist without max bwd
            msg = ": " + I18N.getInstance().getMessage("qosschedule.error.minwithoutmax");
            // class of service: 0-7
            if (qos.getMinBwd0() != -1 && qos.getMaxBwd0() == -1) {
                // Third pass: a class that sets a minimum bandwidth must also set a maximum. Min
                // 128 with max -1 is rejected, while a set maximum with min -1 is allowed. The
                // message uses the maximum-bandwidth field text, naming the class whose maximum is
                // absent. Reaching this pass means every set value already met both the range and
                // multiple-of-64 rules.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 0 + msg);
            }

            if (qos.getMinBwd1() != -1 && qos.getMaxBwd1() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 1 + msg);
            }

            if (qos.getMinBwd2() != -1 && qos.getMaxBwd2() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 2 + msg);
            }

            if (qos.getMinBwd3() != -1 && qos.getMaxBwd3() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 3 + msg);
            }

            if (qos.getMinBwd4() != -1 && qos.getMaxBwd4() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 4 + msg);
            }

            if (qos.getMinBwd5() != -1 && qos.getMaxBwd5() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 5 + msg);
            }

            if (qos.getMinBwd6() != -1 && qos.getMaxBwd6() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 6 + msg);
            }

            if (qos.getMinBwd7() != -1 && qos.getMaxBwd7() == -1) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.maxbwd") + 7 + msg);
            }
        } else if (qos.getType() == 3) {
            // Weight in a Range from 1 to 127
            String msg = ": " + I18N.getInstance().getMessage("invalidintrange", new Object[]{1, 127});

            // class of service: 0-7
            if ((qos.getWeight0() != -1 && qos.getWeight0() < 1) || qos.getWeight0() > 127) {
                // Type 3 accepts weights from 1 to 127 for each class, with -1 meaning unset. The
                // -1 exception covers only the lower bound: -1 and 127 pass, while 0, -5 and 128
                // fail. Any negative other than -1 fails because it is not -1 and is below 1.
                // Weights are checked in class order and the first failure throws.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 0 + msg);
            }

            if ((qos.getWeight1() != -1 && qos.getWeight1() < 1) || qos.getWeight1() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 1 + msg);
            }

            if ((qos.getWeight2() != -1 && qos.getWeight2() < 1) || qos.getWeight2() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 2 + msg);
            }

            if ((qos.getWeight3() != -1 && qos.getWeight3() < 1) || qos.getWeight3() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 3 + msg);
            }

            if ((qos.getWeight4() != -1 && qos.getWeight4() < 1) || qos.getWeight4() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 4 + msg);
            }

            if ((qos.getWeight5() != -1 && qos.getWeight5() < 1) || qos.getWeight5() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 5 + msg);
            }

            if ((qos.getWeight6() != -1 && qos.getWeight6() < 1) || qos.getWeight6() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 6 + msg);
            }

            if ((qos.getWeight7() != -1 && qos.getWeight7() < 1) || qos.getWeight7() > 127) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 7 + msg);
            }
        } else { // type 2
            // Weight in a Range from 1 to 1000
            String msg = ": " + I18N.getInstance().getMessage("invalidintrange", new Object[]{1, 1000});

            // class of service: 0-7
            if ((qos.getWeight0() != -1 && qos.getWeight0() < 1) || qos.getWeight0() > 1000) {
                // Type 2 uses the same weight rules with an upper bound of 1000. A weight of 500
                // passes here though it would fail under type 3, while 0 and 1001 fail. Bandwidth
                // fields are not checked for types 2 and 3, and weights are not checked for type
                // 1.
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 0 + msg);
            }

            if ((qos.getWeight1() != -1 && qos.getWeight1() < 1) || qos.getWeight1() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 1 + msg);
            }

            if ((qos.getWeight2() != -1 && qos.getWeight2() < 1) || qos.getWeight2() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 2 + msg);
            }

            if ((qos.getWeight3() != -1 && qos.getWeight3() < 1) || qos.getWeight3() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 3 + msg);
            }

            if ((qos.getWeight4() != -1 && qos.getWeight4() < 1) || qos.getWeight4() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 4 + msg);
            }

            if ((qos.getWeight5() != -1 && qos.getWeight5() < 1) || qos.getWeight5() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 5 + msg);
            }

            if ((qos.getWeight6() != -1 && qos.getWeight6() < 1) || qos.getWeight6() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 6 + msg);
            }

            if ((qos.getWeight7() != -1 && qos.getWeight7() < 1) || qos.getWeight7() > 1000) {
                throw new BusinessRulesException(I18N.getInstance().getMessage("qosschedule.error.weight") + 7 + msg);
            }
        }

    }

}
