/*
 * Sets the profile on the OLT only: the inherited call() runs with the ONU step replaced by an
 * empty method.
 */
package br.com.belsavo.service.neconfiguration.dot1x;

import br.com.belsavo.db.configuration.Dot1xProfileCfg;

public class TaskSetProfileOnOLT extends TaskSetProfileOnOLTAndONU{

	public TaskSetProfileOnOLT(ParametersTaskSetProfileOnOLTAndONU parameters) {
		super(parameters);
	}

	@Override
	public void setProfileOnONU(Dot1xProfileCfg dot1xProfileCfg) throws Exception {}
}
