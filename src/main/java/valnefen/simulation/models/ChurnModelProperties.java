/*
 * Holds the settings of one churn model and aligns them with real times. The configured start is
 * scaled by the step, the real window is shifted so that it begins there, and the nodes are moved
 * by the same offset.
 */
package valnefen.simulation.models;

import valnefen.simulation.Node;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.Distribution;
import valnefen.simulation.models.helper.Models;

import java.util.List;

public class ChurnModelProperties {
    private int churnGroup, startingTime, endingTime;
    private double[] parameters;
    private List<Node> nodes;
    private Distribution[] distributions;
    private Step step;
    
    public ChurnModelProperties(Models model, int churnGroup, double startingTime, double endingTime, 
            int realStartingTime, int realEndingTime, double[] parameters, List<Node> nodes, Distribution[] distributions, Step step){
        
        int diff = 0;
        
        this.churnGroup = churnGroup;
        this.startingTime = (int)Math.ceil(startingTime * step.getSeconds());            
        this.endingTime = (int)Math.ceil(endingTime * step.getSeconds());
        this.parameters = parameters;
        this.nodes = nodes;
        this.distributions = distributions;  
        this.step = step;
        
        // Example: a start of 2.0 with getSeconds() of 3600 gives 7200, and a real start of 1000
        // makes diff 6200. A real end of 5000 then becomes 11200, and each node moves by 6200.
        // With diff 0 the nodes are left untouched.
        diff = this.startingTime - realStartingTime;
        this.endingTime  = realEndingTime + diff;
        if(diff != 0)
            for(Node node : nodes)
                node.moveInTime(diff);
    }

    
    public int getChurnGroup() {
        return churnGroup;
    }        

    public int getStartingTime() {
        return startingTime;
    }

    public int getEndingTime() {
        return endingTime;
    }        

    public double[] getParameters() {
        return parameters;
    }

    public List<Node> getNodes() {
        return nodes;
    }
        
    public Distribution[] getDistributions() {
        return distributions;
    }

    
    public Step getStep() {
        return step;
    }

    
}
