/*
 * Contract for producing one token string from any number of strings.
 */
package br.com.belsavo.abstractcomponent.utils;

/**
 * Responsável por gerar um token a partir das strings informadas.
 * 
 */
public interface BuilderToken {

	public String buider(String... str);
}
