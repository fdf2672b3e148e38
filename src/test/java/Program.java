import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test helper: starts the program through EcoSystemApplet.main as a user does, answers its dialogs
 * through their own buttons and reads what the window shows.
 */
class Program {
  final EcoSystemApplet applet;
  final Frame frame;

  private Program(EcoSystemApplet applet, Frame frame) {
    this.applet = applet;
    this.frame = frame;
  }

  /** Runs main, picks Cross in the New World dialog and presses OK in the Add Agents dialog. */
  static Program start() throws Exception {
    Thread main = new Thread(() -> EcoSystemApplet.main(new String[0]));
    main.start();
    click(dialog(NewWorldDialog.class).jButtonCross);
    click(dialog(AddAgentsDialog.class).jButtonOK);
    main.join(20000);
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
    for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) Thread.sleep(25);
    assertTrue(condition.getAsBoolean());
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Presses the button on the event thread and waits until its action is done. */
  static void click(AbstractButton button) throws Exception {
    SwingUtilities.invokeAndWait(button::doClick);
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
