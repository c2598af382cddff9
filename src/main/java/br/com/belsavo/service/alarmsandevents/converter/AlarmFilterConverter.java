/*
 * Converts saved alarm filters between the AlarmFilter value object and the AlarmFilterDB row.
 * Only severities changes form: an int array on the object side and a comma-joined string on the
 * row side; acknowledged maps to ack, and every other field is copied as it is.
 */
package br.com.belsavo.service.alarmsandevents.converter;

import br.com.belsavo.db.AlarmFilterDB;
import br.com.belsavo.service.alarmsandevents.vo.AlarmFilter;

public class AlarmFilterConverter {

    public AlarmFilterDB convert(AlarmFilter filter) {
        AlarmFilterDB alarmFilterDB = new AlarmFilterDB();
        // Joins severities with a trailing comma and then removes the last character, e.g. {1, 3}
        // gives '1,3,' and then '1,3'. The array must not be empty: with no elements
        // deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        StringBuffer buffer = new StringBuffer();
        for (int severity : filter.getSeverities()) {
            buffer.append(severity + ",");
        }
        buffer = buffer.deleteCharAt(buffer.length() - 1);
        String severities = buffer.toString();

        alarmFilterDB.setName(filter.getName());
        alarmFilterDB.setHistory(filter.isHistory());
        alarmFilterDB.setDescription(filter.getDescription());
        alarmFilterDB.setSeverities(severities);
        alarmFilterDB.setNeid(filter.getNeid());
        alarmFilterDB.setSubneid(filter.getSubneid());
        alarmFilterDB.setAck(filter.getAcknowledged());
        alarmFilterDB.setAckuser(filter.getAckuser());
        alarmFilterDB.setCreatedAtStart(filter.getCreatedAtStart());
        alarmFilterDB.setCreatedAtStop(filter.getCreatedAtStop());
        alarmFilterDB.setLastModifiedStart(filter.getLastModifiedStart());
        alarmFilterDB.setLastModifiedStop(filter.getLastModifiedStop());
        alarmFilterDB.setText(filter.getText());
        alarmFilterDB.setAssigneduser(filter.getAssigneduser());
        return alarmFilterDB;
    }

    public AlarmFilter convert(AlarmFilterDB alarmFilterDB) {
        AlarmFilter filter = new AlarmFilter();

        // Reverses the join, so '1,3' gives {1, 3}. Each part must be a plain integer; an empty
        // stored string or a part with a space makes Integer.parseInt throw NumberFormatException.
        String[] nums = alarmFilterDB.getSeverities().split(",");

        int[] severities = new int[nums.length];
        for (int i = 0; i < nums.length; i++) {
            severities[i] = Integer.parseInt(nums[i]);
        }

        filter.setName(alarmFilterDB.getName());
        filter.setHistory(alarmFilterDB.isHistory());
        filter.setDescription(alarmFilterDB.getDescription());
        filter.setSeverities(severities);
        filter.setNeid(alarmFilterDB.getNeid());
        filter.setSubneid(alarmFilterDB.getSubneid());
        filter.setAcknowledged(alarmFilterDB.isAck());
        filter.setAckuser(alarmFilterDB.getAckuser());
        filter.setCreatedAtStart(alarmFilterDB.getCreatedAtStart());
        filter.setCreatedAtStop(alarmFilterDB.getCreatedAtStop());
        filter.setLastModifiedStart(alarmFilterDB.getLastModifiedStart());
        filter.setLastModifiedStop(alarmFilterDB.getLastModifiedStop());
        filter.setText(alarmFilterDB.getText());
        filter.setAssigneduser(alarmFilterDB.getAssigneduser());
        return filter;
    }
}
