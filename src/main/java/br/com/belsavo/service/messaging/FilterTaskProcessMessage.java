package br.com.belsavo.service.messaging;

import java.util.concurrent.BlockingQueue;

/**
 * Receives the executor's live queue, which implementations may change before the task is
 * submitted.
 */
public interface FilterTaskProcessMessage {

    /**
     * 
     * <p>Do a filter on the task to see if the task in queue needs to be filtered or not</p>
     * @param task {@link TaskProcessMessage} - to be filtered
     * @param tasks {@link BlockingQueue<Runnable>} queue of tasks that will be filtered.
     */
    public void filterTask(TaskProcessMessage task,BlockingQueue<Runnable> tasks);
}
