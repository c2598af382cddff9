/*
 * Maps a numeric connection type to a new client for that protocol; every call returns a fresh
 * instance that is not yet connected.
 */
package br.com.belsavo.abstractcomponent.utils;

/**
 * 
 * Factory para instanciar conexões telnet e ssh.
 */
public class ClientCommunicationCreator {

	/** Informa que a conexão será telnet. */
	public final static int TELNET = 1;

	/** Informa que a conexão será ssh. */
	public final static int SSH = 2;

	/** Informa que a conexão será fake. */
	public final static int FAKE = 3;

	/** Cria a conexão conforme o tipo informado. */
	public static ClientComunnication create(int type) throws Exception {

		ClientComunnication clientRet = null;

		if (type == TELNET) {
			clientRet = new ClientTelnet();
		} else if (type == SSH) {
			clientRet = new ClientSsh();
		} else if (type == FAKE) {
			clientRet = new ClientFake();
		} else {
			// Any other value, for example 0, is rejected with IllegalArgumentException instead of
			// producing null.
			throw new IllegalArgumentException("Client communication no implements " + type);
		}
		return clientRet;

	}

	@Override
	public String toString() {
		return this.getClass().getName();
	}

}
