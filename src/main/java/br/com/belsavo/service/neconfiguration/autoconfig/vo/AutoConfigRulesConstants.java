package br.com.belsavo.service.neconfiguration.autoconfig.vo;

/**
 * Keys are lower-case literal strings; code matching rule names must use these exact values.
 */
public class AutoConfigRulesConstants {
	public static final String MODEL = "model";
	public static final String PON = "pon";
	public static final String FLOWINDEX = "flowindex";
	public static final String HWTYPE = "hwtype";
	public static final String ALIAS = "alias";
	public static final String SERIAL = "serial";
}
