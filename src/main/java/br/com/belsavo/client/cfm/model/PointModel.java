/*
 * Keeps a local copy of the CFM maintenance points of one device, keyed by domain, association and
 * point index, and changes them on the device over SNMP through a facade obtained from the RMI
 * service factory. updateModelFromDatabase reads the whole point table, rebuilds the map and links
 * each point to its association bean, so the association model must be set first; it is refreshed
 * here if it has not been loaded. createPoint runs validateBusinessRules, writes the creator
 * values and then reloads everything, while removePoint deletes one point on the device and drops
 * it from the map. Both write an audit record with status 0 on success and 3 on failure.
 */
package br.com.belsavo.client.cfm.model;

import br.com.belsavo.abstractcomponent.utils.Accounting;
import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.SetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.client.cfm.view.PointView;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PointModel extends AbstractModuleModel {

	/**
	 * Equipamento de projeto do CFM.
	 */
	private AbstractEquipament equipment;

	private Logger log = Logger.getLogger(PointModel.class);

	/**
	 * Maps the key built by InterfaceUtils.makeKey2 from the domain, association and point
	 * indexes, in that order, to the point bean; removePoint must build its key with the indexes
	 * in the same order.
	 */
	private Map<String, PointBean> pointsBeans = new HashMap<String, PointBean>(5);

	private DomainModel domainModel;

	/**
	 * updateModelFromDatabase reads this without a null check, so it must be set before that call;
	 * it supplies the association beans that points are linked to.
	 */
	private AssociationModel associationModel;

	public PointModel() {
		super();
	}

	/**
	 * Rejects null because every SNMP request in this class targets this equipment; the
	 * no-argument constructor leaves it null.
	 */
	public PointModel(AbstractEquipament eq) {
		super();
		if (eq == null) {
			throw new IllegalArgumentException("Equipment invalid");
		}
		this.equipment = eq;
	}

	public DomainModel getDomainModel() {
		return domainModel;
	}

	public void setDomainModel(DomainModel domainModel) {
		this.domainModel = domainModel;
	}

	public AssociationModel getAssociationModel() {
		return associationModel;
	}

	public void setAssociationModel(AssociationModel associationModel) {
		this.associationModel = associationModel;
	}

	/**
	 * Returns a new list, so callers may change it without touching the map; its order follows the
	 * hash map.
	 */
	public List<PointBean> getListPointBean() {
		return new ArrayList<PointBean>(pointsBeans.values());
	}

	// Atualiza o modelo verificando as informações no equipamento.
	public void updateModelFromDatabase(AbstractEquipament equipament) throws AcessSnmpException, Exception {
		log.debug("updateModelFromDatabase");

		InterfaceAcessSNMP facade;
		facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
		// Targets the equipment field set in the constructor; the method argument is not read,
		// which is why createPoint can pass null.
		GetTargetSnmp get = new GetTargetSnmp(equipment);
		get.setValues(".iso.org.dod.internet.private.enterprises.parks.parksFeatures.parksCfm.pkCfm.pkCfmMp.pkCfmMpTable.pkCfmMpEntry");
		get.setNameBean("br.com.belsavo.db.beans.BeanCfmMp");
		List<ValuesSnmp> value = facade.getSnmpSubTree(get);

		// Clearing before the loop means points no longer reported by the device disappear from
		// the model.
		pointsBeans.clear();
		
		// Atualiza o model de associação.
		if (!associationModel.isModelUpdated) {
			associationModel.updateModelFromDatabase(equipment);
		}

		for (ValuesSnmp v : value) {

			// pkCfmMpId.MdIndex.MaIndex.Index=Id
			// pkCfmMpType.MdIndex.MaIndex.Index=Type
			// pkCfmMpIfIndex.MdIndex.MaIndex.Index=IfIndex

			Integer indexPoint = Integer.parseInt(v.getName().split("\\.")[3]);
			// Each row name has the form column.md.ma.mp, so pkCfmMpType.1.2.3 gives domain 1,
			// association 2 and point 3; a name with fewer parts throws
			// ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
			Integer indexAssocioation = Integer.parseInt(v.getName().split("\\.")[2]);
			Integer indexDomain = Integer.parseInt(v.getName().split("\\.")[1]);

			// Coloca o PointBean no Ponto.
			PointBean b = pointsBeans.get(InterfaceUtils.makeKey2(indexDomain.toString(),
					indexAssocioation.toString(), indexPoint.toString()));
			// The first entry seen for an index triple creates the bean and links it both
			// ways. Its own value then fills a field like every later entry with the same
			// triple.
			if (b == null) {
				PointBean bean = new PointBean();
				bean.setIndice(indexPoint);
				AssociationBean associateBean = associationModel.getAssociationBean(indexDomain.toString(),
						indexAssocioation.toString());
				bean.setAssociationBean(associateBean);
				// The back link lets the association side reach its point; removePoint clears it
				// again.
				associateBean.setPointBean(bean); // Insere o Point Bean na
													// associação.

				pointsBeans.put(InterfaceUtils.makeKey2(indexDomain.toString(), indexAssocioation.toString(),
						indexPoint.toString()), bean);

				b = bean;
			}

			// Fields are chosen by prefix and no prefix tested here is a prefix of another, so the
			// order of the tests does not change the result; unknown columns are ignored, and
			// numeric columns throw NumberFormatException on non-numeric values.
			if (v.getName().startsWith("pkCfmMpId")) {
				b.setId(Integer.parseInt(v.getValue()));
			} else if (v.getName().startsWith("pkCfmMpType")) {
				b.setType(Integer.parseInt(v.getValue()));
			} else if (v.getName().startsWith("pkCfmMpIfIndex")) {
				b.setIndexInterface(Integer.parseInt(v.getValue()));
			} else if (v.getName().startsWith("pkCfmMpSourceMac")) {
				b.setSourceMac(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpDestinationMac")) {
				b.setDestinationMac(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmFaultType")) {
				b.setFaultType(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmErrorsCount")) {
				b.setErrorCount(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmLastErrorOccurence")) {
				b.setLastErrorOcurrence(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmLinkUpCount")) {
				b.setLinkUpCount(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmLinkUpOccurence")) {
				b.setLinkUpOcurrence(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmLinkDownCount")) {
				b.setLinkDownCount(v.getValue());
			} else if (v.getName().startsWith("pkCfmMpCcmLinkDownOccurence")) {
				b.setLinkDownOcurrence(v.getValue());
			}
		}
		// Set only after every row was parsed; an exception above leaves the flag unchanged and
		// the map partly filled.
		super.isModelUpdated = true;
	}

	@Override
	public void validateBusinessRules(Object obj) throws BusinessRulesException {
		log.debug("validateBusinessRules");
		// Every failed rule appends a line here, so the caller receives all messages in one
		// BusinessRulesException thrown at the end.
		StringBuilder messagem = new StringBuilder();
		PointBean bean = (PointBean) obj;

		/**
		 * Regras:
		 * 
		 * 1) Associação e Dominio: Devem existir. 2) Deve existir uma
		 * associação sem nenhum ponto associado no modelo de associações. 3) ID:
		 * Deve existir ID válido para o ponto. 4) Tipo: Não deve ser nulo. 5)
		 * Interface: Não deve ser nulo. 6) Não deve existir dois inputs para a
		 * mesma interface neste modelo
		 */

		// Associação e Dominio: Devem existir.
		if (bean.getAssociationBean() == null || bean.getAssociationBean().getDomainBean() == null) {

			messagem.append(I18N.getInstance().getMessage("cfm.point.message.domain.association.invalid")).append("\n");

		} else if (!getAssociationModel().isAssociationBeanFree(bean.getAssociationBean())) {

			// Reached only when association and domain exist; the association model decides
			// whether this association can still take a point.
			messagem.append(I18N.getInstance().getMessage("cfm.point.message.association.point.invalid",
					new String[] { bean.getAssociationBean().getNameAssociation() })).append("\n");

		}

		// ID
		if (bean.getId() == null
				|| (Integer.valueOf(1).equals(bean.getType()) || Integer.valueOf(2).equals(bean.getType())) && bean.getId().intValue() < 1
				|| bean.getId().intValue() > 511) {
			// Because && binds tighter than ||, this fails for a null ID, for type 1 or 2 with an
			// ID below 1, or for any ID above 511; type 0 skips the lower bound here.
			messagem.append(I18N.getInstance().getMessage("cfm.point.message.id.invalid")).append("\n");
		}

		if (bean.getId() == null || bean.getId().equals(0) && !Integer.valueOf(0).equals(bean.getType())
				|| Integer.valueOf(0).equals(bean.getType()) && !bean.getId().equals(0)) {
			// Ties ID 0 to type 0: type 0 with ID 5 fails, type 1 with ID 0 fails both here and
			// above, so the same message appears twice, and type 0 with ID 0 passes both checks.
			messagem.append(I18N.getInstance().getMessage("cfm.point.message.id.invalid")).append("\n");
		}

		// Interface
		if (bean.getIndexInterface() == null) {
			messagem.append(I18N.getInstance().getMessage("cfm.point.message.interface.invalid")).append("\n");
		} else {

			// Não deve existir dois inputs para a mesma interface.
			for (PointBean b : getListPointBean()) {
				// Only points in the same domain and association are compared; a clash is another
				// point on the same interface with a different type, and the message names that
				// existing point's type from VALUES_TYPE.
				if (bean.getAssociationBean().getIndice().equals(b.getAssociationBean().getIndice())
						&& bean.getAssociationBean().getDomainBean().getIndice() == b.getAssociationBean()
								.getDomainBean().getIndice()) {
					if (bean.getIndexInterface().equals(b.getIndexInterface()) && bean.getType() != null && !bean.getType().equals(b.getType())) {
						String nameInterface = PointView.interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface());
						messagem.append(I18N.getInstance().getMessage("cfm.point.message.interface.invalid2",
								new String[] { nameInterface, PointBean.VALUES_TYPE[b.getType()] })).append("\n");
					}
				}
			}

		}

		// Tipo
		if (bean.getType() == null || bean.getType() < 0 || bean.getType() > 2) {
			// Valid types are 0 to 2, the indexes createPoint and removePoint use into
			// PointBean.VALUES_TYPE.
			messagem.append(I18N.getInstance().getMessage("cfm.point.message.type.invalid")).append("\n");
		}

		if (!messagem.toString().isEmpty()) {
			throw new BusinessRulesException(messagem.toString());
		}

	}

	public void createPoint(PointBean bean) throws AcessSnmpException, BusinessRulesException, Exception {
		log.debug("createAssociation");
		if (bean == null) {
			throw new IllegalArgumentException("PointBean null");
		}

		validateBusinessRules(bean);

		// Audit arguments are built before the try block, so a failure here is not audited, while
		// any later failure is audited with these same arguments; VALUES_TYPE is indexed by the
		// type validated above.
		Object[] objToAccouting = new String[] { bean.getAssociationBean().getDomainBean().getNameDomain(),
				bean.getAssociationBean().getNameAssociation(), PointBean.VALUES_TYPE[bean.getType()] + "",
				" " + bean.getId() + "",
				PointView.interfaceUtils.getNameIfaceByIndex(bean.getIndexInterface()) };
		try {

			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(
					InterfaceAcessSNMP.class);
			SetTargetSnmp set = new SetTargetSnmp(equipment);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			values.add(new ValuesSnmp(bean.getAssociationBean().getDomainBean().getIndice() + "",
					"pkCfmMpCreatorMdIndex.0"));
			values.add(new ValuesSnmp(bean.getAssociationBean().getIndice() + "", "pkCfmMpCreatorMaIndex.0"));
			values.add(new ValuesSnmp(bean.getType() + "", "pkCfmMpCreatorType.0"));
			values.add(new ValuesSnmp(bean.getId() + "", "pkCfmMpCreatorId.0"));
			values.add(new ValuesSnmp(bean.getIndexInterface() + "", "pkCfmMpCreatorIfIndex.0"));
			// All values go in one set request, with the create value placed after the creator
			// fields it uses.
			values.add(new ValuesSnmp("2", "pkCfmMpCreate.0"));

			set.setValues(values);
			set.setNameBean("BeanCfmMa;BeanCfmMd;BeanCfmMp");
			facade.setSnmp(set);

			// Reloads the full table rather than adding the bean directly, so the map holds the
			// device's view of the new point, linked to its association.
			updateModelFromDatabase(null);

			// Status 0 is written on success and 3 in both catch blocks, each of which rethrows
			// after auditing.
			Accounting.setAuditMessage(
					I18N.getInstance().getMessage("cfm_op_add_cfm_point", objToAccouting),
					0, equipment.getNE().getIp(),
					I18N.getInstance().getMessage("cfm_point"));
			log.debug("Create " + bean);
		} catch (AcessSnmpException e) {
			log.error("Error createPoint", e);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_add_cfm_point", objToAccouting), 
					3, equipment.getNE().getIp(),
					I18N.getInstance().getMessage("cfm_point"));
			throw e;
		} catch (Exception ex) {
			log.error("Error createPoint", ex);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_add_cfm_point", objToAccouting), 
					3, equipment.getNE().getIp(),
					I18N.getInstance().getMessage("cfm_point"));
			throw ex;
		} 

	}

	public void removePoint(Integer indiceAssociation, Integer indiceDomain, Integer indicePoint)
			throws AcessSnmpException, BusinessRulesException {
		log.debug("removePoint");

		// The point must already be in the map, as loaded by updateModelFromDatabase, because the
		// audit arguments below are read from it before any SNMP call.
		PointBean beanPoint = pointsBeans.get(InterfaceUtils.makeKey2(indiceDomain.toString(),
				indiceAssociation.toString(), indicePoint.toString()));

		Object[] objToAccouting = new String[] { beanPoint.getAssociationBean().getDomainBean().getNameDomain(),
				beanPoint.getAssociationBean().getNameAssociation(), PointBean.VALUES_TYPE[beanPoint.getType()] + "",
				" " + beanPoint.getId() + "",
				PointView.interfaceUtils.getNameIfaceByIndex(beanPoint.getIndexInterface()) };
		try {

			InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(
					InterfaceAcessSNMP.class);
			SetTargetSnmp set = new SetTargetSnmp(equipment);
			ArrayList<ValuesSnmp> values = new ArrayList<ValuesSnmp>();

			// The delete column is indexed by domain, association and point, for example
			// pkCfmMpDelete.1.2.3 for domain 1, association 2, point 3, and is written with 2.
			values.add(new ValuesSnmp("2", "pkCfmMpDelete." + indiceDomain + "." + indiceAssociation + "."
					+ indicePoint));

			set.setValues(values);
			set.setNameBean("BeanCfmMa,BeanCfmMd,BeanCfmMp");
			facade.setSnmp(set);

			// Unlike createPoint, the map is updated locally instead of being reloaded from the
			// device.
			beanPoint = pointsBeans.remove(InterfaceUtils
					.makeKey2(indiceDomain.toString(), indiceAssociation.toString(), indicePoint.toString()));

			if (beanPoint != null) {
				// Clears the back link set in updateModelFromDatabase so the association no longer
				// refers to the removed bean.
				beanPoint.getAssociationBean().setPointBean(null); // Remove
																	// referência.
				log.debug("Removed " + beanPoint);

				Accounting.setAuditMessage(
						I18N.getInstance().getMessage("cfm_op_remove_cfm_point", objToAccouting),
						0, equipment.getNE().getIp(),
						I18N.getInstance().getMessage("cfm_point"));
			}

		} catch (AcessSnmpException a) {
			// Only AcessSnmpException is caught and audited with status 3; any other exception
			// leaves without an audit record.
			log.error("Error removeAssociation", a);
			Accounting.setAuditMessage(I18N.getInstance().getMessage("cfm_op_remove_cfm_point", objToAccouting), 
					3, equipment.getNE().getIp(),
					I18N.getInstance().getMessage("cfm_point"));
			throw a;
		}

	}

}
