import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program through EcoSystemApplet.main as a user does, answers its dialogs
 * through their own buttons and reads what the window shows.
 */
class Program {
  final EcoSystemApplet applet;
  final Frame frame;
  final Robot robot = new Robot();

  private Program(EcoSystemApplet applet, Frame frame) throws Exception {
    this.applet = applet;
    this.frame = frame;
  }

  /** Runs main, picks Cross in the New World dialog and presses OK in the Add Agents dialog. */
  static Program start() throws Exception {
    return start(d -> { });
  }

  /** The same, with the Add Agents dialog set by the user before OK. */
  static Program start(java.util.function.Consumer<AddAgentsDialog> user) throws Exception {
    Thread main = new Thread(() -> EcoSystemApplet.main(new String[0]));
    main.start();
    click(dialog(NewWorldDialog.class).jButtonCross);
    AddAgentsDialog add = dialog(AddAgentsDialog.class);
    SwingUtilities.invokeAndWait(() -> user.accept(add));
    click(add.jButtonOK);
    main.join(20000);
    // lets the event thread lay out the window that init filled
    SwingUtilities.invokeAndWait(() -> { });
    for (Frame f : Frame.getFrames())
      if (f.isShowing() && "EcoSystem".equals(f.getTitle())) {
        AppletHost host = (AppletHost) f.getComponent(0);
        return new Program((EcoSystemApplet) host.getComponent(0), f);
      }
    throw new AssertionError("no program window");
  }

  /** The next open dialog of that kind, waited for. */
  static <T extends Window> T dialog(Class<T> kind) throws Exception {
    for (int i = 0; i < 400; i++) {
      for (Window w : Window.getWindows())
        if (kind.isInstance(w) && w.isShowing()) return kind.cast(w);
      Thread.sleep(25);
    }
    throw new AssertionError("no " + kind.getSimpleName() + " shown");
  }

  /** Waits until the condition holds, then lets the event thread finish what it has queued. */
  static void until(java.util.function.BooleanSupplier condition) throws Exception {
    boolean held = false;
    for (int i = 0; i < 400 && !(held = condition.getAsBoolean()); i++) Thread.sleep(25);
    assertTrue(held);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Presses the button on the event thread and waits until its action is done. */
  static void click(AbstractButton button) throws Exception {
    SwingUtilities.invokeAndWait(button::doClick);
  }

  /** Clicks square (x, y) of the map with the mouse, as a user does. */
  void clickMap(int x, int y) throws Exception {
    Point at = applet.worldPanel.getLocationOnScreen();
    int w = applet.world.getSquareWidth(), h = applet.world.getSquareHeight();
    robot.mouseMove(at.x + x*w + w/2, at.y + y*h + h/2);
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
    robot.waitForIdle();
  }

  /** What the screen shows of the component. */
  BufferedImage shot(Component c) throws Exception {
    robot.waitForIdle();
    return robot.createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
  }

  /** Selects the tab on the event thread. */
  void select(Component tab) throws Exception {
    SwingUtilities.invokeAndWait(() -> applet.jTabbedPane1.setSelectedComponent(tab));
  }

  /** The world's age as the World tab shows it, -1 while the running cycle rewrites the text. */
  int age() {
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("^World Age: (\\d+)\n")
        .matcher(applet.jWorldStatsTextArea.getText());
    return m.find() ? Integer.parseInt(m.group(1)) : -1;
  }

  /** The text of the status line at the bottom of the frame. */
  String status() {
    return ((java.awt.Label) ((AppletHost) frame.getComponent(0)).getComponent(1)).getText();
  }

  void close() {
    applet.stop();
    frame.dispose();
  }
}
