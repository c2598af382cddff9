/*
 * Maps one equipment record to table pkequip, keyed by an assigned OID string, with a name, label,
 * model and a configSave flag. Separately, a static method builds a catalog of bean classes as
 * ModelNamesBeansUsed entries, unrelated to any row's state. Each call creates a new list of
 * thirteen entries, so one caller can change its list without affecting others.
 */
package br.com.belsavo.db;

import br.com.belsavo.db.model.ModelNamesBeansUsed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "pkequip")
public class ParksEquipmentDB implements Serializable {
	private static final long serialVersionUID = 2996793791349292420L;
	
	/**
	 * No generator, so the OID must be set before persisting, and two records with the same OID
	 * collide on the primary key.
	 */
	@Id
	@Column(name = "OID")
	private String oid;
	
	@Column(name = "NAME")
	private String name;
	
	@Column(name = "LABEL")
	private String label;
	
	@Column(name = "MODEL")
	private String model;
	
	/**
	 * Primitive boolean, so a new record starts with configSave false.
	 */
	@Column(name = "CONFIGSAVE")
	private boolean configSave;
	
	/**
	 * Public no-argument constructor that JPA needs to instantiate rows on load.
	 */
	public ParksEquipmentDB(){
		
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}



	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public boolean isConfigSave() {
		return configSave;
	}

	public void setConfigSave(boolean configSave) {
		this.configSave = configSave;
	}
	
	
	
	
	/**
	 * Lista das classes de beans mapeadas.
	 * ATENCAO: SEMPRE USE O CAMINHO ABSOLUTO DA CLASSE.
	 */
    public static List<ModelNamesBeansUsed> getModelNamesBeansUsed() {
        int codigo;
        ModelNamesBeansUsed ret;
        // A fresh ArrayList on each call, returned directly; the order of insertion here is the
        // order callers see.
        List<ModelNamesBeansUsed> listModel = new ArrayList<>();

        codigo = 0;
        // Each entry pairs the full class name with its simple name, the segment after the final
        // dot. For example, className br.com.belsavo.db.beans.BeanVlanMappingSwitch goes with name
        // BeanVlanMappingSwitch. Changing one without the other breaks this pairing. The first
        // four entries are the VLAN mapping and VLAN mode beans.
        ret = new ModelNamesBeansUsed();
        ret.setId(codigo);
        ret.setClassName("br.com.belsavo.db.beans.BeanVlanMappingSwitch");
        // Every entry in this list is NOT_POLLEABLE.
        ret.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret.setName("BeanVlanMappingSwitch");
        listModel.add(ret);

        ModelNamesBeansUsed ret2 = new ModelNamesBeansUsed();
        ret2.setId(codigo);
        ret2.setClassName("br.com.belsavo.db.beans.BeanVlanModeDot1q");
        ret2.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret2.setName("BeanVlanModeDot1q");
        listModel.add(ret2);

        ModelNamesBeansUsed ret3 = new ModelNamesBeansUsed();
        ret3.setId(codigo);
        ret3.setClassName("br.com.belsavo.db.beans.BeanVlanModeDot1qOperation");
        ret3.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret3.setName("BeanVlanModeDot1qOperation");
        listModel.add(ret3);

        ModelNamesBeansUsed ret4 = new ModelNamesBeansUsed();
        ret4.setId(codigo);
        ret4.setClassName("br.com.belsavo.db.beans.BeanVlanMappingMacProtocol");
        ret4.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret4.setName("BeanVlanMappingMacProtocol");
        listModel.add(ret4);

        // Next come the two upgrade beans, hardware type and then task.
        ModelNamesBeansUsed ret14 = new ModelNamesBeansUsed();
        ret14.setId(codigo);
        ret14.setClassName("br.com.belsavo.db.beans.BeanUpgradeHwType");
        ret14.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret14.setName("BeanUpgradeHwType");
        listModel.add(ret14);

        ModelNamesBeansUsed ret15 = new ModelNamesBeansUsed();
        ret15.setId(codigo);
        ret15.setClassName("br.com.belsavo.db.beans.BeanUpgradeTask");
        ret15.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret15.setName("BeanUpgradeTask");
        listModel.add(ret15);

        // Then the three Cfm beans, in the order Md, Ma, Mp.
        ModelNamesBeansUsed ret18 = new ModelNamesBeansUsed();
        ret18.setId(codigo);
        ret18.setClassName("br.com.belsavo.db.beans.BeanCfmMd");
        ret18.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret18.setName("BeanCfmMd");
        listModel.add(ret18);

        ModelNamesBeansUsed ret19 = new ModelNamesBeansUsed();
        ret19.setId(codigo);
        ret19.setClassName("br.com.belsavo.db.beans.BeanCfmMa");
        ret19.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret19.setName("BeanCfmMa");
        listModel.add(ret19);

        ModelNamesBeansUsed ret20 = new ModelNamesBeansUsed();
        ret20.setId(codigo);
        ret20.setClassName("br.com.belsavo.db.beans.BeanCfmMp");
        ret20.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret20.setName("BeanCfmMp");
        listModel.add(ret20);

        // The last four entries are the PonLinkPm, NtPerformance, GemPortPm and EthPortPm beans.
        ModelNamesBeansUsed ret23 = new ModelNamesBeansUsed();
        ret23.setId(codigo);
        ret23.setClassName("br.com.belsavo.db.beans.BeanPonLinkPm");
        ret23.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret23.setName("BeanPonLinkPm");
        listModel.add(ret23);

        ModelNamesBeansUsed ret24 = new ModelNamesBeansUsed();
        ret24.setId(codigo);
        ret24.setClassName("br.com.belsavo.db.beans.BeanNtPerformance");
        ret24.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret24.setName("BeanNtPerformance");
        listModel.add(ret24);

        ModelNamesBeansUsed ret25 = new ModelNamesBeansUsed();
        ret25.setId(codigo);
        ret25.setClassName("br.com.belsavo.db.beans.BeanGemPortPm");
        ret25.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret25.setName("BeanGemPortPm");
        listModel.add(ret25);

        ModelNamesBeansUsed ret26 = new ModelNamesBeansUsed();
        ret26.setId(codigo);
        ret26.setClassName("br.com.belsavo.db.beans.BeanEthPortPm");
        ret26.setIsPolleable(ModelNamesBeansUsed.NOT_POLLEABLE);
        ret26.setName("BeanEthPortPm");
        listModel.add(ret26);

        // Returns thirteen entries. A caller matching a class name must use the exact fully
        // qualified string stored here.
        return listModel;
    }	
}
