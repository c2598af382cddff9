/*
 * Declares the alarm notification policy contract: reading and updating a single policy, listing
 * all stored policies, registering an alarm description tied to an Event, and resolving the email
 * addresses to notify, either for one alarm and IP address or as a map of sets.
 */
package br.com.belsavo.service.alarmsandevents;

import br.com.belsavo.db.UserPreferencesDB;
import br.com.belsavo.service.alarmsandevents.vo.AlarmActionUser;
import br.com.belsavo.service.alarmsandevents.vo.Event;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface AlarmActionService {

    List<String> getAllAlarmsDescriptions();

    AlarmActionUser getPolicie();

    void updatePolicie(AlarmActionUser alarm);

    void addAlarm(String description, Event event);

    List<UserPreferencesDB> getAllPolicies();

    Set<String> getEmailsByAlarm(String alarm, String ipAddress);

    Map<String, Set<String>> getEmailsByMailIpAddressMap(boolean force);

}
