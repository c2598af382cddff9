/*
 * Statistics subclass whose constructor passes itself and an empty string to
 * InterfaceUtils.setValueAllFieldsOfObject.
 */
package br.com.belsavo.service.statistics.vo;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;

public class StatisticsNotFound extends Statistics {

    private static final long serialVersionUID = 671953345467853841L;

    public StatisticsNotFound(){
        InterfaceUtils.setValueAllFieldsOfObject(this, "");
    }
}
