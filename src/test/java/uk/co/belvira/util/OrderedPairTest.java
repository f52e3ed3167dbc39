/*
 * Pins down OrderedPair equality: element order matters, null elements compare and hash
 * consistently so pairs work as HashMap keys, and only instances of exactly the same class are
 * equal.
 */
package uk.co.belvira.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class OrderedPairTest {

  @Test
  void equalPairsFindTheirValueInAHashMap() {
    Map<OrderedPair<String>, Integer> map = new HashMap<>();
    map.put(new OrderedPair<>("a", "b"), 1);
    map.put(new OrderedPair<>(null, "b"), 2);
    map.put(new OrderedPair<>("a", null), 3);

    assertEquals(1, map.get(new OrderedPair<>("a", "b")));
    assertEquals(2, map.get(new OrderedPair<>(null, "b")));
    assertEquals(3, map.get(new OrderedPair<>("a", null)));
    // Reversed elements miss, which rules out an order-blind equals or hash.
    assertNull(map.get(new OrderedPair<>("b", "a")));
    assertNotEquals(new OrderedPair<>("a", "b"), new OrderedPair<>("b", "a"));
    assertNotEquals(new OrderedPair<>(null, "b"), new OrderedPair<>("a", "b"));
    assertNotEquals(new OrderedPair<>("a", null), new OrderedPair<>("a", "b"));
  }

  @Test
  void aSubclassNeverEqualsAPlainPair() {
    OrderedPair<String> plain = new OrderedPair<>("a", "b");
    // An empty anonymous subclass is enough to make equals fail in both directions, which keeps
    // equals symmetric.
    OrderedPair<String> sub = new OrderedPair<String>("a", "b") { };

    assertNotEquals(plain, null);
    assertNotEquals(plain, sub);
    assertNotEquals(sub, plain);
  }
}
