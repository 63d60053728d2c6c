package valnefen.simulation.distributions;

import java.util.LinkedList;
import java.util.List;

/**
 * Exponential distribution.
 */
public class Exponential extends Distribution {

    private float lambda;   //rate
    private float expectation;

    /**
     * Constructor.
     *
     * @param params Exponential distribution has one parameter, lambda is an
     * arrival rate.
     */
    public Exponential(double[] params) {
        super(params);
        lambda = (float) params[0];
        // Computed in float. A lambda of 0.5 gives an expectation of 2, and a lambda of 0 gives
        // infinity rather than an exception.
        expectation = 1F / lambda;
    }

    @Override
    public double getExpectation() {
        return expectation;
    }

    @Override
    public double next() {
        // Inverse-transform sampling: -ln(U)/lambda, with U uniform, yields an exponential value
        // with mean 1/lambda.
        return -(1F / lambda) * Math.log(Math.random());
    }

    /**
     * The residual for Exponential is same as the normal use.
     *
     * @return residual value
     */
    @Override
    public double nextResidual() {
        // The exponential is memoryless, so the residual has the same distribution and is drawn
        // exactly as in next().
        return -(1F / lambda) * Math.log(Math.random());
    }

    @Override
    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<String[]>();
        attributes.add(new String[]{"Lambda", String.valueOf(lambda)});
        attributes.add(new String[]{"Expectation", String.valueOf(expectation)});
        return attributes;
    }

    @Override
    public String toString() {
        return "Exponential";
    }

}
