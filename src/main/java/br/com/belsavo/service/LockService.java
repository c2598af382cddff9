/*
 * The contract for named locks under a shared timeout; a user can lock a module, with force as an
 * option, and getLock and unLock work as a pair on a lock name.
 */
package br.com.belsavo.service;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;

public interface LockService {

	void lockModule(String moduleName, String userName, boolean force)
			throws Exception;

	void getLock(String lockName) throws BusinessRulesException;

	void unLock(String lockName) throws BusinessRulesException;

	long getTimeOut();

	void setTimeOut(long timeOut) throws BusinessRulesException;

}
