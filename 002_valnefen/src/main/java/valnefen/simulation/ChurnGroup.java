/*
 * Keeps a list of churn models for one group, ordered by starting time, runs whichever model
 * covers the current second against the group's network, and records arrival and population
 * samples for plotting. addModel rejects a model that shares any second with one already added.
 * run reads the node count from the network field, so a network must be set with setNetwork, or
 * returned by a model, before run is called. Arrival samples are summed into periods for each Step
 * and kept both as XYSeries and as plain point lists. Population samples are stored as they
 * arrive.
 */
package valnefen.simulation;

import valnefen.plotter.Plottable2D;
import valnefen.simulation.exception.ModelsOverlapInTimeException;
import valnefen.simulation.exception.NotChurnModelAtThisTimeException;
import valnefen.simulation.models.ChurnModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jfree.data.xy.XYSeries;

public class ChurnGroup extends LinkedList<ChurnModel> {
	/**
	 * Type codes for addData, getData and getPlainData; addData ignores any other value and the
	 * getters return null for it.
	 */
	public static final int DATA_ARRIVALS = 0;
	public static final int DATA_POPULATION = 1;
	
	protected int id;
	private ChurnModel currentModel;
	private Network network;
	
	/**
	 * For each step, holds the same period totals as arrivals, but as plain points.
	 */
	private Map<Step, List<Plottable2D>> plainArrivals;
	private List<Plottable2D> plainPopulation;
	private Map<Step, XYSeries> arrivals;
	private XYSeries population;
	
	/**
	 * For each step, the index of the period whose arrivals are being summed; it starts at 0.
	 */
	private Map<Step, Integer> prevPeriods;
	/**
	 * For each step, the arrivals summed since the last period was recorded.
	 */
	private Map<Step, Integer> accumArrivals;
	
	public ChurnGroup(int id) {
		this.id = id;
		
		this.plainArrivals = new HashMap<Step, List<Plottable2D>>();
		this.plainPopulation = new LinkedList<Plottable2D>();
		this.arrivals = new HashMap<Step, XYSeries>();
		this.population = new XYSeries("evolution");
		this.prevPeriods = new HashMap<Step, Integer>();
		this.accumArrivals = new HashMap<Step, Integer>();
		
		// Every Step gets its entries here, so the lookups in addData and the getters always find
		// a key for any Step value.
		for (Step step: Step.values()) {
			this.plainArrivals.put(step, new LinkedList<Plottable2D>());
			this.arrivals.put(step, new XYSeries("evolution"));
			this.prevPeriods.put(step, 0);
			this.accumArrivals.put(step, 0);
		}
	}
	
	/**
	 * The new model goes before the first model that starts later, which keeps the list ordered by
	 * starting time. An equal starting time cannot reach the loop, because that second would
	 * already be covered and the model would count as overlapping.
	 */
	public void addModel(ChurnModel model) throws ModelsOverlapInTimeException {
		if (!this.isEmpty()) {
			if (!this.overlapInTime(model)) {
				for (int i = 0; i < this.size(); i++) {
					if (this.get(i).getStartingTime() > model.getStartingTime()) {
						this.add(i, model);
						return;
					}
				}
				this.add(this.size(), model);
			} else {
				throw new ModelsOverlapInTimeException();
			}
		} else {
			this.add(model);
		}
	}
	
	public void removeModel(ChurnModel model) {
		this.remove(model);
	}
	
	public boolean overlapInTime(ChurnModel model){
		// Tests each second from start to end inclusive, so the cost grows with the model's
		// length; a model whose end precedes its start never counts as overlapping.
		for (int i = model.getStartingTime(); i <= model.getEndingTime(); i++) {
			if (this.isModelAt(i)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isModelAt(int second){
		for (ChurnModel model: this) {
			if (second >= model.getStartingTime() && second <= model.getEndingTime()) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the first covering model; when models come only through addModel, at most one model
	 * covers any second.
	 */
	public ChurnModel getModelAt(int second) throws NotChurnModelAtThisTimeException {
		for (ChurnModel model: this) {
			if (second >= model.getStartingTime() && second <= model.getEndingTime()) {
				return model;
			}
		}
		
		throw new NotChurnModelAtThisTimeException();
	}
	
	public int run(int currentSecond){
		try {
			// With no model at this second the network is left unchanged, but its available node
			// count is still returned.
			this.currentModel = this.getModelAt(currentSecond);
		} catch(NotChurnModelAtThisTimeException e) {
			this.currentModel = null;
		} finally {}
		
		if (this.currentModel != null) {
			this.network = this.currentModel.run(this.network, currentSecond);
		}

		int numberOfAvailableNodes = this.network.getNumberOfAvailableNodes(currentSecond);
		currentSecond += 1;

		return numberOfAvailableNodes;
	}

	public void addData(int type, Plottable2D data) {
		if (type == DATA_ARRIVALS) {
			for (Step step: Step.values()) {
				// A sample falls in period ceil(x / step seconds). If that period is later than
				// the one being summed, the sample's y is added, the total is recorded at the old
				// period index, and summing restarts at zero for the new period. For example, with
				// 60-second steps and a previous period of 1, x=61 gives ceil(1.02)=2, so its y
				// closes period 1.
				if (this.prevPeriods.get(step) < (int)Math.ceil((double)data.getX()/step.getSeconds())) {
					this.accumArrivals.put(step, this.accumArrivals.get(step) + data.getY());
					this.arrivals.get(step).add(this.prevPeriods.get(step), this.accumArrivals.get(step));
					this.plainArrivals.get(step).add(new Plottable2D(this.prevPeriods.get(step), this.accumArrivals.get(step)));

					this.prevPeriods.put(step, (int)Math.ceil((double)data.getX()/step.getSeconds()));
					this.accumArrivals.put(step, 0);
				} else {
					this.accumArrivals.put(step, this.accumArrivals.get(step) + data.getY());
				}
			}
		} else if (type == DATA_POPULATION) {
			this.population.add(data.getX(), data.getY());
			this.plainPopulation.add(data);
		}
	}
	
	public XYSeries getData(int type, Step step) {
		if (type == DATA_ARRIVALS) {
			return this.arrivals.get(step);
		} else if (type == DATA_POPULATION) {
			return this.population;
		}
		
		return null;
	}
	
	public List<Plottable2D> getPlainData(int type, Step step) {
		if (type == DATA_ARRIVALS) {
			return this.plainArrivals.get(step);
		} else if (type == DATA_POPULATION) {
			return this.plainPopulation;
		}
		
		return null;
	}

	public void resetData() {
		// New containers replace the old ones, so series and lists returned earlier keep their
		// data; the period indexes and sums restart at zero.
		this.arrivals = new HashMap<Step, XYSeries>();
		this.population = new XYSeries("evolution");
		this.plainArrivals = new HashMap<Step, List<Plottable2D>>();
		this.plainPopulation = new LinkedList<Plottable2D>();
		
		for (Step step: Step.values()) {
			this.plainArrivals.put(step, new LinkedList<Plottable2D>());
			this.arrivals.put(step, new XYSeries("evolution"));
			this.prevPeriods.put(step, 0);
			this.accumArrivals.put(step, 0);
		}
	}
	
	public int getNumberOfModels() {
		return this.size();
	}

	public Network getNetwork() {
		return this.network;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public int getID() {
		return this.id;
	}
}
