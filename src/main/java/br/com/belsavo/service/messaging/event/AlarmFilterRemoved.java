/*
 * Bus event naming a removed alarm filter. It carries only that name, which can be set through the
 * constructor or the setter.
 */
package br.com.belsavo.service.messaging.event;

public class AlarmFilterRemoved extends Event {

	private static final long serialVersionUID = -4550440016433364374L;

	private String name;

	public AlarmFilterRemoved() {
	}

	public AlarmFilterRemoved(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
