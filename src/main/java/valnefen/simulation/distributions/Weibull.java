package valnefen.simulation.distributions;

import cern.jet.random.engine.DRand;
import cern.jet.random.engine.RandomEngine;
import cern.jet.stat.Gamma;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Weibull distribution. The residual is drawn in the same way as a normal
 * sample.
 */
public class Weibull extends Distribution {

    private double alpha;
    private double beta;
    private RandomEngine rand = new DRand(new Date());

    /**
     * Constructor.
     *
     * @param params Weibull distribution has two parameters, alpha and beta.
     * Where alpha is the /shape/ and beta is the /scale parameter/.
     */
    public Weibull(double[] params) {
        super(params);
        this.alpha = params[0];
        this.beta = params[1];
    }

    @Override
    public double getExpectation() {
        return beta * Gamma.gamma(1D + 1D / alpha);
    }

    @Override
    public double next() {
        return beta * Math.pow(-Math.log(1.0D - Math.random()), 1D / (alpha));
    }

    @Override
    public double nextResidual() {
        return beta * Math.pow(-Math.log(1.0D - Math.random()), 1D / (alpha));
    }

    @Override
    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<String[]>();
        attributes.add(new String[]{"Alpha", String.valueOf(alpha)});
        attributes.add(new String[]{"Beta", String.valueOf(beta)});
        return attributes;
    }

    @Override
    public String toString() {
        return "Weibull";
    }

}
