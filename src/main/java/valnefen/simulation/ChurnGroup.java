package valnefen.simulation;

import valnefen.plotter.Plottable2D;
import valnefen.simulation.exception.NotChurnModelAtThisTimeException;
import valnefen.simulation.models.ChurnModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jfree.data.xy.XYSeries;

/**
 * A group of churn models ordered by starting time.
 * <p>
 * Every model is assured to have no overlap in time with further models
 * within the same group.
 * Besides the models, a group keeps its own {@link Network} and the data
 * shown in the arrivals and population charts.
 */
public class ChurnGroup extends LinkedList<ChurnModel> {
	
	/**
	 * Retrieve only the arrivals data.
	 */
	public static final int DATA_ARRIVALS = 0;
	
	/**
	 * Retrieve only the population data.
	 */
	public static final int DATA_POPULATION = 1;
	
	
	/** Group id. */
	protected int id;
	
	/** Network storing the nodes' points in time in a persistent manner. */
	private Network network;
	
	
	
	
	/** Time-evolution of arrivals for each step. */
	private Map<Step,List<Plottable2D>> plainArrivals;
	
	/** Time-evolution of Network's size. */
	private List<Plottable2D> plainPopulation;
	
	
	/** Observable data for JFreeChart. */
	private Map<Step, XYSeries> arrivals;
	
	/** Observable data for JFreeChart. */
	private XYSeries population;
	
	

	
	
	
	
	// Auxiliary data used to arrange the data that we wish to be displayed
	// in the arrivals chart.
	
	/** Previous period which resulted in a number of arrivals. */
	private Map<Step,Integer> prevPeriods;
	
	/** Accumulative arrivals that haven't been applied yet. */
	private Map<Step,Integer> accumArrivals;
	
	/** Last data added. */
	private Map<Step,Plottable2D> prevArrivalsData;	
	
		/** Last data added. */
	private Plottable2D prevPopulationData;
	
	
	
	/**
	 * Whether the population data requires flushing.
	 * The data on population graphs requires flushing each registered data in time. By flushing we mean adding
	 * the (x,y) point to the data as soon as the next point is registered.
	 */
	private boolean populationRequireFlush; 
	
	
	/**
	 * Whether the arrivals data requires flushing.
	 * Exactly like the previous field but for arrivals data.
	 */
	private boolean arrivalsRequireFlush;

	
	
	
	


	/**
	 * Creates a new group of churn models with the given identifier.
	 * @param id Selected group id.
	 */
	public ChurnGroup(int id) {
		// The id must equal this group's index in Simulation's group array, which uses it to index
		// per-group counters.
		this.id = id;
		
		// Initialize the network.
		this.network = new Network();

		
		// Initialize data to be shown in the graphs.
		this.plainArrivals = new HashMap<Step,List<Plottable2D>>();
		this.plainPopulation = new LinkedList<Plottable2D>();
		
		
		this.arrivals = new HashMap<Step,XYSeries>();
		this.population = new XYSeries("evolution");
		
		
		// Initialize auxiliary data.
		this.prevPeriods = new HashMap<Step,Integer>();
		this.accumArrivals = new HashMap<Step,Integer>();
		this.prevArrivalsData = new HashMap<Step,Plottable2D>();
				
		// Every step gets its entries here, so later get(step) calls never return null.
		for(Step step : Step.values()) {
			this.plainArrivals.put(step,new LinkedList<Plottable2D>());
			this.arrivals.put(step,new XYSeries("evolution"));
			this.prevPeriods.put(step,0);
			this.accumArrivals.put(step,0);
		}
	}
	
	
	
