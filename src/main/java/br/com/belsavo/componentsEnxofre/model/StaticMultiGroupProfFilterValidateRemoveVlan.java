/*
 * Blocks VLAN removal while any GPON static multicast group on the equipment still uses one of the
 * VLANs. executeFilter fetches every group for the equipment's IP and throws a
 * BusinessRulesException for the first group, in list order, whose multicast VLAN matches an id.
 * Returning normally means no group uses them.
 */
package br.com.belsavo.componentsEnxofre.model;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.beansEquipaments.model.FilterValidateRemoveVlan;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.GPONStaticMultiGroupService;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONStaticMultiGroup;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.List;

/**
 * Filtro especifico para multigroup.
 *
 * A filtragem eh realizada no perfil de mult straticos.
 */
public class StaticMultiGroupProfFilterValidateRemoveVlan implements FilterValidateRemoveVlan {

	private AbstractEquipament equip;

	public StaticMultiGroupProfFilterValidateRemoveVlan(AbstractEquipament equip) {
		this.equip = equip;
	}

	@Override
	public void executeFilter(String[] idsVlans) throws BusinessRulesException, ConfigurationException {

		GPONStaticMultiGroupService mgSvc = RMIServiceFactory.getInstance().getObject(GPONStaticMultiGroupService.class);
		List<GPONStaticMultiGroup> list = mgSvc.getAll(equip.getNE().getIp());

		for (GPONStaticMultiGroup bean : list) {
			for (String id : idsVlans) {
				// Each id is parsed as a decimal int, so a non-numeric id throws
				// NumberFormatException. For example, id "100" against a group with VLAN 100,
				// index1 2 and index2 5 reports Index: 2.5.
				if (bean.getMulticastVLANID() == Integer.parseInt(id)) {
					String indice = bean.getIndex1() + "." + bean.getIndex2();

					throw new BusinessRulesException("First remove MultiGroup [Name Profile:" + bean.getName() + " - Index: " + indice + "]");
				}
			}
		}
	}

}
