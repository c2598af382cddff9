/*
 * Names the OLT capability flags, each tied to a fixed bit position in a capability bitmask. The
 * positions have gaps (18, 19 and 21 to 25 are unused), so from HAS_CHANGED_CONFIGURATION onward a
 * constant's ordinal no longer matches its bit. For example, that constant has ordinal 18 but bit
 * 20. Callers must therefore use getBitPosition and not ordinal().
 */
package br.com.belsavo.service;

public enum CapabilityOfOLT
{
    SAMPLE(0),

    L2_PROTOCOL_TRANSPARENCY(1),

    PROTECTION_SWICHING(2),

    ONU_DISTANCE(3),

    QOS_AT_ONU(4),

    CLI_MULTISESSION_SUPPORT(5),

    BLACKLIST(6),

    MAC_FILTER_RATE_LIMIT(7),

    MONITOR_SAVING_PROCESS_SUPPORT(8),

    VLAN_ISOLATED(9),

    IPV6_ONU(10),

    POL(11),

    DOT1X(12),

    PORT_SECURITY(13),

    PON_LINK_CFG_EXT_TABLE(14),

    CONFIG_OFFLINE(15),

    PROTECTION_SWITCHING_TYPE_C(16),

    SFP_DETECTION(17),

    HAS_CHANGED_CONFIGURATION(20),

    RESET_CONFIG_ONU(26),

    FLASH_FS(27),

    OLT_DIRECT_MODE(28),

    OLT_PER_FLOW_MODE(29),

    DISTANCE_DIFFERENCIAL(30),

    OEM_ONU_SUPPORT(31),

    SNMP_EXCEEDED(32),

    MAC_ADDRESSV2_MIB(33),
    
    SENSOR_MIB(34),
    
    XE_NEGOTIATION(35),
    
    ERPS(36),
    
    CHECK_DUPLICATE_IP(37),
    
    DEFAULT_GPON_PROFILE(38),
    
    IPHOST_TABLE_SUPPORT(39),

    
    VEIP_TABLE_SUPPORT(40),
       
    ONU_PPPOE_SUPPORT(41),
       
    RSSI(42),
           
           GPON_ONU_TR_069(43),
    	   
           DEFAULT_GPON_PROFILE_TR_069(44),
	       DEFAULT_GPON_IPHOST_DHCP(45),
	       UPDATE_STATUS_LIFE(46),
           MAC_ADDRESS_CLEAR(47),

          ONU_PROVISIONED(48);

    CapabilityOfOLT(int bitPosition)
    {
        this.bitPosition = bitPosition;
    }

    /**
     * Positions go up to 48, past an int's 32 bits, so a mask that includes them needs a long, as
     * in 1L << 48.
     */
    private final int bitPosition;

    public int getBitPosition()
    {
        return bitPosition;
    }
}
