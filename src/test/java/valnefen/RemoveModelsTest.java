/*
 * Checks that models removed through the group popup menu or through Simulation.removeAllModels
 * take no part in the next run: the network of a group whose models were removed stays empty.
 * Every test starts with the two groups of addTwoGroups.
 */
package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import valnefen.gui.PopUpMenu;
import valnefen.gui.drawable.DrawableChurnGroup;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;

public class RemoveModelsTest extends Fixtures {

	/**
	 * Fetched before each test and read again after simulating, so the assertions look at the same
	 * group objects that the removals acted on.
	 */
	private ChurnGroup[] groups;

	@Before
	public void twoGroupsWithModels() throws Exception {
		addTwoGroups();
		groups = Simulation.getInstance().getModelGroups();
	}

	@Test
	public void theModelsRemovedFromAGroupDoNotRun() throws Exception {
		// A null model gives the popup of a group as a whole.
		PopUpMenu popup = new PopUpMenu((DrawableChurnGroup) groups[1], null);
		// invokeAndWait makes the removal finish before the simulation starts.
		SwingUtilities.invokeAndWait(button(popup, "Remove all models (in this group)")::doClick);
		simulate();
		assertEquals(0, groups[1].getNetwork().size());
		assertTrue(groups[0].getNetwork().size() > 0);
	}

	@Test
	public void afterRemovingAllModelsOnlyNewOnesRun() throws Exception {
		Simulation.getInstance().removeAllModels();
		// With no models the run only shows a message, which blocks, so it runs on its own thread.
		Thread simulating = start(Simulation.getInstance()::run);
		assertEquals("There is no churn model defined!", closeMessage());
		simulating.join();
		// Index 2 is a group that held no model before the removal.
		addPandurangan(2, 10, 60, 0, 100);
		simulate();
		assertEquals(0, groups[0].getNetwork().size());
		assertEquals(0, groups[1].getNetwork().size());
		assertTrue(groups[2].getNetwork().size() > 0);
	}
}
