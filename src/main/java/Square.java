import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 *   General square class that displays itself but doesn't do much else
 *   class builds a square on the world and keeps track of what is placed
 *   on that square. Also allows for a faster more efficient draw since there
 *   is no need to redraw something that doesn't need to be.
 *
 *            four terrains --
 *      0        1        2      3
 *    Desert   Food    Block  Outside
 */
class Square {
  //------------------------- Variables -----------------------
  /** All terrains in the world know who the world is */
  private static World world = null;

  /** Terrain types */
  public static final byte DESERT = 0;
  /**
   * Terrain codes index EcoSystemApplet.sTerrainPic and terrainPic directly in paint, so every
   * code up to OUTSIDE needs an image.
   */
  public static final byte FOOD = 1;
  public static final byte BLOCK = 2;
  public static final byte OUTSIDE = 3;
  /** Total number of terrains, not including OUTSIDE */
  public static final byte TOTAL_TERRAINS = 3;

  /** Terrain type of this square */
  private byte terrain;
  /** Previous terrain type of this square */
  private byte oldTerrain = DESERT;
  /** Location of this square */
  int x, y;

  /** Agent on this square */
  private Agent ag1, ag2;

  /** Square must be repainted */
  private boolean isDirty;

  //---------------------------Methods----------------------------------

  /**
   *  Creates a new desert square at the given location
   */
  public Square(int x, int y) {
    this(DESERT, x, y);
  }

  /**
   *  Creates a new square with the given terrain and location
   */
  public Square(byte terrain, int x, int y) {
    this.terrain = terrain;
    this.x = x;
    this.y = y;
    // Squares built before setWorld is called are not added to the world's terrain counts.
    if(world != null) world.incTerrainCount(this.terrain);
    ag2 = ag1 = null;
    // New squares start dirty so the first normal paint draws them.
    isDirty = true;
  }

  /**
   * Set the world for the square
   */
  public static void setWorld(World world) { Square.world = world; }


  /**
   * Called once per step so oldTerrain holds the terrain as of the last step.
   */
  public void action() {
    // Remember the current terrain as the previous one
    oldTerrain = terrain;
  }

  /** Return X location of square */
  public int X() { return x; }

  /** Return Y location of square */
  public int Y() { return y; }

  /** Return the terrain on the current square */
  public byte getTerrain() { return terrain; }

  /** Set the terrain on the current square */
  public void setTerrain(byte terrain)
  {
    // Only counted terrains update the world's terrain counts
    if((terrain >= DESERT) && (terrain < TOTAL_TERRAINS))
    {
      // Moves one count from the old terrain to the new one; world must already be set.
      oldTerrain = this.terrain;
      world.decTerrainCount(this.terrain);
      this.terrain = terrain;
      world.incTerrainCount(this.terrain);
      isDirty = true;
    }
    else if(terrain == OUTSIDE) {
      // OUTSIDE is not counted and does not mark the square dirty. Codes outside 0 to 3 are
      // ignored without error.
      oldTerrain = this.terrain;
      this.terrain = terrain;
    }
  }

  /**
   *  Return the first agent on this square
   */
  public Agent getAgent1()
  {
    return ag1;
  }

  /**
   *  Return the second agent on this square
   */
  public Agent getAgent2()
  {
    return ag2;
  }

  /**
   * Grow plants at the given rate on free desert squares
   */
  public void growPlants(float plantRate)
  {
    // Only empty desert squares can sprout. Math.random is in [0,1), so a rate of 0 never grows
    // food and a rate of 1 always does.
    if(isDesert() && isFree()) {
      if(Math.random() < plantRate)  setTerrain(FOOD);
    }
  }

  /** Test if desert */
  public boolean isDesert()
  {
    return(terrain == DESERT);
  }

  /** Test if food exists here */
  public boolean isFood()
  {
    return(terrain == FOOD);
  }

  /** Test if block */
  public boolean isBlock()
  {
    return(terrain == BLOCK);
  }

