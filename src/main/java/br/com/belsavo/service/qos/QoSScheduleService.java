/*
 * Contract for reading, creating and removing QoS schedules on a named network element and for
 * tying them to interfaces. As with policy maps, a schedule can be checked for links, and
 * unlinkSchedule is overloaded to act on the whole schedule or on one ScheduleInterfaceLink.
 */
package br.com.belsavo.service.qos;

import br.com.belsavo.beansEquipaments.model.BusinessRulesException;
import br.com.belsavo.service.neconfiguration.exception.ConfigurationException;
import br.com.belsavo.service.qos.vo.QoSSchedule;
import br.com.belsavo.service.qos.vo.ScheduleInterfaceLink;

import java.util.List;

/**
 * The interface to manage the QoS Schedule
 */
public interface QoSScheduleService {

	List<QoSSchedule> getAll(String neName) throws ConfigurationException;

	void createSchedule(String neName, QoSSchedule sch) throws BusinessRulesException, ConfigurationException;

	void removeSchedule(String neName, QoSSchedule sch) throws ConfigurationException;

	/**
	 * Acts on the schedule as a whole, where the overload below takes one ScheduleInterfaceLink.
	 */
	void unlinkSchedule(String neName, QoSSchedule sch) throws ConfigurationException;

	boolean isScheduleinALink(String neName, QoSSchedule sch) throws ConfigurationException;
	
	void unlinkSchedule(String neName, ScheduleInterfaceLink link) throws ConfigurationException;

	List<ScheduleInterfaceLink> getAllScheduleMapInterfaceLink(String neName) throws ConfigurationException;

	void createScheduleInterfaceLink(String neName, ScheduleInterfaceLink link) throws ConfigurationException;

}
