/*
 * Static helpers with little shared state. The font cache is guarded by getFont's lock, and the
 * upload strategy rle is swapped by setRle and used by sendToServer. The address checks rest on
 * the IPv4 regex and on ipToInt and ipToLong, which turn dotted quads into 32-bit values so that
 * masks, networks and broadcasts come from bit operations. Range-list helpers turn id arrays into
 * "1-3,5" text and back. Hex helpers convert between agent octet strings, text, MAC and IPv6
 * forms. SNMP helpers resolve names through the BeansMibs singleton, and system helpers start
 * scripts and read hardware ids.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.abstractcomponent.constants.ParksAbstractComponentConstants;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.exceptions.GeneralErrorException;
import br.com.belsavo.acesssnmp.exceptions.IOError;
import br.com.belsavo.acesssnmp.exceptions.InconsistentValueException;
import br.com.belsavo.acesssnmp.exceptions.NoErrorException;
import br.com.belsavo.acesssnmp.exceptions.NoSuchNameException;
import br.com.belsavo.acesssnmp.exceptions.TimeOutException;
import br.com.belsavo.beansmibs.BeansMibs;
import br.com.belsavo.beansmibs.ElementMib;
import br.com.belsavo.beansmibs.Oid;
import br.com.belsavo.service.neconfiguration.tr069.TR069CodesEnum;
import br.com.belsavo.service.neconfiguration.tr069.TR069Parameter;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpCounter64;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * Static helpers shared by the server, the polling server and the client: images and fonts
 * loaded from the classpath, Swing helpers, input checks, conversions, SNMP helpers,
 * reflection, system look-ups, file transfer through the server and export to files.
 */
public class InterfaceUtils {

	private static Logger log = Logger.getLogger(InterfaceUtils.class);

	/** Strategy used to send files to the server; Web Start replaces it through setRle. */
	private static ResourceLoadStrategy rle = new DefaultResourceLoadStrategy();

	/**
	 * Loaded fonts keyed by file name, including the Dialog fallback, so a missing font is read
	 * and logged only once. It is a plain HashMap, read and written only inside the synchronized
	 * getFont.
	 */
	private static final Map<String, Font> fonts = new HashMap<String, Font>();

	/**
	 * A fixed 24-hour day used by getDifferenceDays, with no adjustment for clock changes.
	 */
	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	private static final String REGEX_IP = "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$";

	/**
	 * Colon form only: "00-11-22-33-44-55" and "0011.2233.4455" do not match.
	 */
	private static final String REGEX_MAC = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$";

	private InterfaceUtils() {
	}

	// ------------------------------------------------------------------ images and fonts

	/**
	 * Image of the given name under PATH_IMAGE, or null when the classpath has none.
	 */
	public static Image getImagem(String name) {
		ImageIcon icon = getImageIcon(name);
		return icon == null ? null : icon.getImage();
	}

