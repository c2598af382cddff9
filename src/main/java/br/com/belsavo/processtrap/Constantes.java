/*
 * Trap identifiers held as dotted object-identifier strings, each written with a leading dot. Most
 * sit under the .1.3.6.1.4.1.3893 enterprise branch. The PON, ONU, blacklist,
 * protection-switching, LOSI and READY values sit under .1.3.6.1.4.1.6771, and three come from the
 * standard .1.3.6.1.6.3.1.1.5 subtree. The class only holds constants and has no behaviour.
 */
package br.com.belsavo.processtrap;

public class Constantes
{
    /**
     * TRAP_LINK_UP and TRAP_LINK_DOWN differ only in their last arc. Keep them apart from the
     * _GENERAL pair further down, which use the standard subtree instead of the enterprise branch.
     */
    public static final String TRAP_LINK_UP = ".1.3.6.1.4.1.3893.1.4.1.3.1";

    public static final String TRAP_LINK_DOWN = ".1.3.6.1.4.1.3893.1.4.1.3.2";

    public static final String TRAP_BOARD_REMOVE = ".1.3.6.1.4.1.3893.2.2.2";

    public static final String TRAP_BOARD_INSERT = ".1.3.6.1.4.1.3893.2.2.1";
    
    /**
     * The name is spelled CHANDEG; renaming it means updating every reference.
     */
    public static final String TRAP_BOARD_STATE_CHANDEG = ".1.3.6.1.4.1.3893.2.2.5";

    public static final String TRAP_POWER = ".1.3.6.1.4.1.3893.1.3.4.1.1";

    public static final String TRAP_LOCK_CONFIGURATION = ".1.3.6.1.4.1.3893.2.2.3";

    /**
     * This and the two _GENERAL constants are the well-known SNMPv2 coldStart, linkDown and linkUp
     * notification identifiers.
     */
    public static final String TRAP_COLD_START = ".1.3.6.1.6.3.1.1.5.1";

    public static final String TRAP_CONFIGURATION = ".1.3.6.1.4.1.3893.1.5.1.4";

    public static final String TRAP_FIRMWARE_UPDATE = ".1.3.6.1.4.1.3893.2.2.4";

    /**
     * Ends in .4 and pairs with TRAP_LINK_DOWN_GENERAL ending in .3, the reverse of the enterprise
     * pair above, where up ends in .1 and down in .2.
     */
    public static final String TRAP_LINK_UP_GENERAL = ".1.3.6.1.6.3.1.1.5.4";

    public static final String TRAP_LINK_DOWN_GENERAL = ".1.3.6.1.6.3.1.1.5.3";

    public static final String TRAP_IP_SEC_STATUS = ".1.3.6.1.4.1.3893.4.15.3.1";

    public static final String TRAP_RSTP_STATE_CHANGED = ".1.3.6.1.4.1.3893.1.12.3.1";

    public static final String TRAP_RSTP_STATUS = ".1.3.6.1.4.1.3893.1.12.3.2";

    public static final String TRAP_PON_LINK_STATUS = ".1.3.6.1.4.1.6771.10.3.3.1.1";

    public static final String TRAP_PON_DISCOVERY = ".1.3.6.1.4.1.6771.10.3.4.2.5";

    public static final String TRAP_ONU_LINK_STATUS = ".1.3.6.1.4.1.6771.10.3.2.2.1";

    public static final String TRAP_LACP_LINK_UP = ".1.3.6.1.4.1.3893.1.17.5.1";

    public static final String TRAP_LACP_LINK_DOWN = ".1.3.6.1.4.1.3893.1.17.5.2";

    public static final String TRAP_LACP_INTERFACE = ".1.3.6.1.4.1.3893.1.17.5.3"; 

    public static final String TRAP_SFP_PRESENT_ON = ".1.3.6.1.4.1.3893.1.21.1.2.1";

    public static final String TRAP_SFP_PRESENT_OFF = ".1.3.6.1.4.1.3893.1.21.1.2.2";

    public static final String TRAP_BLACKLIST = ".1.3.6.1.4.1.6771.10.3.4.2.6";

    public static final String TRAP_PROTECTION_SWITCHING = ".1.3.6.1.4.1.6771.10.3.3.2.2";

    /**
     * LOSI and READY carry no TRAP_ prefix, although they sit in the same .6771 branch as
     * TRAP_BLACKLIST and TRAP_PON_DISCOVERY.
     */
    public static final String LOSI = ".1.3.6.1.4.1.6771.10.3.4.1.1";
    
    public static final String READY = ".1.3.6.1.4.1.6771.10.3.4.2.7";
}
