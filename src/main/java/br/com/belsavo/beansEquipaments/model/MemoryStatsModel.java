/*
 * Reads the total, free and used memory counters for one equipment index over SNMP and keeps them
 * as strings. The constructor builds the three OIDs from the index, and updateMemroyStats then
 * fetches all three in one request through the SNMP facade obtained from RMIServiceFactory.
 */
package br.com.belsavo.beansEquipaments.model;

import br.com.belsavo.acesssnmp.InterfaceAcessSNMP;
import br.com.belsavo.acesssnmp.exceptions.AcessSnmpException;
import br.com.belsavo.acesssnmp.oids.GetTargetSnmp;
import br.com.belsavo.acesssnmp.oids.ValuesSnmp;
import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.service.rmi.RMIServiceFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MemoryStatsModel {
   

    /**
     * Base OID names ending in a dot; setOids replaces everything from the first dot with the
     * index.
     */
    public String OID_MEMORYTOTAL="pkMemoryTotal.";
    public String OID_MEMORYFREE="pkMemoryFree.";
    public String OID_MEMORYUSED="pkMemoryUsed.";

    
    private  String pkMemoryTotal = "";
    private  String pkMemoryFree = "";
    private  String pkMemoryUsed = "";
    private AbstractEquipament equip;
    
    private String indice;
    
    private Logger log = Logger.getLogger(MemoryStatsModel.class);

    public MemoryStatsModel(String indice, AbstractEquipament equip){
        this.equip = equip;
        this.indice = indice;
        setOids();
    }

    //GET

    public String getIndice() {
        return indice;
    }

    /**
     * Changing the index does not rebuild the OIDs; setOids must be called afterwards for the new
     * index to be queried.
     */
    public void setIndice(String indice) {
        this.indice = indice;
    }


    public String getPkMemoryFree() {
        return pkMemoryFree;
    }

    public   void setPkMemoryFree(String pkMemoryFree) {
        this.pkMemoryFree = pkMemoryFree;
    }

    public String getPkMemoryTotal() {
        return pkMemoryTotal;
    }

    public   void setPkMemoryTotal(String pkMemoryTotal) {
        this.pkMemoryTotal = pkMemoryTotal;
    }

    public String getPkMemoryUsed() {
        return pkMemoryUsed;
    }

    public   void setPkMemoryUsed(String pkMemoryUsed) {
        this.pkMemoryUsed = pkMemoryUsed;
    }
    
    public void setOids(){
        // Splitting keeps only the text before the first dot, so repeated calls do not stack
        // indexes: with indice "2", both "pkMemoryTotal." and "pkMemoryTotal.1" become
        // "pkMemoryTotal.2".
        this.OID_MEMORYTOTAL=this.OID_MEMORYTOTAL.split("\\.")[0].concat(".").concat(getIndice());
        this.OID_MEMORYFREE=this.OID_MEMORYFREE.split("\\.")[0].concat(".").concat(getIndice());
        this.OID_MEMORYUSED=this.OID_MEMORYUSED.split("\\.")[0].concat(".").concat(getIndice());
    }

    /**
     * Utilizada para atualizar as informações de memória deste equipamento.
     * @throws AcessSnmpException
     */
    public void updateMemroyStats() throws AcessSnmpException {
        log.debug("updateCPUStats");
        InterfaceAcessSNMP facade = RMIServiceFactory.getInstance().getObject(InterfaceAcessSNMP.class);
        GetTargetSnmp get = new GetTargetSnmp(equip);
        List<String> lista = new ArrayList<String>(2);
        lista.add(OID_MEMORYTOTAL);
        lista.add(OID_MEMORYFREE);
        lista.add(OID_MEMORYUSED);
        get.setValues(lista);

        List<ValuesSnmp> retorno = facade.getSnmpValues(get);

        // Results are read by position, matching the order total, free, used in which the OIDs
        // were added to the request.
        this.setPkMemoryTotal(retorno.get(0).getValue());
        this.setPkMemoryFree(retorno.get(1).getValue());
        this.setPkMemoryUsed(retorno.get(2).getValue());
        
    }

}
