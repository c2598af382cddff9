/*
 * Wraps one NBIAlarm and renders it as a single text frame: the start marker, then tab-separated
 * Name=value pairs in a fixed order, then the end marker with CRLF.
 */
package br.com.belsavo.nbi.server.messages;

/**
 * Classe usada para enviar objetos (Alarme) para o cliente nbi.
 * 
 * @see NBIMessage
 */
public class MessageAlarm extends NBIMessage {

	private NBIAlarm alarm;
	
	/**
	 * Construtor para receber um objeto NBIAlarm.
	 * 
	 * @param alarm
	 */
	public MessageAlarm(NBIAlarm alarm) {
		this.alarm = alarm;
	}
	
	@Override
	public String getMessage() {
		// The start marker is followed by a tab, giving for example <SOM>, tab,
		// NotificationType=0, tab, and so on up to AckTime=NULL, tab, <EOM>. Alarm type, object
		// id, probable cause, extended cause and UF/CNL are held by NBIAlarm but are not written
		// here.
		StringBuilder message = new StringBuilder(SOM);
		message.append(SEP);
		message.append("NotificationType").append("=").append(alarm.getNotificationType()).append(SEP);
		message.append("NotificationID").append("=").append(alarm.getNotificationID()).append(SEP);
		message.append("OccurTime").append("=").append(alarm.getOccurTime()).append(SEP);
		message.append("ClearTime").append("=").append(alarm.getCleartime()).append(SEP);
		message.append("PerceivedSeverity").append("=").append(alarm.getPerceivedSeverity()).append(SEP);
		message.append("ObjectType").append("=").append(alarm.getObjectType()).append(SEP);
		message.append("NEName").append("=").append(alarm.getNeName()).append(SEP);
		message.append("ObjectElement").append("=").append(alarm.getObjectElement()).append(SEP);
		message.append("EventDiscription").append("=").append(alarm.getEventDiscription()).append(SEP);
		message.append("AckTime").append("=").append(alarm.getAckTime()).append(SEP);
		message.append(EOM);
		return message.toString();
	}

}
