/*
 * For every kind of model, builds a model from parameters filled as the configurator fills them
 * and checks that getAttributes lists each parameter except a trace, by name and in order, with
 * values readable as text. A second test opens the viewer through the popup item "Show model" and
 * reads back the values that it shows. configure picks the values: 10 for every Integer, 0.5 for
 * every Double except an Ending time of 600, the first choice of each list and an empty trace.
 */
package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

import valnefen.gui.ModelViewer;
import valnefen.gui.PopUpMenu;
import valnefen.gui.configurator.InputParameter;
import valnefen.gui.drawable.DrawableChurnGroup;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.distributions.ShiftedPareto;
import valnefen.simulation.distributions.helper.Distributions;
import valnefen.simulation.models.AbstractChurnModel;
import valnefen.simulation.models.GeneralizedPandurangan;
import valnefen.simulation.models.helper.Models;

public class ShowModelTest extends Fixtures {

	@Test
	public void everyKindOfModelListsTheParametersItWasConfiguredWith() throws Exception {
		for (Models kind : Models.values()) {
			List<String> names = new ArrayList<String>();
			// A trace is not listed among the attributes, so it is left out of the expected names.
			for (InputParameter parameter : kind.getParams())
				if (parameter.getType() != AvailabilityTrace.class) names.add(parameter.getName());
			// The constructor of each kind takes the parameter map and is called reflectively.
			List<String[]> attributes = ((AbstractChurnModel) kind.getConstructor().newInstance(configure(kind))).getAttributes();
			List<String> listed = new ArrayList<String>();
			for (String[] attribute : attributes) {
				listed.add(attribute[0]);
				// Object's default toString contains "@", so an object shown without a readable
				// text, or a missing value, fails here.
				assertFalse(kind + ": " + attribute[1], attribute[1].contains("@") || attribute[1].equals("null"));
			}
			assertEquals(kind.toString(), names, listed);
		}
		// the configured ON distribution, not the exponential that the model runs with in its place
		Map<String, Object> parameters = configure(Models.GENERALIZED_PANDURANGAN);
		parameters.put("ON distribution", new ShiftedPareto(new double[]{3, 120}));
		List<String[]> attributes = new GeneralizedPandurangan(parameters).getAttributes();
		// "10" and "0.5" are the values configure gives to Integers and to Doubles other than
		// Ending time.
		assertEquals(Arrays.asList("10", "Shifted-Pareto", "0.5", "600.0", "SECONDS"), values(attributes));
	}

	@Test
	public void showModelOpensTheViewerOfTheModelUnderThePopup() throws Exception {
		DrawableChurnModel model = addPandurangan(0, 100, 60, 0, 600);
		// The popup of the model's own group, with the model under it.
		PopUpMenu popup = new PopUpMenu((DrawableChurnGroup) model.getGroup(), model);
		// The viewer is modal, so the click must not wait on the event thread.
		click(button(popup, "Show model"));
		JDialog viewer = waitForDialog(ModelViewer.class);
		List<String> shown = new ArrayList<String>();
		for (JTextField field : find(viewer, JTextField.class)) shown.add(field.getText());
		// Closed before the assertion, so a failure does not leave the dialog open.
		close(viewer);
		// "60.0" is the ontime, a Double, and the fields come in the order of the model's
		// parameters.
		assertEquals(Arrays.asList("100", "60.0", "0.0", "600.0", "SECONDS"), shown);
	}

	/** Parameters for a kind of model as its configurator builds them: the first choice of each list. */
	private static Map<String, Object> configure(Models kind) throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		for (InputParameter parameter : kind.getParams()) {
			Object value;
			// An Ending time of 600 keeps the end after a starting time of 0.5.
			if (parameter.getType() == Integer.class) value = 10;
			else if (parameter.getType() == Double.class) value = parameter.getName().equals("Ending time") ? 600.0 : 0.5;
			else if (parameter.getType() == Distributions.class) {
				// The first distribution offered, with each of its parameters set to 2.
				Distributions distribution = (Distributions) parameter.getValues()[0];
				double[] values = new double[distribution.getParams().length];
				Arrays.fill(values, 2);
				value = distribution.getConstructor().newInstance(values);
			} else if (parameter.getType() == AvailabilityTrace.class) {
				// An empty trace ending at 600; Ending time is set to 600.0 to match it.
				AvailabilityTrace trace = new AvailabilityTrace();
				trace.setNodes(new LinkedList<Node>());
				trace.setEndingTime(600);
				value = trace;
				parameters.put("Ending time", 600.0);
			} else value = parameter.getValues()[0];
			parameters.put(parameter.getName(), value);
		}
		// Group is not among the input parameters, so it is added after them, always as the first
		// group.
		parameters.put("Group", Simulation.getInstance().getModelGroups()[0]);
		return parameters;
	}

	private static List<String> values(List<String[]> attributes) {
		List<String> values = new ArrayList<String>();
		for (String[] attribute : attributes) values.add(attribute[1]);
		return values;
	}
}
