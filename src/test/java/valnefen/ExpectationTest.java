/*
 * Checks the means of several distributions against closed forms, and that two churn models act on
 * those means. A GeneralizedDuminuco is built from a parameter map, filled as the configurator
 * would fill it, and is checked for the number of nodes it puts online at the start and for the
 * population in its first seconds. A HeterogeneousYao whose ON and OFF times are drawn from the
 * same heavy-tailed distribution must be online about half the time. Each model is added through
 * the main window and then simulated.
 */
package valnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.jfree.data.xy.XYSeries;
import org.junit.Test;

import valnefen.gui.Valnefen;
import valnefen.gui.drawable.DrawableChurnModel;
import valnefen.simulation.ChurnGroup;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.distributions.Poisson;
import valnefen.simulation.distributions.RightTruncatedExponential;
import valnefen.simulation.distributions.RightTruncatedWeibull;
import valnefen.simulation.distributions.ShiftedPareto;
import valnefen.simulation.distributions.Weibull;
import valnefen.simulation.models.GeneralizedDuminuco;
import valnefen.simulation.models.HeterogeneousYao;
import valnefen.simulation.models.helper.Models;

public class ExpectationTest extends Fixtures {

	/**
	 * Each tolerance matches the number of digits given in its expected value.
	 */
	@Test
	public void theMeansAreThoseOfTheDistributionsDrawnFrom() {
		// 60 * Gamma(1.5)
		assertEquals(53.1736, new Weibull(new double[]{2, 60}).getExpectation(), 1e-4);
		// 1/0.5 - 4 e^-2 / (1 - e^-2)
		assertEquals(1.37393, new RightTruncatedExponential(new double[]{0.5, 4}).getExpectation(), 1e-5);
		// with no truncation point tau is 1: 1 - e^-1 / (1 - e^-1)
		assertEquals(0.418023, new RightTruncatedExponential(new double[]{1}).getExpectation(), 1e-6);
		// shape 1 is the exponential: the same mean as above
		assertEquals(0.418023, new RightTruncatedWeibull(new double[]{1, 1, 1}).getExpectation(), 1e-6);
		// 60 * Gamma(1.5) * P(1.5, 1) / (1 - e^-1), P(1.5, 1) = erf(1) - 2 e^-1 / sqrt(pi)
		assertEquals(35.9689, new RightTruncatedWeibull(new double[]{2, 60, 60}).getExpectation(), 1e-4);
		// a fractional rate is kept as it is
		assertEquals(0.4, new Poisson(new double[]{0.4}).getExpectation(), 1e-9);
	}

	@Test
	public void generalizedDuminucoWithAWeibullStartsWithItsOnNodes() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ON distribution", new Weibull(new double[]{2, 60}));
		parameters.put("OFF distribution", new Exponential(new double[]{1.0 / 60}));
		// With 100 nodes, the ON mean of 53.17 s and the OFF mean of 60 s give 100 × 53.17 /
		// 113.17 ≈ 46.98 online nodes at the start.
		parameters.put("Network size", 100);
		parameters.put("Abandon ratio", 0.2);
		parameters.put("Starting time", 0.0);
		parameters.put("Ending time", 600.0);
		parameters.put("Time units", Step.SECONDS);
		parameters.put("Group", Simulation.getInstance().getModelGroups()[0]);
		// Building the model writes an "ON nodes" entry back into the same map, which the next
		// assertion reads; 46.98 becomes 47.
		Valnefen.getInstance().addChurnModel(0, new DrawableChurnModel(new GeneralizedDuminuco(parameters), Models.GENERALIZED_DUMINUCO.getColor()));
		// availability 53.17 / (53.17 + 60)
		assertEquals(47, parameters.get("ON nodes"));
		simulate();
		// A null step gives the population series, point by point.
		XYSeries population = Simulation.getInstance().getModelGroups()[0].getData(ChurnGroup.DATA_POPULATION, null);
		int early = 0;
		// The loop stops at the first point past 5 s, so it relies on the series running in
		// increasing x.
		for (int i = 0; i < population.getItemCount() && population.getX(i).intValue() <= 5; i++)
			early = Math.max(early, population.getY(i).intValue());
		// At least 40 of the 47 nodes must show up in the first seconds, which a model starting
		// with no one online would miss.
		assertTrue("online in the first seconds: " + early, early >= 40);
	}

	@Test
	public void aVeryHeavyTailedHeterogeneousYaoIsOnlineAsLongAsOffline() throws Exception {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("ON distribution", new ShiftedPareto(new double[]{3, 120}));
		// ON and OFF times come from the same distribution, so about half of the 1000 nodes should
		// be online: the bounds 450 to 550 allow 50 either side of 500.
		parameters.put("OFF distribution", new ShiftedPareto(new double[]{3, 120}));
		parameters.put("Type", "Very Heavy-Tailed");
		parameters.put("Network size", 1000);
		parameters.put("Starting time", 0.0);
		parameters.put("Ending time", 3000.0);
		parameters.put("Time units", Step.SECONDS);
		parameters.put("Group", Simulation.getInstance().getModelGroups()[0]);
		Valnefen.getInstance().addChurnModel(0, new DrawableChurnModel(new HeterogeneousYao(parameters), Models.HETEROGENEOUS_YAO.getColor()));
		// The mean is taken only after 1000 s, leaving out the first part of the run.
		simulate();
		// the nodes that start offline are online for 60 s on average too, as those that start online
		assertMeanPopulation(Simulation.getInstance().getModelGroups()[0], 1000, 3000, 450, 550);
	}
}
