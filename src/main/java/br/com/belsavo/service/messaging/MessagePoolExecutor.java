package br.com.belsavo.service.messaging;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fixed-size thread pool that processes message tasks.
 *
 */
public class MessagePoolExecutor extends ThreadPoolExecutor{
    
    /* Number of threads processing messages */
    private static final int MAX_TASK_PROCESS_MESSAGE = 2;
    
    /**
     * Two threads on an unbounded queue, so execute never rejects and tasks wait in FIFO order.
     * keepAliveTime has no effect because core size equals max size.
     */
    public MessagePoolExecutor() {
        super(MAX_TASK_PROCESS_MESSAGE,  /* coreThreadPoolSize */
                MAX_TASK_PROCESS_MESSAGE,  /* maximumPoolSize  */ 
                0L  /* keepAliveTime */, 
                TimeUnit.MINUTES, /* unit */ 
                new LinkedBlockingQueue<Runnable>(),  /* workQueue */
                new ThreadFactoryBuilder());  /* thread factory */
    }
    
    private static class ThreadFactoryBuilder implements ThreadFactory{

        /* Counter used to name the created threads */
        private static long contTask = 0;
        
        @Override
        public Thread newThread(Runnable runnable) {
            // Names threads TaskProcessMessage-0, TaskProcessMessage-1 and so on; the counter is
            // static, so all pools share it.
            String nameTask = TaskProcessMessage.class.getSimpleName()+"-"+contTask++;
            
            return new Thread(runnable, nameTask);
        }
    
    }
    

}
