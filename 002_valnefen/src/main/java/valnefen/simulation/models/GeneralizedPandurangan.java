/*
 * Builds a churn model with exponential inter-arrivals from the mean of a given ON distribution.
 * The constructor derives a per-node departure rate and an arrival rate and stores an exponential
 * inter-arrival distribution. It also replaces the ON distribution with an exponential one of the
 * same mean. Run delegates to a PoissonProcess renewal process.
 */
package valnefen.simulation.models;

import valnefen.simulation.Network;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.models.renewalprocess.PoissonProcess;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Variant of the Pandurangan churn model that takes the mean on time from a
 * given ON distribution and replaces it with an exponential one of the same mean.
 */
public class GeneralizedPandurangan extends AbstractChurnModel {

    public GeneralizedPandurangan(Map<String, Object> parameters) {
        super(parameters);

        double ontime = ((Distribution) parameters.get("ON distribution")).getExpectation();
        double mu = 1.0 / ontime;
        // The arrival rate is the network size over the mean on time, so 200 nodes and mean 50
        // give mu 0.02 and lambda 4; lambda times the mean on time then equals the network size.
        double lambda = (Integer) parameters.get("Network size") * mu;

        parameters.put("Inter-arrival distribution", new Exponential(new double[]{lambda}));
        parameters.put("ON distribution", new Exponential(new double[]{mu}));
    }

    @Override
    public Network run(Network network, int second) {
        if (second == startingTime) {
            parameters.put("Last arrival", (double) startingTime);
        }
        return renewalProcess.run(network, parameters, startingTime, endingTime, second);
    }

    @Override
    protected void setRenewalProcess() {
        renewalProcess = new PoissonProcess(step);
    }

    @Override
    public List<String[]> getAttributes() {
        List<String[]> attributes = new LinkedList<String[]>();
        return attributes;
    }

    @Override
    public String toString() {
        return "GENERIC PANDURANGAN";
    }
}
