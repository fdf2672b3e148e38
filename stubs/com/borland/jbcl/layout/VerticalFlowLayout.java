// Stand-in for JBuilder's VerticalFlowLayout, which no registry serves. Written from its callers:
// stacks the components top to bottom in the order added, each at its preferred size.
package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class VerticalFlowLayout implements LayoutManager {
  private static final int GAP = 5;

  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
  }

  public void layoutContainer(Container parent) {
    Insets in = parent.getInsets();
    int y = in.top + GAP;
    for (Component comp : parent.getComponents()) {
      Dimension d = comp.getPreferredSize();
      comp.setBounds(in.left + GAP, y, d.width, d.height);
      y += d.height + GAP;
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    Insets in = parent.getInsets();
    int w = 0, h = GAP;
    for (Component comp : parent.getComponents()) {
      Dimension d = comp.getPreferredSize();
      w = Math.max(w, d.width);
      h += d.height + GAP;
    }
    return new Dimension(w + 2*GAP + in.left + in.right, h + in.top + in.bottom);
  }

  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }
}
