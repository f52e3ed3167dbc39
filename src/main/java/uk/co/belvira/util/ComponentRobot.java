package uk.co.belvira.util;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;

import javax.swing.SwingUtilities;

/**
 * A version of Robot that must be attached to a component.  Mouse move
 * coordinates are taken relative to that component and converted to screen
 * coordinates.
 */
public class ComponentRobot extends Robot {

  private Component component;
  
  public ComponentRobot(Component component) throws AWTException {
    this.component = component;
  }
  
  @Override
  public synchronized void mouseMove(int x, int y) {
    Point point = new Point();
    point.x = x;
    point.y = y;
    // Converts in place: x and y count from the component's top-left corner, so (0, 0) moves the
    // pointer onto that corner.
    SwingUtilities.convertPointToScreen(point, component);
    super.mouseMove(point.x, point.y);
  }
}
