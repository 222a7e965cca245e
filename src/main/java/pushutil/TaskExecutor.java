/*
 * Wraps one single-thread executor, so tasks run one at a time in the order they were submitted.
 */
package pushutil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The push SDK's background thread: tasks run one after another, off the caller's thread. */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "push-task");
        // A daemon thread does not keep the JVM from exiting, and the executor is never shut down.
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
