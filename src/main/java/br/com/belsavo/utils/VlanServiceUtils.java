/*
 * Converts VLAN bitmaps between the accepted input forms, the stored colon-separated hex form and
 * lists of VLAN IDs. formatBitMap normalises any input, getVlanIds parses its output through
 * toOctets, and toBitMap with appendOctet builds the stored form back.
 */
package br.com.belsavo.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * VLAN bitmaps as the VLAN configuration entities store them: one bit a VLAN ID, the first octet's
 * most significant bit being VLAN 0, written as two-digit hex octets joined by ':' (4096 VLANs give
 * 512 octets, the 1535 characters of the bitmap columns). This is also the form the SNMP
 * strategies send, quoted, as an octet string.
 */
public final class VlanServiceUtils {

	/** Octets of a bitmap covering every VLAN ID (0..4095). */
	public static final int BITMAP_OCTETS = 512;

	private static final String SEPARATOR = ":";

	private VlanServiceUtils() {
	}

	/**
	 * Brings a bitmap to the stored form. Accepts the stored form itself, hex octets separated by
	 * spaces, ':' or '.' (with or without surrounding single quotes), or the raw octets of an SNMP
	 * octet string, one character an octet. Null stays null.
	 */
	public static String formatBitMap(String bitMap) {
		if (bitMap == null) {
			return null;
		}
		// Quotes are removed anywhere in the text, not only at the ends, before the hex test.
		String hex = bitMap.replace("'", "").trim();
		StringBuilder ret = new StringBuilder();
		// Hex form means one- or two-digit octets split by runs of spaces, ':' or '.', so "'1 ab'"
		// becomes "01:ab". Anything else, including the empty string, takes the raw branch. There
		// each character of the untouched input gives its low 8 bits, so "" returns "".
		if (hex.matches("[0-9a-fA-F]{1,2}([ :.]+[0-9a-fA-F]{1,2})*")) {
			for (String octet : hex.split("[ :.]+")) {
				appendOctet(ret, Integer.parseInt(octet, 16));
			}
		} else {
			for (int i = 0; i < bitMap.length(); i++) {
				appendOctet(ret, bitMap.charAt(i) & 0xff);
			}
		}
		return ret.toString();
	}

	/**
	 * VLAN IDs whose bit is set, in ascending order. A null or empty bitmap has none.
	 */
	public static List<Integer> getVlanIds(String bitMap) {
		List<Integer> ret = new ArrayList<>();
		int[] octets = toOctets(bitMap);
		for (int i = 0; i < octets.length; i++) {
			for (int bit = 0; bit < 8; bit++) {
				// Bit 0x80 of octet i is VLAN i*8. For "00:40", only octet 1 has bit 0x40, which
				// is bit 1, giving VLAN 9.
				if ((octets[i] & (0x80 >> bit)) != 0) {
					ret.add(i * 8 + bit);
				}
			}
		}
		return ret;
	}

	/**
	 * A full bitmap with the bits of vlanIds set.
	 */
	public static String toBitMap(Collection<Integer> vlanIds) {
		// Always 512 octets and 1535 characters, whatever the IDs. An ID above 4095 indexes past
		// the array and throws; a null ID throws on unboxing.
		int[] octets = new int[BITMAP_OCTETS];
		for (Integer id : vlanIds) {
			octets[id / 8] |= 0x80 >> (id % 8);
		}
		StringBuilder ret = new StringBuilder();
		for (int octet : octets) {
			appendOctet(ret, octet);
		}
		return ret.toString();
	}

	private static int[] toOctets(String bitMap) {
		String formatted = formatBitMap(bitMap);
		if (formatted == null || formatted.isEmpty()) {
			return new int[0];
		}
		String[] arr = formatted.split(SEPARATOR);
		int[] ret = new int[arr.length];
		for (int i = 0; i < arr.length; i++) {
			ret[i] = Integer.parseInt(arr[i], 16);
		}
		return ret;
	}

	private static void appendOctet(StringBuilder sb, int octet) {
		if (sb.length() > 0) {
			sb.append(SEPARATOR);
		}
		// Two lowercase hex digits; the callers here only pass values from 0 to 255.
		sb.append(String.format("%02x", octet));
	}
}
