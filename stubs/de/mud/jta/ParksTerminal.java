/*
 * Small replacement for the terminal library's ParksTerminal launcher, which no package registry
 * serves. It holds only start(...): a Swing terminal window that reaches the equipment through
 * the server's telnet/SSH relay (sshtunnel.Relay). It sends the relay's one line "host port",
 * then for telnet shows what arrives, answers the telnet option negotiation minimally (it accepts
 * the remote echo and suppress-go-ahead, refuses everything else) and sends each typed key.
 * SSH is not carried: j2ssh-core opens its own socket and cannot run over the relayed one, so an
 * "ssh" window says so instead of connecting.
 */
package de.mud.jta;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ParksTerminal {

	private static final int IAC = 255;
	private static final int DONT = 254;
	private static final int DO = 253;
	private static final int WONT = 252;
	private static final int WILL = 251;
	private static final int SB = 250;
	private static final int SE = 240;
	private static final int OPT_ECHO = 1;
	private static final int OPT_SGA = 3;

	private final JFrame frame;
	private final JTextArea screen = new JTextArea(24, 80);
	private Socket socket;
	private OutputStream out;

	private ParksTerminal(String title) {
		frame = new JFrame(title);
		screen.setEditable(false);
		screen.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
		screen.setBackground(Color.BLACK);
		screen.setForeground(Color.LIGHT_GRAY);
		screen.setLineWrap(true);
		screen.setName("ParksTerminalScreen");
		frame.getContentPane().add(new JScrollPane(screen), BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				close();
			}
		});
		frame.pack();
		frame.setLocationRelativeTo(null);
	}

	/**
	 * Opens a terminal window on host:port through the relay at relayHost:relayPort. The
	 * connection runs on its own thread; failures are shown in the window.
	 *
	 * @param protocol "telnet" or "ssh"
	 */
	public static void start(final String protocol, final String relayHost, final int relayPort, final String host,
			final int port) {
		final ParksTerminal terminal = new ParksTerminal(protocol + " " + host + ":" + port);
		terminal.frame.setVisible(true);
		if (!"telnet".equalsIgnoreCase(protocol)) {
			terminal.print("SSH through the relay is not available in this terminal.\n");
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				terminal.runTelnet(relayHost, relayPort, host, port);
			}
		}, "ParksTerminal " + host).start();
	}

	private void runTelnet(String relayHost, int relayPort, String host, int port) {
		try {
			socket = new Socket(relayHost, relayPort);
			out = socket.getOutputStream();
			send((host + " " + port + "\n").getBytes(StandardCharsets.US_ASCII));
			screen.addKeyListener(new KeyAdapter() {
				@Override
				public void keyTyped(KeyEvent e) {
					char c = e.getKeyChar();
					try {
						if (c == '\n' || c == '\r') {
							send(new byte[] { '\r', '\n' });
						} else if (c != KeyEvent.CHAR_UNDEFINED) {
							send(String.valueOf(c).getBytes(StandardCharsets.ISO_8859_1));
						}
					} catch (IOException ex) {
						print("\n[" + ex.getMessage() + "]\n");
					}
				}
			});
			screen.requestFocusInWindow();
			read(socket.getInputStream());
			print("\n[Connection closed]\n");
		} catch (IOException e) {
			print("\n[Connection error: " + e.getMessage() + "]\n");
		} finally {
			close();
		}
	}

	/**
	 * Copies text to the screen and answers the option negotiation that arrives with it.
	 */
	private void read(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		int state = 0;
		int command = 0;
		while ((n = in.read(buf)) >= 0) {
			for (int i = 0; i < n; i++) {
				int b = buf[i] & 0xff;
				switch (state) {
				case 0:
					if (b == IAC) {
						state = 1;
					} else if (b != 0 && b != '\r') {
						text.write(b);
					}
					break;
				case 1:
					if (b == IAC) {
						text.write(b);
						state = 0;
					} else if (b == DO || b == DONT || b == WILL || b == WONT) {
						command = b;
						state = 2;
					} else {
						state = b == SB ? 3 : 0;
					}
					break;
				case 2:
					answer(command, b);
					state = 0;
					break;
				case 3:
					// Subnegotiation is skipped up to IAC SE.
					state = b == IAC ? 4 : 3;
					break;
				default:
					state = b == SE ? 0 : 3;
					break;
				}
			}
			if (text.size() > 0) {
				print(new String(text.toByteArray(), StandardCharsets.ISO_8859_1));
				text.reset();
			}
		}
	}

	private void answer(int command, int option) throws IOException {
		int reply;
		if (command == WILL) {
			reply = option == OPT_ECHO || option == OPT_SGA ? DO : DONT;
		} else if (command == DO) {
			reply = option == OPT_SGA ? WILL : WONT;
		} else {
			// DONT and WONT need no answer.
			return;
		}
		send(new byte[] { (byte) IAC, (byte) reply, (byte) option });
	}

	private synchronized void send(byte[] data) throws IOException {
		if (out != null) {
			out.write(data);
			out.flush();
		}
	}

	private void print(final String s) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				screen.append(s);
				screen.setCaretPosition(screen.getDocument().getLength());
			}
		});
	}

	private synchronized void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			socket = null;
			out = null;
		}
	}
}
