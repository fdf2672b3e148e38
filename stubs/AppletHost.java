// Stand-in for the applet host, what a browser gives an applet: its AppletStub and AppletContext.
// It is the container that holds the applet in the standalone frame, with a status line at its
// bottom. The code base is the folder of the applet's classes, where pix/ lies.
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class AppletHost extends Panel implements AppletStub, AppletContext {
  private final Applet applet;
  private final Label status = new Label();

  public AppletHost(Applet applet) {
    super(new BorderLayout());
    this.applet = applet;
    add(applet, BorderLayout.CENTER);
    add(status, BorderLayout.SOUTH);
    applet.setStub(this);
  }

  /** The folder of the applet's class file, in the build's output or in a jar alike. */
  public URL getCodeBase() {
    Class<?> c = applet.getClass();
    try {
      return new URL(c.getResource(c.getSimpleName() + ".class"), ".");
    }
    catch (MalformedURLException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Loads the image at the URL, or gives null when it can't be read. */
  public Image getImage(URL url) {
    try {
      return ImageIO.read(url);
    }
    catch (IOException e) {
      return null;
    }
  }

  public void showStatus(String text) {
    status.setText(text);
  }

  public AppletContext getAppletContext() {
    return this;
  }

  // Not reached by the applet.
  public boolean isActive() { return true; }
  public URL getDocumentBase() { return getCodeBase(); }
  public String getParameter(String name) { return null; }
  public void appletResize(int width, int height) {}
  public AudioClip getAudioClip(URL url) { return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
  public void showDocument(URL url) {}
  public void showDocument(URL url, String target) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
}
