/*
 * Correlates RSTP status events into alarms and parent links. As in the default flow, an event is
 * attached to the matching open alarm or starts a new one when its severity is below clear. The
 * alarm found or created then drives the parent links of the NE's RSTP alarms: a critical event
 * makes it their parent, and any other severity sets their parent to 0.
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

/**
 * Implementation for Alarm correlation when an event related on a Alarm has been received for RSTP.
 * 
 */
public class AlarmRstpStatusCorrelationStrategy implements
        AlarmCorrelationStrategy {

    private final SeverityService severityService = ServiceContext
            .getInstance().getObject(SeverityService.class);
    private final AlarmService alarmSvc = ServiceContext
            .getInstance().getObject(AlarmService.class);

    @Override
    public void processEvent(final String alarmDescription,
            final String alarmType, final Event event)
            throws BusinessRulesException {
        Alarm alarm = alarmSvc.get(alarmDescription, event.getNeid(),
                event.getSubNeId());
        if (alarm != null) {
            this.alarmSvc.addEventForAlarm(alarm.getId(), event.getId());
        } else {
            if (event.getSeverity() < severityService.getClear()) { // criar
                alarm = AlarmConverter.convert(event, alarmDescription,
                        alarmType);
                List<Long> list = new ArrayList<Long>();
                list.add(event.getId());
                alarmSvc.create(alarm, list);
            }
        }
        // alarm is null here only when none was open and the severity was not below clear; in that
        // case no parent links change.
        updateRstpStateChangedEvent(alarm, event.getSeverity());
    }

    /**
     * Each RSTP alarm that getAlarms returns for the NE with an empty sub-NE gets this alarm's id
     * as parent, or 0 when the alarm is null.
     */
    private void updateAlarmParent(
            final Alarm alarm,
            final String ne) {
        // buscar os alarmes RSTP do elemento
        List<Alarm> childAlarms = alarmSvc.getAlarms(
                "alarm.rstp",
                ne, "");
        alarmSvc.updateAlarmsParent(childAlarms, alarm == null ? 0 : alarm
                .getId());
    }

    private void updateRstpStateChangedEvent(Alarm alarm, final int severity)
            throws BusinessRulesException {
        if (alarm != null) {
            // A critical event makes the alarm the parent; any other severity detaches the RSTP
            // alarms.
            if (severity == severityService.getCritical()) {
                updateAlarmParent(alarm, alarm.getNeid());
            } else {
                updateAlarmParent(null, alarm.getNeid());
            }
        }
    }
}
