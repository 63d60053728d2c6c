/*
 * Saves a simulated two-group project, adds a model to the current one, opens the saved file and
 * checks that the opened Simulation replaces the singleton and simulates only its own models. Then
 * a save into a folder that does not exist and an opening of a file without a project must each
 * show an error message and leave the opened project in place.
 */
package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;

public class ProjectTest extends Fixtures {

	@Test
	public void anOpenedProjectSimulatesItsOwnModelsOnly() throws Exception {
		addTwoGroups();
		simulate();
		// Kept to check below that opening a project replaces the instance instead of filling it.
		Simulation saved = Simulation.getInstance();
		File file = new File(folder.getRoot(), "p");
		// The saved file gets ".c2a" appended, as the path that is opened shows.
		Simulation.save(file);
		// a model of the project that the opened one replaces
		addPandurangan(2, 100, 60, 0, 600);

		Simulation.load(new File(folder.getRoot(), "p.c2a"));
		assertNotSame(saved, Simulation.getInstance());
		simulate();
		// The groups are fetched again, since the opened project has its own.
		ChurnGroup[] groups = Simulation.getInstance().getModelGroups();
		assertEquals(1, groups[0].getNumberOfModels());
		assertEquals(100, groups[1].getFirst().getStartingTime());
		assertEquals(0, groups[2].getNumberOfModels());
		// An empty network in Group 3 shows that the model added before opening did not run.
		assertEquals(0, groups[2].getNetwork().size());
		// 100 / 60 arrivals a second for 60 s, 50 / 30 for 30 s
		assertMeanPopulation(groups[0], 200, 600, 80, 160);
		assertMeanPopulation(groups[1], 200, 400, 30, 90);

		// a folder that does not exist, and a file that holds no project: the user is told
		Thread saving = start(() -> Simulation.save(new File(folder.getRoot(), "none/p")));
		assertEquals("An error has ocurred while saving the project!", closeMessage());
		saving.join();
		File other = folder.newFile("other.c2a");
		// A serialized File is a readable object stream, but it is not a project.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other))) {
			out.writeObject(new File("p"));
		}
		Thread opening = start(() -> Simulation.load(other));
		assertEquals("An error has ocurred while opening the project!", closeMessage());
		opening.join();
		// The project opened earlier keeps its one model in Group 1 after the failed opening.
		assertEquals(1, Simulation.getInstance().getModelGroups()[0].getNumberOfModels());
	}
}
