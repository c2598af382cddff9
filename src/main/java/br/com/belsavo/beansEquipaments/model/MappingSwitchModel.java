package br.com.belsavo.beansEquipaments.model;

import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;

/**
 *
 * Modelo que controla mapeamento:
 * - mode-trunk
 * - mode-dot1q-tunnel 
 * 
 */
public class MappingSwitchModel {

    /**
     * Modo Trunk ou dot1Q-Tunnel
     */
    private String iface;
    /**
     * IDVlan MASTER
     */
    private Integer idVlanMaster;
    /**
     * Lista de Listas de IDs das Vlans que são mapeadas (Tagueadas)
     */
    private Set<Integer> listIdsVlan = new TreeSet<Integer>();

    public MappingSwitchModel() {
    }

    /**
     * A null array throws NullPointerException. Repeated ids collapse, so {30, 10, 10} is stored
     * as {10, 30}.
     */
    public MappingSwitchModel(String iface, Integer idVlanMaster, int[] listIdsVlan) {
        this.iface = iface;
        this.idVlanMaster = idVlanMaster;

        for (int i : listIdsVlan) {
            this.listIdsVlan.add(Integer.valueOf(i));
        }
    }

    //GETs
    public Integer getIdVlanMaster() {
        return this.idVlanMaster;
    }

    public String getIface() {
        return iface;
    }

    /**
     * Ascending copy of the set: {30, 10} gives [10, 30]. Changing it does not change the model.
     */
    public int[] getListIdsVlan() {
        Object[] Objret = listIdsVlan.toArray();
        int[] ret = new int[listIdsVlan.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = Integer.parseInt(Objret[i].toString());
        }
        return ret;
    }

    /**
     *
     * @param value para remover Vlan da lista de Vlans que compartilham Mapping
     * @return TRUE se encontrar e removeu idVlan
     */
    public boolean removeValueListIdVlan(int value) {
        // Autoboxes to Integer, so this removes by value; Set has no index removal.
        return listIdsVlan.remove(value);
    }

    /**
     *
     * @param value para adicionar Vlan na lista de Vlans que compartilham Mapping
     * @return TRUE se adicionou idVlan
     */
    public boolean addValueListIdVlan(int value) {
        return listIdsVlan.add(value);
    }

    /**
     *
     * @param value para verificar Vlan na lista de Vlans que compartilham Mapping
     * @return TRUE se encontrar idVlan
     */
    public boolean containsValueListIdVlan(int value) {
        return listIdsVlan.contains(value);
    }

    /**
     *
     * @return Lista dos idsVlans simulada para facilidade do uso da funcao containsValueListIdVlan()
     */
    public Set<Integer> getIdsVlan() {
        // Returns the live set, so changes through it alter this model and its equality.
        return listIdsVlan;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final MappingSwitchModel other = (MappingSwitchModel) obj;
        if ((this.iface == null) ? (other.iface != null) : !this.iface.equals(other.iface)) {
            return false;
        }
        if (this.idVlanMaster != other.idVlanMaster && (this.idVlanMaster == null || !this.idVlanMaster.equals(other.idVlanMaster))) {
            return false;
        }
        // Compares contents regardless of order; for sets this matches plain set equality.
        if (!CollectionUtils.isEqualCollection(this.listIdsVlan, other.listIdsVlan)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Leaves the VLAN list out. Equal objects still hash alike, since equals also requires the
        // same iface and master.
        int hash = 7;
        hash = 17 * hash + (this.iface != null ? this.iface.hashCode() : 0);
        hash = 17 * hash + (this.idVlanMaster != null ? this.idVlanMaster.hashCode() : 0);
        return hash;
    }

    @Override
    public String toString() {
        return "Mapping Switch - Iface=" + iface + " IdVlan=" + idVlanMaster + " ListVlan=" + listIdsVlan.toString();
    }
}
