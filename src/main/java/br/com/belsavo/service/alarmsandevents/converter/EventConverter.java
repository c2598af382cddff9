/*
 * Converts events between value objects and stored rows, choosing the live or history type from
 * the runtime class of the argument. Event pairs with EventDB and EventHistory with
 * EventHistoryDB; after creating the instance through InterfaceUtils.newInstance, both methods
 * copy the same shared fields.
 */
package br.com.belsavo.service.alarmsandevents.converter;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.db.AbstractEventDB;
import br.com.belsavo.db.EventDB;
import br.com.belsavo.db.EventHistoryDB;
import br.com.belsavo.service.alarmsandevents.vo.AbstractEvent;
import br.com.belsavo.service.alarmsandevents.vo.Event;
import br.com.belsavo.service.alarmsandevents.vo.EventHistory;

public class EventConverter {
	@SuppressWarnings("unchecked")
	public static <T extends AbstractEventDB> T convertToAbstractEventDB(AbstractEvent event) {
		T db = null;
		// The caller's T must match the class chosen here, or the unchecked cast fails with
		// ClassCastException where the result is assigned; any other subtype is rejected with
		// IllegalArgumentException.
		if (event instanceof Event) {
			db = (T) InterfaceUtils.newInstance(EventDB.class);
		} else if (event instanceof EventHistory) {
			db = (T) InterfaceUtils.newInstance(EventHistoryDB.class);
		} else {
			throw new IllegalArgumentException("No implements convert to object " + event);
		}
		db.setId(event.getId());
		db.setDescription(event.getDescription());
		db.setNeid(event.getNeid());
		db.setSeverity(event.getSeverity());
		db.setSubNeId(event.getSubNeId());
		db.setTime(event.getTime());
		db.setParamsI18(event.getDescriptionParams());
		db.setType(event.getType());
		db.setRelatedalarm(event.getRelatedAlarm());
		return db;
	}

	@SuppressWarnings("unchecked")
	public static <T extends AbstractEvent> T convertToAbstractEvent(AbstractEventDB db) {
		T vo = null;
		if (db instanceof EventDB) {
			vo = vo = (T) InterfaceUtils.newInstance(Event.class);
		} else if (db instanceof EventHistoryDB) {
			vo = vo = (T) InterfaceUtils.newInstance(EventHistory.class);
		} else {
			throw new IllegalArgumentException("No implements convert to object " + db);
		}
		vo.setId(db.getId());
		vo.setDescription(db.getDescription());
		vo.setNeid(db.getNeid());
		vo.setSeverity(db.getSeverity());
		// Only this direction turns a null sub-NE into an empty string; the stored param string
		// goes back through addDescriptionParams.
		vo.setSubNeId(db.getSubNeId() == null ? "" : db.getSubNeId());
		vo.setTime(db.getTime());
		vo.addDescriptionParams(db.getParamI18());
		vo.setType(db.getType());
		vo.setRelatedAlarm(db.getRelatedalarm());
		return vo;
	}
}
