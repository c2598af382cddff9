/*
 * A single step run during server shutdown. If it throws, the remaining hooks are skipped.
 */
package br.com.belsavo.service.shutdown;

/***
 * 
 * ShutdownHook
 * Interface responsavel por  tarefas de finalizacao
 *
 */
public interface ShutdownHook {
	
	public void shutdown() throws Exception;

}
