import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.Predicate;

import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/** Agent's rules: priorities and actions, reachability, moves, bounces, mating and death. */
public class AgentTest {

  @Before
  public void defaults() {
    DNA.setAvgLifeExpectancy(1000);
    DNA.setLifeExpDeviation(0.5f);
    DNA.setMutationRate(0.001f);
  }

  /** Puts a new agent on square (x, y) of the world, as Add Agent does. */
  static Agent agentAt(World w, int x, int y) {
    assertTrue(w.handleEditCommand(World.ADD_AGENT, x, y));
    return WorldTest.square(w, x, y).getAgent1();
  }

  /** An agent on square (x, y) with the wanted DNA: others are killed again until one has it. */
  static Agent agentAt(World w, int x, int y, Predicate<Agent> wanted) {
    Agent ag;
    while (!wanted.test(ag = agentAt(w, x, y))) w.handleEditCommand(World.KILL_AGENT, x, y);
    return ag;
  }

  static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  static DNA dna(Agent ag) throws Exception {
    return (DNA) field(ag, "dna");
  }

  /** The agent's Status (0) or Statistics (2) text, as the Agent tab shows it. */
  static String details(Agent ag, int index) {
    JTextArea out = new JTextArea();
    ag.showDetails(WorldTest.canvas(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB)), out, index);
    return out.getText();
  }

  /** Asserts that the agent's Status (0) or Statistics (2) text holds the part. */
  static void shows(Agent ag, int index, String part) {
    String text = details(ag, index);
    assertTrue(text, text.contains(part));
  }

  /** A new agent looks, then eats the food on its square, then, with nothing left, sleeps. */
  @Test
  public void actsByItsPriorities() {
    World w = WorldTest.world(1, 1);
    w.setAllToFood();
    Agent ag = agentAt(w, 0, 0);
    w.action();
    assertEquals(1, w.actionCount[Agent.LOOK]);
    shows(ag, 0, "\nNext action: Eat\n");
    w.action();
    assertEquals(1, w.actionCount[Agent.EAT]);
    assertTrue(WorldTest.square(w, 0, 0).isDesert());
    w.action();
    assertEquals(1, w.actionCount[Agent.SLEEP]);
    // 60 - 3 (look) + 20 - 3 (eat) - 2 (sleep)
    shows(ag, 0, "\nFood: 72\n");
  }

  /** Food three squares east: reachable in that direction, then step by step, then eaten. */
  @Test
  public void goesToTheFoodItSees() throws Exception {
    World w = WorldTest.world(7, 1);
    w.handleEditCommand(World.SET_FOOD, 3, 0);
    Agent ag = agentAt(w, 0, 0, a -> a.getViewRange() == 3);
    DNA d = dna(ag);
    Arrays.fill(d.dirPossible, true);
    d.stepRange = 1;
    d.foodOKLevel = 1000;
    d.sexLevel = 10;
    w.action();
    shows(ag, 0, "Next action: MoveEast(1)\n");
    shows(ag, 0, "Food:    reachable direction (3, 0)");
    w.action();
    // the area map moved with the agent: the food is now two squares away
    assertSame(WorldTest.square(w, 1, 0), ag.getSquare());
    shows(ag, 0, "Food:    reachable direction (2, 0)");
    w.action();
    shows(ag, 0, "Food:    reachable (1, 0)");
    w.action();
    shows(ag, 0, "Next action: Eat\n");
    w.action();
    assertTrue(WorldTest.square(w, 3, 0).isDesert());
    shows(ag, 2, "Age: 5 (Expectancy: ");
    shows(ag, 2, "Distance: 3\n");
  }

  /** Food behind a block is not found; food in a direction it can't go is only visible. */
  @Test
  public void reachability() throws Exception {
    World w = WorldTest.world(7, 1);
    w.handleEditCommand(World.SET_FOOD, 0, 0);
    w.handleEditCommand(World.SET_BLOCK, 1, 0);
    w.handleEditCommand(World.SET_FOOD, 6, 0);
    Agent ag = agentAt(w, 3, 0, a -> a.getViewRange() == 3);
    Arrays.fill(dna(ag).dirPossible, true);
    dna(ag).dirPossible[Direction.E] = false;
    w.action();
    // The food west lies behind the block and counts as not found, else it would be chosen.
    shows(ag, 0, "Food:    visible (3, 0)");

    // Food at (-2, -3): the way runs over (-1, -1) and (-1, -2), so the block at (-2, -2) is not in
    // it.
    w = WorldTest.world(7, 7);
    w.handleEditCommand(World.SET_FOOD, 1, 0);
    w.handleEditCommand(World.SET_BLOCK, 1, 1);
    ag = agentAt(w, 3, 3, a -> a.getViewRange() == 3);
    w.action();
    shows(ag, 0, "Food:    visible (-2, -3)");
  }

  /** Facing the edge, the agent turns by its bounce type and counts the bounce. */
  @Test
  public void bouncesByItsType() throws Exception {
    World w = WorldTest.world(1, 1);
    Agent ag = agentAt(w, 0, 0);
    DNA d = dna(ag);
    Direction dir = (Direction) field(ag, "preferredDirection");
    int[] turn = {4, -1, 1};
    for (byte type = DNA.INVERT; type <= DNA.RIGHT; type++) {
      d.bounceType = type;
      int before = dir.index();
      w.action();
      assertEquals((before + turn[type] + 8) % 8, dir.index());
    }
    shows(ag, 2, "Bounce count: 3\n");
  }

  /** She goes to him, he agrees, they mate and the child stands beside them. */
  @Test
  public void matesAndBearsAChild() throws Exception {
    World w = WorldTest.world(3, 1);
    Agent mother = agentAt(w, 0, 0, a -> a.getGender() == DNA.FEMALE);
    Agent father = agentAt(w, 1, 0, a -> a.getGender() == DNA.MALE);
    for (Agent ag : new Agent[] {mother, father}) {
      dna(ag).sexLevel = 100;
      dna(ag).foodOKLevel = 0;
      dna(ag).foodCriticalLevel = 0;
      dna(ag).stepRange = 1;
    }
    Arrays.fill(dna(mother).dirPossible, true);
    Arrays.fill(dna(father).dirPossible, false);
    w.action();
    shows(mother, 0, "Partner: reachable (1, 0)");
    w.action();
    assertSame(father.getSquare(), mother.getSquare());
    shows(father, 0, "Next action: Sex\n");
    w.action();
    Agent child = WorldTest.square(w, 0, 0).getAgent1();
    assertNotNull(child);
    assertSame(WorldTest.square(w, 0, 0), child.getSquare());
    JTextArea out = new JTextArea();
    w.updateWorldStatistics(out);
    assertTrue(out.getText().contains("  natural 1\n"));
  }

  /** An agent dies of age past its life expectancy, or of hunger below no food, and leaves its square. */
  @Test
  public void diesOfAgeOrHunger() throws Exception {
    DNA.setAvgLifeExpectancy(2);
    DNA.setLifeExpDeviation(0);
    World w = WorldTest.world(1, 1);
    agentAt(w, 0, 0);
    for (int i = 0; i < 3; i++) w.action();
    assertTrue(!WorldTest.square(w, 0, 0).isFree());
    w.action();
    assertTrue(WorldTest.square(w, 0, 0).isFree());

    // 60 food: one look (3), then 29 sleeps (2 each) bring it below 0
    DNA.setAvgLifeExpectancy(1000);
    w = WorldTest.world(1, 1);
    agentAt(w, 0, 0);
    for (int i = 0; i < 30; i++) w.action();
    assertTrue(!WorldTest.square(w, 0, 0).isFree());
    w.action();
    assertTrue(WorldTest.square(w, 0, 0).isFree());
    JTextArea out = new JTextArea();
    w.updateWorldStatistics(out);
    assertTrue(out.getText().contains("  Starved      1 "));

    // The agent after a dead one in the population still acts in that cycle.
    w = WorldTest.world(2, 1);
    dna(agentAt(w, 0, 0)).lifeExpectancy = -1;
    agentAt(w, 1, 0);
    w.action();
    assertEquals(1, w.actionCount[Agent.LOOK]);
  }

  /** A newborn stands on the free neighbouring square it was given; with none it is born dead. */
  @Test
  public void childIsPlacedBesideItsMotherOrBornDead() {
    World w = WorldTest.world(5, 5);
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
