import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The window jobs of ../shared/JOBS.md, run on the program as main starts it: a 25 by 25 world
 * with the Cross's 41 blocks and 30 agents.
 */
public class ProgramTest {
  Program p;
  EcoSystemApplet a;

  @Before
  public void start() throws Exception {
    p = Program.start();
    a = p.applet;
  }

  @After
  public void close() {
    p.close();
  }

  /** The square (x, y) of the program's world. */
  Square square(int x, int y) {
    return WorldTest.square(a.world, x, y);
  }

  /** The agents standing on the map, read square by square. */
  static List<Agent> agents(World w) {
    List<Agent> list = new ArrayList<Agent>();
    for (int y = 0; y < w.getHeight(); y++)
      for (int x = 0; x < w.getWidth(); x++) {
        Square sq = WorldTest.square(w, x, y);
        if (sq.getAgent1() != null) list.add(sq.getAgent1());
        if (sq.getAgent2() != null) list.add(sq.getAgent2());
      }
    return list;
  }

  /** The first square that is free (or else occupied), not a block. */
  Square find(boolean free) {
    for (int y = 0; y < 25; y++)
      for (int x = 0; x < 25; x++)
        if (!square(x, y).isBlock() && square(x, y).isFree() == free) return square(x, y);
    throw new AssertionError();
  }

  BufferedImage paintMap() {
    BufferedImage map = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    a.worldPanel.paint(map.getGraphics());
    return map;
  }

