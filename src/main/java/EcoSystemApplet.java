/*
 * Runs an ecosystem simulation as a Swing applet or, through main, inside a standalone frame. init
 * reads parameters, loads the images, asks for a world and its agents through modal dialogs, and
 * then builds the controls. A background thread calls action() over and over; each call advances
 * the World one cycle, paints it unless fast mode is on, and refreshes whichever statistics tab is
 * visible. Start, Fast, Stop and Step drive that thread through the userPause and noGraphics
 * flags, while Settings sliders push values into the World and DNA's static parameters. The world
 * field is shared by UI handlers and the simulation thread, and is null before the first
 * setupWorld and while New World rebuilds it.
 */
import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;


/**
 * Implements Runnable so the simulation loop in run() can be given to a Thread created with this
 * applet as its target.
 */
public class EcoSystemApplet extends JApplet implements Runnable {


  XYLayout xYLayout1 = new XYLayout();
  boolean isStandalone = false;

  /**
   * Pixel size of the drawing area, passed to World together with the square counts; it matches
   * the 400 x 400 preferred size that jbInit gives worldPanel.
   */
  private int worldPanelWidth=400;
  private int worldPanelHeight=400;

  /**
   * Square counts per side; setupWorld overwrites both with the single size chosen in the New
   * World dialog, so after that the grid is square.
   */
  int worldWidth = 25;
  int worldHeight = 25;

  WorldPanel worldPanel = new WorldPanel();
  XYLayout xYLayout2 = new XYLayout();
  /**
   * Null before the first start and after stopSimThread; after suspendSimThread it holds a
   * finished thread, which startSimThread detects with isAlive and replaces.
   */
  Thread simThread;

  URL imageURL;

  boolean bgImageOn = false;

  /**
   * Applet size as read at the start of init; static, so it is shared by all instances.
   */
  static int appHeight;
  static int appWidth;

  String agDir;
  String iconDir="icons/";

  /**
   * While noGraphics is true, action() skips painting. userPause starts true, so run() would leave
   * its loop at once until startSimThread clears it.
   */
  boolean noGraphics = false;
  boolean userPause = true;

  /**
   * Copied from jSliderLifeCycleDelay whenever the slider changes, and read afresh before each
   * sleep in run().
   */
  int lifeCycleDelay; // Milliseconds

  public static int DEFAULT_IMG_SIZE = 64;

  /**
   * Source images filled by loadImages; the s-prefixed arrays below hold copies scaled to one
   * square by scaleImages and are rebuilt for every new world.
   */
  public static Image[] terrainPic=new Image[4]; // Schablone fuer World
  public static Image[] maleAgentPic = new Image[5]; // Man
  public static Image[] femaleAgentPic = new Image[5]; // Woman
  public static Image markerPic; // Marker

  public static Image[] sTerrainPic=new Image[4]; // skaliert fuer World
  public static Image[] sMaleAgentPic = new Image[6]; // skaliert fuer Agent
  public static Image[] sFemaleAgentPic = new Image[6]; // skaliert fuer Agent
  public static Image sMarkerPic; // Marker
  public Image bgImage = null; // background image

  // Buttons
  public ImageIcon startButtonIcon = null;
  public ImageIcon startButtonPressedIcon = null;
  public ImageIcon startButtonDisabledIcon = null;

  public ImageIcon fastButtonIcon = null;
  public ImageIcon fastButtonPressedIcon = null;
  public ImageIcon fastButtonDisabledIcon = null;

  public ImageIcon stepButtonIcon = null;
  public ImageIcon stepButtonPressedIcon = null;

  public ImageIcon stopButtonIcon = null;
  public ImageIcon stopButtonPressedIcon = null;

  /**
   * loadImages clears loaded when one of the images it checks is null; showError sets error.
   */
  boolean loaded = false; // Loading images
  boolean error = false;

  World world;

  JToolBar jToolBarSimControls = new JToolBar();
  JButton jButtonStart = new JButton();
  JButton jButtonStep = new JButton();
  JButton jButtonNew = new JButton();
  JTabbedPane jTabbedPane1 = new JTabbedPane();
  JPanel worldStatsPanel = new JPanel();
  JPanel detailsPanel = new JPanel();
  JPanel editPanel = new JPanel();
  JButton jButtonAllFood = new JButton();
  JButton jButtonStop = new JButton();
  JPanel settingsPanel = new JPanel();
  XYLayout xYLayout3 = new XYLayout();
  JLabel jLabelSettings2 = new JLabel();
  JLabel jLabelSettings3 = new JLabel();
  JLabel jLabelSettings1 = new JLabel();
  XYLayout xYLayout5 = new XYLayout();
  JTextArea jWorldStatsTextArea = new JTextArea();
  JTextArea jDetailsStatusTextArea = new JTextArea();
  JTextArea jDetailsDNATextArea = new JTextArea();
  JTextArea jDetailsStatsTextArea = new JTextArea();
  JSlider jSliderLifeCycleDelay = new JSlider();
  /**
   * Label table for jSliderLifeCycleDelay, mapping two slider values to the Fast and Slow
   * captions.
   */
  Hashtable table = new Hashtable();
  JLabel jLabelWorldSize = new JLabel();
  JSlider jSliderPlantGrowthRate = new JSlider();
  JSlider jSliderNutritiveValue = new JSlider();
  JButton jButtonAllDesert = new JButton();
  JButton jButtonRepaint = new JButton();
  JCheckBox jCheckBoxFlatWorld = new JCheckBox();
  JButton jButtonKillPopulation = new JButton();
  ButtonGroup editRadioButtonGroup = new ButtonGroup();
  JRadioButton jRadioButtonAddAgent = new JRadioButton();
  JRadioButton jRadioButtonKillAgent = new JRadioButton();
  JRadioButton jRadioButtonFood = new JRadioButton();
  JRadioButton jRadioButtonSetDesert = new JRadioButton();
  JRadioButton jRadioButtonSetBlock = new JRadioButton();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton jButtonRemoveBlocks = new JButton();
  JLabel jLabelSettings4 = new JLabel();
  JLabel jLabelSettings6 = new JLabel();
  JLabel jLabelSettings7 = new JLabel();
  JSlider jSliderLifeExpDev = new JSlider();
  JSlider jSliderMutationRate = new JSlider();
  JPanel historyPanel = new JPanel();
  XYLayout xYLayout6 = new XYLayout();
  JLabel jLabelPlantGrowthRate = new JLabel();
  JLabel jLabelLifeExpDev = new JLabel();
  JLabel jLabelMutationRate = new JLabel();
  JLabel jLabelNutritiveValue = new JLabel();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLabel4 = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JTabbedPane jTabbedPaneDetails = new JTabbedPane();
  JButton jButtonAddPopulation = new JButton();
  JButton jButtonStartFastMode = new JButton();
  JSlider jSliderLifeExpectancy = new JSlider();
  JLabel jLabel7 = new JLabel();
  JLabel jLabelLifeExpectancy = new JLabel();
  JPanel populationPanel = new JPanel();
  JTextArea jPopStatsTextArea = new JTextArea();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();

