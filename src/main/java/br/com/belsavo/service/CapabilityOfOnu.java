/*
 * Names the ONU capability flags with their bit positions 0 to 26 in a capability bitmask. Bit 3
 * is unused, so from ERASE_CONFIG onward each ordinal is one less than its bit (ERASE_CONFIG has
 * ordinal 3 and bit 4). All the positions fit in an int.
 */
package br.com.belsavo.service;

public enum CapabilityOfOnu
{
    POL(0),

    DOT1X(1),

    PORT_SECURITY(2),

    ERASE_CONFIG(4),

    IPV6_HOST_SUPPORT(5),

    TYPE_C_PROTECTION(6),

    POWER_OVER_ETHERNET_SUPPORT(7),

    ROUTER_OPERATION_MODE(8),

    L2_TRANSPARENCY_MODE(9),

    POWER_LEVEL_REPORTING(10),

    IP_HOST_SUPPORT(11),

    ONU_MAC_REPORTING(12),

    OEM_ONU(13),

    ENABLE_PM(14),

    COS(15),

    QOS_WEIGHTED_ROUND_ROBIN(16),

    QOS_RATE_CONTROLLED(17),

    IGMP_MULTICAST_GROUP(18),

    IGMP_MULTICAST_CONFIGURATION(19),

    DOWNSTREAM_RATE_LIMIT(20),

    INTERFACE_GIGA_ETHERNET(21),

    ETHERNET_SPEED_CONFIGURATION(22),

    ENCRYPTION_FLOW(23),

    IP_HOST_CONFIG_DATA(24),

    TR_069_SUPPORT(25),

    PPPOE(26);

    CapabilityOfOnu(int bitPosition)
    {
        this.bitPosition = bitPosition;
    }

    private final int bitPosition;

    public int getBitPosition()
    {
        return bitPosition;
    }
}
