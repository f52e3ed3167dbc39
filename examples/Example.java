/*
 * Builds a small window on the event thread: a three-row table whose right-click opens a copy
 * popup, a status label, and a button that runs a ten-step sum behind a FutureDialog. The button's
 * handler blocks in get() on the event thread until the sum ends or is cancelled, then writes the
 * outcome into the label.
 */
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.CancellationException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import uk.co.belvira.util.FutureDialog;
import uk.co.belvira.util.Utility;

/**
 * A frame with a table that offers a copy popup on right-click, and a button
 * that adds up 1 to 10 behind a cancellable progress dialog.
 */
public class Example {
    public static void main(String[] args) {
        // Swing components are built and shown only from the event thread, so construction is
        // queued rather than run on the main thread.
        SwingUtilities.invokeLater(Example::show);
    }

    private static void show() {
        final JFrame frame = new JFrame("Example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setBounds(Utility.getDefaultFrameSize());

        final JTable table = new JTable(new Object[][] {
            {"Apples", 3}, {"Pears", 5}, {"Plums", 12}
        }, new Object[] {"Fruit", "Count"});
        table.setCellSelectionEnabled(true);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    Utility.showTableCopyPopup(table, e);
                }
            }
        });

        final JLabel status = new JLabel("Press Add up to start.");
        JButton button = new JButton("Add up");
        button.addActionListener(e -> {
            FutureDialog<Integer> dialog = new FutureDialog<>(frame, "Adding up",
                    "Starting", true, null, 200, new FutureDialog.DeterminateCallable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    int total = 0;
                    for (int i = 1; i <= 10; i++) {
                        Thread.sleep(300);
                        total += i;
                        // Progress goes as a fraction, so step 3 sends 0.3, which the bar shows as
                        // 30.
                        updateDialog(i / 10.0, "Step " + i + " of 10");
                    }
                    return total;
                }
            });
            try {
                // get() returns 1 + 2 + ... + 10 = 55, unless the dialog is cancelled, which
                // surfaces as CancellationException.
                status.setText("The total is " + dialog.get() + ".");
            } catch (CancellationException ex) {
                status.setText("Cancelled.");
            } catch (Exception ex) {
                status.setText("Failed: " + ex);
            }
        });

        frame.add(new JScrollPane(table), BorderLayout.CENTER);
        frame.add(status, BorderLayout.NORTH);
        frame.add(button, BorderLayout.SOUTH);
        frame.setVisible(true);
    }
}
