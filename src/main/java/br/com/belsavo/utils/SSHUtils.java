/*
 * Opens an SSH connection authenticated with a private key given as text, starts an interactive
 * shell, and exchanges commands and replies over that shell's streams. openConnection must succeed
 * first, because it sets the in and out streams that sendCommand, readUntil and closeConnection
 * share. Each reply is read until the text ends with the "#" prompt.
 */
package br.com.belsavo.utils;

import br.com.belsavo.abstractcomponent.utils.ClientSsh;

import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PublicKeyAuthenticationClient;
import com.sshtools.j2ssh.configuration.SshConnectionProperties;
import com.sshtools.j2ssh.connection.ChannelInputStream;
import com.sshtools.j2ssh.connection.ChannelOutputStream;
import com.sshtools.j2ssh.session.SessionChannelClient;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKey;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFormatFactory;

import java.io.IOException;
import java.nio.charset.Charset;

public class SSHUtils {

	/**
	 * Stays null until authentication completes and the shell starts in openConnection.
	 */
	private ChannelInputStream in;
	private ChannelOutputStream out;

	private SshClient sshClient = new SshClient();

	private static final int BUFFER_LENGTH = 2000;

	private static final String PROMPT = "#";

	public String openConnection(String hostname, int port, String username, String privateKey) throws Exception {

		String promptReturn = "";

		PublicKeyAuthenticationClient pubKeyAuth = new PublicKeyAuthenticationClient();
		// Get the private key file
		SshPrivateKeyFormatFactory.getSupportedFormats();
		// The key text is encoded as US-ASCII bytes before parsing.
		SshPrivateKeyFile privKeyFile = SshPrivateKeyFile.parse(privateKey.getBytes(Charset.forName("US-ASCII")));

		SshPrivateKey privKey = privKeyFile.toPrivateKey(null);

		pubKeyAuth.setUsername(username);
		pubKeyAuth.setKey(privKey);
		SshConnectionProperties sshProp = new SshConnectionProperties();
		sshProp.setHost(hostname);
		sshProp.setPort(port);

		// set the 30 seconds for connection.
		sshClient.setSocketTimeout(30 * 1000);

		// Connect to the host
		sshClient.connect(sshProp, ClientSsh.knownHostsVerification());

		// Initialize the list of available authentication methods for this
		// session.
		sshClient.getAvailableAuthMethods(username);

		// Verify if the client accepts the key
		if (sshClient.acceptsKey(username, privKey.getPublicKey())) {

			// Authenticate the user
			int result = sshClient.authenticate(pubKeyAuth);

			// Only the COMPLETE state opens a shell; each other state listed here raises an
			// exception.
			if (result == AuthenticationProtocolState.READY) {
				throw new Exception("Fail in ssh authentication. State = READY.");
			} else if (result == AuthenticationProtocolState.FAILED) {
				throw new Exception("Fail in ssh authentication. State = FAIL.");
			} else if (result == AuthenticationProtocolState.PARTIAL) {
				throw new Exception("Fail in ssh authentication. State = PARTIAL.");
			} else if (result == AuthenticationProtocolState.COMPLETE) {
				// open connetion
				SessionChannelClient sessionChannelClient = sshClient.openSessionChannel();
				sessionChannelClient.startShell();
				in = sessionChannelClient.getInputStream();
				out = sessionChannelClient.getOutputStream();
				// Reads the banner and first prompt here, so the first sendCommand reply starts
				// after them.
				promptReturn = readUntil(PROMPT);

			} else if (result == AuthenticationProtocolState.CANCELLED) {
				throw new Exception("Fail in ssh authentication. State = CANCELLED.");
			}
		} else {
			throw new Exception("Fail in ssh authentication");
		}

		return promptReturn;
	}

	private void executeCommand(String command, ChannelOutputStream os) throws IOException {
		// The command is sent as given, in the platform default charset, with no line ending
		// added.
		os.write(command.getBytes());
		os.flush();
	}

	private static String read(ChannelInputStream in) throws Exception {
		byte[] buffer = new byte[1024];
		StringBuilder sb = new StringBuilder();
		for (int read = 0; (read = in.read(buffer)) > 0;) {
			String out = new String(buffer, 0, read);
			sb.append(out);
			if (out.contains("#")) {
				break;
			}
		}
		System.out.print(sb.toString());
		return sb.toString();
	}

	/**
	 * Returns the text read up to and including the first point where it ends with pattern.
	 * Returns null if the stream ends or if no match comes within BUFFER_LENGTH characters.
	 */
	private String readUntil(String pattern) throws IOException {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {

		}
		// endsWith is only checked when the newest character equals the pattern's last one; for
		// "#" that means every '#' read.
		char lastChar = pattern.charAt(pattern.length() - 1);
		StringBuffer sb = new StringBuffer();
		int r = in.read();
		if (r == -1) {
			return null;
		}
		// Each byte becomes one char directly, so multibyte characters are not decoded.
		char ch = (char) r;
		int bufferSizeCont = 0;
		// The counter starts at 0 and the test is <=, so up to 2001 characters are appended before
		// giving up.
		while (bufferSizeCont <= BUFFER_LENGTH) {
			sb.append(ch);
			bufferSizeCont++;
			if ((ch == lastChar)) {
				if (sb.toString().endsWith(pattern)) {
					return sb.toString();
				}
			}
			r = in.read();
			if (r == -1) {
				return null;
			}
			ch = (char) r;

		}
		return null;
	}

	/**
	 * Returns the shell output that follows the previous prompt, through the next "#".
	 */
	public String sendCommand(String command) throws IOException {
		executeCommand(command, out);
		return readUntil(PROMPT);
	}

	public void closeConnection() throws IOException {
		// Does nothing unless the client is currently connected.
		if (sshClient != null && sshClient.isConnected()) {
			executeCommand("exit", out);
			sshClient.disconnect();
		}

	}

}
