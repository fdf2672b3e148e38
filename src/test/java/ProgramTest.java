import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The window jobs of ../shared/JOBS.md, run on the program as main starts it. */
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

  /** Job 1, start: New World (Cross), Add Agents (OK), then the window with world and controls. */
  @Test
  public void job01Start() throws Exception {
    assertEquals(740, a.getWidth());
    assertEquals(500, a.getHeight());
    assertTrue(a.worldPanel.isShowing() && a.jToolBarSimControls.isShowing()
        && a.jTabbedPane1.isShowing());
    assertSame(a.world, a.worldPanel.world);
    // 25 by 25, the Cross's 41 blocks, and the dialog's 30 agents on free squares
    assertEquals(25, a.world.getWidth());
    assertEquals(41, a.world.terrainCount[Square.BLOCK]);
    assertEquals(625 - 41 - 30, a.world.numberOfFreeSquares());
    // The map is drawn from pix/: the block square (12, 2) shows block.jpg.
    BufferedImage map = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    a.worldPanel.paint(map.getGraphics());
    assertEquals(((BufferedImage) EcoSystemApplet.terrainPic[Square.BLOCK]).getRGB(32, 32),
        map.getRGB(12*16 + 8, 2*16 + 8));
  }

  /**
   * Job 2, new world: size 10 and Island make a fresh world and the old agents are gone. The map
   * can be repainted while the dialogs are open (issue 4c).
   */
  @Test
  public void job02NewWorld() throws Exception {
    World old = a.world;
    SwingUtilities.invokeLater(a.jButtonNew::doClick);
    NewWorldDialog d = Program.dialog(NewWorldDialog.class);
    BufferedImage map = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> a.worldPanel.paint(map.getGraphics()));
    SwingUtilities.invokeAndWait(() -> d.jComboBoxWorldSize.setSelectedIndex(0));
    Program.click(d.jButtonIsland);
    Program.click(Program.dialog(AddAgentsDialog.class).jButtonOK);
    Program.until(() -> a.worldPanel.world != null && a.worldPanel.world != old);
    assertSame(a.world, a.worldPanel.world);
    assertEquals(10, a.world.getWidth());
    // the Island's outline from column and row 2 to 7, and only the 30 new agents
    assertEquals(20, a.world.terrainCount[Square.BLOCK]);
    assertEquals(100 - 20 - 30, a.world.numberOfFreeSquares());
  }
}
