/*
 * Interface type that adds nothing to AbstractDevice's counters and checks.
 */
package br.com.belsavo.beansEquipaments.interfaces;

public class RSTP extends AbstractDevice {

}
