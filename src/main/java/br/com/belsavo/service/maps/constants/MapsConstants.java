/*
 * Map width and height constants, held as strings: 1280 by 1024.
 */
package br.com.belsavo.service.maps.constants;

public class MapsConstants {
	public static final String MAP_SIZE_X="1280";
	public static final String MAP_SIZE_Y="1024";
}
