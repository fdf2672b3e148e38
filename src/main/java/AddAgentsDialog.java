/*
 * Modal Swing dialog that lets the user pick how many agents to add, their average life expectancy
 * and its deviation. The constructor seeds the values from DNA's static settings and builds the
 * controls. Each slider's listener copies the slider value into a public field and refreshes the
 * label beside it. OK and Cancel only set OKpressed and hide the window, so the caller reads the
 * public fields after the dialog closes. The dialog never writes back to DNA.
 */
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddAgentsDialog extends JDialog {
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JSlider jSliderAgents = new JSlider();
  JSlider jSliderLifeExpectancy = new JSlider();
  JSlider jSliderLifeExpDeviation = new JSlider();
  JLabel jLabelAgents = new JLabel();
  JLabel jLabelLifeExpectancy = new JLabel();
  JLabel jLabelLifeExpDeviation = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JButton jButtonOK = new JButton();
  JButton jButtonCancel = new JButton();

  /**
   * Stays false unless OK was pressed, so closing the window any other way reads as a cancel.
   */
  public boolean OKpressed;
  public int maxAgents;
  /**
   * Requested count and starting slider position, capped at maxAgents in jbInit.
   */
  public int agents = 30;
  public int lifeExpectancy;
  /**
   * Stored as a fraction: 0.5 means plus or minus 50 percent.
   */
  public float lifeExpDeviation;

  public AddAgentsDialog(Frame parent, String title, boolean modal, int maxAgents) {
    super(parent, title, modal);
    this.maxAgents = maxAgents;
    // Both values are copied once here. Later changes to DNA's settings do not reach an open
    // dialog.
    lifeExpectancy = DNA.getAvgLifeExpectancy();
    lifeExpDeviation = DNA.getLifeExpDeviation();
    try {
      jbInit();
      // Sizes the window to the panel's preferred 310 by 250.
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public AddAgentsDialog() {
    // With maxAgents 10, the agent slider starts at 10 instead of 30.
    this(null, "", false, 10);
  }
  /**
   * Must run after maxAgents, lifeExpectancy and lifeExpDeviation are set, because the slider
   * ranges and starting values come from them.
   */
  void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    panel1.setPreferredSize(new Dimension(310, 250));
    xYLayout1.setHeight(250);
    xYLayout1.setWidth(309);
    jSliderAgents.setMinimum(1);
    jSliderAgents.setMaximum(maxAgents);
    // Starts at the smaller of maxAgents and the default: maxAgents 10 gives 10, and 100 gives 30.
    jSliderAgents.setValue(maxAgents < agents ? maxAgents : agents);
    jSliderAgents.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderAgents_stateChanged(e);
      }
    });
    // The field and the label are filled in by hand because the listener was not yet registered
    // when setValue ran, so no change event reached it.
    agents = jSliderAgents.getValue();
    jLabelAgents.setText("" + jSliderAgents.getValue());
    jSliderLifeExpectancy.setMaximum(5000);
    jSliderLifeExpectancy.setMinimum(10);
    // JSlider clamps the value into 10..5000. The label below shows the slider value, not the
    // field.
    jSliderLifeExpectancy.setValue(lifeExpectancy);
    jSliderLifeExpectancy.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderLifeExpectancy_stateChanged(e);
      }
    });
    jLabelLifeExpectancy.setText("" + jSliderLifeExpectancy.getValue());
    // This slider keeps JSlider's default 0..100 range, so a fraction of 0.5 shows as 50. That
    // range matches the 0..1 range that DNA's setter accepts.
    jSliderLifeExpDeviation.setValue((int)(100*lifeExpDeviation));
    jSliderLifeExpDeviation.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderLifeExpDeviation_stateChanged(e);
      }
    });
    jLabelLifeExpDeviation.setText(jSliderLifeExpDeviation.getValue() + "%");
    jButtonOK.setText("OK");
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonOK_actionPerformed(e);
      }
    });
    jButtonCancel.setText("Cancel");
    jButtonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCancel_actionPerformed(e);
      }
    });
    jLabel3.setText("Number of agents to add");
    jLabel4.setText("Average life expectancy");
    jLabel5.setText("Life expectancy deviation");
    getContentPane().add(panel1);
    panel1.add(jButtonOK, new XYConstraints(40, 215, 80, -1));
    panel1.add(jButtonCancel, new XYConstraints(185, 215, 80, -1));
    panel1.add(jSliderAgents, new XYConstraints(40, 35, -1, -1));
    panel1.add(jLabelAgents, new XYConstraints(245, 40, 40, -1));
    panel1.add(jSliderLifeExpectancy, new XYConstraints(40, 100, -1, -1));
    panel1.add(jSliderLifeExpDeviation, new XYConstraints(40, 155, -1, -1));
    panel1.add(jLabelLifeExpectancy, new XYConstraints(245, 105, 40, -1));
    panel1.add(jLabelLifeExpDeviation, new XYConstraints(245, 160, 40, -1));
    panel1.add(jLabel3, new XYConstraints(10, 10, -1, -1));
    panel1.add(jLabel4, new XYConstraints(10, 75, -1, -1));
    panel1.add(jLabel5, new XYConstraints(10, 130, -1, -1));
  }

  void jButtonOK_actionPerformed(ActionEvent e) {
    OKpressed = true;
    // For a modal dialog, hiding it returns control to the code that showed it.
    setVisible(false);
  }

  void jButtonCancel_actionPerformed(ActionEvent e) {
    OKpressed = false;
    setVisible(false);
  }

  void jSliderAgents_stateChanged(ChangeEvent e) {
    agents = jSliderAgents.getValue();
    jLabelAgents.setText("" + agents);
  }

  void jSliderLifeExpectancy_stateChanged(ChangeEvent e) {
    lifeExpectancy = jSliderLifeExpectancy.getValue();
    jLabelLifeExpectancy.setText( "" + lifeExpectancy);
  }

  void jSliderLifeExpDeviation_stateChanged(ChangeEvent e) {
    int percent = jSliderLifeExpDeviation.getValue();
    // Converts back to a fraction, so 25 percent becomes 0.25.
    lifeExpDeviation = 0.01f * percent;
    jLabelLifeExpDeviation.setText( percent + "%");
  }
}
