/*
 * Progress counter for one polling run, kept as a float and read back as an int. init sets it to
 * 1, steps add their share with increaseValue, and end sets it to 100.
 */
package br.com.belsavo.server.polling;

public class ProgressPolling {
	
	private float value = 0.0f;
	
	private int totalPolling = 1;
	
	public int getTotalValueByPolling() {
		// This uses integer division: with 3 steps each share is 33, so three full shares add 99.
		return 100 / totalPolling;
	}

	public void setTotalPolling(int total) {
		this.totalPolling = total;
	}
	
	public void increaseValue(float value){
		this.value = value + this.value;
	}

	public int getValue() {
		return (int) Math.abs(value);
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}

	public void init() {
		this.value = 1;
		
	}

	public void end() {
		this.value = 100;
	}

}
