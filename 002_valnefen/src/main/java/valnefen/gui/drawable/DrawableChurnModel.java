/*
 * Wraps a churn model with a color so it can be painted and picked on the canvas as a horizontal
 * bar, and forwards the ChurnModel calls unchanged to the wrapped model. The bar spans the model's
 * start and end seconds, scaled to the canvas width against the simulation's last second, and sits
 * in the vertical band of the model's group. draw and containsPoint compute the same rectangle.
 */
package valnefen.gui.drawable;

import valnefen.gui.CustomCanvas;
import valnefen.gui.ModelViewer;
import valnefen.gui.Valnefen;
import valnefen.simulation.Network;
import valnefen.simulation.Simulation;
import valnefen.simulation.models.AbstractChurnModel;
import valnefen.simulation.models.ChurnModel;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * 
 * Drawable object of a single churn model
 *
 */
public class DrawableChurnModel implements Drawable, ChurnModel {
	private final int MODEL_HEIGHT = 20;
	private AbstractChurnModel churnModel;
	private Color color;
	private boolean selected;

	public DrawableChurnModel(AbstractChurnModel churnModel, Color color) {
		this.churnModel = churnModel;
		this.color = color;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void show() {
		new ModelViewer(this.churnModel.getAttributes());
	}

	@Override
	public void draw(Graphics g) {
		CustomCanvas canvas = CustomCanvas.getInstance();
		// The casts to float keep the division from truncating to zero. For example, with a last
		// second of 1000 and a canvas 401 pixels wide, a model from 250 to 750 starts at
		// round(0.25 * 400) = 100 and is 300 - 100 = 200 pixels wide. Vertically it is centred in
		// its group band, shifted up by 10 pixels, and is 20 pixels high.
		int divisionFactor = Valnefen.GROUP_HEIGHT;
		int offset = 10;
		int bound = Simulation.getInstance().getLastSecond();

		g.setColor(this.color);
		g.fillRect(
				Math.round((float)churnModel.getStartingTime()/bound*(canvas.getWidth()-1)),
				churnModel.getGroup()*divisionFactor + (divisionFactor/2) -offset,
				Math.round((float)churnModel.getEndingTime()/bound*(canvas.getWidth()-1))  - Math.round((float)churnModel.getStartingTime()/bound*(canvas.getWidth()-1)),
				MODEL_HEIGHT);

		// A selected model gets a black outline over the same rectangle.
		if (this.selected) {
			g.setColor(Color.BLACK);
			g.drawRect(
					Math.round((float)churnModel.getStartingTime()/bound*(canvas.getWidth()-1)),
					churnModel.getGroup()*divisionFactor + (divisionFactor/2) -offset,
					Math.round((float)churnModel.getEndingTime()/bound*(canvas.getWidth()-1)) - Math.round((float)churnModel.getStartingTime()/bound*(canvas.getWidth()-1)),
					MODEL_HEIGHT);			
		}
	}

	@Override
	public boolean containsPoint(Point p) {
		CustomCanvas canvas = CustomCanvas.getInstance();
		int divisionFactor = Valnefen.GROUP_HEIGHT;
		int offset = 10;
		int xi = Math.round((float)churnModel.getStartingTime()/Simulation.getInstance().getLastSecond()*(canvas.getWidth()-1));
		int xf = Math.round((float)churnModel.getEndingTime()/Simulation.getInstance().getLastSecond()*(canvas.getWidth()-1));
		int yi = churnModel.getGroup()*divisionFactor + (divisionFactor/2) -offset;
		int yf = churnModel.getGroup()*divisionFactor + (divisionFactor/2) -offset + MODEL_HEIGHT;


		// The comparisons are strict, so a point on the bar's edge does not count as inside.
		if (p.getX() > xi && p.getX() < xf && p.getY() > yi && p.getY() < yf) {
			return true;
		}
		return false;
	}

	/**
	 * Delegates to the wrapped model; this wrapper adds no simulation state of its own.
	 */
	@Override
	public Network run(Network network, int second) {
		return this.churnModel.run(network, second);
	}

	@Override
	public int getStartingTime() {
		return this.churnModel.getStartingTime();
	}

	@Override
	public int getEndingTime() {
		return this.churnModel.getEndingTime();
	}

	@Override
	public RenewalProcess getRenewalProcess() {
		return this.churnModel.getRenewalProcess();
	}

	@Override
	public int getGroup() {
		return this.churnModel.getGroup();
	}

}
