import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.junit.Test;

/** World's rules: patterns, edit commands, area maps, free squares, history and statistics. */
public class WorldTest {

  /** A desert world of 16-pixel squares where no plants grow. */
  static World world(int width, int height) {
    World w = new World(width, height, 16*width, 16*height);
    w.init(0, World.NO_BLOCKS, 0);
    w.setPlantGrowthRate(0);
    return w;
  }

  static Square square(World w, int x, int y) {
    return w.getSquare(x*w.getSquareWidth(), y*w.getSquareHeight());
  }

  /** A panel whose graphics draw into the image. */
  static JPanel canvas(BufferedImage image) {
    return new JPanel() {
      public Graphics getGraphics() {
        return image.getGraphics();
      }
    };
  }

  static int number(String text, String label) {
    Matcher m = Pattern.compile(Pattern.quote(label) + " *(\\d+)").matcher(text);
    assertTrue(m.find());
    return Integer.parseInt(m.group(1));
  }

  /** Island, Cross and Chicane lay their blocks where they should; Random follows the density. */
  @Test
  public void blockPatterns() {
    World w = new World(40, 40, 400, 400);
    w.init(0, World.ISLAND, 0);
    assertEquals(80, w.terrainCount[Square.BLOCK]);
    assertTrue(square(w, 10, 10).isBlock() && square(w, 30, 30).isBlock() && square(w, 10, 30).isBlock());
    assertFalse(square(w, 11, 11).isBlock());

    w = new World(40, 40, 400, 400);
    w.init(0, World.CROSS, 0);
    assertEquals(36 + 36 - 1, w.terrainCount[Square.BLOCK]);
    assertTrue(square(w, 2, 20).isBlock() && square(w, 37, 20).isBlock() && square(w, 20, 2).isBlock());
    assertFalse(square(w, 1, 20).isBlock() || square(w, 38, 20).isBlock());

    // rows 5, 15, 25, 35 from the left to column 29; rows 10, 20, 30 from column 10 to the right
    w = new World(40, 40, 400, 400);
    w.init(0, World.CHICANE, 0);
    assertEquals(4*30 + 3*30, w.terrainCount[Square.BLOCK]);
    assertTrue(square(w, 0, 5).isBlock() && square(w, 29, 35).isBlock() && square(w, 10, 10).isBlock());
    assertFalse(square(w, 30, 5).isBlock() || square(w, 9, 10).isBlock());

    w = new World(10, 10, 400, 400);
    w.init(1, World.RANDOM, 1);
    assertEquals(100, w.terrainCount[Square.BLOCK]);
    w = new World(10, 10, 400, 400);
    w.init(1, World.RANDOM, 0);
    assertEquals(100, w.terrainCount[Square.FOOD]);
  }

  /** Kill Agent and Kill Population take the agents off the map too. */
  @Test
  public void killedAgentsLeaveTheMap() {
    World w = world(25, 25);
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
    JTextArea out = new JTextArea();
    w.updatePopStatistics(out);
    assertTrue(out.getText().startsWith("#Agents:  0   (male/female: 0%/0%)\n"));
    w.updateWorldStatistics(out);
    assertTrue(out.getText().contains("  User Killed  61        100%\n"));
  }

  /** Food and desert may be set under an agent; unknown commands do nothing. */
  @Test
  public void editCommandsUnderAnAgent() {
    World w = world(2, 2);
    AgentTest.agentAt(w, 0, 0);
    assertTrue(w.handleEditCommand(World.SET_FOOD, 0, 0));
    assertTrue(square(w, 0, 0).isFood());
    assertTrue(w.handleEditCommand(World.SET_DESERT, 0, 0));
    assertTrue(square(w, 0, 0).isDesert());
    assertFalse(w.handleEditCommand((byte) 9, 1, 1));
  }

  /** A flat world hands out the outside square beyond its edges. */
  @Test
  public void flatAreaMap() {
    World w = world(5, 5);
    Square[][] area = new Square[5][5];
    w.getAreaMap(square(w, 0, 4), area, 2);
    assertSame(square(w, 0, 4), area[2][2]);
    assertSame(square(w, 1, 3), area[3][1]);
    assertSame(World.outSquare, area[0][0]);
    assertSame(World.outSquare, area[2][3]);
    assertTrue(area[2][3].isOutside());
  }

  /** Free squares leave out blocks and agents; the neighbouring free square prefers food. */
  @Test
  public void freeSquares() {
    World w = world(3, 3);
    assertSame(square(w, 0, 0), w.getAdjacentFreeSquare(square(w, 1, 1)));
    square(w, 2, 1).setTerrain(Square.FOOD);
    assertSame(square(w, 2, 1), w.getAdjacentFreeSquare(square(w, 1, 1)));

    square(w, 1, 1).setTerrain(Square.BLOCK);
    assertEquals(8, w.numberOfFreeSquares());
    assertEquals(8, w.addAgents(20));
    assertEquals(0, w.numberOfFreeSquares());
    assertNull(w.getRandomFreeSquare());
    assertNull(w.getAdjacentFreeSquare(square(w, 0, 0)));
  }

  /** The last 200 cycles, and one average point for each full 200. */
  @Test
  public void historyAverages() {
    World w = world(10, 10);
    w.setAllToFood();
    BufferedImage last = new BufferedImage(200, 101, BufferedImage.TYPE_INT_RGB);
    BufferedImage average = new BufferedImage(200, 101, BufferedImage.TYPE_INT_RGB);
    int green = Color.green.getRGB(), red = Color.red.getRGB();
    for (int i = 0; i < 199; i++) w.action();
    w.updateHistory(canvas(last), canvas(average));
    // 100% food in the newest cycle, 0% occupied; no average yet
    assertEquals(green, last.getRGB(199, 0));
    assertEquals(red, last.getRGB(199, 100));
    assertNotEquals(green, average.getRGB(199, 0));
    w.action();
    w.updateHistory(canvas(last), canvas(average));
    assertEquals(green, average.getRGB(199, 0));
  }

  /** Job 18, the agents' life: plants grow, and over many cycles the counts follow the agents. */
  @Test
  public void job18TheAgentsLife() {
    DNA.setAvgLifeExpectancy(300);
    World w = world(25, 25);
    w.setPlantGrowthRate(1);
    w.addAgents(60);
    w.action();
    // Every free desert square grew food before the agents acted; all of them looked.
    assertEquals(60, w.terrainCount[Square.DESERT]);
    assertEquals(60, w.actionCount[Agent.LOOK]);
    w.setPlantGrowthRate(0.1f);
    JTextArea out = new JTextArea();
    for (int i = 0; i < 500; i++) {
      w.action();
      if (i % 50 != 0) continue;
      w.updateWorldStatistics(out);
      int births = number(out.getText(), "#Births:"), deaths = number(out.getText(), "#Deaths:");
      w.updatePopStatistics(out);
      int agents = number(out.getText(), "#Agents:");
      assertEquals(births - deaths, agents);
      assertEquals(agents, ProgramTest.agents(w).size());
    }
    DNA.setAvgLifeExpectancy(1000);
  }
}
