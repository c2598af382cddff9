/*
 * Maps multicast operation profiles of a GPON device, addressed by IP, between stored
 * configuration rows and value objects. It also validates them, creates, updates and deletes them,
 * and filters them by index. Stored rows keep every field as a string. The value objects hold
 * ints, so reads parse each field and writes format it back. VLAN id and priority travel packed in
 * one TCI number, built by tciValueToLong on writes and split by tciValueToString on reads. Create
 * and update validate before writing. Remove records its own success or error audit entry.
 */
package br.com.belsavo.service.neconfiguration.gpon;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.db.configuration.GPONMulticastOperCfg;
import br.com.belsavo.internationalization.I18N;
import br.com.belsavo.service.annotation.Accounting;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.neconfiguration.gpon.vo.GPONMulticastOper;
import br.com.belsavo.service.neconfiguration.impl.DBIndexService;
import br.com.belsavo.service.neconfiguration.util.ConfigurationService;
import br.com.belsavo.service.security.impl.AuthAuditServiceImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.inject.Inject;

public class GPONMulticastOperServiceImpl implements GPONMulticastOperService {

    //I18N AUDIT
    private final static String I18N_AUDIT_OP_REMOVE = "op_remove_multi_cast";  
    private final static String I18N_AUDIT_CAT = "category_multicast"; 
    
    @Inject
    private ConfigurationService cfgSvc;
    @Inject
    private DBIndexService dbIndexSvc;
    @Inject
    private AuthAuditServiceImpl auditSvc;
    
    public GPONMulticastOperServiceImpl() {}
    
    /**
     * Each stored string field is parsed with Integer.parseInt, so a non-numeric stored value
     * throws NumberFormatException out of the loop. From the split TCI only the priority and VLAN
     * elements are used; the prefix is dropped.
     */
    public List<GPONMulticastOper> getAll(String ip) throws ConfigurationException {
        List<GPONMulticastOperCfg> lc = cfgSvc.getAll(GPONMulticastOperCfg.class, ip);
        List<GPONMulticastOper> l = new ArrayList<GPONMulticastOper>();
        for(GPONMulticastOperCfg c : lc) {
            GPONMulticastOper b = new GPONMulticastOper();
            b.setIndex(Integer.parseInt(c.getProfIndex()));
            b.setName(c.getProfName());
            b.setIgmpVersion(Integer.parseInt(c.getIgmpVersion()));
            b.setMulticastControlMode(Integer.parseInt(c.getMulticastControlMode()));
            b.setFastLeaveMode(Integer.parseInt(c.getFastLeaveMode()));
            b.setUpstreamIGMPTagControl(Integer.parseInt(c.getUpstreamIGMPTagControl()));
            b.setMaxSimultaneousGroup(Integer.parseInt(c.getMaxSimultaneousGroup()));
            b.setMulticastTagStrip(Integer.parseInt(c.getMulticastTagStrip()));
            String[] arr = GPONMulticastOperServiceImpl.tciValueToString(c.getUpstreamIGMPTCI());
            b.setPriority(Integer.parseInt(arr[1]));
            b.setVlanId(Integer.parseInt(arr[2]));
            l.add(b);
        }
        return l;
    }

    @Accounting(category=I18N_AUDIT_CAT, operation="op_add_multi_cast", object="0")
    public void create(String ip, GPONMulticastOper m) throws ConfigurationException, BusinessRulesException {
        // Validation runs before the next free index is fetched, so an invalid profile never
        // reaches the index service or the store. Passing the real ip turns on the duplicate-name
        // check.
        validateBusinessRules(m, ip);         
        long valueTCI = tciValueToLong(m.getVlanId(), m.getPriority());
        int index = dbIndexSvc.getNextAvailableIndexFromDb(ip, GPONMulticastOperCfg.class);
        GPONMulticastOperCfg b = new GPONMulticastOperCfg();
        b.setIp(ip);
        b.setProfIndex(Integer.toString(index));
        b.setProfName(m.getName());
        b.setIgmpVersion(Integer.toString(m.getIgmpVersion()));
        b.setMulticastControlMode(Integer.toString(m.getMulticastControlMode()));
        b.setFastLeaveMode(Integer.toString(m.getFastLeaveMode()));
        b.setUpstreamIGMPTCI(Long.toString(valueTCI));
        b.setUpstreamIGMPTagControl(Integer.toString(m.getUpstreamIGMPTagControl()));
        b.setMaxSimultaneousGroup(Integer.toString(m.getMaxSimultaneousGroup()));
        b.setMulticastTagStrip(Integer.toString(m.getMulticastTagStrip()));
        cfgSvc.create(b);
    }

