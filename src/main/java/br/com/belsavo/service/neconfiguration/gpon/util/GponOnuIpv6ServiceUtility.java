package br.com.belsavo.service.neconfiguration.gpon.util;

import java.util.ArrayList;
import java.util.List;

public abstract class GponOnuIpv6ServiceUtility {
	
	private static final char zero = '0';
	
	/**
	 * Keeps prefixLength/16 full groups plus (prefixLength%16)/4 hex digits of the next group;
	 * bits below a whole hex digit are dropped. For example, "2001:db8::1" gives "2001:0db8:00::"
	 * with 40, "2001:0db8::" with 32, the full address without "::" with 128, and an empty string
	 * with 0.
	 */
	public static String getPrefix(String ipAddress, int prefixLength) {
		int numOctet = 8;
		List<String> octs = getListCompleteOctetsIPv6Address(ipAddress.split(":"));
		int until = prefixLength / 16;
		int lastPos = (prefixLength % 16) / 4;
		StringBuilder prefix = new StringBuilder();

		for (int i = 0; i <= until - 1; i++) {
			prefix.append(octs.get(i)).append(':');
		}

		if ((prefixLength > 0 && prefix.length() > 0) || lastPos > 0) {
			if (lastPos > 0){
				prefix.append(octs.get(until).substring(0, lastPos));
			}
			else{
				prefix.deleteCharAt(prefix.length() - 1);
			}
			
			if(until < numOctet){
				prefix.append("::");
			}
		}

		return prefix.toString();
	}

	/**
	 * Input that already contains "::" is returned unchanged. Otherwise leading zeros are stripped
	 * and runs of two or more zero groups become "::". For example,
	 * "2001:0db8:0000:0000:0000:0000:0000:0001" gives "2001:db8::1".
	 */
	public static String supressZerosIpv6(String ipAddress) {
		String zeroOctet = "0000";
		String ipToReturn = "";
		
		if(ipAddress.contains("::")){
			ipToReturn = ipAddress;
		}
		else{
			StringBuilder formatedIp = new StringBuilder();
			String[] octets = ipAddress.split(":");
			for (int i = 0; i < octets.length; i++) {
				String octet = octets[i];
				if (!zeroOctet.equals(fillWithZerosAtLeft(octet, zeroOctet.length()))) {
					for (int j = 0; j < octet.length(); j++) {
						if (octet.charAt(j) != '0') {
							formatedIp.append(octet.substring(j));
							break;
						}
					}
				} else {
					formatedIp.append('0');
				}
				formatedIp.append(":");
			}

			ipToReturn = removeSequenceOfZerosInIpv6(formatedIp.toString());
			ipToReturn = ipToReturn.replaceAll("[:]{3,9}+", "::");
			// Drops the trailing colon left by the loop, so "2001:db8::1:" ends as "2001:db8::1".
			// A string ending in "::" keeps both colons.
			if (ipToReturn.substring(ipToReturn.length() - 2,
					ipToReturn.length()).matches("\\w[:]$")) {
				ipToReturn = ipToReturn.substring(0, ipToReturn.length() - 1);
			}
		}
		return ipToReturn;
	}

	/**
	 * A single "0" group is kept. The first run of two or more adds one extra colon, which together
	 * with the preceding colon forms "::"; at the start, "::" is written directly. Later runs keep
	 * their "0" groups.
	 */
	private static String removeSequenceOfZerosInIpv6(String formatedIp) {
		int one = 1;
		StringBuilder finalIp = new StringBuilder();
		String[] octets = formatedIp.split(":");
		String zero = "0";

		int numOfZeros = 0;
		boolean compressed = false;
		for (int i = 0; i < octets.length; i++) {
			String octet = octets[i];
			if (octet.equals(String.valueOf(zero))) {
				numOfZeros++;
				continue;
			}
			if (numOfZeros > one && !compressed) {
				if (finalIp.toString().isEmpty()) {
					finalIp.append("::");
				}
				else {
					finalIp.append(':');
				}
				compressed = true;
			}
			else {
				for (int k = 0; k < numOfZeros; k++) {
					finalIp.append(zero);
					finalIp.append(':');
				}
			}
			finalIp.append(octet);
			finalIp.append(':');
			numOfZeros = 0;
		}

		if (numOfZeros > one && !compressed) {
			if (finalIp.toString().isEmpty()) {
				finalIp.append("::");
			}
			else {
				finalIp.append(':');
			}
		}
		else if (numOfZeros > one) {
			for (int k = 0; k < numOfZeros; k++) {
				finalIp.append(zero);
				finalIp.append(':');
			}
		}
		return finalIp.toString();
	}
	
