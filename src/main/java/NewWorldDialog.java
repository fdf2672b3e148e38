/*
 * Collects the settings for a new world: a size from the combo box, plant and block rates from two
 * sliders, and a block pattern from a row of toolbar buttons. The constructor builds the controls
 * once through jbInit. Listeners then copy each change into the public fields, turning slider
 * percentages into fractions. Pressing a pattern button stores that pattern and hides the dialog,
 * so a modal caller can read worldSize, plantRate, blockRate and blockSetting afterwards.
 */
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JToolBar;
import javax.swing.event.ChangeEvent;

public class NewWorldDialog extends JDialog {
  JPanel panel1 = new JPanel();
  XYLayout xYLayout1 = new XYLayout();
  JComboBox jComboBoxWorldSize = new JComboBox();
  JSlider jSliderPlantRate = new JSlider();
  JSlider jSliderBlockRate = new JSlider();
  JLabel jLabelPlantRate = new JLabel();
  JLabel jLabelBlockRate = new JLabel();
  JToolBar jToolBar1 = new JToolBar();
  JButton jButtonRandom = new JButton();
  JButton jButtonIsland = new JButton();
  JButton jButtonCross = new JButton();
  JButton jButtonChicane = new JButton();
  JButton jButtonNoBlocks = new JButton();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();

  /**
   * The default of 25 matches combo item index 1. jbInit reads the field back from the selected
   * item.
   */
  public int worldSize = 25;
  /**
   * Kept as a fraction from 0 to 1, while the slider shows a percentage; the default 0.5 puts the
   * slider at 50 and the label at "50%".
   */
  public float plantRate = 0.5f;
  /**
   * With the default 0.2, the slider starts at 20 and the label shows "20%".
   */
  public float blockRate = 0.2f;
  /**
   * Stays RANDOM until a pattern button is pressed, so closing the dialog any other way leaves the
   * previous value.
   */
  public byte blockSetting = World.RANDOM;

  /**
   * If jbInit throws, the stack trace is printed and swallowed, so construction still returns with
   * the dialog possibly only partly built and not packed.
   */
  public NewWorldDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
      pack();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public NewWorldDialog() {
    // Builds a dialog with no owner frame, an empty title, and modeless behaviour.
    this(null, "", false);
  }

  void jbInit() throws Exception {
    panel1.setLayout(xYLayout1);
    xYLayout1.setHeight(234);
    xYLayout1.setWidth(400);
    // Add Items to the World Size combo box
    jComboBoxWorldSize.addItem("10");
    jComboBoxWorldSize.addItem("25");
    jComboBoxWorldSize.addItem("40");
    jComboBoxWorldSize.addItem("50");
    jComboBoxWorldSize.setSelectedIndex(1);
    jComboBoxWorldSize.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jComboBoxWorldSize_actionPerformed(e);
      }
    });
    worldSize = Integer.parseInt((String)jComboBoxWorldSize.getSelectedItem());
    // Setup the plant rate slider
    jSliderPlantRate.setValue( (int)(100 * plantRate) );
    jSliderPlantRate.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderPlantRate_stateChanged(e);
      }
    });
    jLabelPlantRate.setText( String.valueOf( jSliderPlantRate.getValue() ) + "%");

    // Setup the block rate slider
    jSliderBlockRate.setValue( (int)(100 * blockRate) );
    jSliderBlockRate.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderBlockRate_stateChanged(e);
      }
    });
    jLabelBlockRate.setText( String.valueOf( jSliderBlockRate.getValue() ) + "%");

    // Setup the block disposition buttons
    jButtonRandom.setText("Random");
    jButtonRandom.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonRandom_actionPerformed(e);
      }
    });
    jButtonIsland.setText("Island");
    jButtonIsland.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonIsland_actionPerformed(e);
      }
    });
    jButtonCross.setText("Cross");
    jButtonCross.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonCross_actionPerformed(e);
      }
    });
    jButtonChicane.setText("Chicane");
    jButtonChicane.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonChicane_actionPerformed(e);
      }
    });
    jButtonNoBlocks.setText("No Blocks");
    jButtonNoBlocks.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonNoBlocks_actionPerformed(e);
      }
    });

    // Setup the Labels
    jLabel1.setText("Choose block setting");
    jLabel2.setText("Initial plant rate");
    jLabel3.setText("World size");
    jLabel4.setText("Initial block rate");

    // With floating turned off, the pattern buttons cannot be dragged out of the dialog.
    jToolBar1.setFloatable(false);
    getContentPane().add(panel1);
    panel1.add(jSliderPlantRate, new XYConstraints(115, 65, -1, -1));
    panel1.add(jLabelPlantRate, new XYConstraints(320, 70, 40, -1));
    panel1.add(jLabel1, new XYConstraints(26, 163, -1, -1));
    panel1.add(jLabel2, new XYConstraints(20, 70, -1, -1));
    panel1.add(jLabel3, new XYConstraints(20, 20, -1, -1));
    panel1.add(jLabel4, new XYConstraints(20, 105, -1, -1));
    panel1.add(jSliderBlockRate, new XYConstraints(115, 100, -1, -1));
    panel1.add(jLabelBlockRate, new XYConstraints(320, 105, 40, -1));
    panel1.add(jComboBoxWorldSize, new XYConstraints(96, 17, 100, -1));
    panel1.add(jToolBar1, new XYConstraints(26, 190, -1, -1));
    jToolBar1.add(jButtonRandom, null);
    jToolBar1.add(jButtonIsland, null);
    jToolBar1.add(jButtonCross, null);
    jToolBar1.add(jButtonChicane, null);
    jToolBar1.add(jButtonNoBlocks, null);
  }

  /**
   * Each button stores its pattern, World.RANDOM to World.NO_BLOCKS in toolbar order, and hides the
   * dialog, which returns control to a modal caller.
   */
  void jButtonRandom_actionPerformed(ActionEvent e) {
    blockSetting = World.RANDOM;
    setVisible(false);
  }

  void jButtonIsland_actionPerformed(ActionEvent e) {
    blockSetting = World.ISLAND;
    setVisible(false);
  }

  void jButtonCross_actionPerformed(ActionEvent e) {
    blockSetting = World.CROSS;
    setVisible(false);
  }

  void jButtonChicane_actionPerformed(ActionEvent e) {
    blockSetting = World.CHICANE;
    setVisible(false);
  }

  void jButtonNoBlocks_actionPerformed(ActionEvent e) {
    blockSetting = World.NO_BLOCKS;
    setVisible(false);
  }

  void jSliderPlantRate_stateChanged(ChangeEvent e) {
    int value = jSliderPlantRate.getValue();
    // Turns the slider's percentage back into a fraction, for example 37 becomes 0.37f. The label
    // is updated with the same integer.
    plantRate = value * .01f;
    jLabelPlantRate.setText( String.valueOf(value) + "%" );
  }

  void jSliderBlockRate_stateChanged(ChangeEvent e) {
    int value = jSliderBlockRate.getValue();
    blockRate = value * .01f;
    jLabelBlockRate.setText( String.valueOf(value) + "%" );
  }

  void jComboBoxWorldSize_actionPerformed(ActionEvent e)
  {
    // Every combo item is a fixed numeric string, so this parse always gets a number such as "40",
    // which gives 40.
    worldSize = Integer.parseInt((String)jComboBoxWorldSize.getSelectedItem());
  }
}
