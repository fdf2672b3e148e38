/**
 * Holds one agent's inheritable traits. The no-argument constructor draws every trait at random,
 * using the static average and deviation for life expectancy. The two-parent constructor averages
 * or picks parent traits, adds random spread, applies rare mutations at mutationRate, and clamps
 * the results. The static settings are shared by all instances and only affect DNA created
 * afterwards. Their setters ignore any value outside the allowed range.
 */
public class DNA {
  public final static byte MALE = 0;
  public final static byte FEMALE = 1;
  /**
   * Also used as the upper bound for stepRange when crossing.
   */
  public final static int MAX_VIEW_RANGE = 3;
  private final static int
      MIN_LIFE_EXPECTANCY = 10,
      MAX_LIFE_EXPECTANCY = 20000,
      MIN_FOOD_CAPACITY = 10,
      MAX_FOOD_CAPACITY = 5000;

  /**
   * Codes for bounceType. BOUNCE_TYPE_COUNT is the number of codes (four).
   */
  public final static byte INVERT  = 0,
                           LEFT    = 1,
                           RIGHT   = 2,
                           RANDOM  = 3,
                           BOUNCE_TYPE_COUNT = 4;

  /**
   * Mean life span for random DNA. The setter accepts 1 to 20000.
   */
  private static int avgLifeExpectancy = 1000;

  /** maximum relative deviation of life expectancy */
  private static float lifeExpDeviation = 0.5f;

  /** possibility of mutation during brooding */
  private static float mutationRate = 0.001f;

  public byte gender;

  public int lifeExpectancy;
  public int foodCapacity;
  public int foodOKLevel;
  public int foodCriticalLevel;
  public int sexLevel;

  public byte viewRange;
  public byte stepRange;



  /** possible directions */
  public boolean[] dirPossible = new boolean[] {false, false, false, false, false, false, false, false};
  /**
   * Number of true entries in dirPossible, kept in step with it by both constructors.
   */
  public int dirCount;

  /**  what to do with agent when he tries to exit map terrain */
  public byte bounceType;

/********************************************************************************
 *  Constructors
 */

  public DNA() {
    gender = Math.random()> 0.5 ? FEMALE : MALE;

    // The factor lies in [1-d, 1+d). With average 1000 and deviation 0.5, life spans run from 500
    // to just under 1500.
    double factor = 1 + (2*Math.random() - 1) * lifeExpDeviation;
    lifeExpectancy = (int)(avgLifeExpectancy * factor);

    // Rounded into 500..1500.
    foodCapacity = 1000 + (int)Math.round((2*Math.random() - 1) * 500);
    foodOKLevel = (int) ((0.3 + 0.3*Math.random()) * foodCapacity);
    // The levels are fractions of capacity: OK at 30 to 60 percent, critical at 5 to 25 percent.
    foodCriticalLevel = (int) ((0.05 + 0.2*Math.random()) * foodCapacity);
    sexLevel = 10 +  (int) (Math.random() * 90);

    // Math.round(2r) gives 0, 1 or 2 with chances 1/4, 1/2 and 1/4, so the range is 1..3 and 2 is
    // most common.
    viewRange = (byte)(1 + (int)Math.round( Math.random() *2));
    stepRange = (byte)(1 + (int)Math.round( Math.random() *2));

    // Three roughly equal bands pick orthogonal, diagonal or all eight directions.
    double m = Math.random();
    if (m < 0.3333) {
      // NSEW only
      dirPossible[Direction.N] = true;
      dirPossible[Direction.E] = true;
      dirPossible[Direction.S] = true;
      dirPossible[Direction.W] = true;
      dirCount = 4;
    } else if (m < 0.6666) {
      // diagonal only
      dirPossible[Direction.NE] = true;
      dirPossible[Direction.SE] = true;
      dirPossible[Direction.SW] = true;
      dirPossible[Direction.NW] = true;
      dirCount = 4;
    } else {
      dirCount = 8;
      for (int i = 0; i < 8; i++) {
        dirPossible[i] = true;
      }
    }
    
    // Round(3r) gives INVERT and RANDOM a 1/6 chance each, and LEFT and RIGHT 1/3 each.
    bounceType = (byte)Math.round(3.0 * Math.random());

  }

