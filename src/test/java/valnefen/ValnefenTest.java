/*
 * Checks the main window's group buttons and menus, and then simulations of the Pandurangan-style
 * models that stay near their network size. It also checks that a model overlapping another one in
 * its group is refused, that the configurator refuses empty fields before adding a model, and that
 * each chart shows every group with models plus their aggregate. Steps that open a modal dialog
 * run on their own threads so that the test can close the dialogs.
 */
package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.Test;

import valnefen.gui.NewModelButton;
import valnefen.gui.Valnefen;
import valnefen.gui.configurator.model.AutoModelConf;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.plotter.Plotter;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.GeneralizedPandurangan;
import valnefen.simulation.models.helper.Models;

public class ValnefenTest extends Fixtures {

	@Test
	public void theMainWindowHasItsGroupsAndMenus() {
		Valnefen window = Valnefen.getInstance();
		assertEquals("Valnefen - Towards Universal Churn Generation", window.getTitle());
		// One new-model button for each of the five groups.
		assertEquals(5, find(window.getContentPane(), NewModelButton.class).size());
		// button throws when no button shows the text, so the loop checks that each group's button
		// exists.
		for (int i = 1; i <= 5; i++) button(window.getContentPane(), "Group " + i);
		JMenuBar menus = window.getJMenuBar();
		assertEquals("File", menus.getMenu(0).getText());
		assertEquals("Options", menus.getMenu(1).getText());
	}

	@Test
	public void aPanduranganModelSimulatesNearItsNetworkSize() throws Exception {
		addPandurangan(0, 100, 60, 0, 600);
		// Arrivals at 100 / 300 a second, not at a rate rounded to none
		addPandurangan(1, 100, 300, 0, 1500);
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("Network size", 100);
		// A rate of 1/300 gives a mean ON time of 300 s, the same as the ontime of Group 2.
		parameters.put("ON distribution", new Exponential(new double[]{1.0 / 300}));
		parameters.put("Starting time", 0.0);
		parameters.put("Ending time", 1500.0);
		parameters.put("Time units", Step.SECONDS);
		parameters.put("Group", Simulation.getInstance().getModelGroups()[2]);
		Valnefen.getInstance().addChurnModel(2, new DrawableChurnModel(new GeneralizedPandurangan(parameters), Models.GENERALIZED_PANDURANGAN.getColor()));
		simulate();
		ChurnGroup[] groups = Simulation.getInstance().getModelGroups();
		// Arrivals at 100 / 60 a second, online for 60 s on average: about 100 nodes in the steady state
		assertMeanPopulation(groups[0], 200, 600, 80, 160);
		// The mean is taken from 900 s, three mean ON times into the run, when the population has
		// had time to settle.
		assertMeanPopulation(groups[1], 900, 1500, 50, 150);
		assertMeanPopulation(groups[2], 900, 1500, 50, 150);
		// Every time unit must give an arrival series.
		for (Step step : Step.values())
			assertNotNull(step.toString(), groups[0].getData(ChurnGroup.DATA_ARRIVALS, step));
	}

	@Test
	public void aModelOverlappingAnotherInItsGroupIsRefused() throws Exception {
		addPandurangan(0, 100, 60, 0, 600);
		// The new model's 500 to 900 s overlaps the first model's 0 to 600 s; the refusal is shown
		// in a modal message, so the adding runs on its own thread.
		Thread adding = start(() -> addPandurangan(0, 10, 60, 500, 900));
		assertEquals("The model has not been added!", closeMessage());
		adding.join();
		assertEquals(1, Simulation.getInstance().getModelGroups()[0].getNumberOfModels());
	}

	@Test
	public void theConfiguratorAsksForEveryFieldThenAddsTheModel() throws Exception {
		Thread configuring = start(() -> new AutoModelConf(Models.PANDURANGAN, new JComboBox(), 1));
		JDialog configurator = waitForDialog(AutoModelConf.class);
		// With all fields empty, Add shows an error and keeps the configurator open for a second
		// try.
		click(button(configurator, "Add"));
		assertEquals("You must fill all fields correctly!", closeMessage());
		// Network size, Ontime, Starting time, Ending time; Time units stays SECONDS
		List<JTextField> fields = find(configurator, JTextField.class);
		String[] values = {"100", "60", "0", "600"};
		// Text fields are set on the event thread, and invokeAndWait makes sure they are filled
		// before Add is clicked.
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
		});
		click(button(configurator, "Add"));
		configuring.join(10000);
		ChurnGroup group = Simulation.getInstance().getModelGroups()[1];
		assertEquals(1, group.getNumberOfModels());
		// 600 is the Ending time typed into the fourth field.
		assertEquals(600, group.getFirst().getEndingTime());
	}

	@Test
	public void theChartsShowEachGroupWithModelsAndTheirAggregate() throws Exception {
		addTwoGroups();
		simulate();
		// Two groups with models plus their aggregate make three series.
		assertEquals(3, seriesShown(Plotter.showNetworkSize(0)));
		assertEquals(3, seriesShown(Plotter.showArrivals(Step.MINUTES)));
	}

	/** The number of series that a chart window shows; closes it as its user would. */
	private static int seriesShown(Plotter plotter) {
		// The chart is read from the first chart panel in the window.
		int count = find(plotter.getContentPane(), ChartPanel.class).get(0).getChart().getXYPlot().getDataset().getSeriesCount();
		// A WINDOW_CLOSING event closes the window as its user would, rather than disposing of it
		// directly.
		plotter.dispatchEvent(new WindowEvent(plotter, WindowEvent.WINDOW_CLOSING));
		return count;
	}
}
