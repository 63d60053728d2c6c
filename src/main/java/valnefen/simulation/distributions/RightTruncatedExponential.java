/*
 * Models an exponential variable with rate lambda cut off at a truncation point tau, drawing
 * values in [0, tau) by inverting the truncated distribution function. The constructor reads
 * lambda from the first parameter and tau from an optional second one. Every method recomputes
 * from these two fields the probability mass that lies below tau.
 */
package valnefen.simulation.distributions;

import cern.jet.math.Functions;

import java.util.List;

/**
 * Right truncated exponential distribution.
 */
public class RightTruncatedExponential extends Distribution {

    private double tau;
    private double lambda;

    /**
     * Constructor.
     */
    public RightTruncatedExponential(double[] params) {
        super(params);
        this.lambda = params[0];
        if (params.length < 2) {
            // A one-element array leaves tau at 1, which matches the single-name fixed entry in
            // the helper enum.
            this.tau = 1;
        } else {
            this.tau = params[1];
        }

    }

    @Override
    public double getExpectation() {
        double e = Functions.pow.apply(Math.E, -1D * lambda * tau);
        return 1D / lambda - tau * e / (1D - e);
    }

    @Override
    public double next() {
        // f is the untruncated distribution function at tau. Scaling the uniform by f keeps 1 −
        // u·f in (e^(−λτ), 1], so the log inverse lands in [0, tau).
        double f = 1D - Functions.pow.apply(Math.E, -1D * lambda * tau);
        return (1D / (-1D * lambda)) * Math.log(1D - Math.random() * f);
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
        return (1D / (-1D * lambda)) * Math.log(1D - Math.random() * f);
    }

    @Override
    public List<String[]> getAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String toString() {
        return "Right-Truncated Exponential";
    }

}
