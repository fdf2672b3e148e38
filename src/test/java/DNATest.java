import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** DNA's rules: random and inherited traits in their ranges, the clamps, the direction patterns. */
public class DNATest {

  @After
  public void defaults() {
    DNA.setAvgLifeExpectancy(1000);
    DNA.setLifeExpDeviation(0.5f);
    DNA.setMutationRate(0.001f);
  }

  static int directions(DNA d) {
    int n = 0;
    for (boolean b : d.dirPossible) n += b ? 1 : 0;
    return n;
  }

  /** New DNA: every trait in its range, and one of the three direction patterns. */
  @Test
  public void randomTraitsStayInTheirRanges() {
    DNA.setAvgLifeExpectancy(1000);
    DNA.setLifeExpDeviation(0.5f);
    for (int i = 0; i < 2000; i++) {
      DNA d = new DNA();
      assertTrue(d.gender == DNA.MALE || d.gender == DNA.FEMALE);
      assertTrue(d.lifeExpectancy >= 500 && d.lifeExpectancy <= 1500);
      assertTrue(d.foodCapacity >= 500 && d.foodCapacity <= 1500);
      assertTrue(d.foodOKLevel >= (int) (0.3*d.foodCapacity) && d.foodOKLevel <= 0.6*d.foodCapacity);
      assertTrue(d.foodCriticalLevel >= (int) (0.05*d.foodCapacity)
          && d.foodCriticalLevel <= 0.25*d.foodCapacity);
      assertTrue(d.sexLevel >= 10 && d.sexLevel <= 99);
      assertTrue(d.viewRange >= 1 && d.viewRange <= DNA.MAX_VIEW_RANGE);
      assertTrue(d.stepRange >= 1 && d.stepRange <= DNA.MAX_VIEW_RANGE);
      assertTrue(d.bounceType >= DNA.INVERT && d.bounceType <= DNA.RANDOM);
      assertEquals(directions(d), d.dirCount);
      if (d.dirCount == 4)
        for (int k = 0; k < 8; k += 2)
          // N, E, S, W only or the four diagonals only
          assertTrue(d.dirPossible[k] != d.dirPossible[k + 1] && d.dirPossible[k] == d.dirPossible[0]);
      else
        assertEquals(8, d.dirCount);
    }
  }

  /** Inherited DNA: means, one parent's traits, mutation only shortening, and the clamps. */
  @Test
  public void inheritedTraitsAndClamps() {
    DNA a = new DNA(), b = new DNA();
    a.lifeExpectancy = b.lifeExpectancy = 20000;
    a.foodCapacity = 1000;
    b.foodCapacity = 1400;
    a.sexLevel = 100;
    b.sexLevel = 100;
    a.viewRange = a.stepRange = 3;
    b.viewRange = b.stepRange = 3;
    DNA.setLifeExpDeviation(1);
    DNA.setMutationRate(1);
    for (int i = 0; i < 2000; i++) {
      DNA c = new DNA(a, b);
      assertTrue(c.lifeExpectancy >= 0 && c.lifeExpectancy <= 20000);
      assertTrue(c.foodCapacity >= 300 && c.foodCapacity < 1800);
      assertTrue(c.sexLevel >= 80 && c.sexLevel <= 100);
      assertTrue(c.viewRange >= 2 && c.viewRange <= 3);
      assertTrue(c.stepRange >= 2 && c.stepRange <= 3);
      assertEquals(directions(c), c.dirCount);
      assertTrue(c.bounceType == a.bounceType || c.bounceType == b.bounceType);
    }
    // The capacity is never below its minimum of 10.
    DNA small = new DNA();
    small.foodCapacity = 10;
    for (int i = 0; i < 20; i++) assertTrue(new DNA(small, small).foodCapacity >= 10);
    // Without mutation the child keeps one parent's directions and its mean sex level +-10, and its
    // capacity lies around the parents' mean, so it does not dwindle over the generations.
    DNA.setMutationRate(0);
    a.sexLevel = 0;
    long capacity = 0;
    for (int i = 0; i < 200; i++) {
      DNA c = new DNA(a, b);
      capacity += c.foodCapacity;
      assertTrue(java.util.Arrays.equals(c.dirPossible, a.dirPossible)
          || java.util.Arrays.equals(c.dirPossible, b.dirPossible));
      assertTrue(c.sexLevel >= 40 && c.sexLevel <= 60);
    }
    assertEquals(1200, capacity/200, 100);
    // The setters ignore values out of range.
    DNA.setAvgLifeExpectancy(0);
    DNA.setLifeExpDeviation(1.5f);
    DNA.setMutationRate(-0.1f);
    assertEquals(1000, DNA.getAvgLifeExpectancy());
    assertEquals(1f, DNA.getLifeExpDeviation(), 0);
    assertEquals(0f, DNA.getMutationRate(), 0);
  }

  /** A direction is possible only on the eight lines and only where the pattern allows it. */
  @Test
  public void possibleDirections() {
    DNA d = new DNA();
    d.dirPossible = new boolean[] {true, false, true, false, true, false, true, false};
    assertTrue(d.isPossibleDirection(0, -2));
    assertTrue(d.isPossibleDirection(-3, 0));
    assertFalse(d.isPossibleDirection(1, 1));
    // (2, 1) lies on no line
    d.dirPossible = new boolean[] {true, true, true, true, true, true, true, true};
    assertFalse(d.isPossibleDirection(2, 1));
    assertTrue(d.isPossibleDirection(2, 2));
  }
}
