/*
 * Single process-wide entry point that sends each received trap to the equipment registered for
 * its sender address. Equipment is kept in a map keyed by the IP of its NE. processTrap builds a
 * Trap from the varbinds and sender address, looks up the matching AbstractEquipament and hands
 * the Trap to it. Traps from unregistered addresses are dropped, so equipment must be added before
 * its traps arrive.
 */
package br.com.belsavo.processtrap;

import br.com.belsavo.beansEquipaments.Abstractequipament.AbstractEquipament;
import br.com.belsavo.processtrap.exceptions.ProcessTrapException;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ManagerProcessTrap
{
    private static Logger log = Logger.getLogger(ManagerProcessTrap.class);

    private static ManagerProcessTrap instance;

    private Map<String, AbstractEquipament> abstractEquip = new HashMap<String, AbstractEquipament>(6);

    private ConfigurationManagerProcessTrap configuration = new ConfigurationManagerProcessTrap();

    private ManagerProcessTrap()
    {
        log.info("Iniciando " + getClass().getName());
        // Default trap port. Replacing the configuration through
        // setManagerProcessTrapConfiguration discards this value together with the old object.
        configuration.setTrapPort("162");
    }

    public static ManagerProcessTrap getInstance()
    {
        if (instance == null)
        {
            instance = new ManagerProcessTrap();
            return instance;
        }
        return instance;
    }

    public ConfigurationManagerProcessTrap getManagerProcessTrapConfiguration()
    {
        return configuration;
    }

    public void setManagerProcessTrapConfiguration(ConfigurationManagerProcessTrap conf)
    {
        this.configuration = conf;
        log.debug("Setado arquivo de configuracao.");
    }

    public void addAbstractEquipament(AbstractEquipament abs)
    {
        if (abs == null)
        {
            return;
        }
        String key = abs.getNE().getIp();
        // A null IP is skipped, and a second registration for an IP already present is ignored.
        // The first equipment registered for an address therefore keeps its traps until
        // removeAbstractEquipament is called.
        if (key != null && !abstractEquip.containsKey(key))
        {
            abstractEquip.put(key, abs);
            log.debug("Foi adicionado " + abs.toString());
        }
    }

    public void removeAbstractEquipament(String ip)
    {
        if (abstractEquip.containsKey(ip))
        {
            abstractEquip.remove(ip);
            log.debug("Foi Removido AbstractEquipament: " + ip);
        }
    }

    public void processTrap(StructTrap structTrap) throws ProcessTrapException
    {
        try
        {
            log.info("Trap recebida ...\n" + structTrap);
            Trap trap = new Trap();
            trap.updateTrap(structTrap.getVarbinding());
            trap.setIpAddress(structTrap.getNetworkAddress());
            // The lookup is by exact string, so the sender address must match the NE IP text used
            // at registration.
            AbstractEquipament abs = abstractEquip.get(structTrap.getNetworkAddress());
            if (abs != null)
            {
                abs.processTrap(trap);
            }
            else
            {
                log.debug("Trap descartada, pois nap ha abstractEquipament para esta trap...");
            }
        }
        catch (Exception e)
        {
            // Any failure here, including one thrown by the equipment's own processTrap, is logged
            // and not rethrown, so the caller sees a normal return.
            log.error("Error no processTrap", e);
        }
        log.info("Aguardando Trap...");
    }

    @Override
    public String toString()
    {
        return "Manager Process Trap";
    }
}
