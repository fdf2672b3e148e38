/**
 * One of eight compass directions, numbered clockwise from N = 0 to NW = 7. invert, the offset
 * methods and angle rely on this order, and directionOffset must follow it.
 */
class Direction {
  public final static byte N  = 0;
  public final static byte NE = 1;
  public final static byte E  = 2;
  public final static byte SE = 3;
  public final static byte S  = 4;
  public final static byte SW = 5;
  public final static byte W  = 6;
  public final static byte NW = 7;

  /**
   * Only getDirection stores NO_DIR. The constructors fall back to N for any index outside 0..7.
   */
  public final static byte NO_DIR = -1;

  private final static int MAP_RADIUS = 3;
  private final static int MAP_CENTER = MAP_RADIUS;

  /**
   * Rows are y and columns are x, both shifted by MAP_CENTER, with y growing southward. Each cell
   * holds the nearest of the eight directions.
   */
  private final static byte[][] approxDirectionMap = {
    { NW, NW, N,  N,  N,  NE, NE },
    { NW, NW, NW, N,  NE, NE, NE },
    { W,  NW, NW, N,  NE, NE, E  },
    { W,  W,  W,  N,  E,  E,  E  },
    { W,  SW, SW, S,  SE, SE, E  },
    { SW, SW, SW, S,  SE, SE, SE },
    { SW, SW, S,  S,  S,  SE, SE }
  };

  /**
   * Only cells on a straight line or a diagonal hold a direction. All others hold NO_DIR.
   */
  private final static byte[][] directionMap = {
    { NW, NO_DIR, NO_DIR, N, NO_DIR, NO_DIR, NE },
    { NO_DIR, NW, NO_DIR, N, NO_DIR, NE, NO_DIR },
    { NO_DIR, NO_DIR, NW, N, NE, NO_DIR, NO_DIR },
    { W,  W,  W,  N,  E,  E,  E  },
    { NO_DIR, NO_DIR, SW, S, SE, NO_DIR, NO_DIR },
    { NO_DIR, SW, NO_DIR, S, NO_DIR, SE, NO_DIR },
    { SW, NO_DIR, NO_DIR, S, NO_DIR, NO_DIR, SE }
  };
  
  /**
   * Holds the x and y steps per direction, indexed by the constants above. N is (0, -1) because y
   * grows southward.
   */
  private final static int[][] directionOffset = {
    { 0, -1}, {1, -1}, {1, 0}, {1, 1}, 
    {0,  1}, {-1, 1}, {-1, 0}, {-1, -1}
  };

  private byte dir;
//-----------------------------------------------------------------------------
// Constructors
//-----------------------------------------------------------------------------
  public Direction() {
    this(N);
  }
  public Direction(byte  dir) {
    if (isValidIndex(dir)) {
      this.dir = dir;
    } else {
      this.dir = N;
    }
  }
//-----------------------------------------------------------------------------
/**
 * copies the given direction into this one
 * @param d Direction -- what this one will become
 */

  public void copy(Direction d) {
    dir = d.dir;
  }
//-----------------------------------------------------------------------------
/**
 * checks whether index is a valid direction
 * @param idx index of direction in question
 */
  public boolean isValidIndex(byte idx) {
    if (idx < 0 || idx >= 8) {
      return false;
    } else {
      return true;
    }
  }
//-----------------------------------------------------------------------------
  public byte index() {
    return dir;
  }
//-----------------------------------------------------------------------------
  public static Direction getRandomDir() {
    // Truncating 0..8 real values gives an index from 0 to 7, each equally likely.
    return new Direction((byte)(8*Math.random()));
  }
//-----------------------------------------------------------------------------
  public void setRandom() {
    dir = (byte)(8*Math.random());
  }
//-----------------------------------------------------------------------------
/**
 * inverts direction
 */
  public void invert() {
    // Adds a half turn: E (2) becomes W (6).
    dir = (byte)((dir + 4) % 8);
  }
//-----------------------------------------------------------------------------
/**
 * gets direction with offset
 * offset is positive -- turn clockwise
 * offset is negative -- turn counterclockwise
 * @param offset -- amount to shift
 * @return Direction -- resulting direction
 */
  public Direction getDirWithOffset(int offset) {
    Direction rslt = new Direction();

    // An offset of zero takes the counterclockwise branch with off 0 and keeps the direction.
    int rot = offset>0 ? 1 : -1;
    // Offsets wrap at eight, so 10 turns as 2. An offset of -3 from NE (1) gives (1 + 8 - 3) % 8 =
    // 6, which is W.
    int off = Math.abs(offset) % 8;

    if (rot > 0) {
      rslt.dir = (byte)((dir + off) % 8);
    } else {
      rslt.dir = (byte)((dir + 8 - off) % 8);
    }
    return rslt;
  }
//-----------------------------------------------------------------------------
/**
 * adds offset to existing direction
 * offset is positive -- turn clockwise
 * offset is negative -- turn counterclockwise
 * @param offset -- amount to shift
 */

