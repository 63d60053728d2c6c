package valnefen.plotter;

import java.io.Serializable;

/**
 * A point (x,y) of the data shown in a chart or exported for gnuplot.
 */
public class Plottable2D implements Serializable {
	
	/**
	 * x is a second or a period index, y a node count.
	 */
	private int x;
	
	private int y;
	
	public Plottable2D(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
}
