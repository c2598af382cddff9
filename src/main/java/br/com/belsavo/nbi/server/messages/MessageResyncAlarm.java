/*
 * Batches MessageAlarm frames into one resync part. getMessage wraps the queued alarms in part
 * markers and adds the end-of-resync marker once setCloseMessage(true) has been set. Callers add
 * alarms, render, then clear before the next part.
 */
package br.com.belsavo.nbi.server.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe usada para enviar ressincronizações para o cliente nbi, dividindo os
 * alarmes em partes.
 * 
 * @see NBIMessage
 */
public class MessageResyncAlarm extends NBIMessage {

	public static final String SOR = "<SOR>" + "\r\n";
	public static final String EOR = "<EOR>" + "\r\n";
	public static final String SOP = "<SOP>" + "\r\n";
	public static final String EOP = "<EOP>" + "\r\n";

	private List<MessageAlarm> messages = new ArrayList<MessageAlarm>();
	/**
	 * Starts with SOR, so only the first part opens the resync; clearMessageAlarm swaps in an
	 * empty builder, so later parts begin with SOP.
	 */
	private StringBuilder ret = new StringBuilder(SOR);

	private boolean isCloseMessage;

	public MessageResyncAlarm() {
	}

	public void addMessageAlarm(MessageAlarm message) {
		this.messages.add(message);
	}

	public void clearMessageAlarm() {
		this.messages.clear();
		ret = null;
		ret = new StringBuilder();
	}
	
	public boolean isEmpty() {
		return this.messages.isEmpty();
	}

	public void setCloseMessage(boolean isCloseMessage) {
		this.isCloseMessage = isCloseMessage;
	}

	@Override
	public String getMessage() {
		// Appends to the same builder, so text from earlier calls since the last clear is kept in
		// the output.
		ret.append(SOP);
			for (MessageAlarm m : messages)
				ret.append(m.getMessage());
		ret.append(EOP);
		if(isCloseMessage)
			ret.append(EOR);
		return ret.toString();
	}

}