  public void addOffset(int offset) {
    int rot = offset>0 ? 1 : -1;
    int off = Math.abs(offset) % 8;

    if (rot > 0) {
      dir = (byte)((dir + off) % 8);
    } else {
      dir = (byte)((dir + 8 - off) % 8);
    }
  }
//=====================================================================
// Static methods
//=====================================================================
/**
 * converts relative position to direction
 * @param x int relative horizontal position
 * @param y int relative vertical position
 * @return Direction comming out from  imaginary center towards relative position (x,y)
 */
  public static Direction getDirection(int x, int y) {
    Direction d = new Direction();

    // Each coordinate is clamped on its own, so the ratio can change: (10, 5) becomes (3, 3) and
    // maps to SE.
    if (Math.abs(x) > MAP_RADIUS) {
      x = (x >= 0) ? MAP_RADIUS : -MAP_RADIUS;
    }
    if (Math.abs(y) > MAP_RADIUS) {
      y = (y >= 0) ? MAP_RADIUS : -MAP_RADIUS;
    }
    // Offset (0, 0) reads the centre cell, which holds N.
    d.dir = directionMap[MAP_CENTER + y][MAP_CENTER+x];

    return d;
  }
//-----------------------------------------------------------------------------
/**
 * converts relative position to approximate(!) direction
 * @param x int relative horizontal position
 * @param y int relative vertical position
 * @return Direction approximate direction 
 */

  public static Direction getApproxDirection(int x, int y) {
    Direction d = new Direction();

    if (Math.abs(x) > MAP_RADIUS) {
      x = (x >= 0) ? MAP_RADIUS : -MAP_RADIUS;
    }
    if (Math.abs(y) > MAP_RADIUS) {
      y = (y >= 0) ? MAP_RADIUS : -MAP_RADIUS;
    }
    // Never yields NO_DIR. For example, (2, 1) gives SE here but NO_DIR from getDirection.
    d.dir = approxDirectionMap[MAP_CENTER + y][MAP_CENTER+x];

    return d;
  }
//-----------------------------------------------------------------------------
/**
 * returns pivotal angle, in degrees, between a and b
 * @param a starting Direction
 * @param b final Direction
 * @return int pivotal angle in positives between a and b 
 */
  public static int angle(Direction a, Direction b) {
    int diff = (a.dir >= b.dir) ? (a.dir-b.dir) : (b.dir-a.dir);
    // The difference is folded to the shorter way round, so results lie in 0..180 in steps of 45.
    // N (0) and W (6) give 90.
    if (diff > 4) {
      diff = 8-diff;
    }

    return diff*45;
  }
//-----------------------------------------------------------------------------
/**
 * calculate angle to Direction b
 * @param b Direction
 * @return int angle, in degrees
 */
  public int angle(Direction b) {
    int diff = (dir >= b.dir) ? (dir-b.dir) : (b.dir-dir);
    if (diff > 4) {
      diff = 8-diff;
    }

    return diff*45;
  }

  /**
   * dir must lie in 0..7. NO_DIR or any other value throws ArrayIndexOutOfBoundsException.
   */
  public static int getX(byte  dir) {
    return directionOffset[dir][0];
  }

  public static int getY(byte  dir) {
    return directionOffset[dir][1];
  }

  /**
   * A Direction holding NO_DIR from getDirection throws ArrayIndexOutOfBoundsException here.
   */
  public int getX() {
    return directionOffset[dir][0];
  }

  public int getY() {
    return directionOffset[dir][1];
  }
//-----------------------------------------------------------------------------

  public String getString() {
    // Only a NO_DIR direction reaches the default branch.
    switch (dir) {
      case N  : return "North";
      case NE : return "North East";
      case E  : return "East";
      case SE : return "South East";
      case S  : return "South";
      case SW : return "South West";
      case W  : return "West";
      case NW : return "North West";
      default: return "No Valid Dir";
    }
  }

//-----------------------------------------------------------------------------

  public static String getString(byte d) {
   switch (d) {
      case N  : return "North";
      case NE : return "North East";
      case E  : return "East";
      case SE : return "South East";
      case S  : return "South";
      case SW : return "South West";
      case W  : return "West";
      case NW : return "North West";
     default : return "No Valid Dir";
   }
  }
} // class Direction
