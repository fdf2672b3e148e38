// Stand-in for JBuilder's XYConstraints, which no registry serves. Written from its callers: a
// component's place in an XYLayout.
package com.borland.jbcl.layout;

public class XYConstraints {
  int x, y, width, height;

  /**
   * A width or height of -1 (or any value below 1) keeps the component's preferred size in that
   * direction.
   */
  public XYConstraints(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
}
