/*
 * Checks that ComponentRobot.mouseMove takes coordinates relative to the component's top-left
 * corner on screen, by showing a panel in a real frame and comparing where the pointer ends up.
 */
package uk.co.belvira.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.MouseInfo;
import java.awt.Point;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ComponentRobotTest {

  @Test
  void mouseMoveIsRelativeToTheComponent() throws Exception {
    final JFrame frame = new JFrame();
    final JPanel panel = new JPanel();
    final Point[] origin = new Point[1];
    SwingUtilities.invokeAndWait(() -> {
      frame.add(panel);
      frame.setBounds(100, 150, 300, 200);
      frame.setVisible(true);
    });
    try {
      ComponentRobot robot = new ComponentRobot(panel);
      // Waiting for idle lets the frame finish showing, so the panel's screen location is final
      // before it is read on the event thread.
      robot.waitForIdle();
      SwingUtilities.invokeAndWait(() -> origin[0] = panel.getLocationOnScreen());

      robot.mouseMove(10, 20);
      robot.waitForIdle();

      assertEquals(new Point(origin[0].x + 10, origin[0].y + 20),
          MouseInfo.getPointerInfo().getLocation());
    } finally {
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }
}
