/*
 * Unit tests for the static helpers in Utility, each checked against small worked inputs, from
 * stroke scaling and byte reading to the table copy popup, text wrapping and XML dumping. Tests
 * that show windows build and dispose them through the event thread.
 */
package uk.co.belvira.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

class UtilityTest {

  /**
   * Expected strings join lines with this, so they match the separator the wrapping and dump
   * helpers write.
   */
  private static final String NL = Utility.getNewLine();

  @TempDir
  File dir;

  @Test
  void createScaledStrokeScalesByTheTransformsXScale() {
    // Width, dashes and phase scale by the x factor 2: 1.5 becomes 3, {3, 1} becomes {6, 2} and
    // 0.5 becomes 1; the miter limit 0.25 would become 0.5 but comes back as 1.
    BasicStroke scaled = Utility.createScaledStroke(AffineTransform.getScaleInstance(2, 3), 1.5,
        BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 0.25, new double[] {3, 1}, 0.5);
    assertEquals(3f, scaled.getLineWidth());
    assertArrayEquals(new float[] {6f, 2f}, scaled.getDashArray());
    assertEquals(1f, scaled.getDashPhase());
    assertEquals(1f, scaled.getMiterLimit());
    assertEquals(8f, Utility.createScaledStroke(AffineTransform.getScaleInstance(2, 3), 1,
        BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, null, 0).getMiterLimit());
    // A negative x scale of -2 still gives positive sizes, so its magnitude is what counts.
    BasicStroke mirrored = Utility.createScaledStroke(AffineTransform.getScaleInstance(-2, 3), 1.5,
        BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 4, new double[] {3, 1}, 0.5);
    assertEquals(3f, mirrored.getLineWidth());
    assertArrayEquals(new float[] {6f, 2f}, mirrored.getDashArray());

    // With no transform the width and miter limit pass through unchanged and the dash pattern is
    // dropped.
    BasicStroke plain = Utility.createScaledStroke(null, 1.5, BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_MITER, 4, new double[] {3, 1}, 0.5);
    assertEquals(1.5f, plain.getLineWidth());
    assertNull(plain.getDashArray());
    assertEquals(4f, plain.getMiterLimit());
  }

  @Test
  void drawArrowFillsATrianglePointingAlongX() {
    BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.RED);
    // The arrow is drawn about the translated origin (20, 20): (15, 20), 5 px behind it on the x
    // axis, is painted, while (33, 20), 13 px ahead, stays transparent.
    g.translate(20, 20);
    Utility.drawArrow(g, 20);
    g.dispose();

