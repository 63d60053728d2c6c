package valnefen;

import static org.junit.Assert.assertEquals;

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
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.models.Pandurangan;
import valnefen.simulation.models.helper.Models;

/**
 * Shared steps of the tests: models built as the configurator builds them, simulation runs, and the modal
 * dialogs that the program opens, found and closed.
 */
public class Fixtures {

	/** Adds a Pandurangan model to a group through the main window, its parameters as AbstractModelConf.addModel builds them. */
	public static DrawableChurnModel addPandurangan(int group, int size, double ontime, double start, double end) throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("Network size", size);
		parameters.put("Ontime", ontime);
		parameters.put("Starting time", start);
		parameters.put("Ending time", end);
		parameters.put("Time units", Step.SECONDS);
		parameters.put("Group", Simulation.getInstance().getModelGroups()[group]);
		DrawableChurnModel model = new DrawableChurnModel(new Pandurangan(parameters), Models.PANDURANGAN.getColor());
		Valnefen.getInstance().addChurnModel(group, model);
		return model;
	}

	/** Runs the simulation on its own thread, as File > Simulate does, and closes its closing message. */
	public static void simulate() throws Exception {
		Thread thread = start(Simulation.getInstance());
		assertEquals("Simulation process has finished!", closeMessage());
		thread.join();
	}

	/** Runs a task on its own thread: the code that opens a modal dialog blocks until it is closed. */
	public static Thread start(Runnable task) {
		Thread thread = new Thread(task);
		thread.start();
		return thread;
	}

	/** Waits for a dialog to show, up to ten seconds. */
	public static JDialog waitForDialog() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing()) return (JDialog) window;
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog was opened");
	}

	/** Closes the next message dialog and returns its message. */
	public static String closeMessage() throws Exception {
		JDialog dialog = waitForDialog();
		JOptionPane pane = find(dialog, JOptionPane.class).get(0);
		close(dialog);
		return String.valueOf(pane.getMessage());
	}

	public static void close(final Window window) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				window.dispose();
			}
		});
	}

	/** Clicks a button, leaving the event thread free for the dialog that it may open. */
	public static void click(final AbstractButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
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
			if (component instanceof Container) found.addAll(find((Container) component, type));
		}
		return found;
	}
}
