package br.com.belsavo.nbi.server.messages;

/**
 * Classe usada para enviar o HeartBeat para o cliente nbi.
 * 
 * @see NBIMessage
 */
public class MessageHeartBeat extends NBIMessage {

	public MessageHeartBeat() {
	}

	@Override
	public String getMessage() {
		// Yields "<SOM>\tHEARTBEAT\t<EOM>\r\n", a single CRLF-terminated line.
		StringBuilder message = new StringBuilder(SOM);
		message.append(SEP);
		message.append("HEARTBEAT");
		message.append(SEP);
		message.append(EOM);
		return message.toString();
	}

}