	/**
	 * Adds a new model to the group.
	 * @param model Selected model.
	 * @return True if it was possible to add the model in the group.
	 * False if the model overlaps with another model in the group.
	 */
	public boolean addModel(ChurnModel model) {
		if (isEmpty()) {
			this.add(model);
			return true;
		}
		// Overlap is tested before insertion, so the list only ever holds models with disjoint
		// time spans.
		if (overlapInTime(model)) return false;
		else {
			// Insert before the first model that starts later, keeping the list sorted by starting
			// time; Simulation.getLastSecond relies on getLast() ending latest.
			for (int i=0;i<this.size();i++) {
				if (this.get(i).getStartingTime() > model.getStartingTime()) {
					this.add(i, model);
					return true;
				}
			}
			this.add(this.size(), model);
			return true;
		}
	}
	
	
	/**
	 * Removes the selected model from the group.
	 * @param model Model to be removed.
	 * @return True of the model was removed properly, false otherwise.
	 */
	public boolean removeModel(ChurnModel model) {
		return this.remove(model);
	}
	
	
	/**
	 * Checks whether the input model overlaps in time with models already
	 * stored in the group.
	 * @param model Model to be tested.
	 * @return True if the model overlaps with another model, false otherwise;
	 */
	public boolean overlapInTime(ChurnModel model) {
		// Both ends are inclusive, so a model starting on the second another ends overlaps it.
		// Every second of the model is checked against every stored model.
		for (int i=model.getStartingTime();i<=model.getEndingTime();i++) {
			if (isModelAt(i)) return true;
		}
		return false;
	}
	
	
	/**
	 * Checks whether there is a model in the input second.
	 * @param second Time (in seconds) to inspect.
	 * @return True if there is a model occupying this time, false otherwise.
	 */
	public boolean isModelAt(int second) {
		for(ChurnModel m : this) {
			if (second >= m.getStartingTime() && second <= m.getEndingTime())
				return true;
		}
		return false;
	}	
	
	
	/**
	 * Gets the model that occupies the selected point in time.
	 * @param second Time (in seconds) to inspect.
	 * @return The model occupying the input second.
	 * @throws NotChurnModelAtThisTimeException If there is no model at the
	 * selected time in the group.
	 */
	public ChurnModel getModelAt(int second) throws NotChurnModelAtThisTimeException {
		// As models never overlap, at most one can match.
		for(ChurnModel m : this) {
			if (second >= m.getStartingTime() && second <= m.getEndingTime())
				return m;
		}
		throw new NotChurnModelAtThisTimeException();
	}
	
	
	
	
	// Populate time-series data for the charts.
	
	
	/**
	 * Adds a set of data points to the charts.
	 * @param type Type of information: arrivals, population.
	 * @param data Info to be converted into time-series.
	 */
	public void addData(int type, Plottable2D data) {
		// The arrivals chart.
		if (type == DATA_ARRIVALS) {
			for (Step step : Step.values()) {
				// The period index is ceil(x / step seconds). With a 60-second step, x = 60 gives
				// period 1 and x = 61 gives period 2; x = 0 stays in period 0 and never rolls
				// over. The y of the sample that crosses a boundary is counted in the period being
				// closed.
				if (prevPeriods.get(step) < (int)Math.ceil((double)data.getX() / step.getSeconds())) {
					accumArrivals.put(step,accumArrivals.get(step) + data.getY());
					
					// Previous values have not been inserted yet. This ensures the very first point is drawn
					// in the chart.
					if (prevArrivalsData.get(step) == null) {
						arrivals.get(step).add(prevPeriods.get(step), accumArrivals.get(step));
						plainArrivals.get(step).add(new Plottable2D(prevPeriods.get(step),accumArrivals.get(step)));
						arrivalsRequireFlush = false;
					}
					else {
						// The previous value has to be added to the chart prior to
						// rolling onto the next period, otherwise it would be lost.
						if (accumArrivals.get(step) != prevArrivalsData.get(step).getY()) {
							arrivals.get(step).add(prevArrivalsData.get(step).getX(),prevArrivalsData.get(step).getY());
							plainArrivals.get(step).add(new Plottable2D(prevArrivalsData.get(step).getX(),prevArrivalsData.get(step).getY()));
							arrivals.get(step).add(prevPeriods.get(step),accumArrivals.get(step));
							plainArrivals.get(step).add(new Plottable2D(prevPeriods.get(step),accumArrivals.get(step)));
							arrivalsRequireFlush = false;
						}
						else {
							arrivalsRequireFlush = true;
						}
					}
					// The closed period's point is held so it can end a flat stretch later.
					prevArrivalsData.put(step,new Plottable2D(prevPeriods.get(step),accumArrivals.get(step)));
					prevPeriods.put(step,(int)Math.ceil((double)data.getX()/step.getSeconds()));
					accumArrivals.put(step,0);
				}
				else {
					accumArrivals.put(step,accumArrivals.get(step) + data.getY());
					// arrivalsRequireFlush is one flag for all steps, so the value set for the
					// last step in Step.values() decides whether flush runs.
					arrivalsRequireFlush = true;
				}
			}
		}
		
		// The population chart.
		else if (type == DATA_POPULATION) {
			// Population keeps only the points where the value changes, plus the one just before.
			// Samples (1,5), (2,5), (3,5), (4,7) give (1,5), then (3,5) and (4,7).
			if (prevPopulationData == null) {
				population.add(data.getX(),data.getY());
				plainPopulation.add(data);
				populationRequireFlush = false;
			}
			else {
				if (data.getY() != prevPopulationData.getY()) {
					population.add(prevPopulationData.getX(),prevPopulationData.getY());
					plainPopulation.add(prevPopulationData);
					population.add(data.getX(),data.getY());
					plainPopulation.add(data);
					populationRequireFlush = false;
				}
				else {
					populationRequireFlush = true;
				}
			}
			prevPopulationData = data;
		}
	}
	
	
	/**
	 * Updates the data in the chart taking into account the arrivals that have not been yet applied.
	 */
	public void flush() {
		// The flag is only set while a previous sample exists, so prevPopulationData is non-null
		// here.
		if (populationRequireFlush) {
			population.add(prevPopulationData.getX(),prevPopulationData.getY());
			plainPopulation.add(prevPopulationData);
			populationRequireFlush = false;
		}

		
		if (arrivalsRequireFlush) {
			for (Step step : Step.values()) {
				// A step that never rolled over has no previous point to flush.
				if (prevArrivalsData.get(step) == null) continue;
				if (accumArrivals.get(step) != 0) {
					arrivals.get(step).add(prevArrivalsData.get(step).getX(),prevArrivalsData.get(step).getY());
					plainArrivals.get(step).add(new Plottable2D(prevArrivalsData.get(step).getX(),prevArrivalsData.get(step).getY()));
				}
				else {
					arrivals.get(step).add(prevArrivalsData.get(step).getX(),prevArrivalsData.get(step).getY());
					plainArrivals.get(step).add(new Plottable2D(prevArrivalsData.get(step).getX(),prevArrivalsData.get(step).getY()));
					// The exported list also gets a closing point one period later holding the
					// pending total, which is 0 here.
					plainArrivals.get(step).add(new Plottable2D(prevArrivalsData.get(step).getX() + 1,accumArrivals.get(step)));
				}
			}
		}
	}
	
	
	/**
	 * Retrieves the time-series formatted data to be used in the graphs.
	 * @param type Type of evolution information.
	 * @return Time-series data.
	 */
	public XYSeries getData(int type, Step step) {
		if (type == DATA_ARRIVALS) {
			// Series that never rise above 0 yield null, which Simulation skips, so an idle group
			// draws no line.
			if (arrivals.get(step).getMaxY() == 0) {
				return null;
			}
			return arrivals.get(step);
		}
		else if (type == DATA_POPULATION) {
			if (population.getMaxY() == 0) {
				return null;
			}
			return population;
		}
		return null;
	}
	

	
	
