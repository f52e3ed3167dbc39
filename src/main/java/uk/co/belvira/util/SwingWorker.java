package uk.co.belvira.util;

import java.awt.EventQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Executes a long running non-Swing related task on a background thread in
 * order not to block the Swing Event Dispatch Thread while running. A
 * <code>SwingWorker</code> is a <code>Future</code> which is <code>Runnable</code>,
 * so it can be scheduled to execute on some other thread or executed directly
 * by using the <code>run</code> method.
 */
public abstract class SwingWorker<V> implements Future<V>, Runnable {
    /**
     * Runs each task on a fresh unpooled thread.
     */
    private static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable r) {
            new Thread(r).start();
        }
    };

    /**
     * Exceptions thrown by construct are caught by FutureTask and rethrown from get() wrapped in
     * ExecutionException.
     */
    private final FutureTask<V> task = new FutureTask<V>(new Callable<V>() {
        @Override
        public V call() throws Exception {
            return construct();
        }
    }) {
        // done() also fires after cancel, on whatever thread completed or cancelled the task, so
        // finished() is always posted to the event thread.
        @Override
        protected void done() {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    finished();
                }
            });
        }
    };

    private boolean started;
    private Executor executor;

    /**
     * Constructs a <code>SwingWorker</code> that runs the task on a new
     * thread.
     */
    public SwingWorker() {
        this(EXECUTOR);
    }

    /**
     * Constructs a <code>SwingWorker</code> that will be executed using the
     * provided <code>Executor</code>.
     *
     * @param executor the Executor which will execute the task
     */
    protected SwingWorker(Executor executor) {
        setExecutor(executor);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return task.cancel(mayInterruptIfRunning);
    }

    /**
     * Called to perform the task asynchronously. Invoked from a non Swing
     * Event Thread.
     * <p>
     * This method must be implemented.
     * 
     * @return The object returned by the {@link #get()} method
     * @throws Exception if unable to construct the object
     */
	protected abstract V construct() throws Exception;

    /**
     * Called in the Swing Event Thread as soon as the task is complete.
     */
    protected void finished() {
        // Implementation may be empty
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
        return task.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return task.get(timeout, unit);
    }

    public synchronized Executor getExecutor() {
        return executor;
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public boolean isDone() {
        return task.isDone();
    }

    /**
     * Performs the job.  Used by executors but may be called directly if
     * preferred.
     */
    @Override
    public void run() {
        // Runs on the caller's thread. FutureTask runs its callable at most once, so later calls
        // do nothing.
        task.run();
    }

    public synchronized void setExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Starts the job.  If the <code>SwingWorker</code> has already been started
     * then this is ignored.
     */
    public synchronized void start() {
        // The flag is checked under the lock, so concurrent calls submit the task only once. An
        // executor set after start has no effect on this task.
        if (!started) {
            executor.execute(this);
            started = true;
        }
    }
}
