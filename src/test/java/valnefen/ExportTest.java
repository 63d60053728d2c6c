package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

import valnefen.plotter.Plottable2D;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;

public class ExportTest extends Fixtures {

	@Test
	public void populationAndArrivalsAreExportedSeriesBySeries() throws Exception {
		addTwoGroups();
		simulate();
		assertExported(ChurnGroup.DATA_POPULATION, null);
		assertExported(ChurnGroup.DATA_ARRIVALS, Step.MINUTES);
		// every group's arrivals end no later than one period after the aggregate's last point
		List<List<Plottable2D>> arrivals = Simulation.getInstance().getPlainData(ChurnGroup.DATA_ARRIVALS, Step.MINUTES);
		// Index 0 is the aggregate.
		int last = arrivals.get(0).get(arrivals.get(0).size() - 1).getX();
		for (List<Plottable2D> group : arrivals) {
			int end = group.get(group.size() - 1).getX();
			// The one extra period lets a group's last point fall in the step after the
			// aggregate's last point.
			assertTrue("a group's arrivals end at " + end + ", the aggregate's at " + last, end <= last + 1);
		}
	}

	@Test
	public void aSecondSimulationChartsOnlyItsOwnPoints() throws Exception {
		addPandurangan(0, 100, 60, 0, 600);
		simulate();
		// The second run's population must start again at second 0 rather than follow on from the
		// first run.
		simulate();
		ChurnGroup group = Simulation.getInstance().getModelGroups()[0];
		assertEquals(0, group.getPlainData(ChurnGroup.DATA_POPULATION, null).get(0).getX());
		// arrivals only at the very first second: no step has rolled over when they are flushed
		ChurnGroup fresh = new ChurnGroup(0);
		fresh.addData(ChurnGroup.DATA_ARRIVALS, new Plottable2D(0, 3));
		// The test passes as long as flushing a step that never rolled over does not throw.
		fresh.flush();
	}

	/** The .dat file holds every series of getPlainData, in order, each a block of x<TAB>y lines. */
	private void assertExported(int type, Step step) throws Exception {
		File file = new File(folder.getRoot(), "data" + type);
		Simulation.gnuplotExport(file, type, step);
		String[] blocks = new String(Files.readAllBytes(new File(file.getPath() + ".dat").toPath())).split("\n\n\n");
		List<List<Plottable2D>> data = Simulation.getInstance().getPlainData(type, step);
		// There is one block per series of getPlainData, so a missing or extra separator fails
		// here before any content is compared.
		assertEquals(data.size(), blocks.length);
		for (int i = 0; i < blocks.length; i++) {
			StringBuilder expected = new StringBuilder();
			for (Plottable2D point : data.get(i)) expected.append(point.getX() + "\t" + point.getY() + "\n");
			assertEquals(expected.toString().trim(), blocks[i].trim());
		}
	}
}
