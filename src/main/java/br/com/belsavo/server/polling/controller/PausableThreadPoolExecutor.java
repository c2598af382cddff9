/*
 * Runs polling tasks on ten threads with a pause gate. pause sets a flag under a lock, and each
 * worker checks it in beforeExecute, waiting on a condition until resume clears the flag and wakes
 * all waiters. Tasks already running are not affected by pause.
 */
package br.com.belsavo.server.polling.controller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Fixed-size pool for the polling tasks of one PollingController. While paused, tasks stay in the
 * queue: a worker that takes one waits before running it until resume is called, so the
 * controller can rebuild the queue without tasks starting.
 */
public class PausableThreadPoolExecutor extends ThreadPoolExecutor {

	/* Number of MOs polled at the same time by one controller */
	private static final int MAX_TASK_POLLING = 10;

	private final ReentrantLock pauseLock = new ReentrantLock();
	private final Condition unpaused = pauseLock.newCondition();
	private boolean paused;

	/**
	 * Unbounded FIFO queue, so execute never rejects and the queue holds the submitted tasks
	 * themselves.
	 */
	public PausableThreadPoolExecutor(ThreadFactory threadFactory) {
		// Core and maximum size are both ten, so exactly ten workers exist and the zero keep-alive
		// has no effect on them.
		super(MAX_TASK_POLLING, MAX_TASK_POLLING, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
	}

	@Override
	protected void beforeExecute(Thread t, Runnable r) {
		super.beforeExecute(t, r);
		pauseLock.lock();
		try {
			// The loop re-checks the flag after every wake-up, so a spurious wake-up or a quick
			// pause after resume keeps the worker waiting.
			while (paused) {
				unpaused.await();
			}
		} catch (InterruptedException e) {
			// The interrupt flag is restored for the task, which then runs without waiting for
			// resume.
			t.interrupt();
		} finally {
			pauseLock.unlock();
		}
	}

	public void pause() {
		pauseLock.lock();
		try {
			// Only tasks whose beforeExecute runs after this point wait.
			paused = true;
		} finally {
			pauseLock.unlock();
		}
	}

	public void resume() {
		pauseLock.lock();
		try {
			paused = false;
			// signalAll wakes every waiting worker, not just one.
			unpaused.signalAll();
		} finally {
			pauseLock.unlock();
		}
	}
}
