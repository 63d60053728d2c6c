/*
 * Wraps a churn model so it can appear on the canvas as a bar. Horizontally the bar runs from the
 * model's start time to its end time, scaled against the simulation's last second. Vertically it
 * is MODEL_HEIGHT pixels tall and centred on the midline of its group's band. draw and
 * containsPoint recompute the same rectangle from the current canvas width on every call. The
 * ChurnModel getters forward to the wrapped model.
 */
package valnefen.gui.drawable;

import valnefen.gui.CustomCanvas;
import valnefen.gui.ModelViewer;
import valnefen.gui.Valnefen;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.models.AbstractChurnModel;
import valnefen.simulation.models.ChurnModel;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * Drawable wrapper around a churn model of the simulation.
 */
public class DrawableChurnModel implements Drawable,ChurnModel,Serializable {
	
	private final int MODEL_HEIGHT = 20;
	
	private AbstractChurnModel churnModel;
	
	private Color color;
	
	/**
	 * Only draw reads this flag; when it is set, draw adds a black outline over the fill.
	 */
	private boolean selected;
	
	public DrawableChurnModel(AbstractChurnModel churnModel, Color color) {
		this.churnModel = churnModel;
		this.color = color;
	}
	
	/**
	 * Marks the object as visually selected.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Opens a dialog listing the model's parameters.
	 */
	public void show() {
		// Opens a new viewer on each call, built from the wrapped model's attributes.
		new ModelViewer(churnModel.getAttributes());
	}
	
	
	public void draw(Graphics g) {
		CustomCanvas panel = CustomCanvas.getInstance();
		int divisionFactor = Valnefen.GROUP_HEIGHT;
		int bound = Simulation.getInstance().getLastSecond();
		g.setColor(color);
		// The width is the difference of the two rounded endpoints, so the bar's right edge falls
		// exactly where containsPoint puts xf. For example, start 100, end 300, last second 1000
		// and canvas width 501 give x=50 and width 150-50=100.
		g.fillRect(Math.round(((float)churnModel.getStartingTime()/bound) * (panel.getWidth()-1)),
				getGroup().getID()*divisionFactor+divisionFactor/2-MODEL_HEIGHT/2,
				Math.round(((float)churnModel.getEndingTime()/bound) * (panel.getWidth()-1)) - Math.round(((float)churnModel.getStartingTime()/bound) *(panel.getWidth()-1)),
				MODEL_HEIGHT);		
		// If selected we need to paint a border for the object.
		if (selected) {
			g.setColor(Color.BLACK);
			g.drawRect(	Math.round(((float)churnModel.getStartingTime()/bound) * (panel.getWidth()-1)),
					getGroup().getID()*divisionFactor+divisionFactor/2-MODEL_HEIGHT/2,
					Math.round(((float)churnModel.getEndingTime()/bound) * (panel.getWidth()-1)) - Math.round(((float)churnModel.getStartingTime()/bound) *(panel.getWidth()-1)),
					MODEL_HEIGHT);
		}
	}
	
	
	/**
	 * Uses the same rectangle as draw, but with strict bounds, so pixels on the edge miss. With
	 * GROUP_HEIGHT 60 and group id 2, yi=120+30-10=140 and yf=160, so only y from 141 to 159 hits.
	 */
	public boolean containsPoint(Point p) {
		CustomCanvas panel = CustomCanvas.getInstance();
		int divisionFactor = Valnefen.GROUP_HEIGHT;
		int xi = Math.round(((float)churnModel.getStartingTime()/Simulation.getInstance().getLastSecond()) * (panel.getWidth()-1));
		int xf = Math.round(((float)churnModel.getEndingTime()/Simulation.getInstance().getLastSecond()) * (panel.getWidth()-1));
		int yi = getGroup().getID()*divisionFactor+divisionFactor/2-MODEL_HEIGHT/2;
		int yf = getGroup().getID()*divisionFactor+divisionFactor/2-MODEL_HEIGHT/2 + MODEL_HEIGHT;
		if ((p.getX() > xi) && (p.getX() < xf) && (p.getY() > yi) && (p.getY() < yf)) {
			return true;
		}
		return false;
	}
	

	/**
	 * {@inheritDoc}
	 */
	public int getStartingTime() {
		return churnModel.getStartingTime();
	}


	/**
	 * {@inheritDoc}
	 */
	public int getEndingTime() {
		return churnModel.getEndingTime();
	}


	/**
	 * {@inheritDoc}
	 */
	public RenewalProcess getRenewalProcess() {
		return churnModel.getRenewalProcess();
	}


	/**
	 * {@inheritDoc}
	 */
	public ChurnGroup getGroup() {
		// The group's id is what places this bar's band in both draw and containsPoint.
		return churnModel.getGroup();
	}
}
