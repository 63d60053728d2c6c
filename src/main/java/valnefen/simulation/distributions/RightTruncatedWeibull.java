/*
 * Models a Weibull variable with shape alpha and scale beta, truncated on the right at tau, using
 * the same inverse-transform scheme as the truncated exponential. The constructor takes alpha and
 * beta from the first two parameters, narrowing them through float, and tau from an optional third
 * that defaults to 1. Sampling and the expectation both use the mass f that the untruncated
 * Weibull places below tau.
 */
package valnefen.simulation.distributions;

import cern.jet.math.Functions;
import cern.jet.stat.Gamma;

import java.util.List;

public class RightTruncatedWeibull extends Distribution {

    private final String name = "RightTruncatedWeibull";
    private double alpha;
    private double beta;
    private double tau;

    /**
     * Constructor.
     */
    public RightTruncatedWeibull(double[] params) {
        super(params);
        this.alpha = (float) params[0];
        this.beta = (float) params[1];
        if (params.length < 3) {
            this.tau = 1;
        } else {
            this.tau = params[2];
        }

    }

    @Override
    public double getExpectation() {
        double f = 1D - Functions.pow.apply(Math.E, (-1D * Functions.pow.apply(tau / beta, alpha)));
        return beta * Gamma.gamma(1D + 1D / alpha) * Gamma.incompleteGamma(1D + 1D / alpha, Functions.pow.apply(tau / beta, alpha)) / f;
    }

    @Override
    public double next() {
        // u·f stays below f, so −log(1 − u·f) stays below (tau/beta)^alpha, and the scaled root
        // keeps the sample below tau.
        double f = 1D - Functions.pow.apply(Math.E, (-1D * Functions.pow.apply(tau / beta, alpha)));
        return beta * Functions.pow.apply(-Math.log(1D - Math.random() * f), 1D / (alpha));
    }

    /**
     * The residual for Right Truncated Weibull has exactly the same form
     * its use.
     *
     * @return residual value
     */
    @Override
    public double nextResidual() {
        double f = 1D - Functions.pow.apply(Math.E, (-1D * Functions.pow.apply(tau / beta, alpha)));
        return beta * Functions.pow.apply(-Math.log(1D - Math.random() * f), 1D / (alpha));
    }

    @Override
    public List<String[]> getAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return "RightTruncatedWeibull";
    }

}
