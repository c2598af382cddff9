/*
 * Maps alarms field by field between the stored AlarmDB row and the Alarm value object, and builds
 * new alarms from events. The row-to-object direction turns a null NE, sub-NE or assigned user
 * into an empty string, while the object-to-row direction copies values unchanged. The static
 * helpers create an alarm from an event with localized text and wrap alarm lists for paged
 * responses.
 */
package br.com.belsavo.service.alarmsandevents.converter;

import br.com.belsavo.db.AlarmDB;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.PaginatedList;

import java.util.ArrayList;
import java.util.List;

public class AlarmConverter {

    public AlarmDB convert(Alarm vo) {
        AlarmDB db = new AlarmDB();
        db.setId(vo.getId());
        db.setAlarmType(vo.getAlarmType());
        db.setAcknowledged(vo.isAcknowledged());
        db.setCreatedAt(vo.getCreatedAt());
        db.setDescription(vo.getDescription());
        db.setLastModified(vo.getLastModified());
        db.setNeid(vo.getNeid());
        db.setSubNeId(vo.getSubNeId());
        db.setSeverity(vo.getSeverity());
        // The value object's user is stored as the acknowledging user.
        db.setAckuser(vo.getUser());
        db.setText(vo.getText());
        db.setAssignedUser(vo.getAssignedUser());
        db.setParentAlarm(vo.getParentAlarm());
        return db;
    }

    public Alarm convert(AlarmDB db) {
        Alarm vo = new Alarm();
        vo.setId(db.getId());
        vo.setAlarmType(db.getAlarmType());
        vo.setAcknowledged(db.isAcknowledged());
        vo.setCreatedAt(db.getCreatedAt());
        vo.setDescription(db.getDescription());
        vo.setLastModified(db.getLastModified());
        // Null NE, sub-NE and assigned user become empty strings, so later string calls on them,
        // such as trim, do not fail on null.
        vo.setNeid(db.getNeid() == null ? "" : db.getNeid());
        vo.setSubNeId(db.getSubNeId() == null ? "" : db.getSubNeId());
        vo.setSeverity(db.getSeverity());
        vo.setUser(db.getAckuser());
        vo.setText(db.getText());
        vo.setAssignedUser(db.getAssignedUser() == null ? "" : db
                .getAssignedUser());
        vo.setParentAlarm(db.getParentAlarm());
        return vo;
    }

    /**
     * Builds an alarm with no id from the event; its description and type come from the arguments,
     * not from the event.
     */
    public static Alarm convert(final Event event,
            final String alarmDescription, final String alarmType) {
        Alarm alarm = new Alarm();
        alarm.setNeid(event.getNeid());
        alarm.setDescription(alarmDescription);
        alarm.setAlarmType(alarmType);
        alarm.setNeid(event.getNeid());
        alarm.setSubNeId(event.getSubNeId() == null ? "" : event.getSubNeId());
        alarm.setSeverity(event.getSeverity());
        String text = "";
        // Colon-separated params become message arguments, e.g. params '3:7' pass {'3', '7'}; when
        // there are no params, or the formatted text is empty, the plain key is looked up instead.
        if (event.getDescriptionParams() != null) {
            text = I18N.getInstance().getMessage(event.getDescription(),
                    event.getDescriptionParams().split("\\:"));
        }
        if ("".equals(text)) {
            text = I18N.getInstance().getMessage(event.getDescription());
        }
        alarm.setText(text);
        return alarm;
    }

    /**
     * Wraps the whole list as a single page: the total count equals the list size and the order is
     * not reversed.
     */
    public static PaginatedList toPaginatedList(final List<Alarm> alarm) {
        PaginatedList ret = new PaginatedList();
        List<Object> listObject = new ArrayList<Object>();
        for (Alarm ev : alarm) {
            listObject.add(ev);
        }
        ret.setList(listObject);
        ret.setReverse(false);
        ret.setTotalCount(alarm.size());
        return ret;
    }
}
