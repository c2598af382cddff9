/*
 * Runs a standalone TCP relay. main listens on the port given as the first argument and gives each
 * accepted client its own thread. That thread reads the first line as target host and port and
 * connects to it. It then starts a second thread that copies client to target, while it copies
 * target to client itself. Whichever copy ends first closes both sockets, which ends the other
 * copy.
 */
package br.com.belsavo.sshtunnel;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.apache.log4j.Logger;

/**
 * Telnet/SSH relay of the server: clients that cannot reach an equipment directly connect here
 * and send one line "host port"; the relay opens that connection and copies bytes both ways until
 * either side closes.
 */
public class Relay {

	private static final Logger log = Logger.getLogger(Relay.class);

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		try (ServerSocket server = new ServerSocket(port)) {
			log.info("Telnet/SSH relay listening on port " + port);
			while (true) {
				Socket client = server.accept();
				new Thread(() -> relay(client), "Relay " + client.getRemoteSocketAddress()).start();
			}
		}
	}

	private static void relay(Socket client) {
		try {
			InputStream in = new BufferedInputStream(client.getInputStream());
			// The buffered stream that read the header line is reused for the client-to-target
			// copy, so bytes already buffered after the newline are still forwarded. A line
			// without two fields fails here and only the client is closed.
			String[] target = readLine(in).trim().split("\\s+");
			Socket equipment = new Socket(target[0], Integer.parseInt(target[1]));
			log.info("Relay " + client.getRemoteSocketAddress() + " -> " + target[0] + ":" + target[1]);
			new Thread(() -> copy(in, equipment, client), "Relay in").start();
			copy(equipment.getInputStream(), client, equipment);
		} catch (Exception e) {
			log.error("Relay: " + e.getMessage());
			close(client);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder line = new StringBuilder();
		int c;
		// Reads byte by byte up to "\n" or end of stream; a trailing "\r" is removed later by
		// trim.
		while ((c = in.read()) != -1 && c != '\n') {
			line.append((char) c);
		}
		return line.toString();
	}

	/**
	 * Copies from one side to the other socket, then closes both.
	 */
	private static void copy(InputStream from, Socket to, Socket source) {
		try {
			OutputStream out = to.getOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = from.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			log.debug("Relay closed: " + e.getMessage());
		} finally {
			close(to);
			close(source);
		}
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			log.debug(e.getMessage());
		}
	}
}
