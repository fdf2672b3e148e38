import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTextArea;

import org.junit.Test;

/** Agent's rules: priorities and actions, reachability, moves, bounces, mating and death. */
public class AgentTest {

  /** Puts a new agent on square (x, y) of the world, as Add Agent does. */
  static Agent agentAt(World w, int x, int y) {
    assertTrue(w.handleEditCommand(World.ADD_AGENT, x, y));
    return w.getSquare(16*x, 16*y).getAgent1();
  }

  /** A newborn stands on the free neighbouring square it was given (issue 4b); with none it is born dead. */
  @Test
  public void childIsPlacedBesideItsMotherOrBornDead() {
    World w = WorldTest.world(5);
    Agent mother = agentAt(w, 2, 2);
    Agent father = agentAt(w, 4, 4);
    Agent child = new Agent(mother, father, 30);
    Square sq = child.getSquare();
    assertNotNull(sq);
    assertSame(child, sq.getAgent1());
    assertTrue(Math.abs(sq.X() - 2) <= 1 && Math.abs(sq.Y() - 2) <= 1);
    assertEquals(25 - 3, w.numberOfFreeSquares());

    // In a corner walled in by blocks the child has no square and is taken out again.
    Agent cornered = agentAt(w, 0, 0);
    w.handleEditCommand(World.SET_BLOCK, 1, 0);
    w.handleEditCommand(World.SET_BLOCK, 0, 1);
    w.handleEditCommand(World.SET_BLOCK, 1, 1);
    new Agent(cornered, father, 30);
    JTextArea out = new JTextArea();
    w.updateWorldStatistics(out);
    assertTrue(out.getText().contains("Born Dead    1 "));
    assertTrue(out.getText().contains("natural 2"));
  }
}