  /** Paints the map on the screen white. */
  void blankMap() throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Graphics g = a.worldPanel.getGraphics();
      g.setColor(Color.white);
      g.fillRect(0, 0, 400, 400);
    });
  }

  /** On the Edit tab, which pauses the run, the button is refused. */
  void refusedOnTheEditTab(javax.swing.JButton button) throws Exception {
    p.select(a.editPanel);
    Program.until(() -> !a.simThread.isAlive());
    Program.click(button);
    assertEquals("Simulation can not be run in edit mode!", p.status());
    assertTrue(a.userPause);
  }

  /** Job 1, start: New World (Cross), Add Agents (OK), then the window with world and controls. */
  @Test
  public void job01Start() throws Exception {
    assertEquals(740, a.getWidth());
    assertEquals(500, a.getHeight());
    assertTrue(a.worldPanel.isShowing() && a.jToolBarSimControls.isShowing()
        && a.jTabbedPane1.isShowing());
    assertSame(a.world, a.worldPanel.world);
    assertEquals(25, a.world.getWidth());
    assertEquals(41, a.world.terrainCount[Square.BLOCK]);
    assertEquals(625 - 41 - 30, a.world.numberOfFreeSquares());
    // The map is drawn from pix/: the block square (12, 2) shows block.jpg.
    assertEquals(((BufferedImage) EcoSystemApplet.terrainPic[Square.BLOCK]).getRGB(32, 32),
        paintMap().getRGB(12*16 + 8, 2*16 + 8));

    // The life expectancy chosen in the first Add Agents dialog stays in force.
    p.close();
    p = Program.start(d -> d.jSliderLifeExpectancy.setValue(2500));
    a = p.applet;
    assertEquals(2500, a.jSliderLifeExpectancy.getValue());
    assertEquals(2500, DNA.getAvgLifeExpectancy());
  }

  /**
   * Job 2, new world: size 10 and Island make a fresh world and the old agents are gone. The map
   * can be repainted while the dialogs are open. The new world takes the Settings tab's values,
   * and the tabs show it.
   */
  @Test
  public void job02NewWorld() throws Exception {
    World old = a.world;
    Program.click(a.jButtonStep);
    SwingUtilities.invokeAndWait(() -> {
      a.jSliderPlantGrowthRate.setValue(50);
      a.jSliderNutritiveValue.setValue(40);
    });
    Program.click(a.jCheckBoxFlatWorld);
    SwingUtilities.invokeLater(a.jButtonNew::doClick);
    NewWorldDialog d = Program.dialog(NewWorldDialog.class);
    SwingUtilities.invokeAndWait(() -> paintMap());
    SwingUtilities.invokeAndWait(() -> d.jComboBoxWorldSize.setSelectedIndex(0));
    Program.click(d.jButtonIsland);
    Program.click(Program.dialog(AddAgentsDialog.class).jButtonOK);
    Program.until(() -> a.worldPanel.world != null && a.worldPanel.world != old);
    assertSame(a.world, a.worldPanel.world);
    assertEquals(10, a.world.getWidth());
    // the Island's outline from column and row 2 to 7, and only the 30 new agents
    assertEquals(20, a.world.terrainCount[Square.BLOCK]);
    assertEquals(100 - 20 - 30, a.world.numberOfFreeSquares());
    assertEquals(0.05f, a.world.getPlantGrowthRate(), 1e-6);
    assertEquals(40, a.world.getNutritiveValue());
    assertFalse(a.world.isFlat());
    assertEquals("World Size: 10 * 10 Squares", a.jLabelWorldSize.getText());
    assertEquals(0, p.age());

    // New World during a fast run: the cycle under way ends before the world goes. On the Settings
    // tab, with the world full of agents, a cycle is nearly all world.
    List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();
    Thread.setDefaultUncaughtExceptionHandler((t, e) -> errors.add(e));
    p.select(a.settingsPanel);
    for (int i = 0; i < 3; i++) {
      Program.click(a.jButtonStartFastMode);
      Thread.sleep(50);
      SwingUtilities.invokeLater(a.jButtonNew::doClick);
      Program.click(Program.dialog(NewWorldDialog.class).jButtonNoBlocks);
      AddAgentsDialog all = Program.dialog(AddAgentsDialog.class);
      SwingUtilities.invokeAndWait(() -> all.jSliderAgents.setValue(all.maxAgents));
      Program.click(all.jButtonOK);
    }
    Program.until(() -> a.world != null);
    Thread.setDefaultUncaughtExceptionHandler(null);
    assertEquals("[]", errors.toString());
  }

  /**
   * Job 3, add agents: OK adds and moves the Settings sliders, Cancel adds none, a full map refuses.
   * The map on the screen, blanked first, shows every agent at once.
   */
  @Test
  public void job03AddAgents() throws Exception {
    p.select(a.editPanel);
    int free = a.world.numberOfFreeSquares();
    SwingUtilities.invokeLater(a.jButtonAddPopulation::doClick);
    AddAgentsDialog d = Program.dialog(AddAgentsDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      d.jSliderAgents.setValue(10);
      d.jSliderLifeExpectancy.setValue(2000);
      d.jSliderLifeExpDeviation.setValue(25);
    });
    blankMap();
    Program.click(d.jButtonOK);
    Program.until(() -> a.world.numberOfFreeSquares() == free - 10);
    BufferedImage map = p.shot(a.worldPanel);
    for (Agent ag : agents(a.world))
      assertTrue(map.getRGB(16*ag.getSquare().X() + 8, 16*ag.getSquare().Y() + 8)
          != Color.white.getRGB());
    assertEquals(2000, a.jSliderLifeExpectancy.getValue());
    assertEquals("25%", a.jLabelLifeExpDev.getText());
    assertEquals(2000, DNA.getAvgLifeExpectancy());

    SwingUtilities.invokeLater(a.jButtonAddPopulation::doClick);
    AddAgentsDialog cancel = Program.dialog(AddAgentsDialog.class);
    Program.click(cancel.jButtonCancel);
    Program.until(() -> !cancel.isShowing());
    assertEquals(free - 10, a.world.numberOfFreeSquares());

    SwingUtilities.invokeLater(a.jButtonAddPopulation::doClick);
    AddAgentsDialog all = Program.dialog(AddAgentsDialog.class);
    SwingUtilities.invokeAndWait(() -> all.jSliderAgents.setValue(all.maxAgents));
    Program.click(all.jButtonOK);
    Program.until(() -> a.world.numberOfFreeSquares() == 0);
    Program.click(a.jButtonAddPopulation);
    assertEquals("Sorry, no place left!", p.status());

    // A dialog that allows fewer than 30 agents starts at its maximum, and OK hands on that many.
    AddAgentsDialog few = new AddAgentsDialog();
    Program.click(few.jButtonOK);
    assertEquals(10, few.agents);
  }

  /** Job 4, run: Start runs cycles and the open tab follows; refused on the Edit tab. */
  @Test
  public void job04Run() throws Exception {
    SwingUtilities.invokeAndWait(() -> a.jSliderLifeCycleDelay.setValue(10));
    Program.click(a.jButtonStart);
    Program.until(() -> p.age() >= 3);
    assertFalse(a.jButtonStart.isEnabled());
    refusedOnTheEditTab(a.jButtonStart);
  }

  /** Job 5, fast run: no delay, no drawing of the map, the open tab still updates; refused on the Edit tab. */
  @Test
  public void job05FastRun() throws Exception {
    blankMap();
    Program.click(a.jButtonStartFastMode);
    assertEquals(0, a.lifeCycleDelay);
    Program.until(() -> p.age() >= 50);
    assertEquals(Color.white.getRGB(), p.shot(a.worldPanel).getRGB(12*16 + 8, 2*16 + 8));
    refusedOnTheEditTab(a.jButtonStartFastMode);
  }

  /** Job 6, pause: Stop ends the cycles and enables Start and Fast again. */
  @Test
  public void job06Pause() throws Exception {
    SwingUtilities.invokeAndWait(() -> a.jSliderLifeCycleDelay.setValue(10));
    Program.click(a.jButtonStart);
    Program.until(() -> p.age() >= 2);
    Program.click(a.jButtonStop);
    Program.until(() -> !a.simThread.isAlive());
    int age = p.age();
    Thread.sleep(100);
    assertEquals(age, p.age());
    assertTrue(a.jButtonStart.isEnabled() && a.jButtonStartFastMode.isEnabled());
  }

  /** Job 7, step: exactly one more cycle, shown. */
  @Test
  public void job07Step() throws Exception {
    Program.click(a.jButtonStep);
    assertEquals(1, p.age());
    Program.click(a.jButtonStep);
    assertEquals(2, p.age());

    // Step during a run: the run's cycle under way ends first, and no cycle runs beside or after
    // the step.
    SwingUtilities.invokeAndWait(() -> a.jSliderLifeCycleDelay.setValue(0));
    for (int i = 0; i < 20; i++) {
      Program.click(a.jButtonStart);
      Program.click(a.jButtonStep);
      assertFalse(a.simThread.isAlive());
    }
  }

  /** Job 8, delay: the slider sets the pause between cycles. */
  @Test
  public void job08Delay() throws Exception {
    SwingUtilities.invokeAndWait(() -> a.jSliderLifeCycleDelay.setValue(500));
    assertEquals(500, a.lifeCycleDelay);
    assertEquals("Delay: 500 ms", p.status());
  }

  /** Job 9, repaint: the whole map is drawn again. */
  @Test
  public void job09Repaint() throws Exception {
    blankMap();
    assertEquals(Color.white.getRGB(), p.shot(a.worldPanel).getRGB(12*16 + 8, 2*16 + 8));
    Program.click(a.jButtonRepaint);
    assertEquals(((BufferedImage) EcoSystemApplet.terrainPic[Square.BLOCK]).getRGB(32, 32),
        p.shot(a.worldPanel).getRGB(12*16 + 8, 2*16 + 8));
  }

  /** Job 10, world statistics: age, squares, births, deaths and actions with their shares. */
  @Test
  public void job10WorldStatistics() throws Exception {
    Program.click(a.jButtonStep);
    String t = a.jWorldStatsTextArea.getText();
    int food = a.world.terrainCount[Square.FOOD];
    assertTrue(t.startsWith("World Age: 1\n\n#Squares: 625\n"));
    assertTrue(t.contains("\n  Food    " + food + " ".repeat(food < 100 ? 3 : 2)
        + Math.round(100f*food/625) + "%\n  Block   41   7%\n"));
    assertTrue(t.contains("#Births:  30\n  by user 30\n  natural 0\n"));
    assertTrue(t.contains("#Deaths:       0\n  Natural      0         0%\n"));
    // every new agent looks first
    assertTrue(t.contains("#Actions:      30\n  Sleep        0         0%\n  Eat          0         0%\n"
        + "  Look         30        100%\n"));
  }

  /** Job 11, population statistics: count, genders, bounce types, averages and directions. */
  @Test
  public void job11PopulationStatistics() throws Exception {
    p.select(a.populationPanel);
    List<Agent> agents = agents(a.world);
    int males = 0, view = 0, north = 0, invert = 0;
    for (Agent ag : agents) {
      males += 1 - ag.getGender();
      view += ag.getViewRange();
      north += ag.canGo(Direction.N) ? 1 : 0;
      invert += ag.getBounceType() == DNA.INVERT ? 1 : 0;
    }
    String t = a.jPopStatsTextArea.getText();
    assertTrue(t.startsWith("#Agents:  30   (male/female: " + Math.round(100f*males/30) + "%/"
        + Math.round(100f*(30 - males)/30) + "%)\n"));
    assertTrue(t.contains("  " + Math.round(100f*invert/30) + "%\tinvert\n"));
    assertTrue(t.contains("Avg. age:        0 ("));
    assertTrue(t.contains("Avg. ViewRange:  " + (float) view/30 + "\n"));
    assertTrue(t.contains("  " + Math.round(100f*north/30) + "%\t can go North\n"));
  }

  /** Job 12, agent details: a click shows the square or the agent, kept up to date each cycle. */
  @Test
  public void job12AgentDetails() throws Exception {
    Square sq = find(false);
    Agent ag = sq.getAgent1();
    p.clickMap(sq.X(), sq.Y());
    assertSame(a.detailsPanel, a.jTabbedPane1.getSelectedComponent());
    assertSame(ag, a.world.getFocusedAgent());
    assertTrue(a.jDetailsStatusTextArea.getText().startsWith("Position: (" + sq.X() + ", " + sq.Y()
        + ")\nLast action: Sleep\nNext action: Look\nFood: 60\n"));
    Program.click(a.jButtonStep);
    assertTrue(a.jDetailsStatusTextArea.getText().contains("\nLast action: Look\n"));
    // the marker's border on the agent's square
    assertEquals(0xFF00FF, paintMap().getRGB(16*sq.X() + 1, 16*sq.Y() + 8) & 0xFFFFFF);
    SwingUtilities.invokeAndWait(() -> a.jTabbedPaneDetails.setSelectedIndex(2));
    assertTrue(a.jDetailsStatsTextArea.getText().startsWith("Age: 1 (Expectancy: "));

    Square empty = find(true);
    p.clickMap(empty.X(), empty.Y());
    assertNull(a.world.getFocusedAgent());
    assertTrue(a.jDetailsStatsTextArea.getText().startsWith(
        "Terrain Type: " + Square.getTerrainString(empty.getTerrain()) + "\nAgent1: null\n"));
  }

  /** Job 13, edit the map: each mode changes the clicked square; the refused cases change nothing. */
  @Test
  public void job13EditTheMap() throws Exception {
    p.select(a.editPanel);
    Square free = find(true), occupied = find(false);
    Program.click(a.jRadioButtonSetBlock);
    p.clickMap(free.X(), free.Y());
    p.clickMap(occupied.X(), occupied.Y());
    assertTrue(free.isBlock());
    assertFalse(occupied.isBlock());

    Program.click(a.jRadioButtonAddAgent);
    int n = a.world.numberOfFreeSquares();
    p.clickMap(occupied.X(), occupied.Y());
    p.clickMap(free.X(), free.Y());
    assertEquals(n, a.world.numberOfFreeSquares());
    Square other = find(true);
    p.clickMap(other.X(), other.Y());
    assertFalse(other.isFree());

    Program.click(a.jRadioButtonKillAgent);
    Square empty = find(true);
    p.clickMap(empty.X(), empty.Y());
    p.clickMap(occupied.X(), occupied.Y());
    assertEquals(n, a.world.numberOfFreeSquares());
    assertTrue(occupied.isFree());

    Program.click(a.jRadioButtonFood);
    p.clickMap(empty.X(), empty.Y());
    assertTrue(empty.isFood());
    Program.click(a.jRadioButtonSetDesert);
    p.clickMap(empty.X(), empty.Y());
    assertTrue(empty.isDesert());
  }

  /** Job 14, edit the whole world: All Food, All Desert, Remove All Blocks, Kill Population. */
  @Test
  public void job14EditTheWholeWorld() throws Exception {
    p.select(a.editPanel);
    Program.click(a.jButtonAllFood);
    assertEquals(625 - 41, a.world.terrainCount[Square.FOOD]);
    Program.click(a.jButtonAllDesert);
    assertEquals(625 - 41, a.world.terrainCount[Square.DESERT]);
    Program.click(a.jButtonRemoveBlocks);
    assertEquals(625, a.world.terrainCount[Square.DESERT]);
    Program.click(a.jButtonKillPopulation);
    assertEquals(625, a.world.numberOfFreeSquares());
    assertTrue(agents(a.world).isEmpty());
  }

  /** Job 15, settings: the world and DNA take the sliders' values; Flat World off wraps the map. */
  @Test
  public void job15Settings() throws Exception {
    p.select(a.settingsPanel);
    SwingUtilities.invokeAndWait(() -> {
      a.jSliderPlantGrowthRate.setValue(25);
      a.jSliderNutritiveValue.setValue(40);
      a.jSliderLifeExpectancy.setValue(3000);
      a.jSliderLifeExpDev.setValue(25);
      a.jSliderMutationRate.setValue(10);
    });
    assertEquals(0.025f, a.world.getPlantGrowthRate(), 1e-6);
    assertEquals(40, a.world.getNutritiveValue());
    assertEquals(3000, DNA.getAvgLifeExpectancy());
    assertEquals(0.25f, DNA.getLifeExpDeviation(), 1e-6);
    assertEquals(0.01f, DNA.getMutationRate(), 1e-6);
    assertEquals("2.5%", a.jLabelPlantGrowthRate.getText());
    assertEquals("40", a.jLabelNutritiveValue.getText());
    assertEquals("3000", a.jLabelLifeExpectancy.getText());
    assertEquals("25%", a.jLabelLifeExpDev.getText());
    assertEquals("1.0%", a.jLabelMutationRate.getText());

    Program.click(a.jCheckBoxFlatWorld);
    assertFalse(a.world.isFlat());
    Square[][] area = new Square[3][3];
    a.world.getAreaMap(square(0, 0), area, 1);
    assertSame(square(24, 24), area[0][0]);
  }

  /** Job 16, history: occupied (red) and food (green) squares in % for the last cycles. */
  @Test
  public void job16History() throws Exception {
    p.select(a.historyPanel);
    Program.click(a.jButtonStep);
    int occupied = 625 - 41 - a.world.numberOfFreeSquares();
    int food = a.world.terrainCount[Square.FOOD];
    BufferedImage graph = p.shot(a.jPanel1);
    // the newest cycle stands at the right end
    assertEquals(Color.red.getRGB(), graph.getRGB(199, 100 - Math.round(100f*occupied/625)));
    assertEquals(Color.green.getRGB(), graph.getRGB(199, 100 - Math.round(100f*food/625)));
  }

  /** Job 17, parameters and info: imageURL, agentPicSubDir and bgImageOn, the info strings. */
  @Test
  public void job17ParametersAndInfo() throws Exception {
    p.close();
    Path pix = Files.createTempDirectory("pix");
    Path classes = Paths.get(EcoSystemApplet.class.getResource("pix").toURI());
    for (Path f : Files.walk(classes).toArray(Path[]::new))
      Files.copy(f, pix.resolve(classes.relativize(f).toString().replace("signs", "agents")),
          java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
    image.setRGB(32, 32, 0x123456);
    ImageIO.write(image, "png", new File(pix.toFile(), "desert.jpg"));
    ImageIO.write(image, "png", new File(pix.toFile(), "agents/malesleep.gif"));
    System.setProperty("imageURL", pix.toUri().toString());
    System.setProperty("agentPicSubDir", "agents/");
    System.setProperty("bgImageOn", "1");
    try {
      p = Program.start();
      a = p.applet;
    } finally {
      System.clearProperty("imageURL");
      System.clearProperty("agentPicSubDir");
      System.clearProperty("bgImageOn");
    }
    assertEquals(0x123456, ((BufferedImage) EcoSystemApplet.terrainPic[0]).getRGB(32, 32) & 0xFFFFFF);
    assertEquals(0x123456, ((BufferedImage) EcoSystemApplet.maleAgentPic[0]).getRGB(32, 32) & 0xFFFFFF);
    assertTrue(a.bgImageOn);
    assertEquals("Ökosystem von Karl Beispiel 1999", a.getAppletInfo());
    String[][] info = a.getParameterInfo();
    assertEquals("imageURL", info[0][0]);
    assertEquals("bgImageOn", info[1][0]);
    assertEquals("agentPicSubDir", info[2][0]);
  }
}
