/*
 * A singleton AWT canvas that paints the churn groups and models held by the Simulation singleton
 * and turns mouse input into selection and context menus. Painting and hit-testing both walk
 * Simulation.getInstance().getModelGroups() on every call, so the canvas keeps no copy of the
 * models. Hit-testing runs in two steps: a group is found first, and only that group's models are
 * then searched, so a model is reachable only while its group also contains the point. A right
 * click opens a PopUpMenu for what is under the cursor, and mouse movement highlights the model
 * under the pointer.
 */
package valnefen.gui;

import valnefen.gui.drawable.DrawableChurnGroup;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.models.ChurnModel;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * A Singleton which provides a custom canvas on which churn models can be drawn.
 *
 */

public class CustomCanvas extends Canvas {
		
	private Color backgroundColor;
	/**
	 * Singleton instance
	 */
	private static CustomCanvas canvas;
	/**
	 * @return An instance of this object. If it is not already instantiated, creates a new instance.
	 */
	public static CustomCanvas getInstance(){
		// The instance is created on the first call, and its constructor installs the mouse
		// listeners, so they are attached exactly once.
		if (canvas == null) 
			return canvas = new CustomCanvas();
		else
			return canvas;
	}
	
	private CustomCanvas(){
		this.initGUI();
	}
	
	private void initGUI(){
		this.backgroundColor = new Color(0x7e, 0xa7, 0xd9);
		this.setBackground(this.backgroundColor);
		this.addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent event){
				Point p = new Point(event.getX(), event.getY());
				// The modifier mask picks out right clicks; other buttons do nothing. Group and
				// model may each be null here, and PopUpMenu then offers only the items that still
				// apply.
				if ((event.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK){
					DrawableChurnGroup group = getGroupContaining(p);
					DrawableChurnModel model = getModelContaining(group, p);
					PopUpMenu pop = new PopUpMenu(group, model);
					pop.show(getInstance(), event.getX(), event.getY());
				}
			}
			public void mousePressed(MouseEvent event) {}
			public void mouseReleased(MouseEvent event) {}
			public void mouseEntered(MouseEvent event) {}
			public void mouseExited(MouseEvent event) {}
		});
		this.addMouseMotionListener(new MouseMotionListener(){
			// Holds the last highlighted model so the next move can clear it, which keeps at most
			// one model shown as selected.
			DrawableChurnModel previousSelected;
			public void mouseDragged(MouseEvent event) {}
			public void mouseMoved(MouseEvent event) {
				Point p = new Point(event.getX(), event.getY());
				// If the mouse is over a model then it will be highlighted
				DrawableChurnGroup group = CustomCanvas.this.getGroupContaining(p);
				DrawableChurnModel model = CustomCanvas.this.getModelContaining(group, p);
				// The old highlight is cleared before a new hit is set, so when the pointer leaves
				// every model the highlight disappears.
				if (previousSelected != null) previousSelected.setSelected(false);
				if (model != null){
					previousSelected = model;
					model.setSelected(true);
				}
				// The canvas is repainted on every move, even when the selection did not change.
				getInstance().repaint();
			}
		});
	}
	
	/*
	 * Drawing methods
	 */
	
	public void paint(Graphics g){
		// Groups are drawn first so that models are painted on top of them.
		this.drawGroups(g);
		this.drawModels(g);
	}
	
	/**
	 * Draw the models of every group of the simulation
	 */
	private void drawModels(Graphics g){
		// Each ChurnGroup is iterated as a sequence of ChurnModel; models that are not
		// DrawableChurnModel are skipped and never drawn.
		for (ChurnGroup group: Simulation.getInstance().getModelGroups())
			for (ChurnModel model: group)
				if ((model instanceof DrawableChurnModel)) ((DrawableChurnModel) model).draw(g);
	}
	
	/**
	 * Draw the groups of <code>simulation</code>
	 */
	private void drawGroups(Graphics g){
		for (ChurnGroup group: Simulation.getInstance().getModelGroups())
			if ((group instanceof DrawableChurnGroup)) ((DrawableChurnGroup) group).draw(g);
	}
	
	public DrawableChurnGroup getGroupContaining(Point p){
		// Returns the first drawable group, in getModelGroups order, whose area holds the point,
		// or null when none does.
		for (ChurnGroup g: Simulation.getInstance().getModelGroups())
			if ((g instanceof DrawableChurnGroup) && ((DrawableChurnGroup) g).containsPoint(p))
				return (DrawableChurnGroup) g;
		return null;
	}
	
	public DrawableChurnModel getModelContaining(DrawableChurnGroup group, Point p){
		// A null group gives a null model, so the result of getGroupContaining can be passed in
		// directly.
		if (group != null)
			for (ChurnModel h: group)
				if ((h instanceof DrawableChurnModel) && ((DrawableChurnModel) h).containsPoint(p))
					return ((DrawableChurnModel) h);
		return null;
	}
	
}