	/**
	 * Retrieve the plain data from the selected chart type.
	 * @param type Selected chart type.
	 * @return List of (x,y) points representing data in a chart.
	 */
	public List<Plottable2D> getPlainData(int type, Step step) {
		// The live list is returned; an unknown type gives null.
		if (type == DATA_ARRIVALS) return plainArrivals.get(step);
		else if (type == DATA_POPULATION) return plainPopulation;
		return null;
	}
	
	
	/**
	 * Discards all data in the several charts.
	 */
	public void resetData() {
		// New series objects replace the old ones, so a chart built before keeps showing the
		// previous run's series. Models and network are kept.
		arrivals = new HashMap<Step,XYSeries>();
		population = new XYSeries("evolution");
		
		plainArrivals = new HashMap<Step,List<Plottable2D>>(); 
		plainPopulation = new LinkedList<Plottable2D>();
		
		for(Step step : Step.values()) {
			plainArrivals.put(step,new LinkedList<Plottable2D>());
			arrivals.put(step,new XYSeries("evolution"));
			prevPeriods.put(step,0);
			accumArrivals.put(step,0);
		}
		// With no held points, the next first sample is drawn straight away.
		prevArrivalsData.clear();
		prevPopulationData = null;
		populationRequireFlush = false;
		arrivalsRequireFlush = false;
	}

	
	/**
	 * Retrieves the number of models in this group.
	 * @return Number of models in this group.
	 */
	public int getNumberOfModels() {
		return this.size();
	}
	
	
	/**
	 * Retrieves the group's {@link Network}.
	 * @return The group's {@link Network}.
	 */
	public Network getNetwork() {
		return network;
	}
	
	/**
	 * Assigns a new network to the group.
	 * @param network New network to be assigned to the selected group.
	 */
	public void setNetwork(Network network) {
		this.network = network;
	}
	
	/**
	 * Checks the group's id.
	 * @return The group's id.
	 */
	public int getID() {
		return id;
	}
	
}
