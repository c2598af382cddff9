package br.com.belsavo.service.neconfiguration.portsecurity;

import br.com.belsavo.service.neconfiguration.portsecurity.vo.PortSecurityProfileVO;

import java.util.ArrayList;
import java.util.List;

public class PortSecurityUtils {

	private static final String ZERO = "0";

	public static void setProfileNameRoot(final PortSecurityProfileVO portSecurityProfileVO, String nameProfileName) {
		portSecurityProfileVO.setPortSecurityProfileName(nameProfileName);
	}

	/**
	 * Converts a 4-port bitmap into the list of ports it marks; the least
	 * significant bit stands for port 1.
	 */
	public static List<Integer> convertBitmapToPortList(final Integer portBitmap) {

		String bitMap = Integer.toBinaryString(portBitmap);
		final char hasPsInPort = '1';
		final List<Integer> portList = new ArrayList<>();

		// Pads to at least four digits so that position counts from the right. Wider values are
		// not cut, and their higher bits yield ports above 4. For example, 5 becomes "0101", which
		// gives [1, 3] in ascending order.
		while (bitMap.length() < 4) {
			bitMap = ZERO + bitMap;
		}

		for (int i = (bitMap.length() - 1); i >= 0; i--) {
			if (bitMap.charAt(i) == hasPsInPort) {
				portList.add(bitMap.length() - i);
			}
		}

		return portList;
	}

	/**
	 * Converts a list of ports (1 to 4) into the decimal value of its bitmap;
	 * port 1 is the least significant bit.
	 */
	public static String convertPortListToBitmap(final List<Integer> portList) {

		final String noPsInPort = ZERO;
		final String hasPsInPort = "1";

		final String[] bitMap = { noPsInPort, noPsInPort, noPsInPort, noPsInPort };

		for (Integer port : portList) {
			// A port outside 1..4 throws ArrayIndexOutOfBoundsException, and duplicate ports are
			// harmless. For example, [1, 3] gives "1010".
			bitMap[port - 1] = hasPsInPort;
		}

		final StringBuilder stringValue = new StringBuilder();
		for (int i = 0; i < bitMap.length; i++) {
			stringValue.append(bitMap[i]);
		}

		// The string is reversed so port 1 becomes the lowest digit: "1010" becomes "0101", which
		// gives "5".
		final String intValue = String.valueOf(Integer.parseInt(stringValue.reverse().toString(), 2));

		return intValue;
	}

}
