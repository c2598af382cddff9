/*
 * Extends the service's QoS value object with one extra field, the Bandwidth profile. The field
 * stays null until something sets it, as ManagePriorityProfsView.apply does.
 */
package br.com.belsavo.client.qos.model;

/**
 * A QoS entry of the client's QoS window: the service's QoS value object together with the
 * bandwidth profile the entry uses.
 */
public class QoS extends br.com.belsavo.service.qos.vo.QoS {

	private static final long serialVersionUID = 1L;

	private Bandwidth bandwidthProfile;

	public Bandwidth getBandwidthProfile() {
		return bandwidthProfile;
	}

	public void setBandwidthProfile(Bandwidth bandwidthProfile) {
		this.bandwidthProfile = bandwidthProfile;
	}
}
