/*
 * Draws a churn group as a dotted white horizontal line across the canvas, centred in the group's
 * band, where band i covers y from i*GROUP_HEIGHT to (i+1)*GROUP_HEIGHT. Points are tested against
 * that band by their y coordinate only.
 */
package valnefen.gui.drawable;

import valnefen.gui.CustomCanvas;
import valnefen.gui.Valnefen;
import valnefen.simulation.ChurnGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class DrawableChurnGroup extends ChurnGroup implements Drawable {

	/** Length of a group line. */
	private final float DOTTED_LINE_LENGTH = 0.01f;

	/** Space between two group lines. */
	private final float DOTTED_LINE_SPACING = 0.01f;

	public DrawableChurnGroup(int id) {
		super(id);
	}

	
	public void draw(Graphics g) {
		CustomCanvas panel = CustomCanvas.getInstance();
		float currentPosition = 0f; // Invariant: goes from 0 to 1
		int divisionFactor = Valnefen.GROUP_HEIGHT;
		
		g.setColor(Color.WHITE);
		// Draw each line of the group
		while(currentPosition < 1f) {
			int xi = Math.round(panel.getWidth() * currentPosition);
			int xf = Math.round(panel.getWidth() * (currentPosition+DOTTED_LINE_LENGTH));
			// Each dash covers 1% of the width and is followed by a 1% gap. On a 500-pixel-wide
			// canvas the first dash runs from x=0 to x=5, and the next one starts at x=10.
			currentPosition += DOTTED_LINE_LENGTH+DOTTED_LINE_SPACING;
			g.drawLine(xi,getID()*divisionFactor+divisionFactor/2,xf,getID()*divisionFactor+divisionFactor/2);
		}
	}
	
	
	public boolean containsPoint(Point p) {
		int divisionFactor = Valnefen.GROUP_HEIGHT;
		int yi = getID()*divisionFactor;
		int yf = (getID()+1)*divisionFactor;
		// The strict comparisons give the boundary rows of each band to neither group, and x is
		// never checked.
		if ((p.getY() > yi) && (p.getY() < yf)) {
			return true;
		}
		return false;
	}
	
}
