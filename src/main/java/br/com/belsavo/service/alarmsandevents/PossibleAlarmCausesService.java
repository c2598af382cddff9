/*
 * Declares reading and updating possible alarm causes, either as a list of value objects or as a
 * map from String to String.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.service.alarmsandevents.vo.PossibleAlarmCauses;

import java.util.List;
import java.util.Map;

public interface PossibleAlarmCausesService {

	public List<PossibleAlarmCauses> getAll();

	void updatePossibleCausesAlarm(PossibleAlarmCauses alarm);

	Map<String, String> getAllMap();

}
