/*
 * Connection that opens nothing and returns each command as its own result, except for one
 * reserved command that makes it throw.
 */
package br.com.belsavo.abstractcomponent.utils;

import org.apache.log4j.Logger;

public class ClientFake implements ClientComunnication {

	private static final Logger log = Logger
			.getLogger(ClientFake.class);

	public final static String COMMAND_THROW_EXCEPTION = "exception";
	
	@Override
	public String sendCommand(String command) throws Exception {
		
		// The test trims and ignores case, so " EXCEPTION " also throws; a null command is
		// returned as null.
		if( command != null && COMMAND_THROW_EXCEPTION.equalsIgnoreCase(command.trim())){
			throw new Exception(command);
		}
		
		return command;
	}

	@Override
	public void disconnect() throws Exception {
		log.debug("disconnect");
	}

	@Override
	public void initComunnication(String server, String user, String password) throws Exception{
	}

}
