/*
 * Draws a right-truncated exponential value in [0, tau) and, unless maxFullOffBins is zero, adds a
 * uniformly chosen whole number of bins from 0 to maxFullOffBins. Parameters are read as lambda,
 * then the bin count truncated to int, then an optional tau that defaults to 1, so the array needs
 * at least two entries. The bin offset comes from a per-instance java.util.Random, while the
 * fractional part uses Math.random.
 */
package valnefen.simulation.distributions;

import cern.jet.math.Functions;

import java.util.List;
import java.util.Random;

/**
 * Right truncated exponential distribution, shifted by a random number of
 * whole bins.
 */
public class WangRightTruncatedExponential extends Distribution {

    private final String name = "Wang's Right Truncated Exponential";
    private double tau;
    private double lambda;
    private int maxFullOffBins;
    private Random rnd = new Random();

    /**
     * Constructor.
     */
    public WangRightTruncatedExponential(double[] params) {
        super(params);
        this.maxFullOffBins = (int) params[1];
        this.lambda = params[0];
        if (params.length < 3) {
            this.tau = 1;
        } else {
            this.tau = params[2];
        }

    }

    @Override
    public double getExpectation() {
        return 0.0;
    }

    @Override
    public double next() {
        double f = 1D - Functions.pow.apply(Math.E, -1D * lambda * tau);
        if (maxFullOffBins == 0) {
            return (1D / (-1D * lambda)) * Math.log(1D - Math.random() * f);
        } else {
            // nextInt(maxFullOffBins + 1) lies in [0, maxFullOffBins], so with maxFullOffBins = 2
            // and tau = 1 the results fall in [0, 3). A negative count makes the bound
            // non-positive, and nextInt throws.
            return rnd.nextInt(maxFullOffBins + 1) + (1D / (-1D * lambda)) * Math.log(1D - Math.random() * f);
        }

    }

    /**
     * The residual for Right Truncated Exponential has exactly the same form
     * its use.
     *
     * @return residual value
     */
    @Override
    public double nextResidual() {
        double f = 1D - Functions.pow.apply(Math.E, -1D * lambda * tau);
        if (maxFullOffBins == 0) {
            return (1D / (-1D * lambda)) * Math.log(1D - Math.random() * f);
        } else {
            return rnd.nextInt(maxFullOffBins + 1) + (1D / (-1D * lambda)) * Math.log(1D - Math.random() * f);
        }
    }

    @Override
    public List<String[]> getAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return "Wang's Right Truncated Exponential";
    }

}
