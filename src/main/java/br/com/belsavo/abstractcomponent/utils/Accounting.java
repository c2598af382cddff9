/*
 * Records an audit entry through the remote AuthAuditService, turning the numeric status codes
 * declared here into the text that service receives. Each call looks the service up again through
 * RMIServiceFactory, and no exception ever leaves the method.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.service.rmi.RMIServiceFactory;
import br.com.belsavo.service.security.AuthAuditService;

import org.apache.log4j.Logger;

/**
 * @deprecated utilizar a classe AuthAuditService.
 */
@Deprecated
public class Accounting {
	// status
	public final static int SUCCESS = 0;

	public final static int FAILURE = 1;

	public final static int ABORTED = 2;

	public final static int ERROR = 3;
	
	private static Logger log = Logger.getLogger(Accounting.class);

	/**
	 * metodo para ser chamado quando se desejar colocar um audit message no
	 * accounting
	 * 
	 * @param operation
	 *            operacao feita pelo usuario
	 * @param status
	 *            status de execução da operação
	 * @param audObj
	 *            objeto
	 * @param category
	 *            categoria
	 */
	public static void setAuditMessage(String operation, int status, String audObj, String category) {
		// Any failure, whether in the service lookup or in audit itself, is only logged, so the
		// caller cannot tell whether the entry was stored.
		try{
		AuthAuditService auditSvc = RMIServiceFactory.getInstance().getObject(AuthAuditService.class);
		String statusStr = null;
		switch (status) {
		case SUCCESS:
			statusStr = "SUCCESS";
			break;
		case FAILURE:
			statusStr = "FAILURE";
			break;
		case ABORTED:
			statusStr = "ABORTED";
			break;
		case ERROR:
			statusStr = "ERROR";
			break;
		// A status outside 0..3 leaves statusStr null, and null is what audit receives.
		default:
			break;
		}
		auditSvc.audit(statusStr, operation, audObj, category);
		} catch (Exception e) {
			log.error("Erro ao tentar registrar operação no accounting.", e);
		}
	}

}
