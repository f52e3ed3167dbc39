/*
 * Exercises SwingWorker's life cycle: start() hands construct() to an executor off the event
 * thread, finished() then runs on the event thread, and the worker acts as a future whose get()
 * returns the value, wraps a thrown exception once in ExecutionException, and reports
 * cancellation.
 */
package uk.co.belvira.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class SwingWorkerTest {

  @Test
  void startRunsConstructOnceOffTheEventThreadThenFinishedOnIt() throws Exception {
    // Starts true so the assertFalse below fails if construct() never records anything;
    // finishedOnEventThread starts false for the same reason.
    final AtomicBoolean constructedOnEventThread = new AtomicBoolean(true);
    final AtomicBoolean finishedOnEventThread = new AtomicBoolean(false);
    final CountDownLatch finished = new CountDownLatch(1);
    final AtomicInteger executions = new AtomicInteger();
    SwingWorker<String> worker = new SwingWorker<String>() {
      @Override
      protected String construct() {
        constructedOnEventThread.set(EventQueue.isDispatchThread());
        return "value";
      }

      @Override
      protected void finished() {
        finishedOnEventThread.set(EventQueue.isDispatchThread());
        finished.countDown();
      }
    };
    // A counting executor shows that the second start() call does not submit the task again.
    worker.setExecutor(r -> {
      executions.incrementAndGet();
      new Thread(r).start();
    });

    worker.start();
    worker.start();

    assertEquals("value", worker.get(5, TimeUnit.SECONDS));
    // Waits for finished() itself before reading the flags it sets.
    assertTrue(finished.await(5, TimeUnit.SECONDS));
    assertFalse(constructedOnEventThread.get());
    assertTrue(finishedOnEventThread.get());
    assertEquals(1, executions.get());
  }

  @Test
  void aFailingConstructGivesAnExecutionException() {
    final IOException failure = new IOException("bad");
    SwingWorker<String> worker = new SwingWorker<String>() {
      @Override
      protected String construct() throws Exception {
        throw failure;
      }
    };

    worker.start();

    ExecutionException e = assertThrows(ExecutionException.class,
        () -> worker.get(5, TimeUnit.SECONDS));
    // There is one layer of wrapping here: the cause is the thrown exception itself.
    assertSame(failure, e.getCause());
  }

  @Test
  void cancelStopsARunningWorker() throws Exception {
    final CountDownLatch running = new CountDownLatch(1);
    SwingWorker<String> worker = new SwingWorker<String>() {
      @Override
      protected String construct() throws Exception {
        running.countDown();
        Thread.sleep(10000);
        return "late";
      }
    };

    worker.start();
    // Waiting for the latch guarantees cancel hits a worker already inside construct(), not one
    // still queued.
    assertTrue(running.await(5, TimeUnit.SECONDS));

    // cancel(true) succeeds on the running task and leaves it both cancelled and done; get() then
    // throws CancellationException rather than returning late.
    assertTrue(worker.cancel(true));
    assertTrue(worker.isCancelled());
    assertTrue(worker.isDone());
    assertThrows(CancellationException.class, worker::get);
  }
}
