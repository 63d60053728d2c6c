/*
 * Samples a Pareto variable shifted to start at zero, with shape alpha and scale beta, by
 * inverting its distribution function on a uniform draw. Both parameters are narrowed to float.
 * The expectation beta / (alpha − 1) is computed once in the constructor, so later changes to
 * params do not reach these fields.
 */
package valnefen.simulation.distributions;

import cern.jet.math.Functions;
import cern.jet.random.engine.DRand;
import cern.jet.random.engine.RandomEngine;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Shifted-Pareto distribution.
 */
public class ShiftedPareto extends Distribution {

    private float alpha;
    private float beta;
    private float expectation;
    private RandomEngine rng;

    public ShiftedPareto(double[] params) {
        super(params);
        alpha = (float) params[0];
        beta = (float) params[1];
        expectation = beta / (alpha - 1F);
        rng = new DRand(new Date());
    }

    @Override
    public double getExpectation() {
        return expectation;
    }

    @Override
    public double next() {
        // Math.random gives u in [0, 1), so (1 − u) lies in (0, 1] and the result is never
        // negative. For example, alpha = 2, beta = 1 and u = 0.75 give 1 · (0.25^(−0.5) − 1) = 1.
        return beta * (Functions.pow.apply(1 - Math.random(), -1D / alpha) - 1);
    }

    /**
     * Uses the Colt pow function for the negative root.
     *
     * @return residual value
     */
    @Override
    public double nextResidual() {
        return beta * Functions.pow.apply(1 - Math.random(), 1F / -alpha) - beta;
    }

    @Override
    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<String[]>();
        attributes.add(new String[]{"Alpha", String.valueOf(alpha)});
        attributes.add(new String[]{"Beta", String.valueOf(beta)});
        attributes.add(new String[]{"Expectation", String.valueOf(expectation)});
        return attributes;
    }

    @Override
    public String toString() {
        return "Shifted-Pareto";
    }

}