  /* crossing with mutation, if any */
  public DNA(DNA a1, DNA a2) {
    gender = Math.random()> 0.5 ? FEMALE : MALE;

    lifeExpectancy = (int)(0.5 * (a1.lifeExpectancy + a2.lifeExpectancy));

    double factor = 1 + (2 * Math.random() - 1) * lifeExpDeviation;
    // Parents with 800 and 1200 average to 1000; with deviation 0.5, the child gets 500 up to just
    // under 1500.
    lifeExpectancy = (int)(lifeExpectancy * factor);

    if (Math.random() < mutationRate) {
      // mutation that lowers life expectancy
      double mult = 0.5 + 0.5 * Math.random();
      lifeExpectancy = (int)(lifeExpectancy * mult);
    }

    // Only an upper cap is applied to life expectancy here.
    if (lifeExpectancy > MAX_LIFE_EXPECTANCY) {
      lifeExpectancy = MAX_LIFE_EXPECTANCY;
    }

    foodCapacity = (int)(0.5 * (a1.foodCapacity + a2.foodCapacity));

    // factor is 0.5..1.5, so a child's capacity varies around the parents' mean. Parents with 1000
    // and 1400 give 600 up to just under 1800.
    factor = 0.5 + Math.random();
    foodCapacity = (int)(foodCapacity * factor);

    if (Math.random() < mutationRate) {
      // mutation that lowers food capacity
      double mult = 0.5 + 0.5 * Math.random();
      foodCapacity = (int)(foodCapacity * mult);
    }

    if (foodCapacity < MIN_FOOD_CAPACITY) {
      foodCapacity = MIN_FOOD_CAPACITY;
    }
    if (foodCapacity > MAX_FOOD_CAPACITY) {
      foodCapacity = MAX_FOOD_CAPACITY;
    }

    // The levels are drawn anew against the child's capacity rather than inherited.
    foodOKLevel = (int)((0.3 + 0.3*Math.random()) * foodCapacity);
    foodCriticalLevel = (int)((0.05 + 0.2*Math.random()) * foodCapacity);

    sexLevel = (a1.sexLevel + a2.sexLevel)/2;

    // (int)(20r) is 0..19, so the offset runs from +10 down to -9.
    double offset = (10 - (int)(20 * Math.random()));
    sexLevel = (int)(sexLevel + offset);
    if (sexLevel < 0) {
      sexLevel = 0;
    }
    if (sexLevel > 100) {
      sexLevel = 100;
    }

    // A mutation adds a second offset of the same size, then the value is clamped to 0..100 again.
    if (Math.random() < mutationRate) {
      offset = (10 - (int)(20 * Math.random()));
      sexLevel = (int)(sexLevel + offset);
    }
    if (sexLevel < 0) {
      sexLevel = 0;
    }
    if (sexLevel > 100) {
      sexLevel = 100;
    }

    // ----------------- inherited from one parent ------------------------------------
    viewRange = (Math.random()<0.5) ? a1.viewRange : a2.viewRange;
    if (Math.random() < mutationRate) {
      double vrOff = 1 - (int)Math.round((2 * Math.random()));
      viewRange = (byte)(viewRange + vrOff);
    }
    if (viewRange < 1) {
      viewRange = 1;
    }
    if (viewRange > MAX_VIEW_RANGE) {
      viewRange = MAX_VIEW_RANGE;
    }

    stepRange = (Math.random()<0.5) ? a1.stepRange : a2.stepRange;
    if (Math.random() < mutationRate) {
      double vrOff = 1 - (int)Math.round((2 * Math.random()));
      stepRange = (byte)(stepRange + vrOff);
    }
    if (stepRange < 1) {
      stepRange = 1;
    }
    if (stepRange > MAX_VIEW_RANGE) {
      stepRange = MAX_VIEW_RANGE;
    }

    // The whole direction mask comes from a single parent.
    if ( Math.random() <= 0.5) {
      for (int i = 0; i < 8; i++) {
        dirPossible[i] = a1.dirPossible[i];
      }
    } else {
      for (int i = 0; i < 8; i++) {
        dirPossible[i] = a2.dirPossible[i];
      }
    }

    if (Math.random() < mutationRate) {
      for (int i = 0; i < 8; i++) {
        // Each entry flips with chance 1/2, so dirCount can end anywhere from 0 to 8.
        dirPossible[i] = Math.random() < 0.5 ? dirPossible[i] : !dirPossible[i];
      }
    }

    // Recounted here because the mask may have changed.
    dirCount = 0;
    for (int i = 0; i < 8; i++) {
      if (dirPossible[i]) {
        dirCount++;
      }
    }

    bounceType = (Math.random() > 0.5) ? a1.bounceType : a2.bounceType;
  } // DNA constructor


  /********************************************************************************
   *  Static accessors
   */

  public static int getAvgLifeExpectancy() {
    return avgLifeExpectancy;
  }

  /**
   * Values outside the range are ignored silently.
   */
  public static void setAvgLifeExpectancy(int avgLifeExpectancy) {
    if (avgLifeExpectancy > 0 && avgLifeExpectancy <= MAX_LIFE_EXPECTANCY) {
      DNA.avgLifeExpectancy = avgLifeExpectancy;
    }
  }

  public static float getLifeExpDeviation() {
    return lifeExpDeviation;
  }

  public static void setLifeExpDeviation(float lifeExpDeviation) {
    if (lifeExpDeviation >= 0 && lifeExpDeviation <= 1) {
      DNA.lifeExpDeviation = lifeExpDeviation;
    }
  }

  public static float getMutationRate() {
    return mutationRate;
  }

  public static void setMutationRate(float mutationRate) {
    if (mutationRate >= 0 && mutationRate <= 1) {
      DNA.mutationRate = mutationRate;
    }
  }

  public boolean isPossibleDirection(int offsX, int offsY) {
    // Direction.getDirection clamps each offset to ±3. It returns NO_DIR for positions off the
    // eight lines, such as (2,1), and N for (0,0).
    byte dirIdx = Direction.getDirection(offsX, offsY).index();
    if (dirIdx != Direction.NO_DIR) {
      return dirPossible[dirIdx];
    } else {
      return false;
    }
  }

  /**
   * Any unknown code gives an empty string.
   */
  public static String getBounceTypeString(byte bounceType) {
    switch (bounceType) {
      case INVERT: return "invert";
      case LEFT:   return "left";
      case RIGHT:  return "right";
      case RANDOM: return "random";
      default:     return "";
    }
  }
}
