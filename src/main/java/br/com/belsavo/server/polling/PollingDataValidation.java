/*
 * Checks a PollingData and reports each problem as a BusinessRulesException. It rejects a null
 * object, a null result from any of the three abstract methods, a missing TIME_POLLING property,
 * and a TIME_POLLING value of zero or less.
 */
package br.com.belsavo.server.polling;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

public class PollingDataValidation {

  public void validate(PollingData pollingData) throws BusinessRulesException {

    try {
      InterfaceUtils.validateParametersNull(new Object[] { pollingData });
    } catch (IllegalArgumentException i) {
      throw new BusinessRulesException("Polling data invalid", i);
    }

    // os métodos abstratos não podem retornar null
    try {
      // getPolling is called with a null managed object, so implementations must accept null. Each
      // method really runs here, including any lookup that buiderGroupMoToPolling performs.
      InterfaceUtils.validateParametersNull(new Object[] { pollingData.buiderGroupMoToPolling(), pollingData.getDescription(),
          pollingData.getPolling(null) });
    } catch (IllegalArgumentException i) {
      throw new BusinessRulesException("Os metodos abstratos devem retornar valores validos", i);
    }

    // se existe a propriedade dentro do polling
    if (!pollingData.getProperties().containsKey(PollingData.TIME_POLLING)) {
      throw new BusinessRulesException("Propriedade Tempo do polling nao foi informado");
    }

    // se o tempo do polling é menor ou igual a 0
    if (Integer.parseInt(pollingData.getProperties().getProperty(PollingData.TIME_POLLING)) <= 0) {
      throw new BusinessRulesException("Tempo do polling deve ser maior que 0");
    }

  }

}
