import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** World's rules: patterns, edit commands, area maps, free squares, history and statistics. */
public class WorldTest {

  /** A world without plants or blocks, 16 pixels a square. */
  static World world(int size) {
    World w = new World(size, size, 16*size, 16*size);
    w.init(0, World.NO_BLOCKS, 0);
    return w;
  }

  /** Kill Agent and Kill Population take the agents off the map too (issue 4a). */
  @Test
  public void killedAgentsLeaveTheMap() {
    World w = world(25);
    assertEquals(60, w.addAgents(60));
    assertEquals(625 - 60, w.numberOfFreeSquares());

    Square sq = w.getRandomFreeSquare();
    assertTrue(w.handleEditCommand(World.ADD_AGENT, sq.X(), sq.Y()));
    assertTrue(w.handleEditCommand(World.KILL_AGENT, sq.X(), sq.Y()));
    assertTrue(sq.isFree());
    // a second kill on the now empty square is refused
    assertFalse(w.handleEditCommand(World.KILL_AGENT, sq.X(), sq.Y()));

    w.killPopulation();
    assertEquals(625, w.numberOfFreeSquares());
    javax.swing.JTextArea out = new javax.swing.JTextArea();
    w.updatePopStatistics(out);
    assertTrue(out.getText().startsWith("#Agents:  0 "));
    w.updateWorldStatistics(out);
    assertTrue(out.getText().contains("User Killed  61 "));
  }
}