	/**
	 * Icon of the given name under PATH_IMAGE, or null when the classpath has none.
	 */
	public static ImageIcon getImageIcon(String name) {
		if (name == null) {
			return null;
		}
		URL url = InterfaceUtils.class.getResource(ParksAbstractComponentConstants.PATH_IMAGE + name);
		// A missing image is logged and gives null rather than an exception, so callers must allow
		// for a null icon.
		if (url == null) {
			log.warn("Image not found: " + name);
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * TrueType font of the given name under PATH_FONTS, at size 12; a font that is missing or
	 * unreadable falls back to the plain Dialog font.
	 */
	public static synchronized Font getFont(String name) {
		// Cached entries are never removed, so each name is loaded once per JVM.
		Font font = fonts.get(name);
		if (font == null) {
			InputStream in = InterfaceUtils.class.getResourceAsStream(ParksAbstractComponentConstants.PATH_FONTS + name);
			try {
				if (in == null) {
					throw new IOException("Font not found: " + name);
				}
				// createFont gives a font of size 1, which is derived here to 12 points.
				font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(12f);
			} catch (Exception e) {
				log.warn(e.getMessage() + ", using the default font");
				font = new Font(Font.DIALOG, Font.PLAIN, 12);
			} finally {
				// close accepts the null stream of a missing font.
				close(in);
			}
			fonts.put(name, font);
		}
		return font;
	}

	// ------------------------------------------------------------------ Swing helpers

	/**
	 * Centers the content of every column of the table.
	 */
	public static void centerColumnTable(JTable table) {
		// One renderer is shared by every column. Column renderers take precedence over the
		// table's per-class defaults, so Boolean or Component columns are drawn as centered text
		// afterwards.
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(JLabel.CENTER);
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
	}

	/**
	 * Red when the selected index differs from the configured one, black otherwise.
	 */
	public static void colorIfChanged(int configuredIndex, JComboBox<?> combo) {
		combo.setForeground(combo.getSelectedIndex() != configuredIndex ? Color.RED : Color.BLACK);
	}

	/**
	 * Red when the text differs from the configured value, black otherwise.
	 */
	public static void colorIfChanged(String configuredValue, JTextField field) {
		// A null configured value counts as empty, so the field is unchanged only while it is
		// empty. The comparison is exact, so added spaces count as a change.
		boolean changed = configuredValue == null ? !field.getText().isEmpty() : !configuredValue.equals(field.getText());
		field.setForeground(changed ? Color.RED : Color.BLACK);
	}

	public static String upperCaseFirst(String value) {
		if (value == null || value.isEmpty()) {
			return value;
		}
		return Character.toUpperCase(value.charAt(0)) + value.substring(1);
	}

	/**
	 * Value of the TR-069 parameter of that code, or "-" when absent.
	 */
	public static String getHyphenIfNullFromMap(Map<String, TR069Parameter> map, TR069CodesEnum code) {
		// The map is keyed by the enum's code string. A null map is treated as empty.
		TR069Parameter p = map == null ? null : map.get(code.getCode());
		return (p == null || p.getValue() == null) ? "-" : p.getValue();
	}

	/**
	 * Names of the ONU's physical (UNI) ports, e.g. "ETH 1, ETH 2".
	 */
	public static String getIfDescPhysicalPorts(int[] ports) {
		// A null array becomes an empty list, which the list version turns into "-".
		List<Integer> list = new ArrayList<Integer>();
		if (ports != null) {
			for (int p : ports) {
				list.add(p);
			}
		}
		return getIfDescPhysicalPorts(list);
	}

	public static String getIfDescPhysicalPorts(List<Integer> ports) {
		if (ports == null || ports.isEmpty()) {
			return "-";
		}
		StringBuilder sb = new StringBuilder();
		for (Integer p : ports) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append("ETH ").append(p);
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ input checks

	/**
	 * True for a dotted IPv4 address or an IPv6 address in its text forms ("2001:db8::10",
	 * "::ffff:10.0.0.1"); the IPv6 validation of the ONU window asks this of its prefix, address and
	 * router. Host names are refused without a look-up.
	 */
	public static boolean isValidIP(String ip) {
		// Both checks work on the trimmed text, so surrounding spaces are accepted. IPv4 is tried
		// first.
		return ip != null && (isValidIPv4(ip) || isValidIPv6(ip.trim()));
	}

	private static boolean isValidIPv4(String ip) {
		return ip != null && ip.trim().matches(REGEX_IP);
	}

	private static boolean isValidIPv6(String ip) {
		// A literal with ':' is parsed as IPv6 by InetAddress, never looked up.
		if (!ip.contains(":") || !ip.matches("[0-9A-Fa-f:.]+")) {
			return false;
		}
		try {
			// A malformed literal such as "1:::2" throws UnknownHostException and gives false.
			InetAddress.getByName(ip);
			return true;
		} catch (UnknownHostException e) {
			return false;
		}
	}

	/**
	 * An empty list gives true; a null list or any invalid element gives false.
	 */
	public static boolean isValidIPs(List<String> ips) {
		if (ips == null) {
			return false;
		}
		for (String ip : ips) {
			if (!isValidIP(ip)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isValidPort(String port) {
		if (!isNumberInt(port)) {
			return false;
		}
		// isNumberInt accepts a sign, so "-1" and "+0" reach this line and the range check refuses
		// them, while "+80" passes as port 80.
		int p = Integer.parseInt(port.trim());
		return p > 0 && p <= 65535;
	}

	/**
	 * True for a non-empty string of decimal digits.
	 */
	public static boolean isNumber(String value) {
		// No sign and no range limit: "-1" fails, and a twenty-digit string passes though no int
		// can hold it.
		return value != null && value.trim().matches("\\d+");
	}

	public static boolean isNumber(String[] values) {
		// An empty array gives true.
		if (values == null) {
			return false;
		}
		for (String v : values) {
			if (!isNumber(v)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the text parses as an int.
	 */
	public static boolean isNumberInt(String value) {
		if (value == null) {
			return false;
		}
		try {
			// Accepts a leading sign but only values within int range, so "2147483648" fails.
			Integer.parseInt(value.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * True for six two-digit hex octets separated by ':'.
	 */
	public static boolean isValidMacAddress(String mac) {
		return mac != null && mac.trim().matches(REGEX_MAC);
	}

	/**
	 * True for a valid mask whose ones are contiguous (0.0.0.0 and 255.255.255.255 included).
	 */
	public static boolean isValidMaskSubNet(String mask) {
		// Checked as a dotted quad first, so ipToInt below always gets four numeric octets.
		if (!isValidIPv4(mask)) {
			return false;
		}
		int m = ipToInt(mask);
		int inverted = ~m;
		return (inverted & (inverted + 1)) == 0;
	}

	/**
	 * True when the IP is a host of the network given by the mask: neither the network nor the
	 * broadcast address (masks /31 and /32 have no such addresses).
	 */
	public static boolean isValidNetwork(String ip, String mask) {
		if (!isValidIPv4(ip) || !isValidMaskSubNet(mask)) {
			return false;
		}
		int i = ipToInt(ip);
		int m = ipToInt(mask);
		// The prefix comes from the bit count, which is right here because the mask was already
		// checked to be contiguous.
		if (prefixLength(m) >= 31) {
			return true;
		}
		int network = i & m;
		int broadcast = network | ~m;
		return i != network && i != broadcast;
	}

	/**
	 * True when the gateway is a host of the same network as the IP.
	 */
	public static boolean isValidNetwork(String ip, String gateway, String mask) {
		if (!isValidNetwork(ip, mask) || !isValidNetwork(gateway, mask)) {
			return false;
		}
		int m = ipToInt(mask);
		return (ipToInt(ip) & m) == (ipToInt(gateway) & m);
	}

	/**
	 * True when ip lies between init and end, both included.
	 */
	public static boolean isValidRangeIps(String init, String end, String ip) throws UnknownHostException {
		if (!isValidIPv4(init) || !isValidIPv4(end) || !isValidIPv4(ip)) {
			return false;
		}
		// The four address bytes are read as an unsigned number, comparable with ipToLong's
		// results. The regex check above means getByName parses a literal and does no name
		// look-up.
		long value = new BigInteger(1, InetAddress.getByName(ip).getAddress()).longValue();
		return value >= ipToLong(init) && value <= ipToLong(end);
	}

	/**
	 * True for a text with no white space.
	 */
	public static boolean isCleanField(String value) {
		// Empty text passes and null fails.
		return value != null && !value.matches(".*\\s.*");
	}

	/**
	 * True when letters and digits only, at most maxLength of them.
	 */
	public static boolean isValidationString(String value, int maxLength) {
		// Empty text fails, since the pattern needs at least one character.
		return value != null && value.length() <= maxLength && value.matches("[A-Za-z0-9]+");
	}

	/**
	 * True when every index has exactly totalInd numeric parts, as "slot.port.id" for 3.
	 */
	public static boolean isValidListIndices(List<String> indices, int totalInd) {
		if (indices == null) {
			return false;
		}
		for (String ind : indices) {
			if (ind == null) {
				return false;
			}
			// split drops trailing empty parts, so "1.2.3." still counts as three parts. "1..3"
			// gives an empty middle part, which isNumber refuses.
			String[] parts = ind.split("\\.");
			if (parts.length != totalInd || !isNumber(parts)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isValidInternetAddress(String addresses) {
		if (isStringEmpty(addresses)) {
			return false;
		}
		try {
			for (InternetAddress a : InternetAddress.parse(addresses)) {
				a.validate();
			}
			return true;
		} catch (AddressException e) {
			return false;
		}
	}

	/**
	 * True when the number of arguments matches the method's parameters (null counts as none).
	 */
	public static boolean isValidSizeParametersMethod(Method method, Object[] args) {
		int size = args == null ? 0 : args.length;
		return method != null && method.getParameterTypes().length == size;
	}

	/**
	 * True when the given value (or, for an array, any of its elements) is null.
	 */
	public static boolean isNull(Object... values) {
		// Only a null array, as from isNull((Object[]) null), reaches this line. A call with no
		// arguments gives false.
		if (values == null) {
			return true;
		}
		for (Object v : values) {
			if (v == null) {
				return true;
			}
		}
		return false;
	}

	public static boolean isStringEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * @throws IllegalArgumentException when any parameter is null
	 */
	public static void validateParametersNull(Object... params) {
		if (isNull(params)) {
			throw new IllegalArgumentException("Parameters invalid [null]");
		}
	}

	/**
	 * @throws IllegalArgumentException when any parameter is null or blank
	 */
	public static void validateParametersInBlankAndNull(String... params) {
		// Nulls are rejected first, so the trim below never meets a null.
		validateParametersNull((Object[]) params);
		for (String p : params) {
			if (p.trim().isEmpty()) {
				throw new IllegalArgumentException("Parameters invalid [blank]");
			}
		}
	}

	// ------------------------------------------------------------------ conversions

	/** Joins the keys with "|", the separator that ManagerLockModule splits its lock keys on. */
	public static String makeKey1(String key1, String key2) {
		// There is no escaping, so a key must not contain "|" itself if the joined text is to
		// split back into the same keys.
		return key1 + "|" + key2;
	}

	public static String makeKey2(String key1, String key2, String key3) {
		return key1 + "|" + key2 + "|" + key3;
	}

	public static int[] arrayStringToArrayInt(String[] values) {
		// Every element must parse as an int after trimming. Otherwise NumberFormatException is
		// thrown and no partial result is returned.
		int[] ret = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			ret[i] = Integer.parseInt(values[i].trim());
		}
		return ret;
	}

	/**
	 * Sorted ids with runs written as ranges: {5,1,2,3,7} gives "1-3,5,7"; null for no ids.
	 */
	public static String mountStringWithRangeNumber(int[] ids) {
		if (ids == null || ids.length == 0) {
			return null;
		}
		// The TreeSet sorts and removes duplicates, so {3,1,3} is read as 1, 3.
		TreeSet<Integer> sorted = new TreeSet<Integer>();
		for (int id : ids) {
			sorted.add(id);
		}
		StringBuilder sb = new StringBuilder();
		Integer start = null;
		Integer last = null;
		for (Integer id : sorted) {
			if (start == null) {
				start = id;
			} else if (id != last + 1) {
				appendRange(sb, start, last);
				start = id;
			}
			last = id;
		}
		// The last run is never closed inside the loop, so it is written here. start is not null
		// because the array held at least one id.
		appendRange(sb, start, last);
		return sb.toString();
	}

	private static void appendRange(StringBuilder sb, int start, int end) {
		if (sb.length() > 0) {
			sb.append(',');
		}
		sb.append(start);
		// A run of one id is written alone: "5", not "5-5".
		if (end != start) {
			sb.append('-').append(end);
		}
	}

	/**
	 * Expands "1-3,5" to {"1","2","3","5"}; null when the text is not such a list.
	 */
	public static String[] unmountStringWithRangeNumber(String value) {
		if (isStringEmpty(value)) {
			return null;
		}
		List<String> ret = new ArrayList<String>();
		// Spaces around parts are allowed, and empty parts from ",," are skipped.
		for (String part : value.split(",")) {
			String p = part.trim();
			if (p.isEmpty()) {
				continue;
			}
			String[] range = p.split("-");
			// The number is parsed and printed again, so "007" becomes "7".
			if (range.length == 1 && isNumber(range[0])) {
				ret.add(Integer.toString(Integer.parseInt(range[0].trim())));
			} else if (range.length == 2 && isNumber(range[0]) && isNumber(range[1])) {
				int from = Integer.parseInt(range[0].trim());
				int to = Integer.parseInt(range[1].trim());
				// A reversed range such as "5-3" rejects the whole text, not only that part.
				if (from > to) {
					return null;
				}
				for (int i = from; i <= to; i++) {
					ret.add(Integer.toString(i));
				}
			} else {
				return null;
			}
		}
		// Duplicates and order are kept as given: "3,1-3" gives 3, 1, 2, 3.
		return ret.isEmpty() ? null : ret.toArray(new String[ret.size()]);
	}

	/**
	 * Joins ids and ranges into one list text, e.g. {"1-3","5"} gives "1-3,5".
	 */
	public static String getValuesStringWithRangeNumber(String[] values) {
		if (values == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			if (v == null || v.trim().isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(v.trim());
		}
		// An array with no non-blank element gives "", not null.
		return sb.toString();
	}

	/**
	 * Decodes hex octets ("41 42 43" or "414243") to text, dropping NUL octets; a value that is
	 * not hex comes back unchanged.
	 */
	public static String convertHexToString(String hex) {
		if (hex == null) {
			return null;
		}
		// Spaces and ':' are removed first, so "41:42" and "41 42" decode alike.
		String clean = hex.replaceAll("[\\s:]", "");
		// An odd count of digits or any non-hex character returns the input untouched rather than
		// decoding part of it.
		if (clean.isEmpty() || clean.length() % 2 != 0 || !clean.matches("[0-9A-Fa-f]+")) {
			return hex;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < clean.length(); i += 2) {
			int c = Integer.parseInt(clean.substring(i, i + 2), 16);
			if (c != 0) {
				// Each octet becomes the char of that code (0 to 255), so octets above 127 map to
				// Latin-1 characters, not to UTF-8 sequences.
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/**
	 * Decodes space-separated hex octets ("50 52 4B 53") to text; "" when the value is not in
	 * that form.
	 */
	public static String convertOctetToHexToString(String octets) {
		if (octets == null) {
			return "";
		}
		String[] parts = octets.trim().split("\\s+");
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			// Any part that is not one or two hex digits discards the whole value. Blank input
			// also ends here, since it splits into one empty part.
			if (!p.matches("[0-9A-Fa-f]{1,2}")) {
				return "";
			}
			int c = Integer.parseInt(p, 16);
			if (c != 0) {
				sb.append((char) c);
			}
		}
		return sb.toString();
	}

	/**
	 * Each character as two hex digits: "AB" gives "4142".
	 */
	public static String convertStringToHex(String value) {
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			// Only the low eight bits of each char are kept, so characters above 255 lose their
			// high byte.
			sb.append(String.format("%02x", (int) c & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Hex form of a value read from the agent: already hex text (with or without separators) is
	 * kept, raw octets are encoded as two hex digits each.
	 */
	public static String HexToString(String value) {
		if (value == null) {
			return null;
		}
		String clean = value.replaceAll("[\\s:-]", "");
		// Text made only of an even number of hex digits is taken to be hex already. A
		// two-character value such as "ab" therefore comes back as "AB", not "6162".
		if (!clean.isEmpty() && clean.length() % 2 == 0 && clean.matches("[0-9A-Fa-f]+")) {
			return clean.toUpperCase();
		}
		return convertStringToHex(value).toUpperCase();
	}

	public static String convertByteToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Each hex digit as four bits: "4A" gives "01001010".
	 */
	public static String convertHexToBin(String hex) {
		String clean = hex.replaceAll("\\s", "");
		StringBuilder sb = new StringBuilder(clean.length() * 4);
		for (char c : clean.toCharArray()) {
			// Character.digit gives -1 for a character that is not hex, which throws.
			int v = Character.digit(c, 16);
			if (v < 0) {
				throw new IllegalArgumentException("Invalid hex value [" + hex + "]");
			}
			String bits = Integer.toBinaryString(v);
			// toBinaryString drops leading zeros, so each digit is padded to four bits: 4 gives
			// "100", which becomes "0100".
			for (int i = bits.length(); i < 4; i++) {
				sb.append('0');
			}
			sb.append(bits);
		}
		return sb.toString();
	}

	/**
	 * Twelve hex digits (separators allowed) as "00:11:22:AA:BB:CC".
	 */
	public static String convertToMacAddrees(String hex) {
		// Space, ':', '.' and '-' are all dropped, so "0011.22aa.bbcc" and "00-11-22-AA-BB-CC"
		// both give "00:11:22:AA:BB:CC".
		String clean = hex.replaceAll("[\\s:.-]", "");
		if (clean.length() != 12 || !clean.matches("[0-9A-Fa-f]+")) {
			throw new IllegalArgumentException("Invalid MAC address [" + hex + "]");
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 12; i += 2) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(clean.substring(i, i + 2));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Normalizes a MAC given with the agent's display hint ("0:1a:2:3:4:5") to
	 * "00:1A:02:03:04:05"; other values come back unchanged.
	 */
	public static String fixSnmpMacAddress(String mac) {
		if (mac == null) {
			return null;
		}
		// Colon, space or hyphen separate the parts. Any count other than six leaves the value as
		// it came.
		String[] parts = mac.trim().split("[:\\s-]");
		if (parts.length != 6) {
			return mac;
		}
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (!p.matches("[0-9A-Fa-f]{1,2}")) {
				return mac;
			}
			if (sb.length() > 0) {
				sb.append(':');
			}
			// Single digits get a leading zero: "1a" stays, "2" becomes "02".
			sb.append(p.length() == 1 ? "0" + p : p);
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * Decimal MAC as in an OID index ("0.17.34.51.68.85") to "00:11:22:33:44:55".
	 */
	public static String convertMacDecToHex(String mac) {
		if (mac == null || !mac.contains(".")) {
			return mac;
		}
		StringBuilder sb = new StringBuilder();
		for (String p : mac.split("\\.")) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			// Each decimal part becomes two upper-case hex digits, so 17 gives "11". A non-numeric
			// part throws NumberFormatException.
			sb.append(String.format("%02X", Integer.parseInt(p.trim())));
		}
		return sb.toString();
	}

	/**
	 * "00:11:22:33:44:55" to the decimal OID index form "0.17.34.51.68.85".
	 */
	public static String convertMacHexToDec(String mac) {
		// A value with no ':', space or '-' is taken to be decimal already and is returned
		// unchanged.
		if (mac == null || !mac.matches(".*[:\\s-].*")) {
			return mac;
		}
		StringBuilder sb = new StringBuilder();
		for (String p : mac.trim().split("[:\\s-]")) {
			if (sb.length() > 0) {
				sb.append('.');
			}
			// Each part is read in base 16, so "1A" gives 26.
			sb.append(Integer.parseInt(p, 16));
		}
		return sb.toString();
	}

	/**
	 * 32 hex digits (separators allowed) as eight ':'-separated groups; other values unchanged.
	 */
	public static String formatStringToIPv6(String value) {
		// Spaces and dots are removed but colons are not, so an address already in colon form
		// fails the check and comes back unchanged.
		String clean = value.replaceAll("[\\s.]", "");
		if (clean.length() != 32 || !clean.matches("[0-9A-Fa-f]+")) {
			return value;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 32; i += 4) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(clean.substring(i, i + 4).toLowerCase());
		}
		return sb.toString();
	}

	/**
	 * Lowest and highest host addresses of the network of ip and mask.
	 */
	public static List<String> getLowAndHighIPsOfRange(String ip, String mask) {
		int m = ipToInt(mask);
		int network = ipToInt(ip) & m;
		int broadcast = network | ~m;
		if (prefixLength(m) < 31) {
			network++;
			broadcast--;
		}
		return Arrays.asList(intToIp(network), intToIp(broadcast));
	}

	/**
	 * Network of ip and mask in CIDR notation, e.g. "192.168.0.0/24".
	 */
	public static String getCIDRToNetwork(String ip, String mask) {
		int m = ipToInt(mask);
		return intToIp(ipToInt(ip) & m) + "/" + prefixLength(m);
	}

	/**
	 * Mask of a "ip/prefix" text, e.g. "10.0.0.1/24" gives "255.255.255.0".
	 */
	public static String getNetMaskIPwithCIDR(String subnet) {
		// Everything after '/' is the prefix. With no '/', indexOf gives -1 and the whole text is
		// read, so "24" also works.
		int prefix = Integer.parseInt(subnet.substring(subnet.indexOf('/') + 1).trim());
		// Prefix 0 is handled apart because Java masks int shift distances to five bits, so a
		// shift by 32 would leave all ones. /24 shifts by 8 and gives 0xFFFFFF00.
		int m = prefix == 0 ? 0 : 0xFFFFFFFF << (32 - prefix);
		return intToIp(m);
	}

	private static int ipToInt(String ip) {
		return (int) ipToLong(ip);
	}

	private static long ipToLong(String ip) {
		String[] p = ip.trim().split("\\.");
		long ret = 0;
		for (int i = 0; i < 4; i++) {
			ret = (ret << 8) | Integer.parseInt(p[i]);
		}
		return ret;
	}

	private static String intToIp(int v) {
		// Unsigned shifts keep the sign bit from leaking into the first octet.
		return ((v >>> 24) & 0xFF) + "." + ((v >>> 16) & 0xFF) + "." + ((v >>> 8) & 0xFF) + "." + (v & 0xFF);
	}

	private static int prefixLength(int mask) {
		// Counts the one bits, which equals the prefix only for a contiguous mask.
		return Integer.bitCount(mask);
	}

	public static long getDifferenceDays(Date start, Date end) {
		// Integer division truncates toward zero: 36 hours give 1 day, and an end before the start
		// gives a negative count.
		return (end.getTime() - start.getTime()) / MILLIS_PER_DAY;
	}

	public static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		// The last dot counts, so "a.tar.gz" gives "gz". A name whose only dot comes first
		// (".profile"), or a name ending in a dot, gives null.
		return (i > 0 && i < name.length() - 1) ? name.substring(i + 1).toLowerCase() : null;
	}

	public static String getNameWithoutExtension(String name) {
		int i = name.lastIndexOf('.');
		// A leading dot is not taken as an extension, so ".profile" comes back whole.
		return i > 0 ? name.substring(0, i) : name;
	}

	/**
	 * The service name of a request path: "/LoginService" gives "LoginService".
	 */
	public static String getNameServiceRequestHttp(String path) {
		// Returns the first non-empty segment: "/a/b" gives "a", and a path of only slashes gives
		// "".
		for (String part : path.split("/")) {
			if (!part.isEmpty()) {
				return part;
			}
		}
		return "";
	}

	public static InternetAddress[] toInternetAddress(String[] addresses) throws AddressException {
		InternetAddress[] ret = new InternetAddress[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			// Each address is trimmed. One bad address throws AddressException for the whole
			// array.
			ret[i] = new InternetAddress(addresses[i].trim());
		}
		return ret;
	}

	public static List<Serializable> toListSerialiable(List<? extends Serializable> list) {
		// A new list, so changes to it do not reach the argument.
		return new ArrayList<Serializable>(list);
	}

	public static String toStringIfNullEmpty(Object value) {
		return value == null ? "" : value.toString();
	}

	// ------------------------------------------------------------------ SNMP helpers

	/**
	 * Numeric OIDs of MIB variable names, each keeping its instance suffix: "sysDescr.0" gives
	 * the sysDescr OID followed by ".0"; a name may begin with a dot (".sysDescr.0"). Names
	 * already numeric, and dotted names that no MIB holds, are kept.
	 */
	public static String[] decodeNamesToOid(List<String> names) {
		String[] ret = new String[names.size()];
		int i = 0;
		for (String name : names) {
			// The leading dot is stripped only for the look-up. Numeric names go back as given,
			// dot included.
			String n = name.startsWith(".") ? name.substring(1) : name;
			if (n.isEmpty() || Character.isDigit(n.charAt(0))) {
				ret[i++] = name;
				continue;
			}
			int dot = n.indexOf('.');
			// Splits at the first dot: "ifDescr.3" gives the label "ifDescr" and the instance
			// suffix ".3".
			String label = dot < 0 ? n : n.substring(0, dot);
			String index = dot < 0 ? "" : n.substring(dot);
			try {
				ElementMib ele = BeansMibs.getInstance().getElementMibByName(label);
				ret[i++] = ele.getOid() + index;
			} catch (Exception e) {
				// This compares references: n differs from name exactly when a leading dot was
				// stripped. So only dotted names survive a failed look-up; other names throw.
				if (n != name) {
					ret[i++] = name;
					continue;
				}
				throw new IllegalArgumentException("Name variable invalid [" + name + "]", e);
			}
		}
		return ret;
	}

	/**
	 * Byte type of the SNMP library for a MIB syntax name.
	 */
	public static byte decodeTypeParksToTypeAdventNet(String type) {
		if (type == null) {
			return SnmpAPI.STRING;
		}
		// Trimmed and upper-cased, so "Integer32" and "integer32" match alike. Null and any
		// unlisted syntax, OCTET STRING included, map to STRING.
		String t = type.trim().toUpperCase();
		if (t.equals("INTEGER") || t.equals("INTEGER32")) {
			return SnmpAPI.INTEGER;
		} else if (t.equals("IPADDRESS")) {
			return SnmpAPI.IPADDRESS;
		} else if (t.equals("COUNTER") || t.equals("COUNTER32")) {
			return SnmpAPI.COUNTER;
		} else if (t.equals("GAUGE") || t.equals("GAUGE32") || t.equals("UNSIGNED32")) {
			return SnmpAPI.GAUGE;
		} else if (t.equals("TIMETICKS")) {
			return SnmpAPI.TIMETICKS;
		} else if (t.equals("COUNTER64")) {
			return SnmpAPI.COUNTER64;
		} else if (t.equals("OBJECT IDENTIFIER")) {
			return SnmpAPI.OBJID;
		} else if (t.equals("OPAQUE")) {
			return SnmpAPI.OPAQUE;
		}
		return SnmpAPI.STRING;
	}

	/**
	 * Always throws: the target's error code picks the exception, and code 0 throws
	 * NoErrorException so that callers can tell "no error" from real failures.
	 */
	public static void checkErrorSnmp(SnmpTarget t) throws AcessSnmpException {
		// Codes not listed below throw the general AcessSnmpException with the target's error
		// text.
		int code = t.getErrorCode();
		if (code == 0) {
			throw new NoErrorException(t.getErrorString());
		} else if (code == 22) {
			throw new TimeOutException(t.getErrorString());
		} else if (code == 2) {
			throw new NoSuchNameException(t.getErrorString());
		} else if (code == 38) {
			throw new IOError(t.getErrorString());
		} else if (code == 12) {
			throw new InconsistentValueException(t.getErrorString());
		} else if (code == 5) {
			throw new GeneralErrorException(t.getErrorString());
		}
		throw new AcessSnmpException(t.getErrorString());
	}

	/**
	 * Last component of an OID: the index of a single-index table row.
	 */
	public static String getIndexOid(String oid) {
		// An OID with no dot is returned whole.
		return oid.substring(oid.lastIndexOf('.') + 1);
	}

	/**
	 * The OID without its last two components (column and index): the table entry OID.
	 */
	public static String getSysOid(Oid oid) {
		StringBuilder temp = new StringBuilder();
		String[] parser = oid.getOid().split("\\.");
		// Keeps all but the last two parts: "1.3.6.1.2.1.2.2.1.2.5" gives "1.3.6.1.2.1.2.2.1". A
		// leading dot yields an empty first part, so the result keeps that dot; fewer than three
		// parts give ".".
		for (int b = 0; b <= parser.length - 3; b++) {
			temp.append(parser[b]).append(".");
		}
		return temp.length() == 0 ? "." : temp.substring(0, temp.length() - 1);
	}

	/**
	 * The whole instance index of a table OID (what follows its MIB column), e.g. "1.2.3".
	 */
	public static String getIndex(Oid oid) throws Exception {
		// The MIB column is found from the full OID, and any exception from BeansMibs passes to
		// the caller.
		ElementMib column = BeansMibs.getInstance().getElementMibById(oid);
		// Leading dots are removed on both sides, so the ".1.3..." and "1.3..." forms compare
		// equal.
		String value = oid.getOid().replaceFirst("^\\.", "");
		String prefix = column.getOid().replaceFirst("^\\.", "") + ".";
		// Example: column 1.3.6.1.2.1.2.2.1.2 and OID .1.3.6.1.2.1.2.2.1.2.7 give "7". An OID
		// equal to the column has no index and throws.
		if (!value.startsWith(prefix)) {
			throw new IllegalArgumentException("Oid without index [" + oid.getOid() + "]");
		}
		return value.substring(prefix.length());
	}

	public static BigInteger SnmpCounter64ToBigInteger(SnmpCounter64 counter) {
		try {
			Object value = counter.getVarObject();
			// Uses the library's own BigInteger when it gives one, and otherwise parses the text
			// form. Null means the conversion failed and was logged.
			return value instanceof BigInteger ? (BigInteger) value : new BigInteger(counter.toString());
		} catch (Exception e) {
			log.error("Invalid Counter64 " + counter, e);
			return null;
		}
	}

	// ------------------------------------------------------------------ reflection

	public static Object getValueField(Object obj, String fieldName) throws Exception {
		// findField also searches superclasses, and setAccessible lets private fields be read.
		Field f = findField(obj.getClass(), fieldName);
		f.setAccessible(true);
		return f.get(obj);
	}

	public static void setValueField(Object obj, String fieldName, Object value) throws Exception {
		Field f = findField(obj.getClass(), fieldName);
		f.setAccessible(true);
		f.set(obj, value);
	}

	private static Field findField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		// getDeclaredField sees only the class's own fields, whatever their access, so each
		// superclass is tried in turn, up to Object.
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// searches the superclass
			}
		}
		throw new NoSuchFieldException(fieldName);
	}

	/**
	 * Sets every String field of the object and its superclasses to value.
	 */
	public static void setValueAllFieldsOfObject(Object obj, String value) {
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Static and final fields are left alone. The class and its superclasses up to,
				// but not including, Object are covered.
				if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					try {
						f.setAccessible(true);
						f.set(obj, value);
					} catch (Exception e) {
						log.error("Field " + f.getName() + " not set", e);
					}
				}
			}
		}
	}

	public static <T> T newInstance(Class<T> clazz) {
		try {
			// Needs a no-argument constructor. Any failure is wrapped in IllegalArgumentException
			// with the class name.
			return clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
		}
	}

	/**
	 * Public method of clazz with that name, parameter types (class names) and return type
	 * (class name; empty or null matches any).
	 */
	public static Method getMethod(String nameMethod, Class<?> clazz, Object[] paramMethodValue, Object[] paramMethodType,
			String returnMethod) throws NoSuchMethodException {
		int size = paramMethodType == null ? 0 : paramMethodType.length;
		for (Method m : clazz.getMethods()) {
			// Name and parameter count are checked first. paramMethodType sets the count, and null
			// means no parameters.
			if (!m.getName().equals(nameMethod) || m.getParameterTypes().length != size) {
				continue;
			}
			if (!isStringEmpty(returnMethod) && !sameType(m.getReturnType(), returnMethod)) {
				continue;
			}
			boolean match = true;
			for (int i = 0; i < size && match; i++) {
				// Each expected type is given as text and compared with the parameter's binary,
				// simple and canonical names, so "String" and "java.lang.String" both match.
				match = sameType(m.getParameterTypes()[i], String.valueOf(paramMethodType[i]));
			}
			if (match) {
				// The first match wins, in the order getMethods returns, which the JDK does not
				// specify.
				return m;
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + nameMethod);
	}

	private static boolean sameType(Class<?> type, String name) {
		return type.getName().equals(name) || type.getSimpleName().equals(name) || type.getCanonicalName().equals(name);
	}

	// ------------------------------------------------------------------ system

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so a caller's loop can still see the interruption.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * IPv4 addresses of every network interface of this machine.
	 */
	public static List<String> getNetworkInterfaces() {
		List<String> ret = new ArrayList<String>();
		try {
			// No interface is filtered out, so loopback addresses are included. On error, the
			// addresses collected so far are returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address) {
						ret.add(addr.getHostAddress());
					}
				}
			}
		} catch (Exception e) {
			log.error("Error reading the network interfaces", e);
		}
		return ret;
	}

	/**
	 * True when something accepts connections on host:port.
	 */
	public static boolean isPortInUse(String host, int port) {
		Socket s = new Socket();
		try {
			// Two-second connect time-out. Refusal, time-out or an unresolvable host all give
			// false, and the socket is closed either way.
			s.connect(new InetSocketAddress(host, port), 2000);
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			close(s);
		}
	}

	private static boolean isWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	/**
	 * Runs the project's script of that name (with its arguments) from bin/ under user.dir:
	 * NAME.bat on Windows, NAME.sh elsewhere.
	 */
	public static void executeBat(String command) {
		executeBat(System.getProperty("user.dir") + File.separator + "bin" + File.separator, command);
	}

	/**
	 * Runs the script of that name from the given folder without waiting for it; its output goes
	 * to this program's console. On Windows a name without extension gets ".bat"; elsewhere the
	 * extension is dropped and NAME.sh is run, and a folder without it only logs a warning.
	 */
	public static void executeBat(String directory, String command) {
		String dir = directory.endsWith(File.separator) ? directory : directory + File.separator;
		// The first word is the script name and the rest are its arguments: "restart.bat now" on
		// Linux runs "sh restart.sh now".
		List<String> tokens = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
		String name = tokens.remove(0);
		List<String> cmd = new ArrayList<String>();
		if (isWindows()) {
			cmd.add("cmd");
			cmd.add("/c");
			// A name that contains any dot is used as given.
			cmd.add(dir + (name.contains(".") ? name : name + ".bat"));
		} else {
			int dot = name.lastIndexOf('.');
			// The last extension is replaced, so "run.bat" and "run" both give run.sh.
			File script = new File(dir + (dot > 0 ? name.substring(0, dot) : name) + ".sh");
			if (!script.isFile()) {
				log.warn("No script " + script + " to run [" + command + "]");
				return;
			}
			cmd.add("sh");
			cmd.add(script.getPath());
		}
		cmd.addAll(tokens);
		try {
			log.info("Executing " + cmd);
			// The script runs with the folder as its working directory. The call returns as soon
			// as the process starts.
			new ProcessBuilder(cmd).directory(new File(dir)).inheritIO().start();
		} catch (IOException e) {
			log.error("Error executing [" + command + "]", e);
		}
	}

	/**
	 * Runs a command line through the system shell, waits for it and returns its output.
	 */
	public static String executeBatAndReturnExit(String command) {
		// The whole line goes to the shell as one argument, so pipes and redirections work.
		return runCommand(isWindows() ? new String[] { "cmd", "/c", command } : new String[] { "sh", "-c", command });
	}

	private static String runCommand(String... cmd) {
		StringBuilder out = new StringBuilder();
		try {
			// Error output is merged into standard output, so one loop drains both and the child
			// cannot block on a full pipe.
			Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					out.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
			// Output is read to its end before waiting, in the platform's default charset. On
			// failure, whatever was read so far is returned.
			p.waitFor();
		} catch (Exception e) {
			log.error("Error executing " + Arrays.toString(cmd), e);
		}
		return out.toString().trim();
	}

	/**
	 * Value of a wmic query on Windows (the line after the header), or the first line of a
	 * readable file under /sys/class/dmi/id elsewhere; "" when neither is available.
	 */
	private static String readHardwareValue(String wmic, String dmiFile) {
		if (isWindows()) {
			// wmic prints a header line first, and the first non-blank line after it is the value.
			String[] lines = runCommand(("wmic " + wmic).split(" ")).split("\\r?\\n");
			for (int i = 1; i < lines.length; i++) {
				if (!lines[i].trim().isEmpty()) {
					return lines[i].trim();
				}
			}
			return "";
		}
		// dmiFile is not used on Windows, which is why getSerialNumberOS can pass null.
		return readFirstLine(new File("/sys/class/dmi/id/" + dmiFile));
	}

	private static String readFirstLine(File f) {
		try {
			List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			// Missing, unreadable and empty files all give "".
			return lines.isEmpty() ? "" : lines.get(0).trim();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The machine's hardware UUID (on Linux the DMI product UUID, or the machine id written as
	 * a UUID when that one is not readable).
	 */
	public static String getUUID() {
		String uuid = readHardwareValue("csproduct get UUID", "product_uuid");
		if (uuid.isEmpty() && !isWindows()) {
			String id = readFirstLine(new File("/etc/machine-id"));
			// The machine id is 32 hex digits, split 8-4-4-4-12 into UUID form. Any other length
			// leaves "".
			if (id.length() == 32) {
				uuid = id.substring(0, 8) + "-" + id.substring(8, 12) + "-" + id.substring(12, 16) + "-" + id.substring(16, 20) + "-"
						+ id.substring(20);
			}
		}
		// Upper-cased so that both sources give the same case.
		return uuid.toUpperCase();
	}

	public static String getSerialNumberBios() {
		return readHardwareValue("bios get serialnumber", "product_serial");
	}

	public static String getSerialNumberOS() {
		if (isWindows()) {
			return readHardwareValue("os get serialnumber", null);
		}
		// Outside Windows, the machine id is returned as the OS serial.
		return readFirstLine(new File("/etc/machine-id"));
	}

	public static String getVendor() {
		return readHardwareValue("computersystem get manufacturer", "sys_vendor");
	}

	// ------------------------------------------------------------------ files

	public static void setRle(ResourceLoadStrategy strategy) {
		// Replaces the strategy for every later sendToServer call in this JVM.
		rle = strategy;
	}

	/**
	 * Sends a file to the server, saved there as targetFile.
	 */
	public static void sendToServer(File file, String targetFile) {
		rle.sendFile(file, targetFile);
	}

	/**
	 * Sends a firmware file to the server, saved there as targetFile.
	 */
	public static void sendFirmwareToServer(File file, String targetFile) {
		// Always uses a new firmware strategy, independent of the one setRle installed.
		new FirmwareResourceLoadStrategy().sendFile(file, targetFile);
	}

	/**
	 * Whole content of a text file; "" when it cannot be read.
	 */
	public static String readFile(File file) {
		try {
			// Decoded as UTF-8. An error gives "", which looks the same as an empty file.
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			log.error("Error reading " + file, e);
			return "";
		}
	}

	public static void persistDataOnFileCSV(String nameFile, List<List<String>> lines) throws IOException {
		// FileWriter overwrites the file and writes in the platform's default charset.
		FileWriter writer = new FileWriter(nameFile);
		try {
			for (List<String> line : lines) {
				CSVUtils.writeLine(writer, line);
			}
		} finally {
			// Closed in finally, so a failing line still releases the file.
			writer.close();
		}
	}

	/**
	 * Writes the table's header and rows as CSV.
	 */
	public static void exportJTableToCSV(JTable table, File file) throws IOException {
		// Reads the model, not the view: the view's sorting, filtering and column order do not
		// apply, and every model column is written.
		TableModel model = table.getModel();
		List<List<String>> lines = new ArrayList<List<String>>();
		List<String> header = new ArrayList<String>();
		for (int c = 0; c < model.getColumnCount(); c++) {
			header.add(model.getColumnName(c));
		}
		lines.add(header);
		for (int r = 0; r < model.getRowCount(); r++) {
			List<String> row = new ArrayList<String>();
			for (int c = 0; c < model.getColumnCount(); c++) {
				// Null cells become empty fields, and other values are written through toString.
				row.add(toStringIfNullEmpty(model.getValueAt(r, c)));
			}
			lines.add(row);
		}
		persistDataOnFileCSV(file.getPath(), lines);
	}

	public static void exportStringToTXT(String text, File file) throws IOException {
		// Overwrites an existing file.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			// Errors on close are only logged at debug level and never thrown.
			try {
				c.close();
			} catch (IOException e) {
				log.debug(e.getMessage());
			}
		}
	}
}
