/*
 * Stores pending messages as JSON text in the pkdatamsg table, looking up DBAccessService from
 * ServiceContext on every call. persist inserts a row and returns the database-generated id,
 * markFinished deletes that row, and getAllUnprocessed rebuilds every remaining row into a
 * Message.
 */
package br.com.belsavo.service.messaging;

import br.com.belsavo.service.component.Message;
import br.com.belsavo.service.component.MessagePersister;
import br.com.belsavo.service.context.ServiceContext;
import br.com.belsavo.service.util.DBAccessService;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class JSONMessagePersister implements MessagePersister{

	private Gson gson = new Gson();
	
	private static Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");
	
	public long persist(Message m) {
		DBAccessService dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
		String json = gson.toJson(m);
		// The returned id is the generated key of the new row. The JSON was produced before this
		// insert, so it never contains that id.
		long id = dbSvc.executeSQLAndGetGeneratedID("insert into pkdatamsg(message) values ('"+json+"')");
		log.trace("Inserting message in DB "+m);
		return id;
	}

	public void markFinished(long id) {
		DBAccessService dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
		// Finishing a message removes its row outright, so nothing is kept as processed history.
		dbSvc.executeSQL("delete from pkdatamsg where id = "+id);
		log.trace("Removed message in DB with ID:  "+id);
	}

	public List<Message> getAllUnprocessed() {
		DBAccessService dbSvc = ServiceContext.getInstance().getObject(DBAccessService.class);
		// Each row comes back with the id at index 0 and the JSON at index 1, matching the column
		// order in this select.
		String[][] mat = dbSvc.getStringMatrixFromSQL("select id, message from pkdatamsg");
		List<Message> lm = new ArrayList<>();
		for (String[] arr : mat) {
			String json = arr[1];
			Message m = gson.fromJson(json, Message.class);
			// The row id overwrites whatever id was serialized, which is why the JSON's own id is
			// never relied on.
			m.setId(Long.parseLong(arr[0]));
			lm.add(m);
		}
		return lm;
	}

}
