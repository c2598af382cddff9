package br.com.belsavo.service.neconfiguration.templateconfigonu;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Utils Template Configuration Onu Package.
 * 
 */
public class TemplateConfigOnuUtils {

	/**
	 * Verify if command send to ONT is Unknown, Incomplete or Invalid.
	 * 
	 * @param ret response command after send
	 * @return true or false
	 */
	public static boolean isCommandUnknown(final String ret) {
		// Case-sensitive substring checks: "Invalid" matches anywhere in the response text. A null
		// response returns false.
		return (ret != null && (ret.contains("% Unknown command.")
							 || ret.contains("% Incomplete command.")
								 || ret.contains("Invalid")));
	}
	
	/**
	 * Tells whether the trimmed pattern is found in the trimmed value.
	 */
	public static boolean find(String pattern, String value) throws Exception {
		// Both inputs are trimmed first, so surrounding whitespace never affects a match. A bad
		// pattern comes back as a plain Exception carrying only the original message.
		try {
			Pattern r = Pattern.compile(pattern != null ? pattern.trim() : "");
			Matcher m = r.matcher(value != null ? value.trim() : "");
			return m.find();
		} catch (PatternSyntaxException p) { throw new Exception(p.getMessage()); }
	}

	@Override
	public String toString() {
		return "TemplateConfigOnuUtils";
	}

}
