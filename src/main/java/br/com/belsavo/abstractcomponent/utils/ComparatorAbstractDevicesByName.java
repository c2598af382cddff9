/*
 * Orders devices by name using case-sensitive String.compareTo, so "Zeta" comes before "alpha". A
 * non-device argument causes a ClassCastException, and a null name causes a NullPointerException.
 */
package br.com.belsavo.abstractcomponent.utils;

import br.com.belsavo.beansEquipaments.interfaces.AbstractDevice;

import java.util.Comparator;

/**
 * Comparador para ordenar dispositivos
 * 
 */
public class ComparatorAbstractDevicesByName implements Comparator<Object> {

	/**
	 * metodo comparator
	 * 
	 * @param o1
	 *            dispositivo 1
	 * @param o2
	 *            dispositivo 2
	 * @return um valor para o comparator
	 */
	@Override
	public int compare(Object o1, Object o2) {
		AbstractDevice a1;
		AbstractDevice a2;
		a1 = (AbstractDevice) o1;
		a2 = (AbstractDevice) o2;
		return a1.getName().compareTo(a2.getName());

	}

}