  /** Test if outside the world */
  public boolean isOutside()
  {
    return(terrain == OUTSIDE);
  }

  /** Test if the square is acessable to our friends */
  public boolean isAccessable()
  {
    // Blocks and outside squares cannot be entered.
    return(terrain == FOOD || terrain == DESERT);
  }

  /** Test if the square has no agents */
  public boolean isFree()
  {
    return ( (ag1 == null) && (ag2 == null) );
  }

  /** Force a redraw */
  public void setDirty()
  {
    isDirty = true;
  }

  /** Display the state of the square in a meaningful non-numeric way */
  public static String getTerrainString(byte terrain)
  {
    switch (terrain)
    {
      case DESERT : return ("Desert");
      case FOOD : return ("Food");
      case BLOCK : return ("Block");
      case OUTSIDE : return ("Outside");
    }
    // Unknown codes give an empty string.
    return ("");
  }

  //-------------------- Agent specific section -----------------------

  /**
   * Remove an actor from this square
   */
  boolean removeAgent(Agent ag)
  {
    // Agents are matched by reference. Removing the first agent shifts the second into the first
    // slot.
    if(ag1 == ag) {
      ag1 = ag2;
      ag2 = null;
      setDirty();
      return true;
    }
    else if(ag2 == ag) {
      ag2 = null;
      setDirty();
      return true;
    }
    // The agent was not on this square; nothing changes.
    return false;
  }

  /**
   * Place an actor on this square as first entry
   */
  boolean placeFirstAgent(Agent ag1)
  {
    // An occupied slot is never overwritten; false tells the caller to try elsewhere.
    if(this.ag1 == null) {
      this.ag1 = ag1;
      setDirty();
      return true;
    }
    return false;
  }

  /**
   * Place an actor on this square as second entry
   */
  boolean placeSecondAgent(Agent ag2)
  {
    if(this.ag2 == null) {
      this.ag2 = ag2;
      setDirty();
      return true;
    }
    return false;
  }

//---------------------------- Drawing Section--------------------------

  /** Paint the square on the parents surface */
  public void paint(Graphics g, int tx, int ty, boolean forceDraw)
  {
    // Clean squares are skipped unless forced. Agents are drawn after the terrain so they appear
    // on top, with the second over the first.
    if(isDirty || forceDraw) {
      g.drawImage(EcoSystemApplet.sTerrainPic[terrain],  tx, ty, null);
      if( ag1 != null ) ag1.paint(g, tx, ty);
      if( ag2 != null ) ag2.paint(g, tx, ty);
      isDirty = false;
    }
  }

  /** Paint the square on the parents surface with large pictures */
  public void paint(Graphics g, int tx, int ty, int dx, int dy, boolean forceDraw)
  {
    if(isDirty || forceDraw) {
      g.drawImage(EcoSystemApplet.terrainPic[terrain], tx, ty, dx, dy, null);
      if( ag1 != null ) ag1.paint(g, tx, ty,dx, dy);
      if( ag2 != null ) ag2.paint(g, tx, ty,dx, dy);
      isDirty = false;
    }
  }


  /**
   * Show the square in fine detail but small screen size
   */
  public void showDetails(JPanel panelMap, JTextArea jTAreaInfo)
  {
    // getGraphics returns null while the panel is not displayable.
    Graphics g;
    g = panelMap.getGraphics();

    g.setColor(Color.lightGray);
    // Clears the preview area; a 112 pixel image at offset 10 ends at 122, inside the 125 pixel
    // height.
    g.fillRect(0, 0, 300, 125 );
    // The forced paint also clears isDirty, so the map's next unforced paint skips this square.
    this.paint(g, 10, 10, 112, 112, true);
    g.dispose();

    //////////////////// Update the text info //////////////////////
    jTAreaInfo.setText("Terrain Type: " +
        getTerrainString( terrain ) + '\n' +
        "Agent1: " + ag1 + '\n' +
        "Agent2: " + ag2 + '\n' +
        "IsDirty = " + isDirty + '\n'
        );
  }
}
