package br.com.belsavo.beansEquipaments.model;

import java.util.Arrays;

/**
 * Define um Modelo para armazenar dados de configuracao mapping subinterfaces dot1q-tunnel
 *
 *
 */
public class ModeDot1qModel  extends MappingSwitchModel {

    /**
     * Same storage rules as MappingSwitchModel: duplicates collapse and ids are kept sorted.
     */
    public ModeDot1qModel(String iface, Integer idVlanMaster, int[] listIdsVlan) {
        super(iface, idVlanMaster, listIdsVlan);
    }
    
    @Override
    public String toString() {
        // Prints the sorted array copy, for example "[10, 30]".
        return "Dot1Q - Iface="+super.getIface()+
        " IdVlan="+this.getIdVlanMaster()+" ListVlan="+Arrays.toString(super.getListIdsVlan());
    }
}
