/*
 * Command-line entry point that either prints the hardware identifier from InterfaceUtils.getUUID
 * or prints the SHA-256 hex digest of a value given as the second argument. main validates the
 * first argument before dispatching, so any other command ends with the BusinessRulesException
 * message printed. builderHashIdHd applies the same hash to the identifier for callers in code.
 */
package br.com.belsavo.license.managerlicence;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

import java.security.MessageDigest;

public class LicenseCLI {

	private static final String PARAM_SHOW_ID_HW = "show_id_hw";
	private static final String PARAM_BUILDER_HASH_ID_HW = "builder_hash_id_hw";

	public static void main(String[] args) {
		try {

			validateParams(args);

			if (PARAM_SHOW_ID_HW.equals(getCommand(args))) {
				String idHd = InterfaceUtils.getUUID();
				System.out.println("RESULTADO: " + idHd);
			} else if (PARAM_BUILDER_HASH_ID_HW.equals(getCommand(args))) {
				// If the second argument is absent, args[1] throws ArrayIndexOutOfBoundsException,
				// which the generic catch prints as a stack trace.
				StringBuilder hash = new StringBuilder(getValue(args));
				System.out.println("RESULTADO: " + builderHash(hash));
			}
		} catch (BusinessRulesException b) {
			System.out.println(b.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String getCommand(String[] args) {
		return args[0];
	}

	private static String getValue(String[] args) {
		return args[1];
	}

	/**
	 * Accepts only a non-null, non-empty array whose first element is one of the two command
	 * names; args[1] is not checked here.
	 */
	private static void validateParams(String[] args) throws BusinessRulesException {
		boolean found = false;

		if (args != null && args.length != 0) {
			if (getCommand(args).equals(PARAM_SHOW_ID_HW)) {
				found = true;
			}

			if (getCommand(args).equals(PARAM_BUILDER_HASH_ID_HW)) {
				found = true;
			}
		}

		if (!found) {
			throw new BusinessRulesException("Parametro invalido ");
		}
	}

	public static String builderHashIdHd() throws Exception {
		String idHd = InterfaceUtils.getUUID();
		StringBuilder token = new StringBuilder(idHd);
		return builderHash(token);
	}

	private static String builderHash(StringBuilder token) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(token.toString().getBytes());

		byte byteData[] = md.digest();

		// convert the byte to hex format method 1
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++)
			sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));

		// convert the byte to hex format method 2
		StringBuffer hexString = new StringBuffer();
		// Masking with 0xff turns a signed byte into 0–255, and a one-digit result is padded: byte
		// 0x0A gives "a", then "0a". The 32-byte digest therefore yields 64 lowercase hex
		// characters.
		for (int i = 0; i < byteData.length; i++) {
			String hex = Integer.toHexString(0xff & byteData[i]);
			if (hex.length() == 1)
				hexString.append('0');
			hexString.append(hex);
		}
		return hexString.toString();
	}
}
