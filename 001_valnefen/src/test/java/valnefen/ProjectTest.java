package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.io.File;

import org.junit.Test;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;

public class ProjectTest extends Fixtures {

	@Test
	public void anOpenedProjectSimulatesItsOwnModelsOnly() throws Exception {
		addTwoGroups();
		simulate();
		Simulation saved = Simulation.getInstance();
		File file = new File(folder.getRoot(), "p");
		Simulation.save(file);
		// a model of the project that the opened one replaces
		addPandurangan(2, 100, 60, 0, 600);

		Simulation.load(new File(folder.getRoot(), "p.c2a"));
		assertNotSame(saved, Simulation.getInstance());
		simulate();
		ChurnGroup[] groups = Simulation.getInstance().getModelGroups();
		assertEquals(1, groups[0].getNumberOfModels());
		assertEquals(100, groups[1].getFirst().getStartingTime());
		assertEquals(0, groups[2].getNumberOfModels());
		assertEquals(0, groups[2].getNetwork().size());
		// round(100 / 60) = 2 arrivals a second for 60 s, round(50 / 30) = 2 for 30 s
		assertMeanPopulation(groups[0], 200, 600, 80, 160);
		assertMeanPopulation(groups[1], 200, 400, 30, 90);
	}
}