  //Main method: runs the applet standalone in a frame, hosted by AppletHost (stubs/)
  public static void main(String[] args) {
    // isStandalone must be set before init so that getParameter reads system properties instead of
    // applet parameters; init and start are called by hand at the end because no browser calls
    // them in this mode.
    final EcoSystemApplet applet = new EcoSystemApplet();
    applet.isStandalone = true;
    applet.setPreferredSize(new Dimension(740, 500));
    Frame frame = new Frame("EcoSystem");
    frame.add(new AppletHost(applet));
    // Closing the window stops the simulation thread through stop(), calls destroy and ends the
    // JVM.
    frame.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    frame.pack();
    frame.setVisible(true);
    applet.init();
    applet.start();
  }

  // Get a parameter value
  public String getParameter(String key, String def) {
    // In standalone mode keys are looked up as Java system properties given on the command line;
    // in a browser the applet parameter is used. In both cases def is returned when the key is
    // absent.
    return isStandalone ? System.getProperty(key, def) :
      (getParameter(key) != null ? getParameter(key) : def);
  }

 //Initialize the applet
  public void init() {

    // Taken before any layout, so in standalone mode this is whatever size the frame gave the
    // applet when it was packed.
    appWidth=this.getSize().width;
    appHeight=this.getSize().height;

        try {
            // The default folder is pix/ under the code base. A failure here is only printed,
            // leaving imageURL null for loadImages.
            String htmlImageURL =getParameter("imageURL",getCodeBase().toString()+"pix/");
            // url muss auf das Verzeichnis zeigen
            imageURL = new URL(htmlImageURL);
        }
        catch(Exception e)
            { e.printStackTrace(); }
        // Give the agent gifs a specific subdirectory
        try {agDir =getParameter("agentPicSubDir","signs/");}
        catch(Exception e)
            { e.printStackTrace();  }
        // Background image switch
        try {bgImageOn  =(Integer.parseInt(getParameter("bgImageOn","0"))!=0);}
        catch(Exception E) { E.printStackTrace();    }

    // Order matters: jbInit installs the button icons and reads the world's growth rate, nutritive
    // value and flatness, so the images must be loaded and the world built first.
    loadImages();
    setupWorld();

    // A layout failure is printed and swallowed, and every step after the failing one in jbInit is
    // skipped.
    try {
        jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception {
    // Lays out every control with absolute XYLayout coordinates on a 740 x 500 content pane, the
    // size main gives the standalone applet, and wires each control to its handler method in this
    // class.
    getContentPane().setBackground(Color.lightGray);
    xYLayout1.setWidth(740);
    xYLayout1.setHeight(500);
    // Clicks are caught on the applet itself, not on worldPanel; this_mouseClicked converts them
    // to panel coordinates.
    this.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });
    worldPanel.setLayout(xYLayout2);
    worldPanel.setMaximumSize(new Dimension(2000, 2000));
    worldPanel.setPreferredSize(new Dimension(400, 400));
    worldPanel.setBackground(Color.white);
    worldPanel.setMinimumSize(new Dimension(100, 100));
    jButtonStart.setToolTipText("Start simulation");
    // Border and fill are turned off so that only the icons from loadImages show; the disabled
    // icon appears while the button is disabled during a run in this mode.
    jButtonStart.setBorderPainted(false);
    jButtonStart.setContentAreaFilled(false);
    jButtonStart.setDisabledIcon(startButtonDisabledIcon);
    jButtonStart.setFocusPainted(false);
    jButtonStart.setIcon(startButtonIcon);
    jButtonStart.setPressedIcon(startButtonPressedIcon);
    jButtonStart.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonStart_actionPerformed(e);
      }
    });
    jButtonStartFastMode.setToolTipText("Sets delay to 0 and disables graphic output.");
    jButtonStartFastMode.setBorderPainted(false);
    jButtonStartFastMode.setContentAreaFilled(false);
    jButtonStartFastMode.setDisabledIcon(fastButtonDisabledIcon);
    jButtonStartFastMode.setFocusPainted(false);
    jButtonStartFastMode.setIcon(fastButtonIcon);
    jButtonStartFastMode.setPressedIcon(fastButtonPressedIcon);
    jButtonStartFastMode.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonStartFastMode_actionPerformed(e);
      }
    });
    jButtonStop.setToolTipText("Stop simulation");
    jButtonStop.setBorderPainted(false);
    jButtonStop.setContentAreaFilled(false);
    jButtonStop.setFocusPainted(false);
    jButtonStop.setIcon(stopButtonIcon);
    jButtonStop.setPressedIcon(stopButtonPressedIcon);
    jButtonStop.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonStop_actionPerformed(e);
      }
    });
    jButtonStep.setToolTipText("Perform one life cycle");
    jButtonStep.setBorderPainted(false);
    jButtonStep.setContentAreaFilled(false);
    jButtonStep.setFocusPainted(false);
    jButtonStep.setIcon(stepButtonIcon);
    jButtonStep.setPressedIcon(stepButtonPressedIcon);
    jButtonStep.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonStep_actionPerformed(e);
      }
    });
    // With the inverted 0..3000 ms slider, larger delays lie to the left, so the Slow caption at
    // 2800 sits near the left end and Fast at 100 near the right.
    table.put( new Integer( 100), new JLabel("Fast"));
    table.put( new Integer( 2800), new JLabel("Slow"));
    jSliderLifeCycleDelay.setMaximum(3000);
    jSliderLifeCycleDelay.setValue(1000);
    jSliderLifeCycleDelay.setMajorTickSpacing(3000);
    jSliderLifeCycleDelay.setPaintLabels(true);
    jSliderLifeCycleDelay.setLabelTable(table);
    jSliderLifeCycleDelay.setPaintTicks(true);
    jSliderLifeCycleDelay.setDoubleBuffered(true);
    jSliderLifeCycleDelay.setInverted(true);
    jSliderLifeCycleDelay.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderLifeCycleDelay_stateChanged(e);
      }
    });
    jButtonRepaint.setText("Repaint");
    jButtonRepaint.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonRepaint_actionPerformed(e);
      }
    });
    jButtonNew.setText("New World");
    jButtonNew.setToolTipText("Aborts simulation and creates a new world");
    jButtonNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonNew_actionPerformed(e);
      }
    });
    jToolBarSimControls.setFloatable(false);
    jToolBarSimControls.setMaximumSize(new Dimension(4000, 4000));
    jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jTabbedPane1_stateChanged(e);
      }
    });
    // Null layout: the text area is placed by its explicit bounds alone.
    worldStatsPanel.setLayout(null);
    jWorldStatsTextArea.setBackground(Color.lightGray);
    jWorldStatsTextArea.setEditable(false);
    // Style 2 is Font.ITALIC. These areas are read-only displays written by World's update and
    // detail methods.
    jWorldStatsTextArea.setFont(new java.awt.Font("Monospaced", 2, 12));
    jWorldStatsTextArea.setBounds(new Rectangle(6, 2, 298, 402));
    detailsPanel.setLayout(xYLayout5);
    jDetailsStatusTextArea.setBackground(Color.lightGray);
    jDetailsStatusTextArea.setEditable(false);
    jDetailsStatusTextArea.setFont(new java.awt.Font("Monospaced", 2, 12));
    jDetailsDNATextArea.setBackground(Color.lightGray);
    jDetailsDNATextArea.setEditable(false);
    jDetailsDNATextArea.setFont(new java.awt.Font("Monospaced", 2, 12));
    jDetailsStatsTextArea.setBackground(Color.lightGray);
    jDetailsStatsTextArea.setEditable(false);
    jDetailsStatsTextArea.setFont(new java.awt.Font("Monospaced", 2, 12));
    jTabbedPaneDetails.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jTabbedPaneDetails_stateChanged(e);
      }
    });
    editPanel.setLayout(verticalFlowLayout1);
    jRadioButtonAddAgent.setText("Add Agent");
    // This button starts selected to match the initial editState of ADD_AGENT.
    jRadioButtonAddAgent.setSelected(true);
    jRadioButtonAddAgent.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonAddAgent_actionPerformed(e);
      }
    });
    jRadioButtonKillAgent.setText("Kill Agent");
    jRadioButtonKillAgent.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonKillAgent_actionPerformed(e);
      }
    });
    jRadioButtonFood.setText("Set Food");
    jRadioButtonFood.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonFood_actionPerformed(e);
      }
    });
    jRadioButtonSetDesert.setText("Set Desert");
    jRadioButtonSetDesert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonSetDesert_actionPerformed(e);
      }
    });
    jRadioButtonSetBlock.setText("Set Block");
    jRadioButtonSetBlock.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRadioButtonSetBlock_actionPerformed(e);
      }
    });
    jPopStatsTextArea.setBackground(Color.lightGray);
    // Placeholder text, replaced when updateTabbedPane refreshes the Population tab.
    jPopStatsTextArea.setText("jPopStatsTextArea");
    jPopStatsTextArea.setEditable(false);
    jPopStatsTextArea.setFont(new java.awt.Font("Monospaced", 2, 12));
    jPopStatsTextArea.setBounds(new Rectangle(7, 4, 298, 400));
    populationPanel.setLayout(null);
    jLabel8.setText("green: plant fields");
    jLabel9.setText("red: occupied fields");
    // Grouping makes the five edit modes mutually exclusive; each button's handler stores one
    // World command in editState.
    editRadioButtonGroup.add(jRadioButtonAddAgent);
    editRadioButtonGroup.add(jRadioButtonKillAgent);
    editRadioButtonGroup.add(jRadioButtonFood);
    editRadioButtonGroup.add(jRadioButtonSetDesert);
    editRadioButtonGroup.add(jRadioButtonSetBlock);
    jButtonAllFood.setText("All Food");
    jButtonAllFood.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonAllFood_actionPerformed(e);
      }
    });
    jButtonAllDesert.setText("All Desert");
    jButtonAllDesert.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonAllDesert_actionPerformed(e);
      }
    });
    jButtonRemoveBlocks.setText("Remove All Blocks");
    jButtonRemoveBlocks.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonRemoveBlocks_actionPerformed(e);
      }
    });
    jButtonKillPopulation.setText("Kill Population");
    jButtonKillPopulation.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonKillPopulation_actionPerformed(e);
      }
    });
    jButtonAddPopulation.setText("Add Population");
    jButtonAddPopulation.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonAddPopulation_actionPerformed(e);
      }
    });
    settingsPanel.setLayout(xYLayout3);
    jSliderPlantGrowthRate.setMaximum(1000);
    // Slider units are thousandths of the world's rate, so a rate of 0.025 becomes 25. The label
    // set below shows the raw value, such as 25%, until start() rewrites it as 2.5%.
    jSliderPlantGrowthRate.setValue(Math.round(1000.0F*world.getPlantGrowthRate()));
    jSliderPlantGrowthRate.setMajorTickSpacing(50);
    jSliderPlantGrowthRate.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderPlantGrowthRate_stateChanged(e);
      }
    });
    jLabelPlantGrowthRate.setText(""+jSliderPlantGrowthRate.getValue()+"%");
    // This slider keeps JSlider's default 0..100 range, so setValue clamps a world value outside
    // it.
    jSliderNutritiveValue.setValue(world.getNutritiveValue());
    jSliderNutritiveValue.setMajorTickSpacing(50);
    jSliderNutritiveValue.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderNutritiveValue_stateChanged(e);
      }
    });
    jLabelNutritiveValue.setText(""+jSliderNutritiveValue.getValue());
    jCheckBoxFlatWorld.setText("Flat World");
    // Mirrors the world's current flatness; the handler writes changes back with setFlatness.
    jCheckBoxFlatWorld.setSelected(world.isFlat());
    jCheckBoxFlatWorld.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jCheckBoxFlatWorld_actionPerformed(e);
      }
    });
    // Life expectancy is limited to 10..5000. The maximum is set before the value so that the
    // average chosen in the first Add Agents dialog is not clamped to the default maximum of 100.
    jSliderLifeExpectancy.setMaximum(5000);
    jSliderLifeExpectancy.setMinimum(10);
    jSliderLifeExpectancy.setValue(DNA.getAvgLifeExpectancy());
    jSliderLifeExpectancy.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderLifeExpectancy_stateChanged(e);
      }
    });
    // Placeholder text; start() replaces it with the actual slider value.
    jLabelLifeExpectancy.setText("5000");
    jSliderLifeExpDev.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderLifeExpDev_stateChanged(e);
      }
    });
    jLabelLifeExpDev.setText(""+jSliderLifeExpDev.getValue()+"%");
    // A value of 10 means a rate of 0.01. The handler divides by 1000 for DNA and formats the
    // label as 1.0%, replacing the text set below once start() runs.
    jSliderMutationRate.setValue(10);
    jSliderMutationRate.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        jSliderMutationRate_stateChanged(e);
      }
    });
    jLabelMutationRate.setText("10,00%");
    String worldSize="World Size: "+world.getWidth()+" * "+
                        world.getHeight()+" Squares";
    jLabelWorldSize.setText(worldSize);
    jLabelSettings2.setText("Plant Growth Rate");
    jLabelSettings3.setText("Nutritive Value");
    jLabelSettings1.setText("World Parameters");
    jLabelSettings1.setFont(new java.awt.Font("Dialog", 1, 12));
    jLabelSettings4.setText("Agent Parameters");
    jLabelSettings4.setFont(new java.awt.Font("Dialog", 1, 12));
    jLabelSettings6.setText("Life Exp. Deviation");
    jLabelSettings7.setText("Mutation Rate");
    jLabel7.setText("Life Expectancy");
    historyPanel.setLayout(xYLayout6);
    jPanel1.setBackground(Color.white);
    jPanel2.setBackground(Color.white);
    jLabel1.setText("Last 200 Cycles");
    jLabel2.setText("Last 40000 Cycles");
    jLabel3.setText("0 %");
    jLabel4.setText("100 %");
    jLabel5.setText("0 %");
    jLabel6.setText("100 %");
    this.getContentPane().setLayout(xYLayout1);
    // worldPanel sits at (10,10) of the content pane, so a click on the applet is shifted by that
    // offset when converted to panel coordinates.
    this.getContentPane().add(worldPanel, new XYConstraints(10, 10, -1, -1));
    this.getContentPane().add(jToolBarSimControls, new XYConstraints(10, 420, -1, -1));
    jToolBarSimControls.add(jButtonStartFastMode, null);
    jToolBarSimControls.add(jButtonStart, null);
    jToolBarSimControls.add(jButtonStop, null);
    jToolBarSimControls.add(jButtonStep, null);
    this.getContentPane().add(jTabbedPane1, new XYConstraints(415, 10, 315, 435));
    jTabbedPane1.addTab("World", worldStatsPanel);
    jTabbedPane1.addTab("Population", populationPanel);
    jTabbedPane1.addTab("Agent", detailsPanel);
    detailsPanel.add(jTabbedPaneDetails, new XYConstraints(20, 144, 275, 256));
    // Inner tab order fixes the indices used in every details switch: 0 Status, 1 DNA, 2
    // Statistics.
    jTabbedPaneDetails.addTab("Status", jDetailsStatusTextArea);
    jTabbedPaneDetails.addTab("DNA", jDetailsDNATextArea);
    jTabbedPaneDetails.addTab("Statistics", jDetailsStatsTextArea);
    jTabbedPane1.addTab("Edit", editPanel);
    jTabbedPane1.addTab("Settings", settingsPanel);
    jTabbedPane1.addTab("History", historyPanel);
    worldStatsPanel.add(jWorldStatsTextArea, null);
    editPanel.add(jRadioButtonAddAgent, null);
    editPanel.add(jRadioButtonKillAgent, null);
    editPanel.add(jRadioButtonFood, null);
    editPanel.add(jRadioButtonSetDesert, null);
    editPanel.add(jRadioButtonSetBlock, null);
    editPanel.add(jButtonAllFood, null);
    editPanel.add(jButtonAllDesert, null);
    editPanel.add(jButtonRemoveBlocks, null);
    editPanel.add(jButtonAddPopulation, null);
    editPanel.add(jButtonKillPopulation, null);
    settingsPanel.add(jLabelSettings2, new XYConstraints(20, 65, -1, -1));
    settingsPanel.add(jLabelSettings3, new XYConstraints(20, 95, -1, -1));
    settingsPanel.add(jLabelSettings1, new XYConstraints(10, 15, -1, -1));
    settingsPanel.add(jLabelWorldSize, new XYConstraints(20, 40, -1, -1));
    settingsPanel.add(jSliderPlantGrowthRate, new XYConstraints(125, 60, 120, -1));
    settingsPanel.add(jSliderNutritiveValue, new XYConstraints(125, 90, 120, -1));
    settingsPanel.add(jCheckBoxFlatWorld, new XYConstraints(20, 125, -1, -1));
    settingsPanel.add(jLabelSettings4, new XYConstraints(10, 155, -1, -1));
    settingsPanel.add(jLabelSettings6, new XYConstraints(20, 215, -1, -1));
    settingsPanel.add(jLabelSettings7, new XYConstraints(20, 245, -1, -1));
    settingsPanel.add(jSliderLifeExpDev, new XYConstraints(125, 210, 120, -1));
    settingsPanel.add(jSliderMutationRate, new XYConstraints(125, 240, 120, -1));
    settingsPanel.add(jLabelPlantGrowthRate, new XYConstraints(250, 65, 40, -1));
    settingsPanel.add(jLabelLifeExpDev, new XYConstraints(250, 215, 40, -1));
    settingsPanel.add(jLabelMutationRate, new XYConstraints(250, 245, 42, -1));
    settingsPanel.add(jLabelNutritiveValue, new XYConstraints(250, 95, 40, -1));
    settingsPanel.add(jSliderLifeExpectancy, new XYConstraints(125, 180, 120, -1));
    settingsPanel.add(jLabel7, new XYConstraints(20, 185, -1, -1));
    settingsPanel.add(jLabelLifeExpectancy, new XYConstraints(250, 184, 40, -1));
    // The two white panels are the drawing targets handed to world.updateHistory.
    historyPanel.add(jPanel1, new XYConstraints(27, 49, 200, 101));
    historyPanel.add(jLabel1, new XYConstraints(80, 29, -1, -1));
    historyPanel.add(jLabel4, new XYConstraints(232, 43, -1, -1));
    historyPanel.add(jLabel3, new XYConstraints(232, 144, -1, -1));
    historyPanel.add(jPanel2, new XYConstraints(27, 209, 200, 101));
    historyPanel.add(jLabel2, new XYConstraints(73, 189, -1, -1));
    historyPanel.add(jLabel6, new XYConstraints(232, 203, -1, -1));
    historyPanel.add(jLabel5, new XYConstraints(232, 304, -1, -1));
    historyPanel.add(jLabel8, new XYConstraints(25, 325, -1, -1));
    historyPanel.add(jLabel9, new XYConstraints(25, 345, -1, -1));
    populationPanel.add(jPopStatsTextArea, null);
    this.getContentPane().add(jSliderLifeCycleDelay, new XYConstraints(200, 420, -1, -1));
    this.getContentPane().add(jButtonNew, new XYConstraints(200, 480, -1, -1));
    this.getContentPane().add(jButtonRepaint, new XYConstraints(10, 480, -1, -1));
  }


  public void setupWorld() {

    showStatus("Initialisiere Ökosystem");

    // The modal dialog blocks until it closes. The cast needs the applet's grandparent container
    // to be a Frame; otherwise a ClassCastException ends setupWorld.
    NewWorldDialog dialog =new NewWorldDialog((Frame) getParent().getParent(),"New World",true);
    dialog.show();
    // One dialog size is used for both axes, so the grid is always square.
    worldWidth=worldHeight=dialog.worldSize;
    // World gets both square counts and the fixed pixel size, and derives from them the square
    // dimensions used below to scale images.
    world=new World(worldWidth,worldHeight,worldPanelWidth,worldPanelHeight);
    world.init(dialog.plantRate, dialog.blockSetting, dialog.blockRate);
    // Agents are added after world.init, so the free-square count is taken on the initialised map.
    addAgents();
    scaleImages(world.getSquareWidth(),world.getSquareHeight());

    showStatus("");
    // The panel receives the world last, after the scaled images exist.
    worldPanel.setWorld(world);
  }


  public void addAgents() {

    // With no free square, the dialog never opens and nothing changes.
    int numberOfFreeSquares=world.numberOfFreeSquares();
    if(numberOfFreeSquares==0) {
      showStatus("Sorry, no place left!");
      return;
    }

    AddAgentsDialog dialog =new AddAgentsDialog(
        ( Frame) getParent().getParent(),"New World",true,
        numberOfFreeSquares);
    dialog.show();
    // Dialog freezes program execution here until closed

    if( dialog.OKpressed)
    {
      // On OK, the chosen average and deviation become DNA's static values for all agents;
      // cancelling leaves DNA, the sliders and the world unchanged.
      DNA.setAvgLifeExpectancy(dialog.lifeExpectancy);
      DNA.setLifeExpDeviation(dialog.lifeExpDeviation);

      // Show control settings
      jSliderLifeExpectancy.setValue(dialog.lifeExpectancy);
      // Deviation is a fraction shown in whole percent, so 0.25 becomes 25. During init these
      // setValue calls run before jbInit has attached any change listener.
      jSliderLifeExpDev.setValue((int)(dialog.lifeExpDeviation*100));
      // Agents are added only after DNA holds the new parameters.
      world.addAgents(dialog.agents);
    }

  }

  //Start the applet
  public void start() {

    // Each handler gets a null event, which none of them reads, to push the current slider
    // positions into the world and DNA and format the labels.
    jSliderLifeCycleDelay_stateChanged(null); // to make sure that
    // delay is set regardless of slider position

    jSliderPlantGrowthRate_stateChanged(null);
    jSliderNutritiveValue_stateChanged(null);
    jSliderLifeExpectancy_stateChanged(null);
    jSliderLifeExpDev_stateChanged(null);
    jSliderMutationRate_stateChanged(null);

  }

  public void startSimThread() {

    // userPause is cleared first, otherwise run() would leave its loop at once. A live thread is
    // resumed instead of replaced, so clicking Start or Fast while running starts no second loop.
    userPause=false;
    if(simThread!=null && simThread.isAlive())
      simThread.resume();
    else {
      simThread=new Thread( this);
      simThread.start();
    }
  }


 //Stop the applet
   public void stop() {
    stopSimThread();
  }


  public void stopSimThread() {

    // Hard stop used when the applet stops. Unlike suspendSimThread, it does not wait for the
    // cycle and does not re-enable the start buttons.
    if(simThread!=null) {
      simThread.stop(); // Deprecated
      simThread=null;
    }
    userPause=true;
    noGraphics=false;
  }

  public void suspendSimThread() {

    // run() leaves its loop after the current cycle; the sleep is cut short and the cycle under
    // way is waited for, so no cycle runs once this returns. Clearing noGraphics ensures the next
    // run or step paints again.
    userPause=true;
    noGraphics=false;
    if(simThread!=null) {
      simThread.interrupt();
      try { simThread.join(); }
      catch (InterruptedException e) { }
    }

    // Both start buttons are re-enabled because either may have been disabled when the loop began.
    jButtonStart.setEnabled(true);
    jButtonStartFastMode.setEnabled(true);
  }


  public void toggleSimThreadPause() {

    if(userPause)
      suspendSimThread();
    else
      startSimThread();
  }

  //Destroy the applet
  public void destroy() {
  }

  //Get Applet information
  public String getAppletInfo() {
    return "Ökosystem von Karl Beispiel 1999";
  }
  //Get parameter info
  public String[][] getParameterInfo() {
    // Each row gives name, type and description, the layout Applet.getParameterInfo uses.
    return new String[][] {
        { "imageURL", "URL", "Path"}
    , { "bgImageOn", "bool", "0 Off, 1 On"}
    , { "agentPicSubDir", "String", "directory name"}
    }
  ;
    }
  ///
  /// Support methods
  ///

  void showError( Exception e) {

    // Besides reporting the message, sets error and repaints the world through the overridden
    // repaint.
    String message="Ökosystem: Fehler: "+e;
    showStatus(message);
    System.err.println(message);
    error=true;
    repaint();
  }


  public void loadImages() {

    // Fills the source arrays in a fixed index order: terrain 0 desert, 1 food, 2 block, 3
    // outside; agents 0 sleep, 1 eat, 2 look, 3 move, 4 sex, the last shared by both sexes.
    // scaleImages keeps these indices.
    showStatus("Loading images...");

    // Load images
    terrainPic[0] = getImage(imageURL, "desert.jpg");
    terrainPic[1] = getImage(imageURL, "food.jpg");
    terrainPic[2] = getImage(imageURL, "block.jpg");
    terrainPic[3] = getImage(imageURL, "outside.jpg");

    markerPic = getImage(imageURL, "marker.gif");

    maleAgentPic[0] = getImage(imageURL, agDir + "malesleep.gif");
    maleAgentPic[1] = getImage(imageURL, agDir + "maleeat.gif");
    maleAgentPic[2] = getImage(imageURL, agDir + "malelook.gif");
    maleAgentPic[3] = getImage(imageURL, agDir + "malemove.gif");
    maleAgentPic[4] = getImage(imageURL, agDir + "sex.gif");

    femaleAgentPic[0] = getImage(imageURL, agDir + "femalesleep.gif");
    femaleAgentPic[1] = getImage(imageURL, agDir + "femaleeat.gif");
    femaleAgentPic[2] = getImage(imageURL, agDir + "femalelook.gif");
    femaleAgentPic[3] = getImage(imageURL, agDir + "femalemove.gif");
    femaleAgentPic[4] = getImage(imageURL, agDir + "sex.gif");

    // When an entry is null, loaded is cleared and a message goes to stderr, but loading carries
    // on and the button icons are still built.
    loaded=true;
    // Basic error handling, could be improved
    for(int i=0;i<3;i++)
      if(terrainPic[i]==null) loaded=false;
    for(int i=0;i<5;i++)
      if(maleAgentPic[i]==null || femaleAgentPic[i]==null) loaded=false;

    if(!loaded) { System.err.println("Fehler beim Einlesen der Bilder"); }

    showStatus("Loading complete.");

    Image img=null;

    // Button icons come from icons/ under the same image URL, and must exist before jbInit assigns
    // them to the buttons.
    img = getImage(imageURL, iconDir + "startbutton.gif");
    startButtonIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "startbuttonpressed.gif");
    startButtonPressedIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "startbuttondisabled.gif");
    startButtonDisabledIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "fastbutton.gif");
    fastButtonIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "fastbuttonpressed.gif");
    fastButtonPressedIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "fastbuttondisabled.gif");
    fastButtonDisabledIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "stepbutton.gif");
    stepButtonIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "stepbuttonpressed.gif");
    stepButtonPressedIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "stopbutton.gif");
    stopButtonIcon=new ImageIcon(img);

    img = getImage(imageURL, iconDir + "stopbuttonpressed.gif");
    stopButtonPressedIcon=new ImageIcon(img);

  }

  // Creates scaled images (terrain, agents, marker)

  public void scaleImages(int w, int h) {

    // Scales each picture to exactly one square, w x h pixels, so that agents and terrain fill the
    // same cell. It runs again for every new world because the square size depends on the grid
    // size.
    showStatus("Scaling images...");

    for(int i=0;i<4;i++)
      sTerrainPic[i] = terrainPic[i].getScaledInstance(w,h, Image.SCALE_DEFAULT);

    for(int i=0;i<5;i++){
      sMaleAgentPic[i] = maleAgentPic[i].getScaledInstance(w,h, Image.SCALE_DEFAULT);
      sFemaleAgentPic[i] = femaleAgentPic[i].getScaledInstance(w,h, Image.SCALE_DEFAULT);
    }
    sMarkerPic=markerPic.getScaledInstance(w,h, Image.SCALE_DEFAULT);

    showStatus("Scaling complete.");

  }

  // Main method that prompts world to compute one action
  public void action()
  {
    // Runs on the simulation thread from run(), or on the event thread for Step. Fast mode skips
    // painting but still refreshes the visible tab every cycle.
    world.action();
    if(!noGraphics)
       repaint();

    updateTabbedPane();
  }

  public void updateTabbedPane() {

    // Only the selected outer tab is refreshed, so hidden tabs cost nothing per cycle.
    if(jTabbedPane1.getSelectedComponent()==worldStatsPanel && world!=null) {
      world.updateWorldStatistics(jWorldStatsTextArea);
    }

    if(jTabbedPane1.getSelectedComponent()==populationPanel && world!=null) {
      world.updatePopStatistics(jPopStatsTextArea);
    }

    if(jTabbedPane1.getSelectedComponent()==detailsPanel) {

      int index;
      index=jTabbedPaneDetails.getSelectedIndex();
      // The index follows the inner tab order from jbInit, choosing the text area that World
      // fills.
      switch(index) {
        case 0: {
          world.updateDetails(detailsPanel,jDetailsStatusTextArea,index);
        } break;

        case 1: {
          world.updateDetails(detailsPanel,jDetailsDNATextArea,index);
        } break;

        case 2: {
          world.updateDetails(detailsPanel,jDetailsStatsTextArea,index);
        } break;
      }
    }

    if(jTabbedPane1.getSelectedComponent()==historyPanel) {
      world.updateHistory(jPanel1,jPanel2);
    }

  }

  // Thread
  public void run() {

    // userPause is checked once per cycle, and an interrupt during the sleep ends the loop at
    // once. Either way the thread finishes, and startSimThread will create a new one.
    while (!userPause)
    {
      action();
      // Take a break
      try { Thread.sleep(lifeCycleDelay); }
      catch (InterruptedException e) { break; }
    }
  }


  public void repaint() {

    // Overrides the applet's repaint to draw the world directly onto worldPanel's current
    // Graphics, then releases that Graphics.
    Graphics g=worldPanel.getGraphics();
    world.paint(g,true);
    g.dispose();
  }

  void jButtonStart_actionPerformed(ActionEvent e) {

    // Clears noGraphics, so switching from Fast to Start resumes painting on the next cycle. The
    // delay stays where Fast left it, at 0, until the slider moves.
    noGraphics=false;
    // Start is refused while the Edit tab is shown; entering that tab also pauses the loop in
    // jTabbedPane1_stateChanged.
    if (jTabbedPane1.getSelectedComponent()==editPanel)
      showStatus("Simulation can not be run in edit mode!");
    else
    {
      startSimThread();
      jButtonStart.setEnabled(false);
      jButtonStartFastMode.setEnabled(true);
    }
  }


  void jButtonStartFastMode_actionPerformed(ActionEvent e) {

    if (jTabbedPane1.getSelectedComponent()==editPanel)
      showStatus("Simulation can not be run in edit mode!");
    else
    {
      noGraphics=true;
      // Setting the slider to 0 fires its listener, which sets lifeCycleDelay to 0, so run()
      // sleeps 0 ms between cycles.
      jSliderLifeCycleDelay.setValue(0);
      startSimThread();
      jButtonStartFastMode.setEnabled(false);
      jButtonStart.setEnabled(true);
    }

  }

  void jButtonStop_actionPerformed(ActionEvent e) {
    suspendSimThread();
  }

  void jButtonStep_actionPerformed(ActionEvent e) {
    // Pausing first waits for any running cycle, so the single action() here runs on the event
    // thread with no other cycle alongside it.
    suspendSimThread();
    action();
  }

  void jButtonNew_actionPerformed(ActionEvent e) {
    // The loop is paused and the old world cleared before the new-world dialogs open. The world
    // field is null while setupWorld runs, and the panel has no world to paint.
    suspendSimThread();
    world.apocalypse();
    world=null;
    worldPanel.setWorld(null);
    setupWorld();
    // The new world takes the Settings tab's values, as the first one does at start().
    jSliderPlantGrowthRate_stateChanged(null);
    jSliderNutritiveValue_stateChanged(null);
    jCheckBoxFlatWorld_actionPerformed(null);
    // The label is rebuilt because the new dialog may have chosen a different size.
    jLabelWorldSize.setText("World Size: "+world.getWidth()+" * "+
                        world.getHeight()+" Squares");
    repaint();
    updateTabbedPane();
  }


  void jTabbedPane1_stateChanged(ChangeEvent e) {

    // Entering Edit pauses the loop, matching the refusal in both Start handlers.
    if (jTabbedPane1.getSelectedComponent()==editPanel)
      suspendSimThread();

    // Fills the newly selected tab at once instead of waiting for the next cycle.
    updateTabbedPane();

  }

  void this_mouseClicked(MouseEvent e) {
    // Calculate Map-Index
    MouseEvent ee=SwingUtilities.convertMouseEvent(this,e,worldPanel);
    // With the panel at (10,10), an applet click at (110,60) becomes (100,50); contains() then
    // accepts only points inside the panel's own bounds.
    if(worldPanel.contains(ee.getX(),ee.getY()))
    {
        int xIndex=world.getMapXIndex(ee.getX());
        int yIndex=world.getMapYIndex(ee.getY());

        showStatus("("+e.getX()+", "+e.getY()+") -> ("+ee.getX()+" ,"+ee.getY()
            +")  Map-Index ("+xIndex+", "+yIndex+")");



        // Clicking from the World, Population or Settings tab switches to the Agent tab, which
        // fires jTabbedPane1_stateChanged before the details below are shown. From the History
        // tab, a click only updates the status line.
        if (jTabbedPane1.getSelectedComponent()==settingsPanel
        || jTabbedPane1.getSelectedComponent()==worldStatsPanel
        || jTabbedPane1.getSelectedComponent()==populationPanel)
          jTabbedPane1.setSelectedComponent(detailsPanel);

        if(jTabbedPane1.getSelectedComponent()==detailsPanel) {

          int index;
          index=jTabbedPaneDetails.getSelectedIndex();
          switch(index) {
            case 0: {
              world.showDetails(detailsPanel,jDetailsStatusTextArea,xIndex,yIndex,index);
            } break;

            case 1: {
              world.showDetails(detailsPanel,jDetailsDNATextArea,xIndex,yIndex,index);
            } break;

            case 2: {
              world.showDetails(detailsPanel,jDetailsStatsTextArea,xIndex,yIndex,index);
            } break;
          }
        }

        if (jTabbedPane1.getSelectedComponent()==editPanel) {

          // editState picks the edit action. The field's default of ADD_AGENT matches the Add Agent
          // radio button, which is selected in jbInit.
          world.handleEditCommand(editState, xIndex, yIndex);
          repaint();
        }
    }
    else showStatus("("+e.getX()+", "+e.getY()+")");



  }

  void jButtonRepaint_actionPerformed(ActionEvent e) {
    repaint();
  }

  void jCheckBoxFlatWorld_actionPerformed(ActionEvent e) {
    // Reads the checkbox instead of the event, so jButtonNew can call it with null to copy the
    // setting into a new world.
    world.setFlatness(jCheckBoxFlatWorld.isSelected());
  }

  void jButtonAllFood_actionPerformed(ActionEvent e) {
    // Each bulk edit repaints at once, so the change shows even while the loop is paused.
    world.setAllToFood();
    repaint();
  }

  void jButtonAllDesert_actionPerformed(ActionEvent e) {
    world.setAllToDesert();
    repaint();
  }

  void jButtonAddPopulation_actionPerformed(ActionEvent e) {
    // addAgents may return without adding anything when no square is free; the repaint runs
    // anyway.
    addAgents();
    repaint();
  }

  void jButtonKillPopulation_actionPerformed(ActionEvent e) {
    world.killPopulation();
    repaint();
  }

  void jButtonRemoveBlocks_actionPerformed(ActionEvent e) {
    world.removeAllBlocks();
    repaint();
  }

  /**
   * One of World's edit commands, ADD_AGENT to SET_BLOCK, in the order of the edit radio buttons.
   */
  private byte editState=World.ADD_AGENT;
  /**
   * Each radio handler only stores its command; the command is applied on the next click inside
   * the world panel while the Edit tab is shown.
   */
  void jRadioButtonAddAgent_actionPerformed(ActionEvent e) {
    editState=World.ADD_AGENT;
  }

  void jRadioButtonKillAgent_actionPerformed(ActionEvent e) {
    editState=World.KILL_AGENT;
  }

  void jRadioButtonFood_actionPerformed(ActionEvent e) {
    editState=World.SET_FOOD;
  }

  void jRadioButtonSetDesert_actionPerformed(ActionEvent e) {
    editState=World.SET_DESERT;
  }

  void jRadioButtonSetBlock_actionPerformed(ActionEvent e) {
    editState=World.SET_BLOCK;
  }

  void jSliderLifeCycleDelay_stateChanged(ChangeEvent e) {
    // Value is in milliseconds, 0..3000; run() uses it from its next sleep on.
    lifeCycleDelay=jSliderLifeCycleDelay.getValue();
    showStatus("Delay: "+lifeCycleDelay+" ms");
  }

  //  ===================================================
  //  Adjust world parameters (modifies non-agent objects)
  //  ===================================================
  void jSliderPlantGrowthRate_stateChanged(ChangeEvent e) {
    int value=jSliderPlantGrowthRate.getValue();
    // Slider 0..1000 becomes a rate of 0.0..1.0. For example, 257 gives 0.257, and the label 25.7%
    // is built from 257/10 and 257%10.
    world.setPlantGrowthRate(0.001F*value);
    String str=""+(value/10)+"."+(value%10)+"%";
    jLabelPlantGrowthRate.setText(str);
  }

  void jSliderNutritiveValue_stateChanged(ChangeEvent e) {
    int value=jSliderNutritiveValue.getValue();
    // Passed on unchanged as an integer within the slider's default 0..100 range.
    world.setNutritiveValue(value);
    jLabelNutritiveValue.setText(""+value);
  }

  //  ===================================================
  //  Adjust agent parameters (effects of all agents)
  //  ===================================================
  void jSliderLifeExpectancy_stateChanged(ChangeEvent e) {
    int value=jSliderLifeExpectancy.getValue();
    // Range 10..5000, as set in jbInit.
    DNA.setAvgLifeExpectancy(value); // If changed, affects all agents!
    jLabelLifeExpectancy.setText(""+value);
  }

  void jSliderLifeExpDev_stateChanged(ChangeEvent e) {
    // Slider 0..100 becomes a fraction 0.0..1.0, so 35 gives 0.35. The label converts back to
    // whole percent by truncation.
    float value=jSliderLifeExpDev.getValue()/100.0F;
    DNA.setLifeExpDeviation(value); // Same here
    jLabelLifeExpDev.setText(""+(int)(value*100)+"%");
  }

  void jSliderMutationRate_stateChanged(ChangeEvent e) {
    int value=jSliderMutationRate.getValue();
    // Slider 0..100 becomes 0.0..0.1, so 10 gives 0.01. The label shows that as 1.0%, with one
    // decimal of a percent.
    DNA.setMutationRate(value/1000.0F); // Same here
    String str=""+(value/10)+"."+(value%10)+"%";
    jLabelMutationRate.setText(str);
  }

  void jTabbedPaneDetails_stateChanged(ChangeEvent e) {
    int index;
    // Refreshes the newly chosen inner tab with the same index mapping as updateTabbedPane, but
    // without checking that the Agent tab is showing.
    index=jTabbedPaneDetails.getSelectedIndex();
    switch(index) {
      case 0: {
        world.updateDetails(detailsPanel,jDetailsStatusTextArea,index);
      } break;

      case 1: {
        world.updateDetails(detailsPanel,jDetailsDNATextArea,index);
      } break;

      case 2: {
        world.updateDetails(detailsPanel,jDetailsStatsTextArea,index);
      } break;
    }
  }
}
