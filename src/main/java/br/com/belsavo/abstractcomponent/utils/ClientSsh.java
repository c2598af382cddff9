/*
 * Opens an SSH session to a device on port 22, authenticates by password, starts a shell on a
 * pseudo-terminal and then answers the device's own text login dialogue inside that shell. After
 * that, sendCommand writes one line and returns the device output read up to the "#" prompt. The
 * fields ssh, in and out are shared by all calls, and in and out are only set by a successful
 * initComunnication, so it must run before sendCommand or disconnect. readUntil is the single
 * reader: it collects output until the awaited text or a known error marker appears.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.internationalization.I18N;

import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.connection.ChannelOutputStream;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.transport.AbstractKnownHostsKeyVerification;
import com.sshtools.j2ssh.transport.HostKeyVerification;
import com.sshtools.j2ssh.transport.InvalidHostFileException;
import com.sshtools.j2ssh.transport.publickey.SshPublicKey;

import java.io.File;
import java.io.InputStream;

public class ClientSsh implements ClientComunnication {

	private static final int SSH_PORT = 22;

	private static final int MAX_TELNET_READ = 2000;
	
	private static final String PROMPT = "#";

	private SshClient ssh;

	private InputStream in;

	private ChannelOutputStream out;

	private String newLine = "\n";
	
	/**
	 * These markers are returned by readUntil in place of the output read so far, so callers can
	 * recognise them by comparing the returned string.
	 */
	private String loginInvalid = "%AUTH-4-LOGIN: Login failed";
	
	private String incompleteCommand= "% Incomplete command.";
	
	private String unknowCommand= "% Unknown command.";


	private static final String GET_STARTED_MSG = "Press <RETURN> to get started\r\n";

	private static final String USER_MSG = "Username: ";

	private static final String PASSWORD_MSG = "Password: ";

	public ClientSsh() {
		ssh = new SshClient();
	}

	/**
	 * Sends the command's bytes exactly as given and flushes so the device receives them at once;
	 * callers add newLine themselves where a line must end.
	 */
	private void executeCommand(String command, ChannelOutputStream os)
			throws Exception {
		try {
			StringBuilder bytes = new StringBuilder( command);

			os.write(bytes.toString().getBytes());
			os.flush();

		} catch (Exception e) {
			throw e;
		}

	}

	private String readUntil(String pattern) throws Exception {
		try {
		
		//Aguarda a saida do ssh.
		Thread.sleep(400);
		
			// The costly suffix test only runs when the newest character equals the pattern's last
			// character. Both sides are trimmed, so for "Username: " the trailing space need not
			// arrive, and the whole buffer, including earlier text, is returned.
			char lastChar = pattern.charAt(pattern.length() - 1);
			StringBuffer sb = new StringBuffer();
			int r = in.read();

			if (r ==-1) {
				return null;
			}

			char ch = (char) r;

			while (true) {
				sb.append(ch);

				if (ch == lastChar) {
					if (sb.toString().trim().endsWith(pattern.trim())) {
												
						return sb.toString();
					}
				}

				// The error markers are checked after every character, so an error returns as soon
				// as its text is complete, even before any prompt appears.
				if(sb.toString().contains(loginInvalid)){
					return loginInvalid;
				}
				
				if (sb.toString().contains(incompleteCommand)) {
					return incompleteCommand;
				}
				
				// Any output containing "Invalid" is also reported as incompleteCommand.
				if(sb.toString().contains("Invalid")){
					return incompleteCommand;
				}
				
				if(sb.toString().contains(unknowCommand)){
					return unknowCommand;
				}

				r = in.read();
				if (r ==-1) {
					return null;
				}
				ch = (char) r;
			}

		} catch (Exception e) {
			throw e;
		}
	}

	private String sendCommandLogin(String command) throws Exception {
		executeCommand(command, out);
		return readUntil( newLine + "PARKS" + PROMPT);
	}

	@Override
	public String sendCommand(String command) throws Exception {
		// With PROMPT "#", reading stops at the first '#' character the device prints, so output
		// holding '#' is returned only up to that point.
		executeCommand(command + newLine, out);
		return readUntil(PROMPT);
	}

	@Override
	public void disconnect() throws Exception {
		// The shell is asked to exit before the SSH connection itself is closed.
		executeCommand("exit", out);
		ssh.disconnect();
	}

	/**
	 * Host keys as the user's ~/.ssh/known_hosts lists them: a host not listed yet is added with the
	 * key it shows on its first connection, and a host whose key differs from the listed one is
	 * refused. When the library cannot write the file (it holds a key type the library does not
	 * read), a new host is accepted without being added.
	 */
	public static HostKeyVerification knownHostsVerification() throws InvalidHostFileException {
		return new AbstractKnownHostsKeyVerification(new File(System.getProperty("user.home"), ".ssh" + File.separator
				+ "known_hosts").getAbsolutePath()) {
			@Override
			public void onUnknownHost(String host, SshPublicKey key) throws InvalidHostFileException {
				allowHost(host, key, isHostFileWriteable());
			}

			@Override
			public void onHostKeyMismatch(String host, SshPublicKey allowed, SshPublicKey actual) {
			}
		};
	}

	@Override
	public void initComunnication(String server, String user, String password) throws Exception {

		HostKeyVerification host = knownHostsVerification();
		try {
			// Any connection failure, including a rejected host key, becomes a
			// BusinessRulesException carrying the localized "connection.refused" message.
			ssh.connect(server, SSH_PORT, host);
			
		} catch (Exception e) {
			throw new BusinessRulesException(I18N.getInstance().getMessage("connection.refused"));
		}

		PasswordAuthenticationClient auth = new PasswordAuthenticationClient();

		auth.setUsername(user);
		auth.setPassword(password);

		int result = ssh.authenticate(auth);

		// Only COMPLETE leads on to a session; any other state returns without setting in or out.
		if (result == AuthenticationProtocolState.COMPLETE) {
			SessionChannelClient session = ssh.openSessionChannel();

			// Requests an ansi terminal 1024 columns by 48 rows, with pixel sizes left at zero.
			session.requestPseudoTerminal("ansi", 1024, 48, 0, 0, null);

			if (session.startShell()) {
				
				in = session.getInputStream();
				out = session.getOutputStream();

				try {
					
					// Each read waits for the device's question before the answer is written. For
					// example, the banner must be consumed before Return is sent, then the
					// username, then the password.
					readUntil(GET_STARTED_MSG);
					executeCommand(newLine, out);
					readUntil(USER_MSG);
					executeCommand(user + newLine, out);
					readUntil(PASSWORD_MSG);
					executeCommand(password + newLine, out);
					
					String res = readUntil(PROMPT);
										
					// null means the stream ended before a prompt arrived. startsWith works
					// because readUntil returns the bare loginInvalid marker.
					if(res==null || res.startsWith(loginInvalid)){
						throw new BusinessRulesException("Login invalid");
					}

				} catch (Exception e) {
					throw e;
				}

			} else {
				switch (result) {
				case AuthenticationProtocolState.READY:
					System.out.println("READY");
					break;
				case AuthenticationProtocolState.FAILED:
					System.out.println("FAIL");

					break;
				case AuthenticationProtocolState.PARTIAL:
					System.out.println("PARTIAL");
					break;

				case AuthenticationProtocolState.CANCELLED:
					System.out.println("CANCELLED");
					break;
				}
			}
		}

	}
}
