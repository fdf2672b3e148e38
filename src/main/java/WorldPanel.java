/*
 * Draws the attached World over the whole panel, forcing every square to repaint, and falls back
 * to the standard Swing painting while no world is attached.
 */
import java.awt.Graphics;

import javax.swing.JPanel;

public class WorldPanel extends JPanel {
    World world;

    public void paint(Graphics g){
	if (world != null) world.paint(g, true);
	else super.paint(g);
    }

    public void update(Graphics g){
	if (world != null) paint(g);
	else super.update(g);
    }
    
    public void setWorld(World world) {
	this.world = world;
    }
}
