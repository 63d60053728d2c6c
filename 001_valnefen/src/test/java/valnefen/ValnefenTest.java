package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static valnefen.Fixtures.*;

import javax.swing.JMenuBar;

import org.jfree.data.xy.XYSeries;
import org.junit.Before;
import org.junit.Test;

import valnefen.gui.NewModelButton;
import valnefen.gui.Valnefen;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;

public class ValnefenTest {

	@Before
	public void emptyProject() {
		Simulation.getInstance().removeAllModels();
	}

	@Test
	public void theMainWindowHasItsGroupsAndMenus() {
		Valnefen window = Valnefen.getInstance();
		assertEquals("Valnefen - Towards Universal Churn Generation", window.getTitle());
		assertEquals(5, find(window.getContentPane(), NewModelButton.class).size());
		for (int i = 1; i <= 5; i++) button(window.getContentPane(), "Group " + i);
		JMenuBar menus = window.getJMenuBar();
		assertEquals("File", menus.getMenu(0).getText());
		assertEquals("Options", menus.getMenu(1).getText());
	}

	@Test
	public void aPanduranganModelSimulatesNearItsNetworkSize() throws Exception {
		addPandurangan(0, 100, 60, 0, 600);
		simulate();
		ChurnGroup group = Simulation.getInstance().getModelGroups()[0];
		XYSeries population = group.getData(ChurnGroup.DATA_POPULATION, null);
		// Arrivals at round(100 / 60) = 2 a second, online for 60 s on average: about 120 nodes in the steady state
		double sum = 0;
		int points = 0;
		for (int i = 0; i < population.getItemCount(); i++) {
			if (population.getX(i).intValue() >= 200 && population.getX(i).intValue() <= 600) {
				sum += population.getY(i).doubleValue();
				points++;
			}
		}
		assertTrue("mean population " + sum / points, sum / points > 80 && sum / points < 160);
		for (Step step : Step.values())
			assertNotNull(step.toString(), group.getData(ChurnGroup.DATA_ARRIVALS, step));
	}

	@Test
	public void aModelOverlappingAnotherInItsGroupIsRefused() throws Exception {
		addPandurangan(0, 100, 60, 0, 600);
		Thread adding = start(new Runnable() {
			public void run() {
				try {
					addPandurangan(0, 10, 60, 500, 900);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertEquals("The model has not been added!", closeMessage());
		adding.join();
		assertEquals(1, Simulation.getInstance().getModelGroups()[0].getNumberOfModels());
	}
}
