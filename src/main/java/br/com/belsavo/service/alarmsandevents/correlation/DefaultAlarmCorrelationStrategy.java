/*
 * Default correlation: each event is attached to the open alarm matching its description, NE and
 * sub-NE, or starts a new alarm when its severity is below the clear value. No parent links or
 * follow-up events are produced.
 */
package br.com.belsavo.service.alarmsandevents.correlation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.converter.AlarmConverter;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.severity.SeverityService;

import java.util.ArrayList;
import java.util.List;

public class DefaultAlarmCorrelationStrategy implements
        AlarmCorrelationStrategy {

    /**
     * The severity service is resolved at construction, while AlarmService is fetched anew on
     * every call.
     */
    private SeverityService severityService = ServiceContext
            .getInstance().getObject(SeverityService.class);

    @Override
    public void processEvent(final String alarmDescription,
            final String alarmType, final Event event)
            throws BusinessRulesException {
        AlarmService alarmSvc = ServiceContext.getInstance()
                .getObject(AlarmService.class);
        Alarm alarm = alarmSvc.get(alarmDescription, event.getNeid(),
                event.getSubNeId());
        if (alarm != null) {
            alarmSvc.addEventForAlarm(alarm.getId(), event.getId());
        } else {
            // With no open alarm, an event at or above the clear value is dropped without raising
            // anything.
            if (event.getSeverity() < severityService.getClear()) {
                alarm = AlarmConverter.convert(event, alarmDescription,
                        alarmType);
                List<Long> list = new ArrayList<Long>();
                list.add(event.getId());
                alarmSvc.create(alarm, list);
            }
        }
    }
}
