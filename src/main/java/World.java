/*
 * Holds a grid of Square cells and a Vector of Agent objects, and advances the simulation one time
 * step per call to action(): plants grow on every square, each agent acts, and occupancy and food
 * percentages go into ring buffers. addToPopulation and removeFromPopulation keep the birth, death
 * and per-gender counters in step with the Vector. init lays out blocks and the first plants on
 * the map built by the constructor. The statistics, history and details methods render this shared
 * state into Swing text areas and panels, and apocalypse detaches the world from Square and Agent.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextArea;

class World {
    /**
     * Layout codes for init; values other than ISLAND, CROSS, CHICANE and NO_BLOCKS fall to the
     * random layout.
     */
    public static final byte RANDOM = 0;
    public static final byte ISLAND = 1;
    public static final byte CROSS = 2;
    public static final byte CHICANE = 3;
    public static final byte NO_BLOCKS = 4;
    /**
     * Edit codes for handleEditCommand; they reuse the values 0..4 of the layout codes, so the
     * method they are passed to decides their meaning.
     */
    public static final byte ADD_AGENT = 0;
    public static final byte KILL_AGENT = 1;
    public static final byte SET_FOOD = 2;
    public static final byte SET_DESERT = 3;
    public static final byte SET_BLOCK = 4;

    /**
     * Pixel size of one cell, from integer division of the panel size by the grid size; e.g. a
     * 500-pixel panel over 100 cells gives 5.
     */
    private int squareWidth, squareHeight;
    private int width, height;
    private Square[][] map;
    /**
     * Live agents in acting order; agentCount must match its per-gender contents.
     */
    private Vector population = new Vector();
    private Agent focusedAgent = null;

    /**
     * An OUTSIDE square at (-1,-1). getAreaMap hands this one square out for every cell beyond the
     * edge of a flat world.
     */
    public static Square outSquare = new Square(Square.OUTSIDE, -1, -1);

    private long age = 0;
    private int squareCount;
    /* counts for terrain-Types */
    public int[] terrainCount = new int[Square.TOTAL_TERRAINS];
    /* population statistics */
    private int[] agentCount = new int[2];
    /* counters for the action-types */
    public long[] actionCount = new long[Agent.TOTAL_STATES];
    /* counter for births/deaths */
    private long[] births = {0, 0}; // number of births by user or naturally
    /**
     * Indexed by the deathType passed to removeFromPopulation.
     */
    private long[] deaths = new long[Agent.TOTAL_DEATH_TYPES];

    /* historical values, updated every time-step(200), and thus at the end of each world-cycle;
	these are used to plot the history-diagrams.
    */
    private int historyMarker200 = 0;
    /**
     * Next slot to write in the 40000-step buffers; it advances once every 200 steps, when the
     * 200-step buffer wraps.
     */
    private int historyMarker40000 = 0;
    private int[] agentOccupancy200 = new int[200];
    private int[] foodSquarePercentage200 = new int[200];
    /**
     * Each entry is the mean of one full 200-step buffer, so 200 entries span 40000 steps.
     */
    private int[] agentOccupancy40000 = new int[200]; // averaged over world-cycles
    private int[] foodSquarePercentage40000 = new int[200];



    /* world-properties */
    private boolean worldIsFlat = true;
    private float plantGrowthRate = 0.1f;
    public int nutritiveValue = 20;

    public World(int width, int height, int panelWidth, int panelHeight) {
	this.width = width;
	this.height = height;
	// A panel narrower than the grid yields 0 here, and getMapXIndex would then divide by zero.
	squareWidth = panelWidth/this.width;
	squareHeight = panelHeight/this.height;
	squareCount = this.width*this.height;
	// reset all counters to zero
	for (int i=0; i<Square.TOTAL_TERRAINS; i++) terrainCount[i] = 0;

	agentCount[DNA.MALE] = agentCount[DNA.FEMALE] = 0;
	for (int i=0; i<Agent.TOTAL_STATES; i++) actionCount[i] = 0;
	for (int i=0; i<Agent.TOTAL_DEATH_TYPES; i++) deaths[i] = 0;
	for (int i=0; i<200; i++) {
	    agentOccupancy200[i] = foodSquarePercentage200[i] = 0;
	    agentOccupancy40000[i] = foodSquarePercentage40000[i] = 0;
	}

	// Done before the squares are built below.
	Square.setWorld(this);
	Agent.setWorld(this);

	map = new Square[this.width][this.height];
	// fill map with empty squares
	for (int y=0; y<this.height; y++)
	    for (int x=0; x<this.width; x++)
		map[x][y] = new Square(x, y);
    }

    public void init(float foodAmount, byte pattern, float blockDensity) {
	// Quarter, half and three-quarter marks used by the block layouts; e.g. width 100 gives 25, 50
	// and 75.
	final int mx = width/2;
	final int my = height/2;
	final int mx25 = width/4;
	final int my25 = height/4;
	final int mx75 = 3*width/4;
	final int my75 = 3*height/4;

	/* check parameters */
	if (foodAmount < 0 || foodAmount > 1.0f) foodAmount = 0.5f;
	if (blockDensity < 0 || blockDensity > 1.0f) blockDensity = 0.5f;

	/* set blocks */
	switch (pattern) {
	case ISLAND:
	    // A square ring from the quarter to the three-quarter marks, both ends inclusive.
	    for (int x=mx25; x<=mx75; x++) {
		map[x][my25].setTerrain(Square.BLOCK);
		map[x][my75].setTerrain(Square.BLOCK);
	    }
	    for (int y=my25; y<=my75; y++) {
		map[mx25][y].setTerrain(Square.BLOCK);
		map[mx75][y].setTerrain(Square.BLOCK);
	    }
	    break;
	case CROSS:
	    // A plus through the middle that stops 2 cells short of each edge.
	    for (int x=2; x<width-2; x++) map[x][my].setTerrain(Square.BLOCK);
	    for (int y=2; y<height-2; y++) map[mx][y].setTerrain(Square.BLOCK);
	    break;
	case CHICANE:
	    // Walls every 10 rows, alternating between rows 5, 15, ... (open at the right) and rows
	    // 10, 20, ... (open at the left), which forces a zigzag path.
	    for (int y=5; y<height; y+=10)
		for (int x=0; x<mx75; x++) map[x][y].setTerrain(Square.BLOCK);
	    for (int y=10; y<height; y+=10)
		for (int x=mx25; x<width; x++) map[x][y].setTerrain(Square.BLOCK);
	    break;
	case NO_BLOCKS:
	    break;
	default: // RANDOM
	    for (int y=0; y<height; y++)
		for (int x=0; x<width; x++)
		    if (Math.random() < blockDensity) map[x][y].setTerrain(Square.BLOCK);
	}

	/* grow plants */
	growPlants(foodAmount);
    }

    /**
     * Each agent needs a fresh full-map scan in getRandomFreeSquare; once no free square is left
     * the loop keeps running but adds nothing, so the return value can be less than count.
     */
    public int addAgents(int count) {
	int added = 0;
	if (count > width*height) count = width*height;
	for (int n=0; n<count; n++) {
	    Square randomFreeSquare = getRandomFreeSquare();
	    if (randomFreeSquare != null) {
		new Agent(randomFreeSquare);
		added++;
	    }
	}
	return added;
    }

    /* Parameter-meaning:
     * command: constants defined above
     * x, y: position of the click on the map by the user
     * return: the command has successfully been applied?
     */
    public boolean handleEditCommand(byte command, int x, int y) {
	// x and y are map indices, not pixels, and are not bounds-checked; an index outside the grid
	// throws ArrayIndexOutOfBoundsException.
	switch (command) {
	case ADD_AGENT:
	    if (!map[x][y].isFree() || map[x][y].isBlock()) return false;
	    new Agent(map[x][y]);
	    break;
	case KILL_AGENT:
	    // USER_KILLED is the same death type that killPopulation records.
	    if (!map[x][y].isFree()) removeFromPopulation(map[x][y].getAgent1(), Agent.USER_KILLED);
	    else return false;
	    break;
	case SET_FOOD:
	    // Terrain edits apply whether or not an agent stands on the square.
	    map[x][y].setTerrain(Square.FOOD);
	    break;
	case SET_DESERT:
	    map[x][y].setTerrain(Square.DESERT);
	    break;
	case SET_BLOCK:
	    if (!map[x][y].isFree()) return false;
	    map[x][y].setTerrain(Square.BLOCK);
	    break;
	default:
	    return false;
	}
	return true;
    }

    public void killPopulation() {
	// The enumeration is restarted after each removal, so each pass takes whatever agent is now
	// first and none is skipped as the Vector shifts.
	Enumeration e = population.elements();
	while (e.hasMoreElements()) {
	    removeFromPopulation((Agent) e.nextElement(), Agent.USER_KILLED);
	    e = population.elements();
	}
    }

    public void apocalypse() {
	// After this the map holds only nulls, so any method that reads a cell would throw
	// NullPointerException.
	killPopulation();
	Agent.setWorld(null);
	Square.setWorld(null);
	for (int y=0; y<height; y++)
	    for (int x=0; x<width; x++)
		map[x][y] = null;
    }

    public void setAllToFood() {
	for (int y=0; y<height; y++)
	    for (int x=0; x<width; x++)
		if (!map[x][y].isBlock()) map[x][y].setTerrain(Square.FOOD);
    }

    public void setAllToDesert() {
	for (int y=0; y<height; y++)
	    for (int x=0; x<width; x++)
		if (!map[x][y].isBlock()) map[x][y].setTerrain(Square.DESERT);
    }

    public void removeAllBlocks() {
	for (int y=0; y<height; y++)
	    for (int x=0; x<width; x++)
		if (map[x][y].isBlock()) map[x][y].setTerrain(Square.DESERT);
    }

    public int getWidth() {
	return width;
    }

    public int getHeight() {
	return height;
    }

    public int getSquareCount() {
	return squareCount;
    }

    public void incActionCount(byte actionType) {
	if (actionType >= 0 && actionType < Agent.TOTAL_STATES) actionCount[actionType]++;
    }

    public void incTerrainCount(byte terrain) {
	if (terrain >= 0 && terrain < Square.TOTAL_TERRAINS) terrainCount[terrain]++;
    }

    public void decTerrainCount(byte terrain) {
	if (terrain >= 0 && terrain < Square.TOTAL_TERRAINS) terrainCount[terrain]--;
    }

    public boolean isFlat() {
	return worldIsFlat;
    }

    public void setFlatness(boolean worldIsFlat) {
	this.worldIsFlat = worldIsFlat;
    }

    public float getPlantGrowthRate() {
	return plantGrowthRate;
    }

    public void setPlantGrowthRate(float plantGrowthRate) {
	if (plantGrowthRate >= 0 && plantGrowthRate <= 1)
	    this.plantGrowthRate = plantGrowthRate;
    }

    public int getNutritiveValue() {
	return nutritiveValue;
    }

    public void setNutritiveValue(int nutritiveValue) {
	if (nutritiveValue>=0) this.nutritiveValue = nutritiveValue;
    }

    public Agent getFocusedAgent() {
	return focusedAgent;
    }

    private void growPlants(float rate) {
	for(int y=0; y<height; y++)
	    for(int x=0; x<width; x++)
		map[x][y].growPlants(rate);
    }

    public void addToPopulation(Agent agent, byte birthType) {
	if (agent==null) return;
	population.addElement(agent);
	// birthType indexes births, whose two slots are the USER and NATURE counters.
	births[birthType]++;
	agentCount[agent.getGender()]++;
    }

    /**
     * deathType must be 0..3. The agent also leaves its square.
     */
    public void removeFromPopulation(Agent agent, byte deathType) {
	if (agent==null) return;
	population.removeElement(agent);
	agent.moveTo(null);
	deaths[deathType]++;
	agentCount[agent.getGender()]--;
    }

    public void action() {
	age++;
	growPlants(plantGrowthRate);

	// An agent that dies has already left the population, so the next one stands at its index.
	Agent agent = null;
	// size() is read again on each pass, so an agent appended during the loop also acts in this
	// step.
	for (int i=0; i<population.size(); i++) {
	    agent = (Agent) population.elementAt(i);
	    if (!agent.action()) i--;
	}

	int agentCount = 0;
	for (int y=0; y<height; y++)
	    for (int x=0; x<width; x++)
		if (!map[x][y].isFree()) agentCount++;

	// Rounded percentage of cells holding an agent; e.g. 37 of 400 cells gives 9.25, stored as 9.
	agentOccupancy200[historyMarker200] = Math.round(100.0f*agentCount/squareCount);
	foodSquarePercentage200[historyMarker200] = Math.round(100.0f*terrainCount[Square.FOOD]/squareCount);

	// Runs only on the last slot, so the average covers a full buffer of 200 steps.
	if (historyMarker200 == 199) {
	    /* calculate 200-step average : 200 divided by 40000 = 0.005 */
	    long sum = 0;
	    long fsum = 0;
	    for (int x=0; x<200; x++) {
		sum += agentOccupancy200[x];
		fsum += foodSquarePercentage200[x];
	    }
	    // Multiplying the sum of 200 percentages by 0.005 gives their mean, truncated by the
	    // implicit cast back to long; e.g. a sum of 9950 gives 49.
	    sum *= 0.005f;
	    fsum *= 0.005f;
	    agentOccupancy40000[historyMarker40000] = (int) sum;
	    foodSquarePercentage40000[historyMarker40000] = (int) fsum;
	    historyMarker40000 = (historyMarker40000+1) % 200;
	}
	historyMarker200 = (historyMarker200+1) % 200;
    }

    /**
     * Fills the caller's array, which must be at least 2*range+1 in each dimension, with the cells
     * around centerSq; index [range][range] is centerSq itself.
     */
    public void getAreaMap(Square centerSq, Square[][] map, int range) {
	for(int j=0; j<=2*range; j++) {
	    for(int i=0; i<=2*range; i++) {
		int x = i+centerSq.X()-range;
		int y = j+centerSq.Y()-range;
		if (worldIsFlat) {
		    if (isValidIndex(x, y)) map[i][j] = this.map[x][y];
		    else map[i][j] = outSquare;
		} else {
		    // Wraps around a round world; adding width once keeps the result non-negative only
		    // while range does not exceed width, e.g. width 50, x -2 becomes 48.
		    x = (x+width)%width;
		    y = (y+height)%height;
		    map[i][j] = this.map[x][y];
		}
	    }
	}
    }

    public int numberOfFreeSquares() {
	/* counts the free fields */
	int counter = 0;
	for (int y=0; y < height; y++)
	    for (int x=0; x < width; x++)
		if (map[x][y].isFree() && !map[x][y].isBlock()) counter++;
	return counter;
    }

    public Square getRandomFreeSquare() {
	/* returns a random free field, null if there is no free field */
	int numberOfFreeSquares = numberOfFreeSquares();
	Square[] freeSquares = new Square[numberOfFreeSquares];
	int index = 0;
	if (numberOfFreeSquares >= 1) {
	    for (int y=0; y < height; y++)
		for (int x=0; x < width; x++)
		    if (map[x][y].isFree() && !map[x][y].isBlock()) freeSquares[index++] = map[x][y];
	    index = (int) (Math.random()*numberOfFreeSquares);
	    return freeSquares[index];
	} else return null;
    }

    public Square getAdjacentFreeSquare(Square center) {
	/* finds the next square (in a radius of 1 square) which is free,
        but preferrably has food,
	if there is no adjacent free field it returns null
        */

	Square currentBestSquare = null;
	int cx = center.X();
	int cy = center.Y();

	// The 3x3 scan includes the center and uses isValidIndex whatever the flatness setting, so it
	// never wraps. Cells are taken in row-major order; a later cell replaces the choice only if it
	// has food and the choice has none, so the first free food cell wins, else the first free
	// cell.
	for (int y=cy-1; y<=cy+1; y++) {
	    for(int x=cx-1; x<=cx+1; x++) {
		if (isValidIndex(x, y)
		    && map[x][y].isFree() && !map[x][y].isBlock()
		    && (currentBestSquare == null
			|| (map[x][y].isFood() && !currentBestSquare.isFood())))
		    currentBestSquare = map[x][y];
	    }
	}
	return currentBestSquare;
    }

    boolean isValidIndex(int x, int y) {
	return ( x>=0 && y>=0 && x<width && y<height );
    }

    public void updateWorldStatistics(JTextArea output) {
	String helpStr;
	int sumDeaths = 0;
	int sumActions = 0;
	/* determine sum of actions and deaths; used later in overview */
	for (byte i=0; i<Agent.TOTAL_DEATH_TYPES; i++) sumDeaths += deaths[i];
	for (byte i=0; i<Agent.TOTAL_STATES; i++) sumActions += actionCount[i];

	/* general */
	String output_string = "World Age: "+age+'\n';
	output_string = output_string + '\n'+"#Squares: "+squareCount+'\n';
	// Each row pads the current line with spaces to a fixed width before the next column: length
	// is the characters since the last newline plus one, so a 6-character line gains 4 spaces to
	// reach 10.
	for (byte i=0; i<Square.TOTAL_TERRAINS; i++) {
	    helpStr = output_string + "  "+Square.getTerrainString(i);
	    int length = helpStr.length() - helpStr.lastIndexOf('\n');
	    for (int band = 10; band >= length; band--) helpStr = helpStr + " ";
	    helpStr = helpStr + terrainCount[i];

	    length = helpStr.length() - helpStr.lastIndexOf('\n');
	    for (int band = 15; band >= length; band--) helpStr = helpStr + " ";
	    // Rounded share of all squares; e.g. 250 of 1000 gives 25%.
	    output_string = helpStr + Math.round(100.0f*terrainCount[i]/squareCount) + "%\n";
	}

	/* births */
	output_string = output_string + '\n'+"#Births:  "+(births[Agent.USER]+births[Agent.NATURE])+'\n';
	output_string = output_string + "  by user "+births[Agent.USER]+'\n';
	output_string = output_string + "  natural "+births[Agent.NATURE]+'\n';

	/* deaths */
	output_string = output_string + '\n'+"#Deaths:       "+sumDeaths+'\n';

	for (byte i=0; i<Agent.TOTAL_DEATH_TYPES; i++) {
	    helpStr = output_string + "  "+Agent.getDeathTypeString(i);
	    int length = helpStr.length() - helpStr.lastIndexOf('\n');
	    for (int band = 15; band >= length; band--) helpStr = helpStr + " ";
	    helpStr = helpStr + deaths[i];

	    length = helpStr.length() - helpStr.lastIndexOf('\n');
	    for (int band = 25; band >= length; band--) helpStr = helpStr + " ";
	    // With no deaths yet every share prints as 0% instead of dividing by zero.
	    if (sumDeaths != 0)
		output_string = helpStr + Math.round(100.0f*deaths[i]/sumDeaths) +"%\n";
	    else output_string = helpStr + "0%\n";
	}

	/* actions */
	output_string = output_string + '\n'+"#Actions:      "+ sumActions +'\n';
	for (byte i=0; i<Agent.TOTAL_STATES; i++) {
	    helpStr = output_string + "  "+Agent.getStatusString(i);
	    int length = helpStr.length() - helpStr.lastIndexOf('\n');
	    for (int band = 15; band >= length; band--) helpStr = helpStr + " ";
	    helpStr = helpStr + actionCount[i];

	    length = helpStr.length() - helpStr.lastIndexOf('\n');
	    for (int band = 25; band >= length; band--) helpStr = helpStr + " ";
	    if (sumActions != 0)
		output_string = helpStr +Math.round(100.0f*actionCount[i]/sumActions) +"%\n";
	    else output_string = helpStr+"0%\n";
	}
	output.setText(output_string);
    }


    public void updatePopStatistics(JTextArea output) {
	// This local shadows the population field, which is reached below as this.population; the head
	// count comes from the gender counters, not the Vector size.
	int population = agentCount[DNA.MALE] + agentCount[DNA.FEMALE];

	int malePercentage = 0;
	int femalePercentage = 0;
	if (population != 0) {
	    malePercentage = Math.round(100.0f*agentCount[DNA.MALE]/population);
	    femalePercentage = Math.round(100.0f*agentCount[DNA.FEMALE]/population);
	}
	String output_string = "#Agents:  "+ population +"   (male/female: "+
	    malePercentage +"%/"+ femalePercentage +"%)\n";
	long sumAge = 0;
	long sumLife = 0;
	long sumDirC = 0;
	long sumVR = 0;
	long sumSR = 0;
	long directions[] = {0, 0, 0, 0, 0, 0, 0, 0};
	int pass[] = {0, 0, 0, 0, 0, 0, 0, 0};
	long bounces[] = new long[DNA.BOUNCE_TYPE_COUNT];

	for (byte i=0; i<DNA.BOUNCE_TYPE_COUNT; i++) bounces[i] = 0;
	int bouncePercent[] = new int[DNA.BOUNCE_TYPE_COUNT];

	Agent agent = null;
	Enumeration agentE = this.population.elements();
	while (agentE.hasMoreElements()) {
	    agent = (Agent) agentE.nextElement();
	    sumAge += agent.getAge();
	    sumLife += agent.getLifeExpectancy();
	    sumDirC += agent.getDirCount();
	    sumVR += agent.getViewRange();
	    sumSR += agent.getStepRange();
	    for (byte i=0; i<8; i++)
		if (agent.canGo(i)) directions[i]++;
	    // getBounceType must lie in 0..BOUNCE_TYPE_COUNT-1 or this index throws.
	    bounces[agent.getBounceType()]++;
	}

	int aveAge = 0;
	int aveLife = 0;
	float aveDirC = 0;
	float aveVR = 0;
	float aveSR = 0;
	// All averages and percentages stay 0 for an empty population to avoid division by zero.
	if (population != 0) {
	    aveAge = (int) (sumAge/population);
	    aveLife = (int) (sumLife/population);
	    aveDirC = (float) sumDirC/population;
	    aveVR = (float) sumVR/population;
	    aveSR = (float) sumSR/population;

	    for (byte i=0; i<8; i++)
		pass[i] = Math.round(100.0f*directions[i]/population);

	    for (byte i=0; i<DNA.BOUNCE_TYPE_COUNT; i++)
		bouncePercent[i] = Math.round(100.0f*bounces[i]/population);
	}

	output_string = output_string + '\n'+"Bounce behavior:"+'\n';
	for (byte i=0; i<DNA.BOUNCE_TYPE_COUNT; i++)
	    output_string = output_string+ "  "+ bouncePercent[i] +"%	"+
		DNA.getBounceTypeString(i)+'\n';

	output_string = output_string+ '\n'+"Avg. age:        "+ aveAge +" ("+aveLife+")"+'\n';
	output_string = output_string+ "Avg. Directions: "+ aveDirC +'\n';
	output_string = output_string+ "Avg. ViewRange:  "+ aveVR +'\n';
	output_string = output_string+ "Avg. StepRange:  "+ aveSR +'\n';

	output_string = output_string +'\n'+"Movable directions:"+ '\n';

	for (byte i=0; i<8; i++)
	    output_string = output_string+ "  "+pass[i] +"%	 can go "+
		Direction.getString(i)+'\n';
	output.setText(output_string);
    }

    public void updateHistory(JPanel agentOccPanel, JPanel agentOccAveragePanel) {
	Graphics aOPGraph = agentOccPanel.getGraphics();
	Graphics aOAPGraph = agentOccAveragePanel.getGraphics();
	int[] x = new int[200];
	int[] y = new int[200];

	for (int i=0; i<200; i++) x[i] = i;

	/* clear panels */
	aOPGraph.clearRect(0, 0, 200, 101);
	aOAPGraph.clearRect(0, 0, 200, 101);

	/* draw 200-step graph of agent occupancy (red) and food squares (green) */
	aOPGraph.setColor(Color.red);
	aOAPGraph.setColor(Color.red);
	for (int i=0; i<200; i++)
	    y[i] = 100 - agentOccupancy200[(historyMarker200+i) % 200];
	aOPGraph.drawPolyline(x, y, 200);

	for (int i=0; i<200; i++)
	    y[i] = 100 - agentOccupancy40000[(historyMarker40000+i) % 200];
	aOAPGraph.drawPolyline(x, y, 200);

	aOPGraph.setColor(Color.green);
	aOAPGraph.setColor(Color.green);
	for (int i=0; i<200; i++)
	    y[i] = 100 - foodSquarePercentage200[(historyMarker200+i) % 200];
	aOPGraph.drawPolyline(x, y, 200);

	for (int i=0; i<200; i++)
	    y[i] = 100 - foodSquarePercentage40000[(historyMarker40000+i) % 200];
	aOAPGraph.drawPolyline(x, y, 200);
	// The Graphics objects from getGraphics are released here once drawing is done.
	aOPGraph.dispose();
	aOAPGraph.dispose();
    }

    /**
     * mx and my are map indices; clicking an occupied square focuses the agent returned by
     * getAgent1, and clicking a free one clears the focus.
     */
    public void showDetails(JPanel details, JTextArea numbers, int mx, int my, int detailsTab) {
	Square currentSquare = map[mx][my];

	if (currentSquare.isFree()) {
	    currentSquare.showDetails(details, numbers);
	    focusedAgent = null;
	} else {
	    focusedAgent = currentSquare.getAgent1();
	    focusedAgent.showDetails(details, numbers, detailsTab);
	}
    }

    public void updateDetails(JPanel details, JTextArea numbers, int detailsTab) {
	// The focused agent is shown only while it is still in the population; otherwise the text is
	// cleared unless tab 0 is showing.
	if (focusedAgent != null && population.contains(focusedAgent))
	    focusedAgent.showDetails(details, numbers, detailsTab);
	else if (detailsTab != 0) numbers.setText("");
    }

    public int getSquareWidth() {
	return squareWidth;
    }

    public int getSquareHeight() {
	return squareHeight;
    }

    public int getMapXIndex(int x) {
	// Pixel to cell by integer division; with a 5-pixel cell, pixel 12 maps to cell 2.
	return x/squareWidth;
    }

    public int getMapYIndex(int y) {
	return y/squareHeight;
    }

    public Square getSquare(int x, int y) {
	return(map[getMapXIndex(x)][getMapYIndex(y)]);
    }

    public void paint(Graphics g, boolean forceDraw) {	
	for (int y = 0; y < height; y++)
	    for (int x = 0; x < width; x++)
		map[x][y].paint(g, x*squareWidth, y*squareHeight, forceDraw);		
    }
}
