package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import valnefen.gui.Valnefen;
import org.jfree.data.xy.XYSeries;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.models.Pandurangan;
import valnefen.simulation.models.helper.Models;

/**
 * Shared steps of the tests, each of which starts with an empty project: models built as the configurator builds them, simulation runs, and the modal
 * dialogs that the program opens, found and closed.
 */
public class Fixtures {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void emptyProject() {
		// Simulation is one instance shared by all tests, so each test empties it first.
		Simulation.getInstance().removeAllModels();
	}

	/** Adds a Pandurangan model to a group through the main window, its parameters as AbstractModelConf.addModel builds them. */
	public static DrawableChurnModel addPandurangan(int group, int size, double ontime, double start, double end) throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("Network size", size);
		parameters.put("Ontime", ontime);
		parameters.put("Starting time", start);
		parameters.put("Ending time", end);
		parameters.put("Time units", Step.SECONDS);
		// This is the ChurnGroup at that index, and index 0 is Group 1.
		parameters.put("Group", Simulation.getInstance().getModelGroups()[group]);
		DrawableChurnModel model = new DrawableChurnModel(new Pandurangan(parameters), Models.PANDURANGAN.getColor());
		Valnefen.getInstance().addChurnModel(group, model);
		return model;
	}

	/** Pandurangan models in Group 1 (100 nodes, ontime 60, 0 to 600 s) and Group 2 (50, 30, 100 to 400 s). */
	public static void addTwoGroups() throws Exception {
		addPandurangan(0, 100, 60, 0, 600);
		addPandurangan(1, 50, 30, 100, 400);
	}

	/** Asserts that the mean population of a group between two seconds lies between two bounds. */
	public static void assertMeanPopulation(ChurnGroup group, int from, int to, double low, double high) {
		XYSeries population = group.getData(ChurnGroup.DATA_POPULATION, null);
		double sum = 0;
		int points = 0;
		for (int i = 0; i < population.getItemCount(); i++) {
			int x = population.getX(i).intValue();
			if (x >= from && x <= to) {
				sum += population.getY(i).doubleValue();
				points++;
			}
		}
		// With no point between from and to, points is 0, the mean is NaN and the assertion fails.
		assertTrue("mean population " + sum / points, sum / points > low && sum / points < high);
	}

	/** Runs the simulation on its own thread, as File > Simulate does, and closes its closing message. */
	public static void simulate() throws Exception {
		// run ends with a modal message. On the test thread it would block with nobody to close
		// it, so it runs on its own thread while this one waits for the message.
		Thread thread = start(Simulation.getInstance()::run);
		assertEquals("Simulation process has finished!", closeMessage());
		// The simulating thread returns only once its message is closed, so the join comes after
		// closeMessage.
		thread.join();
	}

	/** A step of a test that may throw. */
	public interface Task {
		void run() throws Exception;
	}

	/** Runs a task on its own thread: the code that opens a modal dialog blocks until it is closed. */
	public static Thread start(Task task) {
		Thread thread = new Thread(() -> {
			try {
				task.run();
			} catch (Exception e) {
				// An exception rethrown on the task's thread does not fail the test by itself. The
				// test sees it only as a dialog that never opens or a later failing assertion.
				throw new RuntimeException(e);
			}
		});
		thread.start();
		return thread;
	}

	/**
	 * Waits, up to ten seconds, for a dialog to show that is or holds a component of the given type; then a little
	 * longer, for a modal dialog to be waiting for its user before the test acts on it.
	 */
	public static JDialog waitForDialog(Class<?> content) throws InterruptedException {
		// 200 tries 50 ms apart give the ten seconds.
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()
						&& (content.isInstance(window) || !find((JDialog) window, content).isEmpty())) {
					Thread.sleep(300);
					return (JDialog) window;
				}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog with a " + content.getSimpleName() + " was opened");
	}

	/** Closes the next message dialog and returns its message. */
	public static String closeMessage() throws Exception {
		JDialog dialog = waitForDialog(JOptionPane.class);
		JOptionPane pane = find(dialog, JOptionPane.class).get(0);
		close(dialog);
		// The message is an Object, and String.valueOf turns a null message into "null".
		return String.valueOf(pane.getMessage());
	}

	public static void close(Window window) throws Exception {
		// The window is disposed on the event thread, and waiting makes the next step see it gone.
		SwingUtilities.invokeAndWait(window::dispose);
	}

	/** Clicks a button, leaving the event thread free for the dialog that it may open. */
	public static void click(AbstractButton button) {
		// invokeAndWait would return only after the dialog the click opens is closed, and only
		// this thread closes it.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The button or menu item of a container that shows the given text. */
	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : find(container, AbstractButton.class))
			if (text.equals(button.getText())) return button;
		throw new AssertionError("No button " + text);
	}

	/** All components of the given type inside a container, in order. */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) found.add(type.cast(component));
			// The search is depth first, so a matching container is listed before the components
			// inside it.
			if (component instanceof Container) found.addAll(find((Container) component, type));
		}
		return found;
	}
}
