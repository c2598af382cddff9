/*
 * Converts database severity records into SeverityInfor objects by copying the name, severity
 * number and color. The list form converts each element in order into a new list sized to the
 * input.
 */
package br.com.belsavo.service.severity;

import br.com.belsavo.db.SeverityInforDB;

import java.util.ArrayList;
import java.util.List;

public class SeverityUtils {

	public static SeverityInfor toSeverityInfor(SeverityInforDB severityInforDB){
		SeverityInfor ret = new SeverityInfor();
		ret.setColor(severityInforDB.getColor());
		ret.setName(severityInforDB.getName());
		ret.setSeverity(severityInforDB.getSeverity());
		return ret;
	}

	/**
	 * An empty input gives an empty list.
	 */
	public static List<SeverityInfor> toSeverityInfor(List<SeverityInforDB> severityInforDB){
		List<SeverityInfor> ret = new ArrayList<SeverityInfor>(severityInforDB.size());
		for (SeverityInforDB severityInfordb : severityInforDB) {
			ret.add(toSeverityInfor(severityInfordb));
		}
		return ret;
	}

}
