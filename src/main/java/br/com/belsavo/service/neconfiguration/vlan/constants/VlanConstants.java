package br.com.belsavo.service.neconfiguration.vlan.constants;

import br.com.belsavo.internationalization.I18N;

/**
 * VLAN constants.
 */
public class VlanConstants {

	
	/** Minimum VLAN ID allowed: 1 */
	public static final int MIN_VLAN_ID_ALLOWED=1;
	
	/** Maximum VLAN ID allowed: 4095 */
	public static final int MAX_VLAN_ID_ALLOWED=4095;
	
	/** Maximum VLAN priority allowed: 7 */
	public static final int MAX_VLAN_PRIORITY_ALLOWED=7;
	
	/** add vlan to operation iface */
	public static final int ADD_VLAN_IFACE_ACTION = 1;

	/** except vlan to operation iface */
	public static final int EXCEPT_VLAN_IFACE_ACTION = 2;

	/** remove vlan to operation iface */
	public static final int REMOVE_VLAN_IFACE_ACTION = 3;

	/** none vlan iface mode */
	public static final int NONE_VLAN_IFACE_MODE = 1;

	/** trunk vlan iface mode */
	public static final int TRUNK_VLAN_IFACE_MODE = 2;

	/** access vlan iface mode */
	public static final int ACCESS_VLAN_IFACE_MODE = 3;

	/** DOT1Q vlan iface mode */
	public static final int DOT1Q_VLAN_IFACE_MODE = 4;

	/** Modes of VLAN info */
	public static final String[] VLAN_IF_MODES = { I18N.getInstance().getMessage("vlan_none"), I18N.getInstance().getMessage("vlan_trunk"), I18N.getInstance().getMessage("vlan_access"), "Dot1Q" };

	/** Modes of send VLAN to information */
	public static final String[] VLAN_IF_ACTIONS = { I18N.getInstance().getMessage("vlan_add"), I18N.getInstance().getMessage("vlan_except"), I18N.getInstance().getMessage("vlan_remove") };

	/** possible values Option mode DOT1Q */
	public final static String[] VALUES_MODE_DOT1Q_OPERATION = { "0x8100", "0x88a8", "0x9100" };

	// EQIPMENTS VLAN
	/** pkVlanTagBitMap */
	public static final String PK_VLAN_TAG_BITMAP = "pkVlanTagBitMap";
	
	/** pkVlanTagl2TransBitMap */
	public static final String PK_VLAN_TAG_L2TRANS_BITMAP = "pkVlanTagl2TransBitMap";

	/** pkVlanTagRegularBitMap */
	public static final String PK_VLAN_TAG_REGULAR_BITMAP = "pkVlanTagRegularBitMap";
	
	/** pkVlanTagIsolatedBitMap */
	public static final String PK_VLAN_TAG_ISOLATED_BITMAP = "pkVlanTagIsolatedBitMap";

	/** Operation vlan remove. */
	public static final int REMOVE_OPERATION = 0;
	
	/** Operation vlan add. */
	public static final int ADD_OPERATION = 1;

	/** Operation vlan change mode. */
	public static final int CHANGE_MODE_OPERATION = 2;

	/**
	 * These repeat REMOVE_OPERATION, ADD_OPERATION and CHANGE_MODE_OPERATION with the same values
	 * 0, 1 and 2, so a code from either set compares equal. Change both sets together or they
	 * drift apart.
	 */
	public static final int REMOVE = 0;
	public static final int ADD = 1;
	/**
	 * Do not mix these with the *_VLAN_IFACE_ACTION codes. There, remove is 3 and 2 means except;
	 * here, remove is 0 and 2 means change mode. Add is 1 in both.
	 */
	public static final int CHANGE_MODE = 2;
	
	/** Tamanho máximo do bitmap de interface por equipamento **/
	public static final int MAX_ADD_POLICY = 50;
}