    @Accounting(category=I18N_AUDIT_CAT, operation="op_change_multi_cast", object="0")
    public void update(String ip, GPONMulticastOper m) throws ConfigurationException, BusinessRulesException {
        // An empty ip turns off the duplicate-name check, so a profile keeping its own name is not
        // reported as a duplicate of itself. The index is taken from the bean rather than
        // allocated.
        validateBusinessRules(m, "");
        GPONMulticastOperCfg b = new GPONMulticastOperCfg();
        b.setIp(ip);
        b.setProfIndex(Integer.toString(m.getIndex()));
        b.setProfName(m.getName());
        b.setIgmpVersion(Integer.toString(m.getIgmpVersion()));
        b.setMulticastControlMode(Integer.toString(m.getMulticastControlMode()));
        b.setFastLeaveMode(Integer.toString(m.getFastLeaveMode()));
        long valueTCI = tciValueToLong(m.getVlanId(), m.getPriority());
        b.setUpstreamIGMPTCI(Long.toString(valueTCI));
        b.setUpstreamIGMPTagControl(Integer.toString(m.getUpstreamIGMPTagControl()));
        b.setMaxSimultaneousGroup(Integer.toString(m.getMaxSimultaneousGroup()));
        b.setMulticastTagStrip(Integer.toString(m.getMulticastTagStrip()));
        cfgSvc.update(b);
    }
    public void remove(String ip, int id) throws ConfigurationException, BusinessRulesException {

        Properties criteria = new Properties();
        criteria.put("PROFINDEX", id);
        List<GPONMulticastOperCfg> cl = cfgSvc.get(GPONMulticastOperCfg.class, ip, criteria);
        // The first row matching the profile index is the one deleted.
        GPONMulticastOperCfg c = cl.get(0);
        
        // Both branches write an audit entry with the profile name before the outcome is known to
        // the caller, and the exception is rethrown so the failure still reaches it.
        try {
            cfgSvc.delete(c);
            auditSvc.audit("SUCCESS", I18N.getInstance().getMessage(I18N_AUDIT_OP_REMOVE, new Object[]{c.getProfName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CAT));
        } catch (Exception e) {
            auditSvc.audit("ERROR", I18N.getInstance().getMessage(I18N_AUDIT_OP_REMOVE, new Object[]{c.getProfName()}), ip, I18N.getInstance().getMessage(I18N_AUDIT_CAT));
            throw e;
        }
    }
    
    public void validateBusinessRules(GPONMulticastOper bean, String ip) throws BusinessRulesException {

        StringBuilder message = new StringBuilder();
        
        //Validação de duplicidade de dados.
        if(ip != null && !ip.isEmpty()){
            // If reading the existing profiles throws ConfigurationException, the exception is
            // swallowed and the duplicate check is simply skipped. At most one duplicate message
            // is appended because of the break.
            try {
                List<GPONMulticastOper> profs = getAll(ip);
                for(GPONMulticastOper prof : profs){
                    if(prof.getName().equals(bean.getName())){
                        message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.duplicated"));
                        break;
                    }
                }
            } catch (ConfigurationException e) {}
        }
        
        // The name checks form an else-if chain, so only the first failing name rule is reported.
        // A 48-character name passes the length test.
        if ("".equals(bean.getName())) {
            message.append("Profile Name invalid\n");
        } else if (bean.getName().length() > 48) {
            message.append("Profile Name invalid [<48]\n");
        } else if(bean.getName().contains("-")){
        	message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.hifen") + "\n");
        } else if (!InterfaceUtils.isCleanField(bean.getName())){
        	message.append(I18N.getInstance().getMessage("onuflow.warning.profilename.space") + "\n");
        }
        // Both numeric ranges are inclusive; all errors gathered so far are joined and thrown
        // together as one BusinessRulesException.
        if (bean.getMaxSimultaneousGroup() < 0 || bean.getMaxSimultaneousGroup() > 1024) {
            message.append("MaxSimultaneousGroup invalid [0-1024]\n");
        }
        if (bean.getUpstreamIGMPTagControl() < 0 || bean.getUpstreamIGMPTagControl() > 4) {
            message.append("UpstreamIGMPTagControl invalid [0-4]\n");
        }
        if (!message.toString().isEmpty()) {
            throw new BusinessRulesException(message.toString());
        }
    }    
    
    // Builds the TCI as "8100" + priority shifted one bit left + VLAN id padded to 3 hex digits.
    public static long tciValueToLong(int vlanId, int priority) {

        // -1 is what comes back when any step throws. For example, priority -1 gives 32 ones plus
        // a "0", which overflows Integer.parseInt.
        long ret = -1;
        try {
            String hex = Integer.toHexString(vlanId);

            // Pads the VLAN id to three hex digits, for example vlanId 5 becomes "005". Ids above
            // 4095 produce four digits and lengthen the result.
            if (hex.length() == 1) {
                hex = "00" + hex;
            } else if (hex.length() == 2) {
                hex = "0" + hex;
            }

            // Appending "0" doubles the priority, so 5 becomes "1010", which is hex "a"; priority
            // 0 gives "00", which is "0".
            String newPriority = Integer.toBinaryString(priority).concat("0");
            String hexPriority = Integer.toHexString(Integer.parseInt(newPriority, 2));

            // Worked example: vlanId 100 and priority 5 give "8100" + "a" + "064", parsed as
            // 0x8100a064 = 2164301924.
            String valueFinal = "8100".concat(hexPriority).concat(hex);
            ret = Long.parseLong(valueFinal, 16);
            return ret;

        } catch (Exception e) {
            return ret;
        }
    }    
    
    // Splits a TCI value into {tag prefix, priority, VLAN id}.
    public static String[] tciValueToString(String value) {
        // Reverses tciValueToLong: 2164301924 becomes hex "8100a064", so ret[0] is "8100".
        String v = Long.toHexString(Long.parseLong(value));
        String[] ret = new String[3];
        ret[0] = v.substring(0, 4);
        // Takes the fifth hex digit and drops its lowest bit. "a" is "1010", which becomes "101",
        // so priority is 5. A digit of 0 or 1 leaves an empty string, handled next as priority 0.
        String binPriority = Long.toBinaryString(Long.parseLong(v.substring(4, 5), 16)).substring(0, (Long.toBinaryString(Long.parseLong(v.substring(4, 5), 16)).length() - 1));
        ret[1] = binPriority.length() == 0 ? "0" : Integer.toString(Integer.parseInt(binPriority, 2));
        // An eight-digit value yields the VLAN from digits 5 to 7, so "064" gives 100. For any
        // other length only the single digit at position 5 is read.
        ret[2] = v.length() == 8 ? Integer.toString(Integer.parseInt(v.substring(5, 8), 16)) : Integer.toString(Integer.parseInt(v.substring(5, 6), 16));
        
        return ret;
    }

	public List<GPONMulticastOper> getByIndex(String ip,
			List<Integer> indexList) throws ConfigurationException {
		
		// Results keep the order of getAll, not of indexList. The break means a repeated index in
		// indexList adds a profile only once. The comparison unboxes the Integer, so it compares
		// by value.
		List<GPONMulticastOper> l = getAll(ip);
		List<GPONMulticastOper> ret = new ArrayList<GPONMulticastOper>(1);
			
		for(GPONMulticastOper gmo : l)
			for(Integer index : indexList)
				if(index == gmo.getIndex()){
					ret.add(gmo);
					break;
				}			

		return ret;
	}
}
