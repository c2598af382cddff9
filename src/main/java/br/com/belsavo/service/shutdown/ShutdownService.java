/*
 * Adds hook registration and immediate shutdown to the base shutdown contract, and defines status
 * codes that are used as exit codes.
 */
package br.com.belsavo.service.shutdown;

import br.com.belsavo.service.shutdown.vo.ShutdownServer;

/**
 * 
 * ShutdownService
 * Interface do servico de shutdown
 *
 */
public interface ShutdownService extends ShutdownServerService{
	
	public void addShutdownHook(ShutdownHook hook);
	
	public void shutdownNow(ShutdownServer shutdownServer);
	
	/**
	 * FORCE's code, 1, is the executor's default exit message code.
	 */
	public enum STATUS {
		
		FORCE(1),ERROR_START(2),ERROR_LICENSE(3), ERROR_DATA_BASE(4);
		
		private int codigo;
		
		STATUS(int code){
			this.codigo = code;
		}
		
		public int getCodeError(){
			return this.codigo;
		}
		
	}

}
