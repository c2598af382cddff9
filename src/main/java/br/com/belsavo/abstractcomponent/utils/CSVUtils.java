/*
 * Builds one CSV line from a list of values and appends it to the writer. Each value is quoted
 * only when needed, and the line ends with "\n" on every platform.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

/**
 * Writes CSV lines: values separated by ',', quoted when they hold a separator, a quote or a
 * line break (quotes doubled inside).
 */
public class CSVUtils {

	private static final char DEFAULT_SEPARATOR = ',';

	public static void writeLine(Writer w, List<String> values) throws IOException {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (String value : values) {
			if (!first) {
				sb.append(DEFAULT_SEPARATOR);
			}
			// A null value becomes an empty field.
			sb.append(followCVSformat(value == null ? "" : value));
			first = false;
		}
		sb.append("\n");
		w.append(sb.toString());
	}

	private static String followCVSformat(String value) {
		if (value.indexOf(DEFAULT_SEPARATOR) >= 0 || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
			// Example: He said "hi" becomes "He said ""hi""". Leading and trailing spaces alone do
			// not cause quoting.
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}
}
