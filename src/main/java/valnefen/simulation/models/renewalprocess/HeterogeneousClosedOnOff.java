/*
 * Gives each node its own ON and OFF distributions, built from "Type" and scaled by residual
 * samples of the shared ON and OFF distributions. start overrides the base behaviour. It records
 * the network's available nodes, creates "ON nodes" nodes already online with a leave scheduled,
 * and creates "OFF nodes" nodes with a join scheduled, then calls the empty init. The join and
 * leave handlers draw each node's next ON or OFF time from its own distributions.
 */
package valnefen.simulation.models.renewalprocess;

import valnefen.simulation.ChurnGroup;
import valnefen.simulation.HeterogeneousNode;
import valnefen.simulation.Node;
import valnefen.simulation.Simulation;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.distributions.ShiftedPareto;

import java.util.LinkedList;
import java.util.Map;

/**
 * Closed ON/OFF process in which every node has its own ON and OFF distributions
 */
public class HeterogeneousClosedOnOff extends RenewalProcess {

    /**
     * The same label ClosedOnOff uses, so the two processes print identically.
     */
    private static final String NAME = "Closed ON/OFF";
    /**
     * Set in start and read by both handlers, so start has to run before any join or leave is
     * handled.
     */
    private String type;
    private Distribution onDistribution, offDistribution;

    public HeterogeneousClosedOnOff(Step step, ChurnGroup group, Map<String, Object> parameters, int startingTime, int endingTime) {
        super(step, group, parameters, startingTime, endingTime);
    }

    @Override
    public void start(){
        // Copies the network's available nodes into a new list, so later joins and leaves do not
        // change this snapshot.
        prevModelAvailableNodes = new LinkedList<>(group.getNetwork().getAvailableNodes());

        type = (String)parameters.get("Type");
        onDistribution = (Distribution)parameters.get("ON distribution");
        offDistribution = (Distribution)parameters.get("OFF distribution");

        HeterogeneousNode node = null;
        int leavingTime, rejoinTime;
        // Either count may be missing; a null count skips its whole loop rather than creating zero
        // nodes.
        Integer onNodes = (Integer)parameters.get("ON nodes");
        Integer offNodes = (Integer)parameters.get("OFF nodes");
        if (onNodes!=null){
            for (int i=0; i<onNodes; i++){
                // Heavy-Tailed builds shifted Paretos with first parameter 3 and second parameter
                // twice a residual sample. Very Heavy-Tailed uses 1.5 and half a residual.
                // Exponential System uses an exponential with the reciprocal of an ON residual,
                // keeping the Heavy-Tailed OFF form.
                if (type.equals("Heavy-Tailed")) {
                    node = new HeterogeneousNode(new ShiftedPareto(new double[]{3, 2 * onDistribution.nextResidual()}),
                            new ShiftedPareto(new double[]{3, 2 * offDistribution.nextResidual()}));
                }
                else if (type.equals("Very Heavy-Tailed")) {
                    node = new HeterogeneousNode(new ShiftedPareto(new double[]{1.5, onDistribution.nextResidual() / 2}),
                            new ShiftedPareto(new double[]{1.5, offDistribution.nextResidual() / 2}));
                }
                else if (type.equals("Exponential System")) {
                    node = new HeterogeneousNode(new Exponential(new double[]{1/onDistribution.nextResidual()}),
                            new ShiftedPareto(new double[]{3, 2 * offDistribution.nextResidual()}));
                }
                // An ON node is online from startingTime. For example, startingTime 0, a 60-second
                // step and an ON residual of 2.5 give a leave at 150.
                leavingTime = (int)Math.ceil(startingTime + step.getSeconds()*node.nextOnResidual());
                node.append(startingTime, leavingTime);
                // Joins the network directly instead of through Simulation.join, so handleJoin is
                // not called for this first session; only the leave is scheduled.
                group.getNetwork().join(true, node);
                Simulation.leave(leavingTime, this, node);

            }
        }
        if (offNodes!=null){
            for (int i=0; i<offNodes; i++){
                if (type.equals("Heavy-Tailed")) {
                    node = new HeterogeneousNode(new ShiftedPareto(new double[]{3, 2 * onDistribution.nextResidual()}),
                            new ShiftedPareto(new double[]{3, 2 * offDistribution.nextResidual()}));
                }
                else if (type.equals("Very Heavy-Tailed")) {
                    node = new HeterogeneousNode(new ShiftedPareto(new double[]{1.5, onDistribution.nextResidual() / 2}),
                            new ShiftedPareto(new double[]{1.5, offDistribution.nextResidual() / 2}));
                }
                else if (type.equals("Exponential System")) {
                    node = new HeterogeneousNode(new Exponential(new double[]{1/onDistribution.nextResidual()}),
                            new ShiftedPareto(new double[]{3, 2 * offDistribution.nextResidual()}));
                }
                // An OFF node starts offline and first joins after its residual OFF time, scaled
                // and rounded up like leavingTime.
                rejoinTime = (int)Math.ceil(startingTime + step.getSeconds()*node.nextOffResidual());
                Simulation.join(rejoinTime, this, node);
            }
        }
        // Called after both loops, matching the base contract even though init does nothing here.
        init();
    }

    protected void init() {
    }
  
    public int handleJoin(int when, Node node) {
        HeterogeneousNode hNode = null;
        // Nodes made in start are used as they are. Any other node is wrapped using next() samples
        // rather than residuals. The wrapper is local, so such a node gets freshly drawn
        // distributions on each call.
        if (node instanceof HeterogeneousNode) hNode = (HeterogeneousNode)node;
        else if (type.equals("Heavy-Tailed")) hNode = new HeterogeneousNode(node, new ShiftedPareto(new double[]{3, 2*onDistribution.next()}),new ShiftedPareto(new double[]{3, 2*offDistribution.next()}));
        else if (type.equals("Very Heavy-Tailed")) hNode = new HeterogeneousNode(node, new ShiftedPareto(new double[]{1.5, onDistribution.next()/2}),new ShiftedPareto(new double[]{1.5, offDistribution.next()/2}));
        else if (type.equals("Exponential System")) hNode = new HeterogeneousNode(node, new Exponential(new double[]{1/onDistribution.next()}),new ShiftedPareto(new double[]{3, 2*offDistribution.next()}));
        // Samples the node's own ON distribution, so nodes with a larger Pareto second parameter
        // tend to stay online longer.
        int serviceTime = (int)Math.ceil(step.getSeconds()*hNode.nextOntime());
        return serviceTime;
    }

    public int handleLeave(int when, Node node) {
        HeterogeneousNode hNode = null;
        if (node instanceof HeterogeneousNode) hNode = (HeterogeneousNode)node;
        else if (type.equals("Heavy-Tailed")) hNode = new HeterogeneousNode(node, new ShiftedPareto(new double[]{3, 2*onDistribution.next()}),new ShiftedPareto(new double[]{3, 2*offDistribution.next()}));
        else if (type.equals("Very Heavy-Tailed")) hNode = new HeterogeneousNode(node, new ShiftedPareto(new double[]{1.5, onDistribution.next()/2}),new ShiftedPareto(new double[]{1.5, offDistribution.next()/2}));
        else if (type.equals("Exponential System")) hNode = new HeterogeneousNode(node, new Exponential(new double[]{1/onDistribution.next()}),new ShiftedPareto(new double[]{3, 2*offDistribution.next()}));
        // Applies the same wrapping rule as handleJoin, then converts the node's own OFF sample to
        // whole seconds.
        return (int)Math.ceil(step.getSeconds()*hNode.nextOfftime());
    }

    public String toString() {
        return NAME;
    }
    
}
