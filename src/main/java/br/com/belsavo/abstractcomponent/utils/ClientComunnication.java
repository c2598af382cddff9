package br.com.belsavo.abstractcomponent.utils;

/**
 * Interface para conexão (telnet e ssh).
 * 
 */
public interface ClientComunnication {

	/** Envia um comando para um equipamento, espera o prompts e retorna o resultado. */
	public String sendCommand(String command) throws Exception;

	/** desconecta telnet/ssh. */
	public void disconnect() throws Exception;

	/** inicia conexão telnet/ssh. */
	public void initComunnication(String server, String user, String password) throws Exception;
}
