/*
 * Keeps pending messages as JSON files named by a numeric id inside a messages subdirectory of the
 * configured path. persist takes the next value of an in-memory counter, stamps it on the message
 * and writes the file. markFinished deletes the file with that name. getAllUnprocessed reads every
 * numerically named file in ascending order, returns the ones that parse and deletes each file as
 * soon as it is loaded. The counter is per instance and starts at 1, so ids restart whenever a new
 * persister is built.
 */
package br.com.belsavo.service.messaging;

import br.com.belsavo.abstractcomponent.utils.InterfaceUtils;
import br.com.belsavo.service.component.Message;
import br.com.belsavo.service.component.MessagePersister;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class JsonMessagePersisterFile implements MessagePersister {

	private Gson gson = new Gson();
	private static Logger log = Logger.getLogger("MESSAGES_NOTIFICATION");
	/**
	 * Not recovered from files already on disk; a new instance hands out 1, 2, … again, and
	 * writing to an existing name replaces that file.
	 */
	private long contMessage = 1;
	public static final String NAME_DIR_MESSAGES = "messages";

	private String path;
	
	public JsonMessagePersisterFile(String path) {
		File dirMessages = new File(path+File.separator+NAME_DIR_MESSAGES);
		// mkdir creates only the last level, so the base path must already exist; an existing
		// directory is accepted as is.
		if(!dirMessages.exists() && !dirMessages.mkdir()){
			throw new RuntimeException("Fail to create diretory ["+dirMessages+"] "+NAME_DIR_MESSAGES);
		}
		
		this.path = path;
		log.info(JsonMessagePersisterFile.class.getSimpleName()+" configured in path "+dirMessages.toString());
	}
	
	/**
	 * Post-increment returns the current value before advancing: the first call gives 1 and leaves
	 * the counter at 2.
	 */
	private long getId(){
		return contMessage++;
	}
	
	@Override
	public long persist(Message m) {
		long cont = getId();
		File fileMessage = new File(path+File.separator+NAME_DIR_MESSAGES+File.separator+cont);
		m.setId(cont);
		String json = gson.toJson(m);
		try {
			FileUtils.writeStringToFile(fileMessage, json);
			log.trace("Persist message ["+m+"] in file "+fileMessage);
		} catch (IOException e) {
			// A write failure is only logged and the id is still returned, so callers cannot tell
			// from the result that nothing was stored.
			log.error("Error persist message ["+m+"] in file "+fileMessage, e);
		}
		return cont;
	}

	@Override
	public void markFinished(long id) {
		File fileMessage = new File(path+File.separator+NAME_DIR_MESSAGES+File.separator+id);
		// The File object is never null here, so the null branch below is unreachable; delete
		// returns false when the file is absent or cannot be removed, which leads to the second
		// error message.
		if(fileMessage != null && fileMessage.delete()){
			log.trace("Delete message id "+id);
		}else{
			if(fileMessage == null){
				log.error("Error, fileMessage id "+id+" no exist");
			}else{
				log.error("Error delete fileMessage id "+id);
			}
		}
		
	}

	@Override
	public List<Message> getAllUnprocessed() {
		List<Message> ret = new ArrayList<Message>();

		File dirMessage = new File(path+File.separator+NAME_DIR_MESSAGES);
		String[] namefilesMessages = dirMessage.list();
		// Names are sorted as integers so that, for example, files 2, 10 and 1 load as 1, 2, 10
		// instead of the string order 1, 10, 2.
		List<Integer> namesFilesSort = new ArrayList<Integer>();
		for (String namefilesMessage : namefilesMessages) {
			addNameFileMessage(namesFilesSort, namefilesMessage);
		}
		Collections.sort(namesFilesSort);
		
		for (Integer nameFileMessage : namesFilesSort) {
			File fileMessage = new File(path+File.separator+NAME_DIR_MESSAGES+File.separator+nameFileMessage);
			
			Message message = fromJson(fileMessage);
			// Files that give null (an empty file parses to null) or an id of 0 are skipped and
			// left on disk.
			if(message != null && message.getId() != 0){
				ret.add(message);
				// Loading consumes the file, so a later markFinished for that id finds nothing and
				// logs a delete error.
				fileMessage.delete();
			}
		}
		return ret;
	}

	private Message fromJson(File file) {
		String valueFile = InterfaceUtils.readFile(file);
		// Returned as is when parsing throws.
		Message ret = new Message("",null);
		try {
			ret = gson.fromJson(valueFile, Message.class);
		} catch (Exception e) {
			log.error("Value fileMessage ["+file.getName()+"] it\u00b4s invalid ",e);
		}
		return ret;
	}

	/**
	 * Names that are not integers, such as temporary files, are logged and never loaded.
	 */
	private void addNameFileMessage(List<Integer> namesFilesSort, String namefilesMessage) {
		try {
			namesFilesSort.add(Integer.parseInt(namefilesMessage));
		} catch (Exception e) {
			log.error("Name fileMessage invalid ["+namefilesMessage+"]", e);
		}
	}

}
