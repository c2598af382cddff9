/*
 * Converts an alarm into an NBIAlarm with every field as a string, either from an Alarm object or
 * from a map keyed by AlarmService.PARAM values. notificationType decides the extra fields: 5 adds
 * the clear time and 1 adds the acknowledge time, both taken from the last-modified value. Other
 * types leave both unset.
 */
package br.com.belsavo.nbi.server;

import br.com.belsavo.nbi.server.messages.NBIAlarm;
import br.com.belsavo.service.alarmsandevents.AlarmService;
import br.com.belsavo.service.alarmsandevents.vo.Alarm;

import java.util.Map;

public class NBIUtils {

	public static NBIAlarm alertToNBIAlarm(Alarm v, int notificationType) {
		NBIAlarm nbiAlert = new NBIAlarm();
		nbiAlert.setNotificationType(Integer.toString(notificationType));
		nbiAlert.setNotificationID(Long.toString(v.getId()));
		// Concatenating with "" turns a null createdAt into the text "null" instead of throwing.
		nbiAlert.setOccurTime(v.getCreatedAt() + "");
		if (notificationType == 5)
			nbiAlert.setCleartime(Long.toString(v.getLastModified()));
		nbiAlert.setPerceivedSeverity(Integer.toString(v.getSeverity()));
		nbiAlert.setNeName(v.getNeid());
		nbiAlert.setObjectElement(v.getSubNeId());
		nbiAlert.setEventDiscription(v.getText());
		if (notificationType == 1)
			nbiAlert.setAckTime(Long.toString(v.getLastModified()));

		return nbiAlert;
	}

	/**
	 * Every key read here must be present with a non-null value, since toString is called on each
	 * result. createdAt is read with a literal key, not a PARAM constant.
	 */
	public static NBIAlarm toNBIAlarm(Map<String, Object> params, int notificationType) {
		NBIAlarm nbiAlert = new NBIAlarm();
		nbiAlert.setNotificationType(Integer.toString(notificationType));
		nbiAlert.setNotificationID(params.get(AlarmService.PARAM.ID.getValue()).toString());
		nbiAlert.setOccurTime(params.get("createdAt").toString());
		if (notificationType == 5)
			nbiAlert.setCleartime(params.get(AlarmService.PARAM.LAST_MODIFIED.getValue()).toString());
		if (notificationType == 1)
			nbiAlert.setAckTime(params.get(AlarmService.PARAM.LAST_MODIFIED.getValue()).toString());
		nbiAlert.setPerceivedSeverity(params.get(AlarmService.PARAM.SEVERITY.getValue()).toString());
		nbiAlert.setNeName(params.get(AlarmService.PARAM.NEID.getValue()).toString());
		nbiAlert.setObjectElement(params.get(AlarmService.PARAM.SUBNEID.getValue()).toString());
		nbiAlert.setEventDiscription(params.get(AlarmService.PARAM.TEXT.getValue()).toString());
		return nbiAlert;
	}

}
