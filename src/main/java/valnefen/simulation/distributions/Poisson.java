package valnefen.simulation.distributions;

import java.util.LinkedList;
import java.util.List;

/**
 * Random distribution of arrivals having a constant rate
 */
public class Poisson extends Distribution {

    private double lambda;   //rate
    private double expectation;

    /**
     * Constructor.
     *
     * @param params Poisson distribution has one parameter lambda. Represents
     * rate.
     */
    public Poisson(double[] params) {
        super(params);
        lambda = params[0];
        expectation = lambda;
    }

    @Override
    public double getExpectation() {
        return expectation;
    }

    @Override
    public double next() {
        return cern.jet.random.Poisson.staticNextInt(this.lambda);
    }

    /**
     * The residual for Poisson is same as the normal use.
     *
     * @return residual value
     */
    @Override
    public double nextResidual() {
        return cern.jet.random.Poisson.staticNextInt(this.lambda);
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
        return "Poisson";
    }

}
