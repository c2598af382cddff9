/*
 * Correlates ONU link-status events into ONU alarms and into splitter-level alarms. processEvent
 * first attaches the event to the open alarm with the same description, NE and sub-NE, or creates
 * one when the severity is below clear, and then looks for the splitter whose linked ONUs include
 * the event's sub-NE. A critical event on a splitter whose cached status is also critical emits a
 * splitterdown event unless a critical splitter alarm already exists, and links that splitter's
 * ONU alarms to the splitter alarm as parent. A non-critical event on a splitter with an alarm
 * emits splitterup and detaches those ONU alarms.
 */
package br.com.belsavo.service.alarmsandevents.correlation;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.EventService;
import br.com.belsavo.service.alarmsandevents.converter.AlarmConverter;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.severity.SeverityService;
import br.com.belsavo.service.topo.SplitterService;
import br.com.belsavo.service.topo.impl.TopoCacheService;
import br.com.belsavo.service.topo.vo.SplitterInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmOnuLinkStatusCorrelationStrategy implements
        AlarmCorrelationStrategy {

    /**
     * Services are resolved once when the strategy is constructed, so ServiceContext must already
     * hold them by then.
     */
    private final SeverityService severityService = ServiceContext
            .getInstance().getObject(SeverityService.class);
    private final SplitterService splitterService = ServiceContext
            .getInstance().getObject(SplitterService.class);
    private final EventService evtService = ServiceContext
            .getInstance().getObject(EventService.class);
    private final AlarmService alarmSvc = ServiceContext
            .getInstance().getObject(AlarmService.class);
    private final TopoCacheService topoCache = ServiceContext
            .getInstance().getObject(TopoCacheService.class);

    @Override
    public void processEvent(final String alarmDescription,
            final String alarmType, final Event event)
            throws BusinessRulesException {
        Alarm alarm = alarmSvc.get(alarmDescription, event.getNeid(),
                event.getSubNeId());
        if (alarm != null) {
            this.alarmSvc.addEventForAlarm(alarm.getId(), event.getId());
        } else {
            // With no open alarm, only a severity below the clear value creates one, with this
            // event as its only linked event; otherwise no alarm is raised.
            if (event.getSeverity() < severityService.getClear()) { // criar
                alarm = AlarmConverter.convert(event, alarmDescription,
                        alarmType);
                List<Long> list = new ArrayList<Long>();
                list.add(event.getId());
                alarmSvc.create(alarm, list);
            }
        }
        // The splitter check runs in every case, even when no alarm was found or created.
        updateSplitterEvent(event);
    }

    /**
     * Fetches the ONU link alarms for the splitter's IP and PON, keeps those whose trimmed sub-NE
     * is one of the splitter's linked ONUs, and sets their parent to the given alarm's id, or to 0
     * when the alarm is null.
     */
    private void updateAlarmParent(
            final SplitterInfo eventSplitter,
            @SuppressWarnings("unused") final String subneid,
            final Alarm alarm) {
        // buscar os alarmes causados pelo splitter
        List<Alarm> childAlarms = alarmSvc.getAlarms(
                "CUSTOM:br.com.belsavo.service.alarmsandevents.correlation.AlarmOnuLinkStatusCorrelationStrategy:alarm.onulink",
                eventSplitter.getIp(), eventSplitter.getPon());
        List<Alarm> alarmsToUpdate = new ArrayList<Alarm>();
        List<String> splitteronus = eventSplitter.getLinkedOnus();
        for (Alarm a : childAlarms) {
            if (splitteronus.contains(a.getSubNeId().trim())) {
                alarmsToUpdate.add(a);
            }
        }
        alarmSvc.updateAlarmsParent(alarmsToUpdate, alarm == null ? 0 : alarm.getId());
    }

    private void updateSplitterEvent(final Event event)
            throws BusinessRulesException {
        SplitterInfo eventSplitter = getSplitterForOnu(event.getNeid(),
                event.getSubNeId());
        if (eventSplitter == null) {
            // nao pertence a um splitter encerra fluxo
            return;
        }

        // The splitter alarm is looked up by the splitter IP and a sub-NE built from PON and name,
        // not by the event's own sub-NE.
        Alarm alarm = alarmSvc.get("alarm.splitterdown", eventSplitter.getIp(),
                getSplitterSubneId(eventSplitter));
        if (event.getSeverity() == severityService.getCritical()) {
            if (eventSplitter != null) {
                int status = topoCache.getSplitterStatus(eventSplitter.getId());
                // A critical ONU event counts as the splitter going down only when the cached
                // splitter status is also critical.
                if (status == severityService.getCritical()) {
                    // A down event is emitted only when no critical splitter alarm exists yet, so
                    // repeated ONU failures do not raise repeated down events.
                    if (alarm == null
                            || (alarm != null && alarm.getSeverity() != severityService
                                    .getCritical())) {
                        createSplitterEvent(eventSplitter, event.getNeid(),
                                event.getSeverity());
                    }
                    // Looked up again after the event is created, so an alarm raised from that
                    // event can become the parent; if there is still none, the ONU alarms get
                    // parent 0.
                    if (alarm == null) {
                        alarm = alarmSvc.get("alarm.splitterdown",
                                eventSplitter.getIp(),
                                getSplitterSubneId(eventSplitter));
                    }
                    updateAlarmParent(eventSplitter, event.getSubNeId(), alarm);
                }
            }
        } else if (alarm != null) { // clear
            createSplitterEvent(eventSplitter, event.getNeid(),
                    event.getSeverity());
            updateAlarmParent(eventSplitter, event.getSubNeId(), null);
        }
    }

    private void createSplitterEvent(final SplitterInfo eventSplitter,
            final String neId, final int severity) throws BusinessRulesException {
        Event event = new Event();
        if (severity == severityService.getCritical()) {
            event.setDescription("event.splitterdown");
        } else {
            event.setDescription("event.splitterup");
        }
        event.setNeid(neId);
        event.setSubNeId(getSplitterSubneId(eventSplitter));
        event.setSeverity(severity);
        this.evtService.create(event);
    }

    /**
     * E.g. PON '1.2' and name 'S1' give '1.2 Splitter S1'.
     */
    private String getSplitterSubneId(final SplitterInfo sp) {
        return new StringBuilder().append(sp.getPon()).append(" ").append("Splitter").append(" ")
                .append(sp.getName()).toString();
    }

    /**
     * The PON is the first two dot-separated parts of the sub-NE, e.g. '1.2.5' gives '1.2'; a
     * sub-NE with fewer than two parts throws ArrayIndexOutOfBoundsException. Returns the first
     * splitter that lists the exact sub-NE as a linked ONU, or null.
     */
    private SplitterInfo getSplitterForOnu(final String ip, final String subneid) {
        SplitterInfo eventSplitter = null;
        String[] index = subneid.split("\\.");
        String pon = index[0] + "." + index[1];
        List<SplitterInfo> splts = splitterService.getSplitters(ip, pon);
        if (splts != null) {
            for (SplitterInfo i : splts) {
                if (i.getLinkedOnus() != null) {
                    for (String onu : i.getLinkedOnus()) {
                        if (onu.equals(subneid)) {
                            eventSplitter = i;
                            break;
                        }
                    }
                    if (eventSplitter != null) {
                        return eventSplitter;
                    }
                }
            }
        }
        return eventSplitter;
    }

}
