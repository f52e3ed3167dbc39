package uk.co.belvira.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventListener;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * A modal progress dialog that waits until the specified Callable returns or
 * throws an exception.
 * <p>
 * Note: The callable will be run on a different thread, so it is the 
 * responsibility of the caller to make sure the callable will not interfere
 * with the UI.
 *
 * @param <V> the result type of the callable method
 */
public class FutureDialog<V> {
    /**
     * Only get() submits work, and its task shuts this executor down when it ends, so a second
     * get() has no live executor to run on.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Callable<V> callable;
    private final WorkerDialog dialog;
    private final boolean canUserCancel;
    private int delay;
    private volatile boolean done;
    private Throwable exception;
    private V result;

    public FutureDialog(Frame parent, String title, String message,
            boolean canUserCancel, String cancelText, int delay,
            Callable<V> callable) {
        this.callable = callable;
        this.canUserCancel = canUserCancel;
        this.delay = delay;
        dialog = new WorkerDialog(parent, title, message, cancelText);
    }

    /**
     * Reached only when canUserCancel, so cancelButton exists. The dialog stays open until the
     * interrupted task returns and hides it.
     */
    private void cancel() {
        if (executor.isShutdown()) {
            return;
        }
        dialog.cancelButton.setEnabled(false);
        dialog.progressBar.setIndeterminate(true);
        dialog.progressBar.setStringPainted(false);
        // Interrupts the worker thread; a callable that ignores interruption runs on until it
        // returns.
        executor.shutdownNow();
    }

    /**
     * Calls the callable and display a modal dialog with a progress bar, and a
     * cancel button (provided that canUserCancel was set to true when
     * constructed) until the callable returns or throws an exception.
     * @return The object returned by Callable.call
     * @throws InterruptedException if the method is interrupted
     * @throws ExecutionException if the callable throws an exception
     * @throws CancellationException if the callable was interrupted
     */
    public V get() throws InterruptedException, ExecutionException {
        // Only DeterminateCallable subclasses report progress; any other callable gets an animated
        // indeterminate bar.
        boolean isDeterminate = callable instanceof DeterminateCallable;
        dialog.progressBar.setIndeterminate(!isDeterminate);

        TaskListener listener = new TaskListener() {
            @Override
            public void update(final double progress, final String message) {
                // update runs on the worker thread, so Swing changes are posted to the event
                // dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Progress runs from 0.0 to 1.0 and is scaled to the bar's 0 to 100 range,
                        // so 0.42 shows as 42.
                        dialog.progressBar.setValue((int)(100.0 * progress));
                        dialog.progressBar.setString(message);
                        dialog.progressBar.setStringPainted(message != null);
                        // The message length may change, so the dialog is resized to fit it.
                        dialog.pack();
                    }
                });
            }
        };
        if (isDeterminate) {
            ((DeterminateCallable)callable).addListener(listener);
        }
        done = false;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                result = null;
                exception = null;
                try {
                    result = callable.call();
                } catch (Throwable t) {
                    exception = t;
                }
                // done is set before the hide is queued, so a task that finishes within the delay
                // never shows the dialog.
                done = true;
                // Ends get()'s wait for the delay as soon as the task ends.
                executor.shutdown();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setVisible(false);
                    }
                });
            }
        });

        // Holds off showing the dialog for up to delay milliseconds, so short tasks can end
        // without a flash of UI.
        if (delay > 0) {
            executor.awaitTermination(delay, TimeUnit.MILLISECONDS);
        }

        if (!done) {
            // The dialog is modal, so this blocks until the worker hides it.
            dialog.setVisible(true);
        }

        if (isDeterminate) {
            ((DeterminateCallable)callable).removeListener(listener);
        }

        // An interrupted callable means the user cancelled, so it is reported as a cancellation
        // rather than as a failure.
        if (exception instanceof InterruptedException) {
            throw new CancellationException();
        } else if (exception != null) {
            throw new ExecutionException(exception);
        }

        executor.shutdownNow();
        return result;
    }

    /**
     * This class is a wrapper Callable class that provides for the progress
     * bar to be updated as the method runs.  Derive a class from this and
     * implement {@link Callable#call}.  This method should call
     * {@link #updateDialog(double,java.lang.String)} as the method proceeds.
     * @param <V> the result type of the callable method
     */
    public static abstract class DeterminateCallable<V> implements Callable<V> {
        private EventListenerList listenerList = new EventListenerList();

        /**
         * Private so that only the dialog registers listeners, for the span of one get().
         */
        private void addListener(TaskListener listener) {
            listenerList.add(TaskListener.class, listener);
        }
        
        private void removeListener(TaskListener listener) {
            listenerList.remove(TaskListener.class, listener);
        }
        
        /**
         * This method should be called by the implementation of
         * {@link Callable#call} to update the dialog progress bar.
         * @param progress A number between 0.0 and 1.0 (inclusive) that is a
         * relative measure of the completeness of the callable method.  The
         * progress bar should be filled when progress is equal to 1.0.
         * @param message A textual description of the stage of the method
         * reached.  If this is null, no text is shown on the progress bar.
         */
        protected void updateDialog(double progress, String message) {
            Object[] listeners = listenerList.getListenerList();
            // EventListenerList stores flat pairs: the listener class at even indices and the
            // listener at the next index.
            for (int i=0; i<listeners.length; i+=2) {
                if (listeners[i] == TaskListener.class) {
                    ((TaskListener)listeners[i+1]).update(progress, message);
                }
            }
        }
    }
    
    private class WorkerDialog extends JDialog {
        private JProgressBar progressBar;
        private JButton cancelButton;

        public WorkerDialog(Frame parent, String title, String message,
                String cancelText) {
            super(parent, title);
            if (cancelText == null) {
                // A null cancelText falls back to a default label.
                cancelText = "Cancel";
            }
            setModal(true);
            setResizable(false);

            // Pressing Escape cancels the task
            getRootPane().registerKeyboardAction(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (canUserCancel) {
                        cancel();
                    }
                }
            }, KeyStroke.getKeyStroke(
                    KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

            // Ignore clicking the close button
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // The close button cancels only when the user may cancel; otherwise it does nothing.
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    if (canUserCancel) {
                        cancel();
                    }
                }
            });

            JPanel contentPane = new JPanel();

            progressBar = new JProgressBar(0, 100);
            // get() resets this once it knows whether the callable reports progress.
            progressBar.setIndeterminate(true);
            progressBar.setString(message);
            progressBar.setStringPainted(message != null);
            contentPane.add(progressBar);

            if (canUserCancel) {
                cancelButton = new JButton(new AbstractAction(cancelText) {
                    @Override
                    public void actionPerformed(ActionEvent ae) {
                        cancel();
                    }
                });
                cancelButton.setAlignmentX(Component.RIGHT_ALIGNMENT);
                contentPane.add(cancelButton);
            }

            add(contentPane);

            pack();
            setLocationRelativeTo(parent);
        }
    }
    
    private interface TaskListener extends EventListener {
        public void update(double progress, String message);
    }
}
