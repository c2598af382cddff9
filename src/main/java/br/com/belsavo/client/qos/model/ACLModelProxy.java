package br.com.belsavo.client.qos.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.client.acl.ACLModel;

import java.util.List;

/**
 * Objeto proxy para termina o comportamento default da classe ACLModel. Este
 * objeto realiza a atualizacao do modelo ao recuperar o nome da acl, ou seja,
 * toda vez que a lista de grupo + acls for obtida pelo metodo getListAclNames.
 * 
 */

public class ACLModelProxy extends AbstractModuleModel {

	private ACLModel aclModel;
	private AbstractEquipament equip;

	public ACLModelProxy(AbstractEquipament equip) {
		this.equip = equip;
		aclModel = new ACLModel(equip);
	}

	/**
	 * Retorna a lista de aclgroup + acls associadadas.
	 */
	public List<String> getListAclNames() throws AcessSnmpException, Exception {
		// Refreshes the wrapped model from the equipment given at construction on every call, so
		// each read reflects the device's current groups and ACLs rather than a cached list.
		aclModel.updateModelFromDatabase(this.equip);
		return aclModel.getAclNames();
	}

	/**
	 * Refreshing happens only through getListAclNames; calling this directly always throws.
	 */
	@Override
	public void updateModelFromDatabase(AbstractEquipament equip)
			throws AcessSnmpException, Exception {
		throw new UnsupportedOperationException();
	}

}
