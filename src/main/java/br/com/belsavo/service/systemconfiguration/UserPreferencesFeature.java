/*
 * Groups enum constants that identify per-user preference areas: table column sets for events and
 * alarms, plus an alarm email action.
 */
package br.com.belsavo.service.systemconfiguration;

public class UserPreferencesFeature {
    public enum Event{
        ColunnsTableEvent,
        ColunnsTableEventHistory
    }

    public enum Alarm{
        ColunnsTableAlarm,
        ColunnsTableAlarmFilter,
        ColunnsTableAlarmHistoryActive,
        ColunnsTableAlarmHistoryInActive
    }

    public enum AlarmAction{
        AlarmActionEmail
    }
}
