/*
 * Checks the Java Web Start descriptor that the running server writes, and the web server that
 * serves it. The server is started once and parks.jnlp is read into a string. hrefs pulls one
 * element type's href values out with a regex, and get resolves an href against the descriptor's
 * codebase and requires HTTP 200. The jar test compares the listed jars with the build directory
 * and checks that one signer is common to every entry. The port test moves the web server to a
 * free port and back.
 */
package br.com.belsavo.jnlp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.security.CodeSigner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

import br.com.belsavo.service.systemconfiguration.NICConfigurationService;
import br.com.belsavo.testsupport.ServerProcess;

/**
 * Java Web Start: the parks.jnlp that the started server writes names every jar that the build put
 * into web/ROOT/jwsclient, the client's own among them, and its web server serves each of them (one
 * certificate signing them all), the icon and the homepage.
 */
@Order(3)
class BuilderFileJNLPTest {

	private static String jnlp;

	@BeforeAll
	static void startServer() throws Exception {
		ServerProcess.ensureStarted();
		// The descriptor is read from disk once and shared by every test through the static field.
		jnlp = Files.readString(new File(ServerProcess.ROOT, "web/ROOT/parks.jnlp").toPath());
	}

	private static List<String> hrefs(String element) {
		List<String> found = new ArrayList<>();
		// Only single-quoted href attributes written right after the element name match, so <jar
		// href='jwsclient/a.jar'> yields jwsclient/a.jar.
		Matcher m = Pattern.compile("<" + element + " href='([^']+)'").matcher(jnlp);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}

	private static HttpURLConnection get(String href) throws Exception {
		Matcher codebase = Pattern.compile("<jnlp codebase='([^']+)'").matcher(jnlp);
		assertTrue(codebase.find(), jnlp);
		// The codebase gets a trailing slash so that a relative href resolves beneath it instead
		// of replacing its last path segment.
		HttpURLConnection c = (HttpURLConnection) new URL(new URL(codebase.group(1) + "/"), href).openConnection();
		assertEquals(200, c.getResponseCode(), href);
		return c;
	}

	@Test
	void namesAndServesTheSignedClientJars() throws Exception {
		Set<String> built = new TreeSet<>();
		// The build directory's names get the same jwsclient/ prefix that the descriptor's hrefs
		// carry, so the two sets compare directly.
		for (String name : new File(ServerProcess.ROOT, "web/ROOT/jwsclient").list()) {
			built.add("jwsclient/" + name);
		}
		assertTrue(built.contains("jwsclient/nms-client.jar"), "the build made no client jar: " + built);
		List<String> jars = hrefs("jar");
		assertEquals(built, new TreeSet<>(jars));
		// Comparing as sets hides repeats, so the list's size must also equal its count of
		// distinct names.
		assertEquals(jars.size(), new HashSet<>(jars).size(), "a jar is named twice");
		Set<CodeSigner> common = null;
		for (String jar : jars) {
			// Passing true makes JarInputStream verify signatures as entries are read.
			try (JarInputStream in = new JarInputStream(get(jar).getInputStream(), true)) {
				for (JarEntry e = in.getNextJarEntry(); e != null; e = in.getNextJarEntry()) {
					// Each entry is read to its end first, because its code signers are known only
					// once all its bytes have been read.
					in.transferTo(OutputStream.nullOutputStream());
					// Directories and META-INF entries are skipped. An unsigned entry gives an
					// empty signer set, which empties the common set.
					if (!e.isDirectory() && !e.getName().startsWith("META-INF/")) {
						Set<CodeSigner> signers = new HashSet<>(Arrays.asList(e.getCodeSigners() == null ? new CodeSigner[0]
								: e.getCodeSigners()));
						if (common == null) {
							common = signers;
						} else {
							// Only the signers seen on every entry so far are kept; once the set
							// is empty, no single key signed everything.
							common.retainAll(signers);
						}
						assertFalse(common.isEmpty(), jar + " " + e.getName() + " is not signed by the one key");
					}
				}
			}
		}
		// The icon and the homepage must each be named exactly once and be served.
		for (String other : List.of("icon", "homepage")) {
			assertEquals(1, hrefs(other).size(), other);
			get(hrefs(other).get(0)).getInputStream().close();
		}
	}

	/** Server administration's web server port: the web server restarts on the new port, and back. */
	@Test
	void webServerServesOnAChangedPort() throws Exception {
		NICConfigurationService nic = ServerProcess.service(NICConfigurationService.class);
		String port = nic.getWebServicePort();
		int other;
		// Port 0 lets the system pick a free port. The socket is closed at once so that the server
		// can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			other = s.getLocalPort();
		}
		nic.saveWebServerPort(Integer.toString(other));
		// The finally block restores the original port even when the check fails, so later
		// requests reach the server again.
		try {
			// Only the scheme and host are taken from the codebase, and the new port is added to
			// them.
			Matcher codebase = Pattern.compile("<jnlp codebase='(http://[^:/]+):").matcher(jnlp);
			assertTrue(codebase.find(), jnlp);
			assertEquals(200, ((HttpURLConnection) new URL(codebase.group(1) + ":" + other + "/parks.jnlp").openConnection()).getResponseCode());
		} finally {
			nic.saveWebServerPort(port);
		}
		get("parks.jnlp").getInputStream().close();
	}
}
