/*
 * Holds two static blacklists that are filled lazily: characters that may not appear in a value,
 * and words that may not be the whole value. Each getter fills its list on the first call if it is
 * empty. The check methods read the lists only through these getters.
 */
package br.com.belsavo.abstractcomponent.utils;

import java.util.ArrayList;
import java.util.List;

public class ParksStringValidatorUtils {
	
	private static List<String> notPermitedCharacters = new ArrayList<String>() ;
	private static List<String> notPermitedInitSubstring = new ArrayList<String>() ;
	
	public static List<String> getNotPermitedInitSubstrings(){
		if(notPermitedInitSubstring.isEmpty()){
			setNotPermitedInitSubstrings() ;
		}
		
		return notPermitedInitSubstring ;
	}

	public static List<String> getNotPermitedCharacters() {
		if(notPermitedCharacters.isEmpty()) {
			setNotPermitedCharacters();
		}
		
		return notPermitedCharacters;
	}

	/**
	 * The whole value is matched against the list, not its start: "no" is rejected but "no
	 * shutdown" is not.
	 */
	public static boolean isInvalidSubstring(String value){
		return getNotPermitedInitSubstrings().contains(value) ;
	}
	
	/**
	 * Returns true as soon as any blacklisted character occurs; for example "a/b" gives true. A
	 * null value throws NullPointerException.
	 */
	public static boolean containsInvalidCharacters(String value) {
		boolean isValid = false;
		for(String str : getNotPermitedCharacters()) {
			if(value.contains(str)) { 
				isValid = true;
				break;
			}
		}
		return isValid;
	}
	
	private static void setNotPermitedCharacters() {
		notPermitedCharacters.add("<");
		notPermitedCharacters.add(">");
		notPermitedCharacters.add(")");
		notPermitedCharacters.add("(");
		notPermitedCharacters.add("]");
		notPermitedCharacters.add("[");
		notPermitedCharacters.add("}");
		notPermitedCharacters.add("{");
		notPermitedCharacters.add("%");
		notPermitedCharacters.add("!");
		notPermitedCharacters.add("?");
		notPermitedCharacters.add("\\");
		notPermitedCharacters.add("|");
		notPermitedCharacters.add("\"");
		notPermitedCharacters.add("'");
		notPermitedCharacters.add("&");
		notPermitedCharacters.add("/");
	}
	
	private static void setNotPermitedInitSubstrings(){
		notPermitedInitSubstring.add("no") ;
		notPermitedInitSubstring.add("exit") ;
		notPermitedInitSubstring.add("remove") ;
		notPermitedInitSubstring.add("add") ;
	}
}