    assertEquals(Color.RED.getRGB(), image.getRGB(15, 20));
    assertEquals(0, image.getRGB(33, 20));
  }

  @Test
  void getBytesFromReadsFilesAndStreams() throws IOException {
    byte[] data = new byte[10000];
    for (int i = 0; i < data.length; i++) {
      data[i] = (byte) i;
    }
    File file = new File(dir, "data.bin");
    Files.write(file.toPath(), data);

    assertArrayEquals(data, Utility.getBytesFrom(file));
    assertArrayEquals(data, Utility.getBytesFrom(new ByteArrayInputStream(data)));
    // The first sub-stream yields only two bytes, so reading must continue into the second to fill
    // four, and must stop there though bytes up to 9 remain.
    assertArrayEquals(new byte[] {0, 1, 2, 3},
        Utility.getBytesFrom(new SequenceInputStream(new ByteArrayInputStream(data, 0, 2),
            new ByteArrayInputStream(data, 2, 8)), 4));
  }

  @Test
  void getBytesFromRefusesShortStreamsAndHugeCounts() {
    // Asking for 5 bytes from a 3-byte stream fails with the short-read message rather than
    // returning a partial array.
    IOException shortRead = assertThrows(IOException.class,
        () -> Utility.getBytesFrom(new ByteArrayInputStream(new byte[3]), 5));
    assertEquals("Could not completely read file.", shortRead.getMessage());

    // One past Integer.MAX_VALUE is more than a Java array can hold, so it is refused.
    IOException tooLarge = assertThrows(IOException.class,
        () -> Utility.getBytesFrom(new ByteArrayInputStream(new byte[3]), Integer.MAX_VALUE + 1L));
    assertEquals("File is too large.", tooLarge.getMessage());
  }

  @Test
  void getDefaultFrameSizeIsCentredOnTheScreen() {
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    Rectangle frame = Utility.getDefaultFrameSize();

    assertTrue(new Rectangle(screen).contains(frame));
    // Only screens larger than 640 by 480 are checked exactly; on 1920 by 1080 the frame is 640 by
    // 400 at ((1920 - 640) / 2, (1080 - 400) / 2) = (640, 340).
    if (screen.width > 640 && screen.height > 480) {
      assertEquals(new Rectangle((screen.width - 640) / 2, (screen.height - 400) / 2, 640, 400),
          frame);
    }
  }

  @Test
  void getDeviceUnitUsesTheSmallerScale() {
    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
    // Scales 2 and 4: the smaller is 2, so one device pixel is 1 / 2 = 0.5 user units.
    g.scale(2, 4);
    assertEquals(0.5, Utility.getDeviceUnit(g));
    g.dispose();
  }

  @Test
  void getExtensionAndFileNameWithoutExtensionFollowTheLastDot() {
    // Each row is name, expected extension, expected base name: the last dot splits them, a
    // trailing or leading dot yields no extension, and the extension comes back in lower case.
    String[][] cases = {
      {"main.java", "java", "main"},
      {"main.2.java", "java", "main.2"},
      {"main.java.", null, "main.java"},
      {"main", null, "main"},
      {".main", null, ""},
      {"Main.JAVA", "java", "Main"},
    };
    for (String[] c : cases) {
      assertEquals(c[1], Utility.getExtension(c[0]), c[0]);
      assertEquals(c[1], Utility.getExtension(new File(dir, c[0])), c[0]);
      assertEquals(c[2], Utility.getFileNameWithoutExtension(c[0]), c[0]);
      assertEquals(c[2], Utility.getFileNameWithoutExtension(new File(dir, c[0])), c[0]);
    }
  }

  @Test
  void extensionFileFilterAndChooserAddTheFirstExtension() {
    Utility.ExtensionFileFilter filter =
        new Utility.ExtensionFileFilter(new String[] {"png", "jpg"}, "Images");
    // Directories pass regardless of extension, matching ignores case, and null is rejected.
    assertTrue(filter.accept(dir));
    assertTrue(filter.accept(new File(dir, "a.PNG")));
    assertFalse(filter.accept(new File(dir, "a.txt")));
    assertFalse(filter.accept(null));

    JFileChooser chooser = new JFileChooser(dir);
    chooser.setFileFilter(filter);
    chooser.setSelectedFile(new File(dir, "report"));
    // A name without a listed extension gets the filter's first one, png, and comes back absolute;
    // one already ending in a listed extension keeps its case.
    assertEquals(new File(dir, "report.png").getAbsoluteFile(),
        Utility.getSelectedFileWithValidExtension(chooser));
    chooser.setSelectedFile(new File(dir, "report.JPG"));
    assertEquals(new File(dir, "report.JPG"), Utility.getSelectedFileWithValidExtension(chooser));
    chooser.setSelectedFile(null);
    assertNull(Utility.getSelectedFileWithValidExtension(chooser));
  }

  @Test
  void tableCopyPopupOffersItemsBySelectionAndCopiesAll() throws Exception {
    final JTable table = new JTable(new Object[][] {{"a", "b", "c"}, {"d", "e", "f"}},
        new Object[] {"1", "2", "3"});
    final JFrame frame = new JFrame();
    SwingUtilities.invokeAndWait(() -> {
      table.setCellSelectionEnabled(true);
      frame.add(table);
      frame.pack();
      frame.setVisible(true);
    });
    try {
      SwingUtilities.invokeAndWait(() -> {
        // Rows 0-1 by columns 0-1 select 4 of the 6 cells, so both items are offered, Copy
        // Selected first.
        table.setRowSelectionInterval(0, 1);
        table.setColumnSelectionInterval(0, 1);
        assertEquals(4, Utility.getSelectedCellCount(table));
        assertEquals(Arrays.asList("Copy Selected", "Copy All"),
            new ArrayList<>(showPopup(table).keySet()));

        // With every cell selected only Copy Selected is offered, and with none only Copy All.
        table.selectAll();
        assertEquals(Collections.singleton("Copy Selected"), showPopup(table).keySet());

        table.clearSelection();
        Map<String, JMenuItem> items = showPopup(table);
        assertEquals(Collections.singleton("Copy All"), items.keySet());
        items.get("Copy All").doClick();
        assertEquals(0, Utility.getSelectedCellCount(table));
      });
      // Read after invokeAndWait returns, so the copy has happened; rows are joined by \n and
      // cells by tabs, with no trailing newline.
      assertEquals("a\tb\tc\nd\te\tf", Toolkit.getDefaultToolkit().getSystemClipboard()
          .getData(DataFlavor.stringFlavor));
    } finally {
      SwingUtilities.invokeAndWait(frame::dispose);
    }
  }

  /** Right-clicks the table and returns the shown popup's items by text, then hides it. */
  private static Map<String, JMenuItem> showPopup(JTable table) {
    // A synthetic right-button press at (5, 5) marked as a popup trigger, as a real right-click
    // would be.
    Utility.showTableCopyPopup(table, new MouseEvent(table, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3));
    // Insertion order keeps the menu's item order, which the first popup assertion checks.
    Map<String, JMenuItem> items = new LinkedHashMap<>();
    for (Window window : Window.getWindows()) {
      takeShownItems(window, items);
    }
    return items;
  }

  private static void takeShownItems(Container parent, Map<String, JMenuItem> items) {
    for (Component c : parent.getComponents()) {
      if (c instanceof JPopupMenu && c.isShowing()) {
        for (Component item : ((JPopupMenu) c).getComponents()) {
          items.put(((JMenuItem) item).getText(), (JMenuItem) item);
        }
        // Hiding the popup keeps it from being found again by the next showPopup call.
        c.setVisible(false);
      } else if (c instanceof Container) {
        takeShownItems((Container) c, items);
      }
    }
  }

  @Test
  void getStackTraceStartsWithTheException() {
    // null gives an empty string; otherwise the text starts with the exception's class and
    // message.
    assertEquals("", Utility.getStackTrace(null));
    assertTrue(Utility.getStackTrace(new IllegalStateException("boom"))
        .startsWith("java.lang.IllegalStateException: boom"));
  }

  @Test
  void makeButtonsSamePreferredWidthTakesTheWiderWidthAndFirstHeight() {
    JButton first = new JButton();
    JButton second = new JButton();
    first.setPreferredSize(new Dimension(50, 20));
    second.setPreferredSize(new Dimension(80, 30));

    // Width becomes the larger, 80, while both take the first button's height, 20.
    Utility.makeButtonsSamePreferredWidth(first, second);

    assertEquals(new Dimension(80, 20), first.getPreferredSize());
    assertEquals(new Dimension(80, 20), second.getPreferredSize());
  }

  @Test
  void wrapTextBreaksBeforeAWordThatWillNotFit() {
    String line72 = new String(new char[72]).replace('\0', 'x');
    // The default width is 72: the 72-character word fills a line exactly, so yy moves to the
    // next.
    assertEquals(line72 + NL + "yy", Utility.wrapText(line72 + " yy"));
    // aaa bbb is exactly 7 characters and fits; a word longer than the width, as abcdefgh at 4, is
    // kept whole on its own line.
    assertEquals("aaa bbb" + NL + "ccc", Utility.wrapText("aaa bbb ccc", 7));
    assertEquals("abcdefgh" + NL + "ij", Utility.wrapText("abcdefgh ij", 4));
    // Existing line breaks are kept, width 0 turns wrapping off, and null passes through.
    assertEquals("ab" + NL + "cd", Utility.wrapText("ab" + NL + "cd", 10));
    assertEquals("a b", Utility.wrapText("a b", 0));
    assertNull(Utility.wrapText(null));
  }

  @Test
  void wrapTextPutsNoBlankLineWhenASpaceOrNewlineOverflows() {
    // The space or newline that would overflow a full line becomes the break itself, so no empty
    // line appears.
    assertEquals("hello" + NL + "world", Utility.wrapText("hello world", 5));
    assertEquals("aaaaa" + NL + "bbbbb", Utility.wrapText("aaaaa bbbbb", 5));
    assertEquals("aaaa" + NL + "bb", Utility.wrapText("aaaa" + NL + "bb", 4));
  }

  @Test
  void dumpIndentsElementsAndSelfClosesEmptyOnes() throws Exception {
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
        .parse(new InputSource(new StringReader("<a x=\"1\"><b y=\"2\"/>hi</a>")));

    // Each level indents two spaces, attributes are kept, childless elements self-close, and a
    // text node prints as its node name #text rather than its content; null dumps as an empty
    // string.
    assertEquals("<a x=\"1\">" + NL + "  <b y=\"2\"/>" + NL + "  <#text/>" + NL + "</a>" + NL,
        Utility.dump(doc.getDocumentElement()));
    assertEquals("", Utility.dump(null));
  }
}
