package br.com.belsavo.client.cfm.model;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;

/**
 * Mediador entre os models que compoem o modulo cfm.<br/>
 * Objetivo:<br/>
 * - Acesso unico ao models do modulo<br/>
 * - facilitar o acesso entre model
 */
public class MediatorCfmModels {

	private AbstractEquipament equip;

	private DomainModel domainModel;

	private AssociationModel associationModel;

	private PointModel pointModel;
	
	/**
	 * All three models share one equipment and are cross-linked here, so each can reach the
	 * others.
	 */
	public MediatorCfmModels(AbstractEquipament eq) {
		this.equip = eq;
		this.domainModel = new DomainModel(eq);
		this.associationModel = new AssociationModel(eq);
		this.pointModel = new PointModel(eq);

		// registro para acesso a outros models
		this.associationModel.setDomainModel(this.domainModel);
		// Needed for validateRemoveDomain; without it, domain removal skips the association check.
		this.domainModel.setAssociationModel(this.associationModel);
		
		this.pointModel.setAssociationModel(this.associationModel);
		this.pointModel.setDomainModel(this.domainModel);
	}

	public DomainModel getDomainModel() {
		return domainModel;
	}

	public AssociationModel getAssociationModel() {
		return associationModel;
	}

	public PointModel getPointModel() {
		return pointModel;
	}

}
