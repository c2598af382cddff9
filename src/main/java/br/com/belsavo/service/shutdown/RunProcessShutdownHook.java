/*
 * A shutdown hook that stops each process in turn, waits for it to report it is no longer running,
 * and logs an aligned status line per process. A failure in one process is logged and the loop
 * moves on. Only after every process has been tried does it throw, which makes the executor skip
 * any later hooks.
 */
package br.com.belsavo.service.shutdown;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.process.RunProcess;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * Shutdown Hook para finalizar um runnable ou thread
 *
 */
public class RunProcessShutdownHook implements ShutdownHook {

	private List<RunProcess> listProcess;

	private static Logger log = Logger.getLogger("CONSOLE");

	private String stop = "[Stopped]";
	private String errorStop ="[Error stopped]";

	public RunProcessShutdownHook(List<RunProcess> process){
		this.listProcess = process;
	}

	@Override
	public void shutdown() throws Exception {
		RunProcess process = null;
		boolean error = false;
		for (int i = 0; i < listProcess.size(); i++) {
			try{
				process = listProcess.get(i);

				process.stop();
				// A process still running after the checks is logged as an error stop but does not
				// set the error flag.
				if(checkIfIsRunning(process, 3)){
					log.info(showMessage(getNameClass(process.getClass()), errorStop));
				}else{
					log.info(showMessage(getNameClass(process.getClass()), stop));
				}

			}catch (Exception e) {
				log.error(showMessage(getNameClass(process.getClass()), errorStop));
				error = true;
			}

		}
		if(error) throw new Exception("Error shutdown process");
	}

	/**
	 * Checks isRunning and sleeps 2000 ms each time the process is still running, repeating until
	 * retry checks are done. With retry 3, cont goes 1, 2, 3, giving three checks and up to three
	 * sleeps, about six seconds. Returns true only if the last check still saw the process
	 * running.
	 */
	private boolean checkIfIsRunning(RunProcess process, int retry) {
		boolean ret= false;
		int cont = 1;
		do{
			if(!process.isRunning()){
				ret = false;
				break;
			}
			ret = true;
			InterfaceUtils.sleep(2000L);
		}while(++cont <=retry );
		return ret;
	}

	private String showMessage(String nameClass , String status ){
		return "Process: "+nameClass +" "+ status ;
	}

	//Completa o nome da classe com espacos para alinhar as mensagens
	private String getNameClass(Class<?> clazz){
		String nameClass = clazz.getSimpleName();
		StringBuffer ret = new StringBuffer(nameClass);
		int tam = nameClass.length();
		int limChar = 30;
		int totalChar = limChar-tam;
		for (int i = 0; i < totalChar; i++) {
			ret.append(" ");	
		}
		return ret.toString();
	}

}
