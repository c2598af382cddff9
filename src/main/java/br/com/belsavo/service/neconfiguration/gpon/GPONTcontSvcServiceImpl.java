/*
 * Manages the T-CONT service profiles of a device. Each profile is a stored row with an index, a
 * name, an upstream bandwidth profile index and an upstream scheduling type. applySchedulingType
 * ties the other methods together: it finds a profile with the wanted bandwidth and type through
 * search, or makes one with create. It then points the listed virtual ports at that profile and
 * deletes the previous profile once the data-flow service reports it unused.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONTcontServiceCfg;
import br.com.belsavo.db.configuration.GPONTcontVirtualPortCfg;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONTcontSvc;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class GPONTcontSvcServiceImpl implements GPONTcontSvcService {

    @Inject
    private ConfigurationService cfgSvc;

    @Inject
    private GPONDataFlowService df;
    
    @Inject
    private DBIndexService dbIndexSvc;

    /**
     * Deletion is keyed only by the profile index; the other fields of the row are left unset.
     */
    public void remove(String ip, int index) throws ConfigurationException,
                                                   BusinessRulesException {
        GPONTcontServiceCfg c = new GPONTcontServiceCfg();

        c.setIp(ip);
        c.setOnuTcontServiceProfileIndex(Integer.toString(index));

        cfgSvc.delete(c);
    }

    /**
     * Scans getAll in order and returns null when no profile has the index.
     */
    public GPONTcontSvc get(String ip, int index) throws ConfigurationException {

        for (GPONTcontSvc prof : getAll(ip)) {
            if (index == prof.getOnuTcontServiceProfileIndex()) return prof;
        }
        return null;
    }

    public List<GPONTcontSvc> getAll(String ip) throws ConfigurationException {
        List<GPONTcontServiceCfg> lc =
            cfgSvc.getAll(GPONTcontServiceCfg.class, ip);
        List<GPONTcontSvc> l = new ArrayList<GPONTcontSvc>();

        for (GPONTcontServiceCfg c : lc) {

            GPONTcontSvc g = new GPONTcontSvc();
            
            // Numeric columns are parsed, so a row with a non-numeric value makes the whole
            // listing throw.
            g.setOnuTcontServiceProfileIndex(Integer.parseInt(c.getOnuTcontServiceProfileIndex()));
            g.setOnuTcontSvcProfileName(c.getOnuTcontSvcProfileName());
            g.setUpstreamBandwidthProfileIndex(Integer.parseInt(c.getUpstreamBandwidthProfileIndex()));
            g.setUpstreamQueuingSchedulingType(Integer.parseInt(c.getUpstreamQueuingSchedulingType()));
            
            l.add(g);

        }

        return l;

    }

    /**
     * Allocates the next free index for the device, stores the new row and returns the index so
     * callers can reference the profile. A queuingSched of 0 leaves the scheduling type unset on
     * the stored row.
     */
    public int create(String ip, int queuingSched, int bw,
                      String name) throws ConfigurationException {
 
        int indexNew = dbIndexSvc
                .getNextAvailableIndexFromDb(ip, GPONTcontServiceCfg.class);

        GPONTcontServiceCfg c = new GPONTcontServiceCfg();

        c.setIp(ip);
        c.setOnuTcontServiceProfileIndex(Integer.toString(indexNew));
        c.setOnuTcontSvcProfileName(name);
        c.setUpstreamBandwidthProfileIndex(Integer.toString(bw));
        if (queuingSched != 0) c.setUpstreamQueuingSchedulingType(Integer.toString(queuingSched));

        cfgSvc.create(c);
        
        return indexNew;

    }

    /**
     * Filters a freshly built list in place, keeping only profiles whose bandwidth index and
     * scheduling type both match.
     */
    public List<GPONTcontSvc> search(String ip, int bwIndex,
                                     int schedulingType) throws ConfigurationException {

        List<GPONTcontSvc> list = getAll(ip);
        for (Iterator<GPONTcontSvc> it = list.iterator(); it.hasNext(); ) {
            GPONTcontSvc svc = it.next();

                if (svc.getUpstreamBandwidthProfileIndex() != bwIndex ||
                    svc.getUpstreamQueuingSchedulingType() != schedulingType) {
                    it.remove();
                }
        }
        return list;
    }

    public void applySchedulingType(String ip, boolean wrr,
                                    int bwIndex,
                                    int oldSVCIndex, 
                                    String name,
                                    Set<String> flowsByTcont) throws ConfigurationException,
                                                                     BusinessRulesException {

        int indexService;
        // wrr selects type 4, otherwise type 3 is used. The same value is passed to both search
        // and create.
        int type = wrr ? 4 : 3;

        List<GPONTcontSvc> ret = search(ip, bwIndex, type);

        // The first existing matching profile is reused. Only when none matches is a new one
        // created under the given name.
        if (ret.isEmpty()) {
            indexService = create(ip, type, bwIndex, name);
        } else {
            indexService = ret.get(0).getOnuTcontServiceProfileIndex();
        }
        
        // Each entry is split at dots into a profile index and a virtual port number: "5.2"
        // updates the virtual port rows with profIndex 5 and vpNo 2. All virtual port rows are
        // reread for every entry, and every matching row is updated.
        for (String qosFlow : flowsByTcont) {
            String arr[] = qosFlow.split("\\.");
            List<GPONTcontVirtualPortCfg> l = cfgSvc.getAll(GPONTcontVirtualPortCfg.class, ip);
            for (GPONTcontVirtualPortCfg c : l) {
                if (c.getProfIndex().equals(arr[0]) && c.getVpNo().equals(arr[1])) {
                    c.setTcontSvcProfIndex(Integer.toString(indexService));
                    cfgSvc.update(c);
                }

            }

        }
        
        // The old profile is deleted only when a different one was chosen and the in-use check,
        // which runs after the ports were repointed, finds it unused.
        if (indexService != oldSVCIndex && !df.isTcontSvcInUse(ip, oldSVCIndex)) {
            remove(ip, oldSVCIndex);
        }

    }

}
