/*
 * A context menu built for the group and model found under the cursor. The items it offers depend
 * on which of the two are non-null. One shared listener runs the matching Simulation call, picking
 * it by which item fired.
 */
package valnefen.gui;

import valnefen.gui.drawable.DrawableChurnGroup;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.Simulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * An specific popup menu designed for removing {@link ChurnModel}s or {@link ChurnModel}s-groups.
 *
 */

public class PopUpMenu extends JPopupMenu {

	private JMenuItem showModel, removeModel, removeAllModelsInGroup, removeAllModels;
	
	private PopUpMenuListener listener;
	
	private DrawableChurnModel model;
	private DrawableChurnGroup group;
	
	public PopUpMenu(DrawableChurnGroup group, DrawableChurnModel model) {
		this.group = group;
		this.model = model;
		initGUI();
	}
	
	private void initGUI() {
		this.listener = new PopUpMenuListener();
		
		// The model items appear only for a non-null model. CustomCanvas.getModelContaining
		// returns null when the group is null, so a model here comes with a group, and removeModel
		// relies on that for group.getID().
		if (model != null){
			showModel = new JMenuItem("Show model");
			showModel.addActionListener(listener);
			add(showModel);
			removeModel = new JMenuItem("Remove model");
			removeModel.addActionListener(listener);
			add(removeModel);
		}
				
		if (group != null){
			removeAllModelsInGroup = new JMenuItem("Remove all models (in this group)");
			removeAllModelsInGroup.addActionListener(listener);
			add(removeAllModelsInGroup);
		}
		
		// Clearing every group is offered even when nothing is under the cursor.
		removeAllModels = new JMenuItem("Remove all models");
		removeAllModels.addActionListener(listener);
		add(removeAllModels);
	}
	
	/*
	 * Action listeners for popup menu items
	 */
	
	private class PopUpMenuListener implements ActionListener {
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Items that were never created stay null, and equals against them is false, so only
			// items actually shown can match.
			if (e.getSource().equals(showModel))
				model.show();
			else if (e.getSource().equals(removeModel))
				Simulation.getInstance().removeModel(group.getID(), model);
			else if (e.getSource().equals(removeAllModelsInGroup))
				Simulation.getInstance().removeAllModelsInGroup(group.getID());
			else if (e.getSource().equals(removeAllModels))
				Simulation.getInstance().removeAllModels();
		}
	}
}
