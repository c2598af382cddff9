/*
 * Contract for a hardware key: initialize it once, then read status snapshots.
 */
package br.com.belsavo.license.managerlicence.local;

public interface HardKey {

	public void init() throws Exception;

	public HardKeyInfor getHardKeyInfor();

}
