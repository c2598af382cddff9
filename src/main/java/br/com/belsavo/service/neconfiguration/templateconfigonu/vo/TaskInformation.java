/*
 * Keeps the state of one task: an id set after construction, a creation time fixed when the object
 * is built, a status that can be replaced at any time, and an append-only message list. Only the
 * message list is guarded by the object's lock.
 */
package br.com.belsavo.service.neconfiguration.templateconfigonu.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State of a task that sends template configurations to ONUs: its id, when it was created, its
 * status and one message per template sent.
 */
public class TaskInformation implements Serializable {

	private static final long serialVersionUID = -2265319087365471562L;

	public enum StatusTask {
		QUEUE, PROCESSING, SUCESSFULLY, ERROR, CANCEL
	}

	private Long id;
	/**
	 * Set once at construction and never replaced, since there is no setter.
	 */
	private Date dateInit = new Date();
	private StatusTask status;
	private List<String> messages = new ArrayList<String>();

	public TaskInformation(StatusTask status) {
		this.status = status;
	}

	/**
	 * A task is done once it ended, with or without errors; a cancelled task is not done.
	 */
	public static boolean isTaskDone(StatusTask status) {
		// A null status gives false, because equals on an enum constant is false for null.
		return StatusTask.SUCESSFULLY.equals(status) || StatusTask.ERROR.equals(status);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getDateInit() {
		return dateInit;
	}

	public StatusTask getStatus() {
		return status;
	}

	public void setStatus(StatusTask status) {
		this.status = status;
	}

	public synchronized List<String> getMessages() {
		// Returns a copy taken under the lock, so a caller can iterate it while other threads keep
		// adding messages.
		return new ArrayList<String>(messages);
	}

	public synchronized void addMessages(String message) {
		messages.add(message);
	}

}
