package br.com.belsavo.service.alarmsandevents.correlation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.alarmsandevents.vo.Event;

/**
 * Fluxo de correlacao de alarmes.
 * 
 */
public interface AlarmCorrelationStrategy {

    /**
     * Processa a camada de correlacao para o evento recebido.
     * 
     * @param alarmDescription
     * @param alarmType
     * @param event
     * @throws BusinessRulesException
     */
    public void processEvent(String alarmDescription, String alarmType,
            Event event) throws BusinessRulesException;

}
