package valnefen.simulation.distributions;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents a probability distribution. Each child class which
 * extends this class corresponds to a different probability distribution.
 */
public abstract class Distribution implements Serializable {

    /**
     * Parameters of the the distribution
     */
    protected double[] params;

    /**
     * Constructor.
     *
     * @param params parameters of the distribution
     */
    public Distribution(double[] params) {
        // The array is stored as given, not copied; subclasses read their parameters from it by
        // position.
        this.params = params;
    }

    /**
     * Returns the expectation of the distribution.
     *
     * @return expectation of the distribution
     */
    public abstract double getExpectation();

    /**
     * Return the next random simulate that follows the probability distribution.
     *
     * @return the next sample of the distribution
     */
    public abstract double next();

    /**
     * Returns the next residual simulate.
     *
     * @return the next residual of that distribution
     */
    public abstract double nextResidual();

    public abstract List<String[]> getAttributes();      //Table of pairs [["name1","Value1"],["name2","Value2"]...]

    /**
     * Redeclared abstract so that each distribution must supply its own display name.
     */
    @Override
    public abstract String toString();

}
