/*
 * Drives FutureDialog the way a Swing action would: each test starts get() on the event thread
 * through a FutureTask, then waits for the dialog through a global AWT listener that queues every
 * opened JDialog. The listener is added before and removed after each test. The cases cover
 * progress reporting, wrapped failures, cancelling by Escape or button, and the show delay for
 * quick tasks.
 */
package uk.co.belvira.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FutureDialogTest {

  /**
   * Filled from the event thread by openListener and drained by the test thread, hence a
   * thread-safe blocking queue.
   */
  private final BlockingQueue<JDialog> opened = new LinkedBlockingQueue<>();
  private final AWTEventListener openListener = e -> {
    if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog) {
      opened.add((JDialog) e.getSource());
    }
  };

  @BeforeEach
  void listenForDialogs() throws Exception {
    // Lets a window event that an earlier test left queued go by first.
    SwingUtilities.invokeAndWait(() -> { });
    Toolkit.getDefaultToolkit().addAWTEventListener(openListener, AWTEvent.WINDOW_EVENT_MASK);
  }

  @AfterEach
  void stopListening() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(openListener);
  }

  /** Calls get() on the event thread, as a button's action would. */
  private static <V> FutureTask<V> getOnEventThread(FutureDialog<V> dialog) {
    // Wrapping get() in a FutureTask lets the test thread wait with a timeout and see any
    // exception get() threw, wrapped in an ExecutionException.
    FutureTask<V> task = new FutureTask<>(dialog::get);
    SwingUtilities.invokeLater(task);
    return task;
  }

  private JDialog waitForDialog() throws InterruptedException {
    JDialog dialog = opened.poll(10, TimeUnit.SECONDS);
    assertNotNull(dialog, "no dialog was shown");
    return dialog;
  }

  /**
   * Depth-first search returning the first component of the given type, or null when none is
   * nested under parent.
   */
  private static <T extends Component> T find(Container parent, Class<T> type) {
    for (Component child : parent.getComponents()) {
      if (type.isInstance(child)) {
        return type.cast(child);
      }
      if (child instanceof Container) {
        T found = find((Container) child, type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  void getShowsTheProgressAndReturnsTheValue() throws Exception {
    final CountDownLatch updated = new CountDownLatch(1);
    final CountDownLatch release = new CountDownLatch(1);
    FutureDialog<Integer> dialog = new FutureDialog<>(null, "Title", "Working", false, null, 0,
        new FutureDialog.DeterminateCallable<Integer>() {
          @Override
          public Integer call() throws Exception {
            updateDialog(0.5, "half");
            updated.countDown();
            release.await(10, TimeUnit.SECONDS);
            return 42;
          }
        });

    FutureTask<Integer> result = getOnEventThread(dialog);
    // The bar is found as soon as the dialog opens, while call() is still parked on release.
    final JProgressBar bar = find(waitForDialog(), JProgressBar.class);
    assertTrue(updated.await(10, TimeUnit.SECONDS));
    final Object[] shown = new Object[2];
    // This read runs while get() is still pending on the event thread, so the bar is seen
    // mid-task: 0.5 from updateDialog shows as value 50 with the text half.
    SwingUtilities.invokeAndWait(() -> {
      shown[0] = bar.getValue();
      shown[1] = bar.getString();
    });
    release.countDown();

    assertEquals(42, result.get(10, TimeUnit.SECONDS));
    // Checked only after release, so a wrong value never leaves call() waiting out its ten-second
    // latch.
    assertEquals(50, shown[0]);
    assertEquals("half", shown[1]);
  }

  @Test
  void aFailingCallableGivesAnExecutionException() throws Exception {
    final IOException failure = new IOException("bad");
    final Thread[] worker = new Thread[1];
    FutureDialog<String> dialog = new FutureDialog<>(null, "Title", "Working", false, null, 0,
        () -> {
          worker[0] = Thread.currentThread();
          throw failure;
        });

    FutureTask<String> result = getOnEventThread(dialog);

    ExecutionException e = assertThrows(ExecutionException.class,
        () -> result.get(10, TimeUnit.SECONDS));
    // Two layers of wrapping: the outer ExecutionException comes from the FutureTask, the inner
    // one is what get() itself throws, and its cause is the original IOException.
    assertTrue(e.getCause() instanceof ExecutionException);
    assertSame(failure, e.getCause().getCause());
    // The worker thread is captured inside call() to check that it ends once the failure is
    // reported.
    worker[0].join(5000);
    assertFalse(worker[0].isAlive(), "the worker thread lingers");
  }

  @Test
  void escapeAndTheCancelButtonCancel() throws Exception {
    assertCancelledBy(d -> {
      JButton button = find(d, JButton.class);
      // Escape is delivered to the first JButton in the dialog, while the second case clicks that
      // button instead.
      button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
          0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
    });
    assertCancelledBy(d -> find(d, JButton.class).doClick());
  }

  private void assertCancelledBy(final Consumer<JDialog> action) throws Exception {
    // Sleeps far longer than the five-second wait below, so the result can only arrive through
    // cancellation.
    Callable<String> sleeper = () -> {
      Thread.sleep(10000);
      return "late";
    };
    FutureDialog<String> dialog = new FutureDialog<>(null, "Title", "Working", true, null, 0,
        sleeper);

    FutureTask<String> result = getOnEventThread(dialog);
    final JDialog shown = waitForDialog();
    SwingUtilities.invokeAndWait(() -> action.accept(shown));

    ExecutionException e = assertThrows(ExecutionException.class,
        () -> result.get(5, TimeUnit.SECONDS));
    // get() throws CancellationException on cancel, which the FutureTask wraps.
    assertTrue(e.getCause() instanceof CancellationException);
  }

  @Test
  void aTaskThatEndsWithinTheDelayShowsNoDialog() throws Exception {
    // The 8000 delay is far longer than the 100 ms task, so get() should return before any dialog
    // is due.
    FutureDialog<String> dialog = new FutureDialog<>(null, "Title", "Working", false, null, 8000,
        () -> {
          Thread.sleep(100);
          return "quick";
        });

    long start = System.nanoTime();
    assertEquals("quick", getOnEventThread(dialog).get(10, TimeUnit.SECONDS));
    // Four seconds, half the delay, shows get() did not sit out the full delay after the task
    // ended.
    assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(4), "waited out the delay");
    assertNull(opened.poll());
  }
}
