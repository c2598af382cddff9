/*
 * Shared string and char constants: plain separators and symbols, regex-escaped forms of the same
 * symbols, element type names and image resource paths. Several constants hold the same value,
 * such as SLASH and FORWARD_SLASH, PERCENTAGE and PERCENT, or REGEX_COLON and SPLIT_COLON, so
 * either one can be used.
 */
package br.com.belsavo.abstractcomponent.utils;

public class ParksConstants {
		
	public static final String NEW_LINE = "\n";	
	public static final String DOT = ".";
	public static final String COMMA = ",";
	public static final String COLON = ":";
	public static final String GPON_ONU = "GPON_ONU";
	public static final String GPON_PON = "GPON_PON";
	public static final String SPLITTER = "Splitter";
	public static final String WHITESPACE = " ";
	public static final String HYPHEN = "-";
	public static final String SINGLE_QUOTE = "'";
	public static final String SLASH = "/";
	public static final String PIPE = "|";
	public static final String UNDERLINE = "_";
	
	/**
	 * The REGEX_ and SPLIT_ values carry a leading backslash so the symbol is matched literally
	 * when passed to String.split or Pattern. This matters most for REGEX_DOT and REGEX_PIPE,
	 * because "." and "|" are metacharacters there.
	 */
	public static final String REGEX_SEMICOLON = "\\;";
	public static final String REGEX_COMMA = "\\,";
	public static final String REGEX_DOT = "\\.";
	public static final String REGEX_PIPE = "\\|";
	public static final String REGEX_COLON = "\\:";
	public static final String SPLIT_UNDERLINE = "\\_";
	public static final String REGEX_WHITESPACE = "\\ ";
	public static final String REGEX_SLASH = "\\/";
	public static final String ZERO = "0";
	public static final String DOUBLE_COLON = "::";
	/**
	 * Char form of COLON, for char comparisons such as charAt or indexOf(char).
	 */
	public static final char COLON_CHAR = ':';
	public static final String FORWARD_SLASH = "/";
	/**
	 * Holds a single backslash character; the doubled backslash is only Java string escaping.
	 */
	public static final String BACKSLASH = "\\";
	
	public static final String SPLIT_COLON = "\\:";
	public static final String SPLIT_EQUAL = "\\=";
	public static final String SPLIT_DOT = "\\.";
	public static final String SEMI_COLON = ";";
	public static final String SPLIT_PIPE = "\\|";
	public static final String SPLIT_COMMA = "\\,";
	
	public static final String OPEN_PARENTHESES = "(";
	public static final String CLOSE_PARENTHESES = ")";
	public static final String OPEN_COLCHETE = "[";
	public static final String CLOSE_COLCHETE = "]";
	
	public static final String ERROR = "Error: ";
	
	public static final String GREATER_THAN = ">";
	public static final String LESS_THAN = "<";
	
	public static final String ENABLE_1 = "1";
	
	public static final String PERCENTAGE = "%";
	
	public static final String TAB = "\t";
	public static final String EQUAL = "=";
	
	public static final String CASE_SENSITIVE = "case sensitive";	
	
	public static final String JAR_IMAGES = "imagens";
	public static final String FOLDER_IMAGES = "/images/";
	public static final String PERCENT = "%";

}
