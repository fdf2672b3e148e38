import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Agent {
    // Action type definitions
    public static final byte SLEEP = 0;
    public static final byte EAT   = 1;
    public static final byte LOOK  = 2;
    public static final byte MOVE  = 3;
    public static final byte SEX   = 4;
    public static final byte TOTAL_STATES = 5;

    // Origin of a new agent
    public static final byte USER = 0;
    public static final byte NATURE = 1;
    // Death type definitions
    public static final byte NATURAL = 0;
    public static final byte STARVED = 1;      // Starvation death
    public static final byte BORNDEAD = 2;     // Born dead
    public static final byte USER_KILLED = 3;  // User killed
    public static final byte TOTAL_DEATH_TYPES = 4;

    // Reachabilities
    private static final byte CURRENT_SQUARE        = 4;
    private static final byte REACHABLE             = 3;
    private static final byte REACHABLE_DIRECTION   = 2;
    private static final byte VISIBLE               = 1;
    private static final byte NOT_FOUND             = 0;

    /**
     * Per-action tables indexed by the status byte, so they must keep the order SLEEP, EAT, LOOK,
     * MOVE, SEX with TOTAL_STATES entries. Example: MOVE costs 5 food and adds 25 to sleep
     * priority; SLEEP costs 2 and lowers it by 40.
     */
    private static final int[] foodCost          = { 2, 3, 3, 5, 6 }; // SLEEP, EAT, LOOK, MOVE, SEX
    private static final int[] sleepNeed         = {-40, 20, 10, 25, 30};
    /**
     * Indexed by the reachability byte 0..4, from NOT_FOUND to CURRENT_SQUARE. Example: eat
     * priority 70 becomes 280 with food on the current square and 49 with no food found.
     */
    private static final float[] sexReachabilityBonusFactor = { 0.7F, 0.8F, 1.0F, 2.0F, 10.0F };
    private static final float[] foodReachabilityBonusFactor = { 0.7F, 0.8F, 1.0F, 2.0F,  4.0F };

    // Dies Ding hält den Brutkasten zusammen
    private static World world = null;

    private DNA dna;                // Das Erbgut

    private Square square = null;
    private Square oldSquare = null;
    private Square areaMap[][];

    // Status
    private byte status = BORNDEAD;
    private byte oldStatus = SLEEP;
    private int food = 60;
    private Direction  preferredDirection; // Die bevorzugte Laufrichtung
    private int areaMapSize;        // Size of areaMap (2*viewRange+1)
    private Agent partner = null;

    // priorities
    private int sleepPriority = 0;
    private int eatPriority = 0;
    private int lookPriority = 1000;
    private int sexPriority = 0;

    // Reachabilities
    private byte partnerReachability;
    private byte foodReachability;

    // Reachability vectors
    private int food_dx = 0, food_dy = 0;
    private int partner_dx = 0, partner_dy = 0;

    // Action results
    private int moveX, moveY;
    private int oldMoveX, oldMoveY;
    private boolean actionError = false;

    private boolean havingSex = false;

    // Statistics
    private int age = 0;
    private long actionCount[] = new long[TOTAL_STATES];
    private long distance = 0;
    private long bounceCount = 0;

/**************************************************************************/
/*                          Methods                                       */
/**************************************************************************/


//*************************  Konstruktoren   *******************************

/************************************************************************
    Constructor to create a new agent with random DNA at given square
************************************************************************/
public Agent(Square sqr) {
    dna = new DNA();
    preferredDirection = Direction.getRandomDir();

    // If the square is not accessible or is full, the agent gets no area map and is not added to
    // the population.
    if (moveTo(sqr)) {
        areaMapSize = 2 * dna.viewRange + 1;
        areaMap = new Square[areaMapSize][areaMapSize];
        square.setDirty();
        world.addToPopulation(this, USER);   // Agent erscheint
    }
}

/***********************************************************************
    Constructor to create a new agent from the DNA of two other agents
************************************************************************/
public Agent(Agent parent1, Agent parent2, int fv) {	// Constructor for a child agent
    dna = new DNA(parent1.dna, parent2.dna);
    preferredDirection = Direction.getRandomDir();

    food = fv;
    world.addToPopulation(this, NATURE);		// Neue Agent aufgetaucht

    moveTo(world.getAdjacentFreeSquare(parent1.square));

    // With no adjacent free square the child is taken out of the population again as BORNDEAD.
    if (square != null) {
        areaMapSize = 2 * dna.viewRange + 1;
        areaMap = new Square[areaMapSize][areaMapSize];
    }
    else {
	    world.removeFromPopulation(this, BORNDEAD);
    }
}

//*************************  Update Methoden   *****************************

public int X() {
    return square.X();
}

public int Y() {
    return square.Y();
}

public int oldX() {
    return oldSquare.X();
}

public int oldY() {
    return oldSquare.Y();
}

public int getAge() {
	return age;
}

public int getLifeExpectancy() {
    return dna.lifeExpectancy;
}

public int getDirCount() {
    return dna.dirCount;
}

public int getViewRange() {
    return dna.viewRange;
}

public int getStepRange() {
    return dna.stepRange;
}

public boolean canGo(int dirIndex) {
    return dna.dirPossible[dirIndex];
}

public byte getBounceType() {
    return dna.bounceType;
}

/************************************************************************
    Führt eine Aktion aus oder sucht eine neue aus
************************************************************************/
public boolean action() {
    // Priorities, Moves
    // Check if agent dies
    if (age > dna.lifeExpectancy) {
	    world.removeFromPopulation(this, NATURAL);
        return false;
    }
    if (food < 0) {
        world.removeFromPopulation(this, STARVED);
	    return false;
    }
    // Performs the action chosen last turn, then chooses the next one, so status always holds the
    // pending action.
    performAction();
    decideAction();

    return true;
}

/************************************************************************
    Entscheidet welche Aktion ausgeführt werden soll
************************************************************************/
private void decideAction() {
    // oldStatus becomes the action just performed; paint and showStatus show it as the last
    // action.
    oldStatus = status;
    oldMoveX = moveX;	// Letzter Bewegungsvektor wird gespeichert
    oldMoveY = moveY;

    // Adjust Priorities based on actual state
    if (food >= dna.foodCapacity)
        eatPriority = 0;
    else if (food > dna.foodOKLevel)
        eatPriority = 10;
    else if (food > dna.foodCriticalLevel)
        eatPriority = 70;
    else
        eatPriority = 100;

    // A finished SEX turn zeroes sexPriority for this decision and ends the coupling, so an agent
    // does not choose mating twice in a row on its own.
    if (oldStatus == SEX) {
        sexPriority = 0;
        havingSex = false; // Ende der Koition
    }
    else
        sexPriority = dna.sexLevel;

    // Prüfen ob Partner zustimmt
    if (havingSex) { // Partner hatte zum Sex eingewilligt
        status = SEX;
        return;
    }

    // Update preferred direction if neccessary (bounce off wall or step in)
    updatePreferredDirection();

    // Check environment for food, partner etc.
    checkAreaMap();

    // Adjust priorities by reability
    eatPriority   = (int)(eatPriority * foodReachabilityBonusFactor[foodReachability]);
    sexPriority   = (int)(sexPriority * sexReachabilityBonusFactor[partnerReachability]);

    // Ties favour SLEEP, then LOOK, then EAT over SEX.
    if ((sleepPriority >= eatPriority) &&
        (sleepPriority >= lookPriority) &&
        (sleepPriority >= sexPriority))

        status = SLEEP;

    else if ((lookPriority >= eatPriority) && (lookPriority >= sexPriority)) {
        status = LOOK;
    }

    else if (eatPriority >= sexPriority)

        switch (foodReachability) {
            case CURRENT_SQUARE:
                status = EAT;
                break;

            case REACHABLE:
                moveX = food_dx;
                moveY = food_dy;
                status = MOVE;
                break;

            // If no big step toward the food is possible, control falls through to the search over
            // all directions. If that also finds no step, the agent sleeps.
            case REACHABLE_DIRECTION:
                status = MOVE;
                if (doBigStep(Direction.getDirection(food_dx, food_dy)))
                    break;
            case VISIBLE:
            case NOT_FOUND: // Nichts gefunden
                status = MOVE;
                if (doBigStep())
                    break;
                status = SLEEP;
                break;

        }
    else  // sexPriority > eatPriority

        switch (partnerReachability) {
            case CURRENT_SQUARE:
                if (partner.allowSex())
                    status = SEX;
                else
                    status = SLEEP;
                break;

            case REACHABLE:
                if (partner.allowFieldSharing()) {
                    moveX = partner_dx;
                    moveY = partner_dy;
                    status = MOVE;
                }
                else
                    status = SLEEP;
                break;

            // Same fall-through as for food: a failed directed step becomes a step in any
            // direction, else SLEEP.
            case REACHABLE_DIRECTION:
                status = MOVE;
                if (doBigStep(Direction.getDirection(partner_dx, partner_dy)))
                    break;

            case VISIBLE:
            case NOT_FOUND: // Niemand gefunden
                status = MOVE;
                if (doBigStep())
                    break;
                status = SLEEP;
                break;
        }
}

/**
 * Sharing a square needs food strictly above foodOKLevel. At exactly the OK level the answer is
 * false.
 */
private boolean allowFieldSharing() {
    if (food > dna.foodOKLevel)
        return true;
    else
        return false;
}

/**
 * Side effect: consenting sets this agent's havingSex, which forces its own next decision to SEX.
 * Consent needs food strictly above the critical level.
 */
private boolean allowSex() {
    if (food > dna.foodCriticalLevel) {
	    havingSex = true;
    	return true;
    }
    else
	    return false;
}

/************************************************************************
    Schließt eine Aktion ab (Alter, Nahrung, Statistik)
************************************************************************/
private void confirmAction() {
    // Runs after every action and charges the costs of the final status. Food may go below 0 here;
    // the agent only dies at its next call to action().
    age++;

    // Decrease food according to action cost
    food -= foodCost[status];

    // Update sleep priority according to action
    sleepPriority += sleepNeed[status];
    if (sleepPriority < 0)
        sleepPriority = 0;

    // Gather some statistics
    actionCount[status]++;
    world.incActionCount(status);

	// The square is repainted only when the action changed.
	if (status != oldStatus)
	    square.setDirty(); 
}

/************************************************************************
    Führt eine Aktion durch
************************************************************************/
private void performAction() {
    actionError = false;

    switch (status) {
        case SLEEP:
            // Nix tun
            break;

        case EAT:
            food += world.nutritiveValue;
            square.setTerrain(Square.DESERT);
            break;

        case LOOK:
            world.getAreaMap(square, areaMap, dna.viewRange);
            // Update look likeliness
            updateLookPriority();
            break;

        case MOVE:
            // A failed move is turned into SLEEP before confirmAction, so the SLEEP cost and sleep
            // need are charged instead of the MOVE ones.
            if (!move(moveX, moveY)) {
                actionError = true;
                status = SLEEP;
            }
            break;

        case SEX: // Hier wird das Kind erzeugt
            // Nur die weiblichen erzeugen Kinder
            if ((dna.gender == DNA.FEMALE) && (partner != null)) {
                new Agent(this, partner, (int)(food*0.3));
            }

            // This runs for both genders, so the male partner also loses 30% of its food without
            // creating a child.
            food = (int)(food - food*0.3);
            break;
    }

    // Confirm action (update age, food, statistics etc.)
    confirmAction();
}	// performAction

/************************************************************************
    Gibt die Anzahl der möglichen Schritte (bis zu einem freien Feld)
    in Richtung 'dr' zurück
************************************************************************/

private int getMaxSteps(Direction dr) {
    // Scans outward along dr up to min(stepRange, viewRange) and stops at the first unknown,
    // blocked or outside square. It returns the farthest free square before that, so occupied
    // squares can be stepped over. Example: free, occupied, block gives 1.
    int steps = 0;

    for (int i = 1; i <= Math.min(dna.stepRange, dna.viewRange); i++) {
        int xx = dna.viewRange + i * dr.getX();
        int yy = dna.viewRange + i * dr.getY();

        Square field = areaMap[xx][yy];

        if ((field == null) || field.isBlock() || field.isOutside())
            break;

        if (field.isFree())
            steps = i;
    }

    return steps;
}

private boolean doBigStep(Direction dr) {
    // Look at complete vision range in direction 'dr' and
    // compute maximum number of steps possible (to a free square)
    // without hitting a wall.

	if (dna.dirPossible[dr.index()]) {
        int maxSteps = getMaxSteps(dr);

		if (maxSteps > 0 ) {
			moveX = maxSteps * dr.getX();
			moveY = maxSteps * dr.getY();
			return true;
		}
    }

    return false;
}

private boolean doBigStep() {
    // Look at complete vision range in all possible direction (starting at
    // preferredDirection) and compute maximum number of steps (to a free
    // square) possible without hitting a wall.

    int best = 0;
    // dr is only read when best > 0, by which point copy() has filled it.
    Direction dr = new Direction();

    // The preferred direction is tried first, then directions further away on alternating sides,
    // ending with the opposite one. The strict > keeps the earlier direction on ties.
    int offs[] = { 0, 1, -1, 2, -2, 3, -3, 4 };

	for(int i = 0; i < 8; i++) {
        Direction drTemp = preferredDirection.getDirWithOffset(offs[i]);

		if (dna.dirPossible[drTemp.index()]) {
            int maxSteps = getMaxSteps(drTemp);

			if (maxSteps > best) {
				best = maxSteps;
                dr.copy(drTemp);
			}
		
		}
    }

    if (best > 0 ) {
        moveX = best * dr.getX();
        moveY = best * dr.getY();
        return true;
    }

    return false;
}


/************************************************************************
    Schiebt die Referenzen im Agentarray so dass
    ähnlich eines Rasters ein Schritt (dx, dy) durchgeführt wird
************************************************************************/
private boolean move(int dx, int dy) {
    int i;
    int j;

    if ((Math.abs(dx) > dna.stepRange) ||
	    (Math.abs(dy) > dna.stepRange) ||
	    (areaMap[dna.viewRange+dx][dna.viewRange+dy] == null)) {
	    return false;
    }

    // Update Agent's position in world
    if (moveTo(areaMap[dna.viewRange+dx][dna.viewRange+dy])) {

        // Copy entire area map ....
        Square tempMap[][] = new Square[areaMapSize][areaMapSize];

        for (j = 0; j < areaMapSize; j++)
            for (i = 0; i < areaMapSize; i++)
                tempMap[i][j] = areaMap[i][j];

        // ... and shift it back by step vector
        for (j = 0; j < areaMapSize; j++)
            for (i = 0; i < areaMapSize; i++)
                areaMap[i][j] =
                    isValidIndex(i+dx, j+dy) ? tempMap[i+dx][j+dy] : null;

        // Update distance
        distance += Math.max(Math.abs(dx), Math.abs(dy));

        // Update look likelyhood
        updateLookPriority();

        return true;
    }

    // Move failed due to occupied target location
    return false;
}

/************************************************************************
    Bewegt Agent aus altem in neues Feld
************************************************************************/
public boolean moveTo(Square target) {
    // ...  full or not reachable: return false
    //      ok                   : return true

    if (target == null) {
        // A null target only takes the agent off its current square. The square field is left
        // unchanged and the result is always true.
        if (square != null)
            square.removeAgent(this);
        return true;
    }

    if (!target.isAccessable())
        return false;

    // Tries the first slot, then the second. If both are taken the move fails and the agent stays
    // where it was.
    if (!target.placeFirstAgent(this))
        if (!target.placeSecondAgent(this))
            return false;

    // The agent leaves its old square only after placement succeeded. oldSquare is null after the
    // first placement.
    if (square != null)
	    square.removeAgent(this);

    oldSquare = square;
    square = target;

    return true;
}

/************************************************************************
    Returns true if there is a wall between the agent and the direction
    described by (dx, dy) otherwise false
************************************************************************/
private boolean wayIsBlocked(int dx, int dy) {
    int xx;
    int yy;
    int xc = 0;
    int yc = 0;
    int z;
    int maxSteps;

    // Adjacent targets are never blocked. For longer lines each axis advances one square per step
    // until it is one short of its target component, and the target itself is not tested. Example
    // (3,1): tests (1,0) and (2,0).
    if ((Math.abs(dx) < 2) && (Math.abs(dy) < 2))
        return false; // Agents stands next to position

    // Determine signum of 'dx' and 'dy'
    if (dx == 0)
        xx = 0;
    else
        xx = (dx<0) ? -1 : 1;

    if (dy == 0)
        yy = 0;
    else
        yy = (dy<0) ? -1 : 1;

    maxSteps = Math.max(Math.abs(dx), Math.abs(dy));

    // Walk down line from Agent to (dx, dy)
    for (z = 1; z < maxSteps; z++) {
        if (Math.abs(xc + xx) < Math.abs(dx))
            xc += xx;
        if (Math.abs(yc + yy) < Math.abs(dy))
            yc += yy;

        // Test if map entry is not available,
        // or is blocked
        if ((areaMap[dna.viewRange+xc][dna.viewRange+yc] == null) ||
            (areaMap[dna.viewRange+xc][dna.viewRange+yc].isBlock())) {

            return true;
        }
    }

    return false;
}

/************************************************************************
    Durchsucht Bereich um den Agent und setzt diverse Eigenschaften
************************************************************************/
private void checkAreaMap() {
    int x;
    int y;
    int maxFoodDist = dna.viewRange;
    int maxPartnerDist = dna.viewRange;
    int angle;
    int maxAngleF = 180;
    int maxAngleP = 180;
    int dist;
    byte reach;

    // Reset Agent's seeing
    foodReachability = NOT_FOUND;
    partnerReachability = NOT_FOUND;

    // Nachsehen wo sich Nahrung und Partner in der Umgebung befinden
    for (y = 0; y < areaMapSize; y++) {
        for (x = 0; x < areaMapSize; x++) {

            // Values in areaMap can be null (status "unknown") or
            // out of this world (outSquare). Skip them if so.
            if ((areaMap[x][y] == null) || (areaMap[x][y] == World.outSquare))
                continue;

            // Compute x and y component relative to agent's position
            int xr = x - dna.viewRange;
            int yr = y - dna.viewRange;

            reach = getReachability(xr, yr);
            angle = preferredDirection.angle(
                        Direction.getApproxDirection(xr, yr));
            dist = Math.max(Math.abs(xr), Math.abs(yr));

            // Food counts only on a free square, or on the agent's own square.
            if (areaMap[x][y].isFood() &&                        // Food found! :-)
                (areaMap[x][y].isFree() || (reach == CURRENT_SQUARE)) && // Must be free!
                (reach >= foodReachability) &&                   // Reachability at least as good as current best
                (reach > NOT_FOUND) &&                           // New isn't 'NOT_FOUND'
                ((reach != foodReachability) || (angle < maxAngleF)) && // Angle of new is not worse than angle of best
                (dist <= maxFoodDist)) {                         // New isn't farther away than best

                // We found some new food
                foodReachability = reach;
                maxAngleF = angle;
                food_dx = xr;
                food_dy = yr;
                maxFoodDist = dist;
            }

            if ((getPossiblePartner(areaMap[x][y]) != null) && // Another Agent found. Possible mate :-)
                (reach >= partnerReachability) &&              // Reachability at least as good as current best
                (reach > NOT_FOUND) &&                         // New isn't 'NOT_FOUND'
                ((reach != partnerReachability) ||
                 (angle < maxAngleP)) &&                       // Angle of new is not worse than angle of best
                (dist <= maxPartnerDist)) {                    // New isn't farther away than best

                // We found a new partner
                partner = getPossiblePartner(areaMap[x][y]);
                partnerReachability = reach;
                maxAngleP = angle;
                partner_dx = xr;
                partner_dy = yr;
                maxPartnerDist = dist;
            }
        }
    }
}

/*****************************************************************************
    Returns a new partner for mating.
*****************************************************************************/
private Agent getPossiblePartner(Square sqr) {
    // On another square, an agent counts as a partner only if it is alone there and of the other
    // gender. On the agent's own square, the other occupant is taken.
    if (sqr != square) // Field must be different than field of this
        // Agent is only visible of other agent's aren't on it.
        if ((sqr.getAgent1() == null) || (sqr.getAgent2() != null))
            return null;
        else if (sqr.getAgent1().getGender() != dna.gender)
            return sqr.getAgent1();
        else
            return null;
    else {
        // ToDo: The solution below won't work when more than two agents are
        // put on one square.

        Agent a = (sqr.getAgent1() != this) ? sqr.getAgent1() : sqr.getAgent2();

        if ((a != null) && (a.getGender() != dna.gender))
            return a;
        else
            return null;
    }
}

/*****************************************************************************
    Returns the reachability of a square
*****************************************************************************/
private byte getReachability(int dx, int dy) {
    // The order of the checks decides the result. A blocked path gives NOT_FOUND even in an
    // allowed direction. A disallowed direction gives VISIBLE. Beyond stepRange gives
    // REACHABLE_DIRECTION. Example: stepRange 2, clear path, allowed target (3,0) gives
    // REACHABLE_DIRECTION.
    if ((dx == 0) && (dy == 0))
        return CURRENT_SQUARE;

    // Check way from current position to food position for blocking Squares.
    if (wayIsBlocked(dx, dy))
        return NOT_FOUND;

    // Check if food position within allowed step directions
    if (!dna.isPossibleDirection(dx, dy))
        return VISIBLE;

    // Check if food position withing step range
    if (Math.max(Math.abs(dx), Math.abs(dy)) > dna.stepRange)
        return REACHABLE_DIRECTION;

    return REACHABLE;
}

/************************************************************************
    Bestimmt und setzt die bevorzugte Richtung des Agent.
************************************************************************/
private void updatePreferredDirection() {
    int i;
    boolean bounced = false;

    Direction dr = preferredDirection;
    Square field;

    // Check if there is hindrance in our way
    for(i = 1; i <= dna.viewRange; i++) {
        field = areaMap[dna.viewRange + i * dr.getX()][dna.viewRange + i * dr.getY()];

        if ((field != null) && (field.isBlock() || field.isOutside())) {
            bounced = true;
            bounceCount++;
            break;
        }
    }

    if (bounced) {
        // INVERT turns 4 of the 8 direction indices, to the opposite direction. LEFT and RIGHT turn
        // one index either way, and RANDOM picks a random direction. Any other value keeps the
        // direction.
        switch(dna.bounceType) {
            case DNA.INVERT:
                preferredDirection.addOffset(4);
                break;

            case DNA.LEFT:
                preferredDirection.addOffset(-1);
                break;

            case DNA.RIGHT:
                preferredDirection.addOffset(1);
                break;

            case DNA.RANDOM:
                preferredDirection.setRandom();
        }
    }
}

/*****************************************************************************
	Returns agent's square 
*****************************************************************************/
public Square getSquare() {
	return square;
}

public byte getGender() {
    return dna.gender;
}

/*****************************************************************************
    Returns string representing an action
*****************************************************************************/
public static String getStatusString(byte state) {
    switch (state) {
        case SLEEP:
            return "Sleep";

        case EAT:
            return "Eat";

        case LOOK:
            return "Look";

        case MOVE:
            return "Move";

        case SEX:
            return "Sex";

        default:
            return "";
    }
}


/*****************************************************************************
    Returns death type string
*****************************************************************************/
public static String getDeathTypeString(byte deathType) {
    switch (deathType) {
    	case NATURAL:
        	return "Natural";

        case STARVED:
            return "Starved";

        case BORNDEAD:
            return "Born Dead";

        case USER_KILLED:
            return "User Killed";


        default:
	        return "";
    }
}

/*****************************************************************************
    Returns reachability string
*****************************************************************************/
public static String getReachabilityString(byte reach) {
    switch (reach) {
        case NOT_FOUND:
            return "not found";

        case VISIBLE:
            return "visible";

        case REACHABLE_DIRECTION:
            return "reachable direction";

        case REACHABLE:
            return "reachable";

        case CURRENT_SQUARE:
            return "current square";

        default:
            return "";
    }
}

/*****************************************************************************
    Checks if X and Y are valid index's of areaMap
*****************************************************************************/
private boolean isValidIndex(int x, int y) {
    if ((x < 0) || (y < 0) || (x >= areaMapSize) || (y >= areaMapSize))
        return false;
    else
        return true;
}

/*****************************************************************************
    Updates the agent's look priority based on the ratio of unknown
    squares to total squares.
*****************************************************************************/
private void updateLookPriority() {
    int c = 0;
    int n = 0;

    for (int j = 0; j < areaMapSize; j++)
        for (int i = 0; i < areaMapSize; i++) {
            if (areaMap[i][j] == null)
                c++;
            n++;
        }

    // Fraction of unknown squares. Example: viewRange 2 has 25 squares; 20 unknown gives 0.8 and
    // priority 200. All unknown gives 1000, the initial value, so a new agent looks first.
    float p = (float)c / (float)n;

    if (p >= 1.0)
        lookPriority = 1000;
    else if (p >= 0.95)
        lookPriority = 500;
    else if (p >= 0.90)
        lookPriority = 300;
    else if (p >= 0.80)
        lookPriority = 200;
    else if (p >= 0.50)
        lookPriority = 50;
    else if (p >= 0.20)
        lookPriority = 10;
    else
        lookPriority = 0;
}

/************************************************************************
    Setzt die Referenz auf den Brutkasten im Agent-Objekt
************************************************************************/
public static void setWorld(World wp) {
    world = wp;
}

/************************************************************************
    Zeichnet die Agent in das Fenster
************************************************************************/
public void paint(Graphics g, int x, int y) {
    // The image is chosen by the last performed action, not the pending one.
    if (dna.gender == DNA.MALE)
        g.drawImage(EcoSystemApplet.sMaleAgentPic[oldStatus], x, y, null);
    else
	    g.drawImage(EcoSystemApplet.sFemaleAgentPic[oldStatus], x, y, null);

    if (this == world.getFocusedAgent())
        g.drawImage(EcoSystemApplet.sMarkerPic, x, y, null);
}

/************************************************************************
    Zeichnet die Agent in das Details Panel
************************************************************************/
public void paint(Graphics g, int x, int y, int w, int h) {
    if (dna.gender == DNA.MALE)
        g.drawImage(EcoSystemApplet.maleAgentPic[oldStatus], x, y, w, h, null);
    else
        g.drawImage(EcoSystemApplet.femaleAgentPic[oldStatus], x, y, w, h, null);
}

public void showDetails(JPanel p, JTextArea a, int detailsTab) {
    int size = 16;
    int x = 10;
    int y = 10;

    Graphics g = p.getGraphics();

    // Clear background (area for a view range of 3)
    g.setColor(Color.lightGray);
    // The panel is sized for viewRange 3, that is 7×7 cells of 16 px. Smaller ranges are shifted
    // to stay centred: viewRange 1 moves by 32 px.
    g.fillRect(x, y, (2*DNA.MAX_VIEW_RANGE+1)*size,
        (2*DNA.MAX_VIEW_RANGE+1)*size);

    // Paint agent's areaMap (visible part) in left panel
    x += (DNA.MAX_VIEW_RANGE - dna.viewRange)*size;
    y += (DNA.MAX_VIEW_RANGE - dna.viewRange)*size;
    g.setColor(Color.blue);

    for (int zy = 0; zy < areaMapSize; zy++)
        for (int zx = 0; zx < areaMapSize; zx++)
            if (areaMap[zx][zy] != null)
                areaMap[zx][zy].paint(g, x+zx*size, y+zy*size, size, size, true);
            else
                g.fillRect(x+zx*size, y+zy*size, size, size);

    int x0 = 200;
    int y0 = 64;

    // Paint position on map
    g.setColor(Color.lightGray);
    g.drawImage(EcoSystemApplet.terrainPic[square.getTerrain()], x0-40, y0-40, 81, 81, null);

    // Paint map arrows
    g.setColor(Color.black);
    int l = 40;

    if (dna.dirPossible[Direction.N]) g.drawLine(x0, y0, x0, y0 - l);
    if (dna.dirPossible[Direction.E]) g.drawLine(x0, y0, x0 + l, y0);
    if (dna.dirPossible[Direction.S]) g.drawLine(x0, y0, x0, y0 + l);
    if (dna.dirPossible[Direction.W]) g.drawLine(x0, y0, x0 - l, y0);
    // 29 is about 40/√2, so diagonal arrows come out as long as the axis arrows.
    if (dna.dirPossible[Direction.NE]) g.drawLine(x0, y0, x0 + 29, y0 - 29);
    if (dna.dirPossible[Direction.SE]) g.drawLine(x0, y0, x0 + 29, y0 + 29);
    if (dna.dirPossible[Direction.SW]) g.drawLine(x0, y0, x0 - 29, y0 + 29);
    if (dna.dirPossible[Direction.NW]) g.drawLine(x0, y0, x0 - 29, y0 - 29);

    // Draw center disc
    g.fillOval(x0 - 9, y0 - 9, 18, 18);

    // Paint preferred direction
    g.setColor(Color.red);

    switch (preferredDirection.index()) {
        case Direction.N:
            g.fillOval(x0 - 3, y0 - 12, 6, 6);
            break;

        case Direction.NE:
            g.fillOval(x0 + 3, y0 - 9, 6, 6);
            break;

        case Direction.E:
            g.fillOval(x0 + 6, y0 - 3, 6, 6);
            break;

        case Direction.SE:
            g.fillOval(x0 + 3, y0 + 3, 6, 6);
            break;

        case Direction.S:
            g.fillOval(x0 - 3, y0 + 6, 6, 6);
            break;

        case Direction.SW:
            g.fillOval(x0 - 9, y0 + 3, 6, 6);
            break;

        case Direction.W:
            g.fillOval(x0 - 12, y0 - 3, 6, 6);
            break;

        case Direction.NW:
            g.fillOval(x0 - 9, y0 - 9, 6, 6);
            break;
    }
    g.dispose();

    // Update statistics
    switch (detailsTab) {
        // Any other value of detailsTab leaves the text area unchanged.
        case 0:
	        showStatus(a);
    	    break;

    	case 1:
    	    showDNA(a);
            break;

	    case 2:
    	    showStatistics(a);
    	    break;
    }
}

private void showStatus(JTextArea a) {
    String s;

    s = "Position: (" + square.X() + ", " + square.Y() + ")";
    s = s.concat("\nLast action: " + getStatusString(oldStatus));

    if (oldStatus == MOVE) {
        s = s.concat(Direction.getDirection(oldMoveX, oldMoveY).getString());
        s = s.concat("(" + Math.max(Math.abs(oldMoveX), Math.abs(oldMoveY)) + ")");
    }

    s = s.concat("\nNext action: " + getStatusString(status));

    if (status == MOVE) {
        s = s.concat(Direction.getDirection(moveX, moveY).getString());
        s = s.concat("(" + Math.max(Math.abs(moveX), Math.abs(moveY)) + ")");
    }

    if (actionError)
        s = s.concat("\nAction Error!");

    s = s.concat("\nFood: " + food + '\n');

    // priorities
    s = s.concat("Priorities:\n");
    s = s.concat("  Sleep-Priority " + sleepPriority + '\n');
    s = s.concat("  Eat-Priority   " + eatPriority + '\n');
    s = s.concat("  Look-Priority  " + lookPriority + '\n');
    s = s.concat("  Sex-Priority   " + sexPriority + '\n');

    s = s.concat("Reachabilities");
    s = s.concat("\n  Food:    " + getReachabilityString(foodReachability));

    if ((foodReachability > NOT_FOUND) && (foodReachability != CURRENT_SQUARE))
        s = s.concat(" (" + food_dx + ", " + food_dy + ")");

    s = s.concat("\n  Partner: " + getReachabilityString(partnerReachability));

    if ((partnerReachability > NOT_FOUND) && (partnerReachability != CURRENT_SQUARE))
        s = s.concat(" (" + partner_dx + ", " + partner_dy + ")");

    a.setText(s);
}

private void showDNA(JTextArea a) {
    String s;

    s = "View range          ";
    s = s.concat(Integer.valueOf(dna.viewRange).toString()+'\n');
    s = s.concat("Step range          ");
    s = s.concat((Integer.valueOf(dna.stepRange).toString())+"\n\n");
    s = s.concat("Life expectancy     ");
    s = s.concat(Integer.valueOf(dna.lifeExpectancy).toString()+'\n');
    s = s.concat("Food capacity       ");
    s = s.concat(Integer.valueOf(dna.foodCapacity).toString()+'\n');
    s = s.concat("Food-OK-Level       ");
    s = s.concat(Integer.valueOf(dna.foodOKLevel).toString()+'\n');
    s = s.concat("Critical food level ");
    s = s.concat(Integer.valueOf(dna.foodCriticalLevel).toString()+'\n');
    s = s.concat("Sex level           ");
    s = s.concat(Integer.valueOf(dna.sexLevel).toString()+'\n');
    s = s.concat("Bounce type         ");
    s = s.concat(DNA.getBounceTypeString(dna.bounceType)+"\n");

    a.setText(s);
}

private void showStatistics(JTextArea a) {
    String s;

    s = "Age: " + age + " (Expectancy: " + dna.lifeExpectancy + ")\n";
    s = s.concat("Distance: " + distance + "\n");
    s = s.concat("Bounce count: " + bounceCount + "\n\n");
    s = s.concat("#Actions:\n");

    String str;
    int l;

    for (int i = 0; i < TOTAL_STATES; i++) {
        str = "  " + getStatusString((byte) i);
        // With no newline in the string lastIndexOf gives -1, so l is length+1. Example: "  Sleep"
        // has 7 chars, l = 8, and 7 spaces are added, padding it to 14.
        l = str.length() - str.lastIndexOf('\n');

        // Pad the action name to a fixed column width
        for (int j = 14; j >= l; j--)
            str = str.concat(" ");

        s += str + actionCount[i] + "\n";
    }

    a.setText(s);
}

}	// class Agent
