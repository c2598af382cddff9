/*
 * Contract for shutting down the server from a ShutdownServer request, with refusals signalled
 * through BusinessRulesException.
 */
package br.com.belsavo.service.shutdown;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.shutdown.vo.ShutdownServer;

public interface ShutdownServerService {

	public void shutdown(ShutdownServer shutdown) throws BusinessRulesException;

}
