/*
 * Telnet client for a device command line, built on Apache Commons Net. It connects, walks the
 * get-started, username and password prompts, then sends commands and reads each reply until the
 * "# " prompt. initComunnication must run first, because it creates the streams that write,
 * readUntil, sendCommand and disconnect use. The getters and setters expose the TelnetClient and
 * both streams, so the streams can be replaced after connecting.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.log4j.Logger;

/**
 * Classe responsavel pela conexao telnet.
 * 
 * 
 */
public class ClientTelnet implements ClientComunnication {

	// porta da conexao
	private final static int TELNET_PORT = 23;

	/**
	 * The prompt includes its trailing space, so readUntil tests for a match each time it reads a
	 * space.
	 */
	private final static String PROMPT = "# ";

	private final static String GET_STARTED_MSG = "Press <RETURN> to get started\r\n";

	private final static String USER_MSG = "Username: ";

	private final static String PASSWORD_MSG = "Password: ";

	// Quantidade de caracteres maximo para ler.
	private final static int MAX_TELNET_READ = 2000;
	
	/**
	 * The client is created with the object, but it connects only in initComunnication.
	 */
	private TelnetClient telnet = new TelnetClient();

	// caracteres de leitura
	private InputStream in;

	// saida para o telnet
	private PrintStream out;

	private static String messageWaitingTelnet = "Waiting telnet message:";

	private static Logger log = Logger.getLogger(ClientTelnet.class);

	/**
	 * Cria o cliente telnet.
	 * 
	 * @throws IOException erro de conexao
	 */
	public ClientTelnet() throws IOException {
	}

	@Override
	public void initComunnication(String server, String user, String password) throws Exception {
		// Delegates to the port overload with the standard telnet port 23.
		initComunnication(server, TELNET_PORT, user, password);
	}

	/**
	 * Same login dialog on a port other than 23.
	 */
	public void initComunnication(String server, int port, String user, String password) throws Exception {

		log.debug("Telnet initiating.");

		try {
			log.debug("Telnet CONNECT command sent.");
			this.telnet.connect(server, port);
			this.in = this.telnet.getInputStream();
			// Wrapping the socket output in a PrintStream lets write end each line through
			// println.
			this.out = new PrintStream(this.telnet.getOutputStream());

			log.debug(messageWaitingTelnet + GET_STARTED_MSG);
			this.readUntil(GET_STARTED_MSG);

			// An empty line is the Enter that the get-started message asks for.
			this.write("");

			log.debug(messageWaitingTelnet + USER_MSG);
			this.readUntil(USER_MSG);
			this.write(user);

			log.debug(messageWaitingTelnet + PASSWORD_MSG);
			this.readUntil(PASSWORD_MSG);
			this.write(password);

			log.debug(messageWaitingTelnet + PROMPT);
			// A login-failed message seen while waiting for the prompt makes readUntil throw, so a
			// wrong password fails here.
			this.readUntil(PROMPT);

			log.debug("Done Telnet initiate.");
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Realiza a leitura do telnet.
	 * 
	 * @param pattern
	 *            padrao que encerra a leitura.
	 * 
	 * @return retorna o resultado da leitura.
	 * @throws Exception
	 *             erro
	 */
	private String readUntil(String pattern) throws Exception {
		try {
			// Waits 200 ms and then blocks on read; null is returned only when the stream ends,
			// that is, when read returns -1.
			Thread.sleep(200);
			char lastChar = pattern.charAt(pattern.length() - 1);
			StringBuffer sb = new StringBuffer();
			int r = this.in.read();

			if (r == -1) {
				return null;
			}

			char ch = (char) r;

			while (true) {
				// Reaching 2000 characters is only logged, once, when the buffer length is exactly
				// 2000; reading continues with no limit.
				if (sb.length() == MAX_TELNET_READ) {
					log.debug("Telnet output exceeded " + MAX_TELNET_READ + " characters.");
				}
				sb.append(ch);

//				Capturar casos de login invalido. Todos os comando principais dão erro de login quando este não é valido, então 
//				no primeiro comando ele já responde a esta mensagem e interrompe.
				if (ch == lastChar) {
					// The reply is returned with the prompt included. Otherwise, a buffer holding
					// either login-failed text raises BusinessRulesException.
					if (sb.toString().endsWith(pattern)) {
						return sb.toString();
					} else if (sb.toString().contains("%AUTH-4-LOGIN: Login failed") ||
							sb.toString().contains("% Login failed")) {
						throw new BusinessRulesException("Login invalid");
					}
				}
				r = this.in.read();
				if (r == -1) {
					return null;
				}
				ch = (char) r;
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private void write(String value) throws Exception {
		try {
			// println ends the line with the platform line separator, and flush then pushes it to
			// the connection at once.
			this.out.println(value);
			this.out.flush();

		} catch (Exception e) {
			throw e;
		}

	}

	@Override
	public String sendCommand(String command) throws Exception {
		this.write(command);
		// The returned text ends with the "# " prompt; null means the connection closed first.
		return this.readUntil(PROMPT);

	}

	@Override
	public void disconnect() throws Exception {
		// exit is sent before the socket is closed.
		this.write("exit");
		this.telnet.disconnect();

	}

	// METODOS GETS E SETS ////////////////////////////////////////////////
	/**
	 * @return the telnet
	 */
	public TelnetClient getTelnet() {
		return this.telnet;
	}

	/**
	 * @param telnet
	 *            the telnet to set
	 */
	public void setTelnet(TelnetClient telnet) {
		// Replacing the client after initComunnication does not change in and out, which still
		// refer to the streams of the earlier connection.
		this.telnet = telnet;
	}

	/**
	 * @return the in
	 */
	public InputStream getIn() {
		return this.in;
	}

	/**
	 * @param in
	 *            the in to set
	 */
	public void setIn(InputStream in) {
		this.in = in;
	}

	/**
	 * @return the out
	 */
	public PrintStream getOut() {
		return this.out;
	}

	/**
	 * @param out
	 *            the out to set
	 */
	public void setOut(PrintStream out) {
		this.out = out;
	}
}
