/*
 * Runs background tasks on one static executor whose pool has as many core threads as processors,
 * up to twice that, with a queue bounded at the core size. getInstance builds it once, but each
 * new ThreadPool replaces the static executor, which every instance uses. When all threads are
 * busy and the queue is full, the reject handler runs the task on a fresh thread instead of
 * dropping it.
 */
package app.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.xiaomi.onetrack.util.Logger2;
import app.text.decode.StringDecryptor;

public class ThreadPool {

    public static ExecutorService executor;


    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE;
    public static final int MAXIMUM_POOL_SIZE = MAX_POOL_SIZE * 2;
    /**
     * With 4 processors, the first 4 tasks start core threads, the next 4 wait in the queue, 4
     * more start extra threads (8 in all), and a 13th concurrent task is rejected.
     */
    public static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(MAX_POOL_SIZE);


    public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        // Numbering starts at 1 and is shared by all threads this factory makes, across every
        // executor createExecutor builds.
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecryptor.decrypt(new byte[]{}, 158) + threadNumber.getAndIncrement());
        }
    };


    public ThreadPool() {
        createExecutor();
    }

    // Rejected tasks are logged and run on a thread of their own.
    public static class RejectHandler implements RejectedExecutionHandler {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Logger2.logWarn(StringDecryptor.decrypt(new byte[]{}, 56), StringDecryptor.decrypt(new byte[]{}, 128));
            new Thread(r).start();
        }
    }

    public final void createExecutor() {
        executor = new ThreadPoolExecutor(MAX_POOL_SIZE, MAXIMUM_POOL_SIZE, 60L, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY, new RejectHandler()) {

            @Override
            public void execute(Runnable command) {
                super.execute(command);
            }
        };
    }

    public static ThreadPool instance;

    public static ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


}
