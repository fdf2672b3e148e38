import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Square's rules: the terrain counts, plant growth and the two agent slots. */
public class SquareTest {

  /** A terrain change moves one count; OUTSIDE and unknown codes are not counted. */
  @Test
  public void terrainCounts() {
    World w = WorldTest.world(2, 2);
    Square sq = w.getSquare(0, 0);
    assertEquals(4, w.terrainCount[Square.DESERT]);
    sq.setTerrain(Square.BLOCK);
    assertEquals(3, w.terrainCount[Square.DESERT]);
    assertEquals(1, w.terrainCount[Square.BLOCK]);
    sq.setTerrain((byte) 7);
    assertTrue(sq.isBlock());
    sq.setTerrain(Square.OUTSIDE);
    assertTrue(sq.isOutside() && !sq.isAccessable());
    assertEquals(1, w.terrainCount[Square.BLOCK]);

    // Plants grow on free desert only: never at rate 0, always at rate 1.
    Square desert = w.getSquare(16, 0);
    desert.growPlants(0);
    assertTrue(desert.isDesert());
    desert.growPlants(1);
    assertTrue(desert.isFood());
    Square taken = w.getSquare(0, 16);
    AgentTest.agentAt(w, 0, 1);
    taken.growPlants(1);
    assertTrue(taken.isDesert());
    assertEquals(1, w.terrainCount[Square.FOOD]);
  }

  /** Two agents share a square; a third can't enter; removing the first moves the second up. */
  @Test
  public void twoAgentSlots() {
    World w = WorldTest.world(2, 2);
    Agent a = AgentTest.agentAt(w, 0, 0), b = AgentTest.agentAt(w, 1, 0), c = AgentTest.agentAt(w, 1, 1);
    Square sq = w.getSquare(0, 0);
    assertTrue(b.moveTo(sq));
    assertSame(a, sq.getAgent1());
    assertSame(b, sq.getAgent2());
    assertFalse(c.moveTo(sq));
    assertSame(w.getSquare(16, 16), c.getSquare());
    assertTrue(sq.removeAgent(a));
    assertSame(b, sq.getAgent1());
    assertNull(sq.getAgent2());
    assertFalse(sq.removeAgent(c));
    assertFalse(sq.isFree());
    // a block can't be entered
    w.getSquare(16, 0).setTerrain(Square.BLOCK);
    assertFalse(c.moveTo(w.getSquare(16, 0)));
  }
}
