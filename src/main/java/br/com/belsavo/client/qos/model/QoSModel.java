/*
 * Keeps a list of QoS entries, each tying an ONU label to a bandwidth profile, a traffic type and
 * a VLAN. A refresh replaces the list's contents with a fixed set of entries.
 */
package br.com.belsavo.client.qos.model;

import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.beansEquipaments.model.AbstractModuleModel;

import java.util.ArrayList;
import java.util.List;

public class QoSModel extends AbstractModuleModel {
	private List<QoS> list = new ArrayList<QoS>();
	/**
	 * Clears first so repeated calls do not pile up entries; the equip argument is not read. Eight
	 * entries result: four for "ONU Bairro", two for "ONU 2" and two for "ONU Hospital".
	 */
	public void updateModelFromDatabase(AbstractEquipament equip) throws AcessSnmpException, Exception {
		list.clear();
		
		// One Bandwidth object is built and passed to all eight entries: upload 1024, and fixed,
		// assured and maximum download each 10*1024 = 10240.
		Bandwidth bwd = new Bandwidth();
		bwd.setProfName("Client Standard");
		bwd.setUpload(1024);
		bwd.setDownloadFixed(10*1024);
		bwd.setDownloadAssured(10*1024);
		bwd.setDownloadMaximum(10*1024);

		QoS q = new QoS();
		q.setOnu("ONU Bairro");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(1);
		q.setVlan(200);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU Bairro");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(2);
		q.setVlan(201);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU Bairro");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(3);
		q.setVlan(300);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU Bairro");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(3);
		q.setVlan(301);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU 2");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(4);
		q.setVlan(302);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU 2");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(5);
		q.setVlan(303);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU Hospital");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(1);
		q.setVlan(400);
		list.add(q);

		q = new QoS();
		q.setOnu("ONU Hospital");
		q.setBandwidthProfile(bwd);
		q.setTrafficType(3);
		q.setVlan(401);
		list.add(q);
	}
	
	/**
	 * Returns the field itself, not a copy, so callers see the next refresh.
	 */
	public List<QoS> getList() {
		return list;
	}
}
