/*
 * Declares generation, renaming, listing and removal of SSH keys by numeric id, attaching keys to
 * and detaching them from equipment, and lookup by NE id. Only remove has a web operation name,
 * "removeKey", and only generate, rename and remove declare BusinessRulesException.
 */
package br.com.belsavo.service.neconfiguration.sshkey;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.sshkey.vo.SSHKey;

import java.util.List;

import javax.jws.WebMethod;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

public interface SSHKeysService {

	public void generateSshKey(SSHKey sshKey) throws BusinessRulesException;

	public void renameSshKey(long keyId, String name) throws BusinessRulesException;

	public void attach(String equipmentId, long keyId);

	public void detach(String equipmentID);

	@WebMethod(operationName = "removeKey")
	@ResponseWrapper(className = "removeKeyResponse")
	@RequestWrapper(className = "removeKey")
	public void remove(long keyId) throws BusinessRulesException;

	public List<SSHKey> getAll();

	public SSHKey getSSHKeyFromNE(String neId);
	
}