	/**
	 * This method get a valid IPV6 address and fill all the octets with zeros in order to have all the octets 
	 * with the length of 4 char (16 bits). 
	 *  
	 * @param octets - The array of octets contain in a IPV6 address, which can be suppressed, compressed, 
	 * partial-suppressed, shorthand (::) or full string.
	 * @return A list of all octets which each octet is a string of 4 char which completed with zeros 
	 * on the left, if it needs.
	 */
	public static List<String> getListCompleteOctetsIPv6Address(String[] octets){
		int octetMaxSize = 4;
		int numOctets = 8;
		List<String> fullOctets = new ArrayList<String>();
		for (int i = 0; i < octets.length; i++) {
			if(octets[i].length() == octetMaxSize){ 
				fullOctets.add(octets[i]);
			}
			else if(octets[i].isEmpty()) {
				// "::" splits into one empty element (two when it begins the address), which
				// expands once to the zero groups missing from the 8. For example, "2001:db8::1"
				// splits into 4 elements and gets 5 zero groups.
				if (i == 0) {
					continue;
				}
				for(int j = 0; j < (numOctets+1) - octets.length + (octets[0].isEmpty() ? 1 : 0); j++){
					fullOctets.add(fillWithZerosAtLeft("", octetMaxSize));
				}
			}
			else{
				fullOctets.add(fillWithZerosAtLeft(octets[i], octetMaxSize));
			}
		}
		
	    // String.split drops trailing empty strings, so "2001:db8::" has no empty element. The
	    // missing groups are added here at the end instead.
	    if(fullOctets.size()<numOctets){
	    	for (int i = 0; i < numOctets - octets.length; i++) {
				fullOctets.add(fillWithZerosAtLeft("", octetMaxSize));			
			}
	    }
	    
        return fullOctets;
	}
	
	
	/**
	 * This method get a valid IPV6 address and fill all the octets that are lacking with zeros in order to have all the octets 
	 * with the length of 4 char (16 bits). The octet "::" will be represented by one or more octets with all the char as zero
	 * 
	 * @param ipAddress - A valid IPV6 address 
	 * @return A formated string which all the octets fullfilled with zeros.
	 */
	public static String getCompleteWithZerosIpv6Address(String ipAddress){
		StringBuilder formatedIp = new StringBuilder();
		for (String octet : getListCompleteOctetsIPv6Address(ipAddress.split(":"))) {
			formatedIp.append(octet).append(':');
		}
        
        String ipToReturn = formatedIp.toString();
        return ipToReturn.substring(0, ipToReturn.lastIndexOf(":"));
	}

	
	/**
	 * Text already of length size or longer is returned unchanged.
	 */
	public static String fillWithZerosAtRight(String text, int size) {
		StringBuilder toReturn = new StringBuilder();
		toReturn.append(text);
		for (int i = 0; i < (size-text.length()); i++) {		
			toReturn.append(zero);
		}
		return toReturn.toString();
	}

	/**
	 * Text already of length size or longer is returned unchanged.
	 */
	public static String fillWithZerosAtLeft(String text, int size) {
		StringBuilder toReturn = new StringBuilder();
		for (int i = 0; i < (size-text.length()); i++) {		
			toReturn.append(zero);
		}
		toReturn.append(text);
		return toReturn.toString();
	}
}
