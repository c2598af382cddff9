/*
 * Names optional features and answers whether each one is switched on. A caller passes one of the
 * FEATURE_ strings to isEnabled. saveOrUpdate takes no arguments, so whatever it saves comes from
 * the implementation's own state. The names are free text with mixed casing and spaces, so callers
 * must pass the constant itself, not a retyped spelling.
 */
package br.com.belsavo.service.systemconfiguration;

public interface ToggleFeaturesService {
    String FEATURE_QOS = "QoS";
    String FEATURE_RSTP = "RSTP";
    String FEATURE_ERPS = "ERPS";
    String FEATURE_ACL = "ACL";
    String FEATURE_LACP = "LACP";
    String FEATURE_CFM = "CFM";
    String FEATURE_PROTECTION_SWITCHING = "Protection Switching";
    String FEATURE_REPORT = "Report";
    String FEATURE_LOOPBACK = "Loopback";
    String FEATURE_IGMP = "IGMP";
    String FEATURE_MAC_TABLE = "MAC Table";
    String FEATURE_SFP = "SFP";
    String FEATURE_DOT1X = "DOT1X";
    String FEATURE_PORTSEC = "Port Security";
    String FEATURE_IPV6 = "IPV6 Onu";
    String FEATURE_PHYSICAL_MAPS = "Physical Maps";
    String FEATURE_SSH_KEY_MANAGER = "ssh key manager";
    String FEATURE_OLT_CLOCK_SYNC = "olt clock sync";
    String FEATURE_AUDIT = "audit";
    String FEATURE_TR069 = "tr069";
    String FEATURE_FIRMWARE_UPGRADE_OLT = "firmware upgrade olt";
    String FEATURE_FIRMWARE_UPGRADE_ONU = "firmware upgrade onu";
    String FEATURE_MASS_CONFIGURATION = "mass configuration";
    String FEATURE_MAPPING_MAC_PROTOCOL = "mapping mac protocol";
    String FEATURE_MAPPING_SWITCH = "mapping switch";
    String FEATURE_GRAPH = "graph statistics";
    String FEATURE_NBI = "nbi";
    String FEATURE_REDUNDACY_EQUIP = "redundancy equipment";
    String FEATURE_ONU_OPMODE_IMAGE = "onu opmode image";
    String FEATURE_EDIT_FLOW = "edit flow";
    /**
     * The constant's name and its text differ, so a search by one will not find the other.
     */
    String FEATURE_WHITELIST = "pending provisioning";
    String FEATURE_STATISTICS = "FEATURE_STATISTICS";
    String FEATURE_EXPORT_MAPS = "export maps";
    String FEATURE_REDUNDACY_FAIL_STATUS = "redundancy fail status";

    /**
     * Any String compiles here, so the compiler does not catch a misspelled feature name.
     */
    boolean isEnabled(String feature);
    void saveOrUpdate();
}
