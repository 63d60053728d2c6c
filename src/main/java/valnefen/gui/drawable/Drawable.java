package valnefen.gui.drawable;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Abstracts a 2D entity that can be drawn into the canvas and asked whether it contains a given input point.
 */
public interface Drawable {
	
	/**
	 * Draws the entity's representation into the input graphics.
	 * @param g Graphic to draw into.
	 */
	public void draw(Graphics g);
	
	
	/**
	 * Checks whether the entity's representation contains the given point.
	 * @param p Point to test for containment.
	 * @return True if the drawable entity contains the input point false otherwise.
	 */
	public boolean containsPoint(Point p);
	
}
