/*
 * Drives the AVT configurator through its dialogs to replay a three-node trace in Group 3,
 * simulates, saves the run as an AVT file and compares each node's sessions with the trace's. The
 * configurator and the save each block on a modal dialog, so they run on threads from start while
 * the test thread finds the dialogs, fills them and closes them.
 */
package valnefen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import valnefen.gui.configurator.model.AutoModelConf;
import valnefen.simulation.Simulation;
import valnefen.simulation.models.helper.Models;

public class AVTReplayTest extends Fixtures {

	@Test
	public void aReplayedTraceIsSavedWithItsOwnSessionsMovedToItsStart() throws Exception {
		File trace = folder.newFile("t1.avt");
		// Each line is a node's id, its number of sessions and then its sessions as start and end
		// pairs, all separated by tabs; node 1 has two sessions.
		Files.write(trace.toPath(), Arrays.asList("0\t 1\t10.0 50.0", "1\t 2\t20.5 30.0\t40.0 90.0", "2\t 1\t60.0 120.0"));

		// Group 3 > AVT: Load the trace, Starting time 100, SECONDS, Add
		Thread configuring = start(() -> new AutoModelConf(Models.AVT, new JComboBox(), 2));
		JDialog configurator = waitForDialog(AutoModelConf.class);
		click(button(configurator, "Load"));
		// The chooser opens as a dialog of its own once Load is clicked, and click leaves the
		// event thread free for it.
		JFileChooser chooser = find(waitForDialog(JFileChooser.class), JFileChooser.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(trace);
			chooser.approveSelection();
		});
		// The first text field of the configurator is the one that takes the starting time.
		SwingUtilities.invokeAndWait(() -> find(configurator, JTextField.class).get(0).setText("100"));
		click(button(configurator, "Add"));
		// The timeout keeps a configurator that never closes from hanging the test; the assertion
		// below then fails instead.
		configuring.join(10000);
		// Index 2 is the group that the configurator was opened for.
		assertEquals(1, Simulation.getInstance().getModelGroups()[2].getNumberOfModels());

		simulate();
		// No extension is given, since the saved file gets ".avt" appended, as the read below
		// shows.
		File saved = new File(folder.getRoot(), "t2");
		Thread saving = start(() -> Simulation.saveAVT(saved));
		assertEquals("AVT file saved!", closeMessage());
		saving.join();
		// the trace starts at 10 s: every session moves by 90 s
		assertEquals(Arrays.asList("100.0 140.0", "110.5 120.0\t130.0 180.0", "150.0 210.0"),
				sessions(Files.readAllLines(new File(saved.getPath() + ".avt").toPath())));
	}

	/** The sessions of each node of an AVT file, without the node's id and count, in order. */
	private static List<String> sessions(List<String> lines) {
		List<String> sessions = new ArrayList<String>();
		// The limit of 3 keeps every session of a node in the third piece, tabs included; for "1\t
		// 2\t20.5 30.0\t40.0 90.0" that piece is "20.5 30.0\t40.0 90.0".
		for (String line : lines) sessions.add(line.split("\t", 3)[2]);
		// Sorting makes the comparison independent of the order in which nodes are written.
		Collections.sort(sessions);
		return sessions;
	}
}
