/*
 * String constants shared by map code: the PARAM_ names hold the key strings for item attributes
 * such as id, label, position, size, colours and link endpoints.
 */
package br.com.belsavo.view.maps;

public interface ParksMapsConstants {
	
	public static final String PARAM_ID						= "ID";
	public static final String PARAM_LABEL 					= "LABEL";
	public static final String PARAM_TYPE					= "TYPE";
	public static final String PARAM_X						= "X";
	public static final String PARAM_Y						= "Y";
	public static final String PARAM_MENU					= "MENU";
	public static final String PARAM_COLOR					= "COLOR";
	public static final String PARAM_NEID					= "NEID";
	public static final String PARAM_IMAGE					= "IMAGE";
	public static final String PARAM_TOOLTIP				= "TOOLTIP";
	public static final String PARAM_MAP_ID					= "MAP";
	public static final String PARAM_NODE_WIDTH				= "WIDTH";
	public static final String PARAM_NODE_HEIGHT			= "HEIGHT";
	public static final String PARAM_NODE_BACKGROUND_COLOR	= "BACKGROUND_COLOR";
	public static final String PARAM_LINK_FROM 				= "FROM";
	public static final String PARAM_LINK_TO 				= "TO";
	public static final String PARAM_LINK_CORNERS 			= "CORNERS";

	/**
	 * Values expected under the "TYPE" key: node, portal or link.
	 */
	public static final String VALUE_TYPE_NODE = "NODE";
	public static final String VALUE_TYPE_PORTAL = "PORTAL";
	public static final String VALUE_TYPE_LINK = "LINK";
}
