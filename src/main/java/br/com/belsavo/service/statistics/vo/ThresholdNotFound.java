/*
 * Threshold subclass whose constructor passes itself and an empty string to
 * InterfaceUtils.setValueAllFieldsOfObject.
 */
package br.com.belsavo.service.statistics.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

public class ThresholdNotFound extends Threshold {

    private static final long serialVersionUID = -5786533561695493954L;

    public ThresholdNotFound(){
        InterfaceUtils.setValueAllFieldsOfObject(this, "");
    }
}
