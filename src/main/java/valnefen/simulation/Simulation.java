package valnefen.simulation;

import valnefen.gui.Valnefen;
import valnefen.gui.drawable.DrawableChurnGroup;
import valnefen.plotter.Plottable2D;
import valnefen.simulation.exception.ModelsOverlapInTimeException;
import valnefen.simulation.models.ChurnModel;
import valnefen.simulation.models.renewalprocess.RenewalProcess;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.PriorityQueue;

import javax.swing.JOptionPane;

import org.jfree.data.xy.XYSeries;

/**
 * Simulation class following the Singleton pattern. This class determines
 * the simulation process, which can be started every moment by calling
 * <i>run</i> method.
 * <p>
 * Each simulation is composed by a set of drawable churn groups, which in turn
 * are composed by a set of churn models.
 *
 * @see Runnable
 */
public class Simulation extends Observable implements Serializable, Runnable {

    /**
     * Checks if plots and data are up-to-date.
     */
    public static boolean UPTODATE = false;
    /**
     * Constant for <i>observer of modelers</i> notification on finish process.
     */
    public static final int SIMULATION_FINISHED = 0;
    /**
     * Constant for <i>observer of modelers</i> notification on adding or
     * removing operations.
     */
    public static final int MODEL_ADDED_REMOVED = 1;
    /**
     * Classes that a project file may hold: any other is refused on opening.
     */
    private static final String PROJECT_CLASSES = "valnefen.**;java.lang.*;java.util.*;java.awt.Color;"
            + "java.beans.PropertyChangeSupport;javax.swing.event.EventListenerList;org.jfree.data.**;"
            + "cern.colt.PersistentObject;cern.jet.random.engine.*;!*";
    /**
     * Simulation instance.
     */
    private static Simulation simulation;
    /**
     * Checks if any group has data to be aggregated.
     */
    private boolean hasAggregatedData;
    /**
     * Stores aggregated arrivals as plain lists of points per time step,
     * used for gnuplot exportation.
     */
    private Map<Step, List<Plottable2D>> aggregatedPlainArrivals;
    /**
     * Stores aggregated population as a plain list of points, used for
     * gnuplot exportation.
     */
    private List<Plottable2D> aggregatedPlainPopulation;
    /**
     * Stores aggregated data (non-accumulative) of arrivals.
     */
    private Map<Step, XYSeries> aggregatedArrivals;
    /**
     * Stores aggregated data (non-accumulative) of population.
     */
    private XYSeries aggregatedPopulation;
    /**
     * Auxiliary map that stores the previous period where aggregated arrivals
     * had been updated
     */
    private Map<Step, Integer> prevPeriods;
    /**
     * Auxiliary map that stores the number of arrivals since previous update.
     */
    private Map<Step, Integer> accumArrivals;
    /**
     * Collection of events. It is responsible for ordering events in time.
     */
    private static PriorityQueue<Event> events;
    /**
     * List of groups.
     */
    private DrawableChurnGroup[] groups = new DrawableChurnGroup[Valnefen.NUMBER_OF_GROUPS];

    /**
     * Returns the unique instance recorded in a class-level variable. If this
     * is the first time this method is called, it creates the singleton.
     *
     * @return the <i>Simulation</i> instance
     */
    public static Simulation getInstance() {
        // load() replaces this instance, so references taken earlier keep pointing to the old
        // simulation.
        if (simulation == null) {
            simulation = new Simulation();
            return simulation;
        }
        return simulation;
    }

    /**
     * Generates an <i>event</i> according to <i>when</i> parameter and
     * queues it.
     *
     * @param type              the event type
     * @param when              time that the event will occur
     * @param renewalProcess  the renewal process that produced the event
     * @param node              the entering node which is part of the event
     */
    private static Event addEvent(byte type, int when,
            RenewalProcess renewalProcess, Node node) {
        Event event = new Event(type, when, renewalProcess, node);
        // events is static and created by the constructor, so getInstance must have run before any
        // event is queued.
        events.add(event);
        return event;
    }

    /**
     * Notifies simulator that a <i>join</i> operation has occurred.
     *
     * @param when              time that the event will occur
     * @param renewalProcess  the renewal process that produced the event
     * @param node              the entering node which is part of the event
     */
    public static void join(int when, RenewalProcess renewalProcess,
            Node node) {
        // The event is registered with the process as well as queued. resetEvents re-queues only
        // model events, not these.
        renewalProcess.addNodeEvent(addEvent(Event.NODE_JOINS, when,
                renewalProcess, node));
    }

    /**
     * Notifies simulator that a <i>leave</i> operation has occurred.
     *
     * @param when              time that the event will occur
     * @param renewalProcess  the renewal process that produced the event
     * @param node              the leaving node which is part of the event
     */
    public static void leave(int when, RenewalProcess renewalProcess,
            Node node) {
        renewalProcess.addNodeEvent(addEvent(Event.NODE_LEAVES, when,
                renewalProcess, node));
    }

    /**
     * Notifies simulator that a model starting operation has occurred.
     *
     * @param when              time that the event will occur
     * @param renewalProcess  the model which will start
     */
    public static void startModel(int when, RenewalProcess renewalProcess) {
        // Model events are what resetEvents and load put back in the queue, so they define the
        // starting point of a run.
        renewalProcess.addModelEvent(addEvent(Event.MODEL_STARTS, when,
                renewalProcess, null));
    }

    /**
     * Notifies simulator that a model stopping operation has occurred.
     *
     * @param when              time that the event will occur
     * @param renewalProcess  the model which will stop
     */
    public static void stopModel(int when, RenewalProcess renewalProcess) {
        renewalProcess.addModelEvent(addEvent(Event.MODEL_STOPS, when,
                renewalProcess, null));
    }

    /**
     * Generates an AVT file with the nodes of every group's network.
     *
     * @param file              the file descriptor
     */
    public static void saveAVT(File file) {
        BufferedWriter bw = null;
        FileWriter fw = null;
        // Adds .avt unless the name already ends with it, case-sensitively: "trace.txt" becomes
        // "trace.txt.avt" and "trace.AVT" becomes "trace.AVT.avt".
        if (file.getName().lastIndexOf(".") == -1
                || !file.getName().substring(file.getName().lastIndexOf("."), file.getName().length()).equals(".avt")) {
            file = new File(file.getAbsolutePath() + ".avt");
        }
        try {
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            // Uses the static instance directly, so getInstance must have been called first.
            for (ChurnGroup group : simulation.getModelGroups()) {
                for (Node node : group.getNetwork()) {
                    // Writes one Node.toString line per node, with groups in array order.
                    bw.write(node.toString() + "\n");
                }
            }
            JOptionPane.showMessageDialog(Valnefen.getInstance(), "AVT file saved!");
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Valnefen.getInstance(),
                    "An error has ocurred while generating the AVT file!");
            ex.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    // Closing the BufferedWriter also closes the FileWriter beneath it.
                    bw.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Saves the current simulation state in a file with "c2a" extension.
     *
     * @param file              the file descriptor
     */
    public static void save(File file) {
        ObjectOutputStream out = null;
        FileOutputStream fileOut = null;
        if (file.getName().lastIndexOf(".") == -1
                || !file.getName().substring(file.getName().lastIndexOf("."), file.getName().length()).equals(".c2a")) {
            file = new File(file.getAbsolutePath() + ".c2a");
        }
        try {
            fileOut = new FileOutputStream(file);
            out = new ObjectOutputStream(fileOut);
            // Static fields (events, UPTODATE, the instance reference) are not written; only the
            // instance's own state is.
            out.writeObject(Simulation.getInstance());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Valnefen.getInstance(),
                    "An error has ocurred while saving the project!");
            ex.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Loads a simulation state from a file with "c2a" extension.
     *
     * @param file              the file descriptor
     */
    public static void load(File file) {
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(file);
            ObjectInputStream in = new ObjectInputStream(fileIn);
            // The filter must be set before readObject. PROJECT_CLASSES ends in "!*", so any class
            // not listed is refused; "**" admits subpackages, ".*" one package only. A new
            // serializable field type must be listed there or projects will not open. A refused
            // class raises InvalidClassException, an IOException, which is handled below.
            in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(PROJECT_CLASSES));
            // The instance is replaced only once the whole object has been read.
            simulation = (Simulation) in.readObject();
            // The queued events are not saved: the opened models' own replace the current ones
            events.clear();
            // resetEvents appends without clearing, which is why the clear above must come first.
            simulation.resetEvents();
            // Observable is not serializable, so its observer list comes back empty and the window
            // must be registered again.
            simulation.addObserver(Valnefen.getInstance());
            Valnefen.getInstance().getCanvas().repaint();
        } catch (ClassNotFoundException ex) {
            JOptionPane.showMessageDialog(Valnefen.getInstance(),
                    "An error has ocurred while opening the project!");
            ex.printStackTrace();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Valnefen.getInstance(),
                    "An error has ocurred while opening the project!");
            ex.printStackTrace();
        } finally {
            try {
                if (fileIn != null) {
                    fileIn.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Exports the current simulation data to a file. The output format accepted
     * by gnuplot is <i><x, y></i> values delimited by tabulators.
     *
     * @param file              the file descriptor
     * @param type              curve type.
     * @param step              time measure.
     */
    public static void gnuplotExport(File file, int type, Step step) {
        BufferedWriter bw = null;
        FileWriter fw = null;
        if (file.getName().lastIndexOf(".") == -1
                || !file.getName().substring(file.getName().lastIndexOf("."), file.getName().length()).equals(".dat")) {
            file = new File(file.getAbsolutePath() + ".dat");
        }
        try {
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            StringBuffer buffer = new StringBuffer();
            List<List<Plottable2D>> data = getInstance().getPlainData(type, step);
            // Iterate over all the series to be plotted in gnuplot: as their x
            // values differ, each is a block of its own (gnuplot's "index")
            for (int j = 0; j < data.size(); j++) {
                if (j > 0) {
                    // Two blank lines end a gnuplot data block. Block 0 is the aggregate series
                    // when it exists, followed by each group that has data.
                    buffer.append("\n\n");
                }
                // Navigating through all data points
                for (Plottable2D point : data.get(j)) {
                    // Values are tab-separated: second 12 with 4 nodes gives "12\t4".
                    buffer.append(point.getX() + "\t" + point.getY() + "\n");
                }
            }
            bw.write(buffer.toString());
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(Valnefen.getInstance(),
                    "An error has ocurred while generating the AVT file!");
            ex.printStackTrace();
        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Private constructor, called only <i>once</i> from getInstance method.
     */
    private Simulation() {
        // events is static; it is created here, before anything can queue into it.
        events = new PriorityQueue<>();
        for (int i = 0; i < groups.length; i++) {
            // Each group's id is its array index; run and removeAllModels rely on that.
            groups[i] = new DrawableChurnGroup(i);
        }
        initialize();
        // Valnefen.getInstance must be usable when the first simulation is created.
        addObserver(Valnefen.getInstance());
    }

    /**
     * Initializes all internal variables.
     */
    private void initialize() {
        hasAggregatedData = false;
        aggregatedPlainArrivals = new HashMap<>();
        aggregatedPlainPopulation = new LinkedList<>();
        aggregatedArrivals = new HashMap<>();
        aggregatedPopulation = new XYSeries("evolution");
        prevPeriods = new HashMap<>();
        accumArrivals = new HashMap<>();
        // initializing auxiliary maps for every step
        for (Step s : Step.values()) {
            aggregatedPlainArrivals.put(s, new LinkedList<Plottable2D>());
            aggregatedArrivals.put(s, new XYSeries("evolution"));
            prevPeriods.put(s, 0);
            accumArrivals.put(s, 0);
        }
    }

    /**
     * Adds a new model to the simulation given a group index.
     *
     * @param group             the group index to which the model has been
     * added
     * @param model             a reference to the churn model to be added
     */
    public void addModel(int group, ChurnModel model)
            throws ModelsOverlapInTimeException {
        // Start and stop events are only queued once the group has accepted the model; a refused
        // model leaves the queue untouched.
        if (groups[group].addModel(model)) {
            startModel(model.getStartingTime(), model.getRenewalProcess());
            stopModel(model.getEndingTime(), model.getRenewalProcess());
            setChanged();
            notifyObservers(MODEL_ADDED_REMOVED);
            UPTODATE = false;
        } else {
            JOptionPane.showMessageDialog(Valnefen.getInstance(), "The model has not been added!");
        }
    }

    /**
     * Removes a model to the simulation.
     *
     * @param group             a reference to the group from which the
     * model will be removed
     * @param model             a reference to the churn model to be removed
     */
    public void removeModel(int group, ChurnModel model) {
        if (groups[group].removeModel(model)) {
            events.removeAll(model.getRenewalProcess().getModelEvents());
        }
        // Observers are notified even when the model was not in the group.
        setChanged();
        notifyObservers(MODEL_ADDED_REMOVED);
        UPTODATE = false;
    }

    /**
     * Removes all models from a specific group.
     *
     * @param group             a reference to the group from which the
     * models will be removed
     */
    public void removeAllModelsInGroup(int group) {
        for (ChurnModel model : groups[group]) {
            events.removeAll(model.getRenewalProcess().getModelEvents());
        }
        // Removing the group from itself empties it.
        groups[group].removeAll(groups[group]);
        setChanged();
        notifyObservers(MODEL_ADDED_REMOVED);
        UPTODATE = false;
    }

    /**
     * Removes all models in simulator.
     */
    public void removeAllModels() {
        for (ChurnGroup group : groups) {
            // The id is passed as the array index, which holds because the constructor gives each
            // group its index.
            removeAllModelsInGroup(group.getID());
        }
        UPTODATE = false;
    }

    /**
     * Simulation process. The run method simply runs application simulation
     * and then stores the graphics in memory.
     */
    @Override
    public void run() {
        int numberOfAvailableNodes = 0;
        // Initializing arrivals, departures, and availables per group
        int[] availables = new int[groups.length];
        int[] joining = new int[groups.length];
        int[] leaving = new int[groups.length];

        // Number of joining and leaving nodes in the whole simulation
        int numberOfJoiningNodes = 0;
        int numberOfLeavingNodes = 0;

        // 0 means no group holds a model, or every model ends at second 0.
        if (getLastSecond() == 0) {
            JOptionPane.showMessageDialog(Valnefen.getInstance(), "There is no churn model defined!");
            return;
        } else {
            // Networks and data are reset before the loop so each run starts empty. The aggregate
            // is only kept when more than one group has models.
            resetNetworks(); // Resetting network configuration
            resetData();
            hasAggregatedData = isAggregatedChartRequired();
            Event event = null;
            int lastWhen = -1;
            while ((event = events.poll()) != null) {
                // The progress range starts at the first event's second.
                if (lastWhen == -1) {
                    Valnefen.getInstance().setProgressBounds(event.getWhen(), getLastSecond());
                }
                Valnefen.getInstance().updateProgress(event.getWhen());

                /**
                 * lastWhen is required to store the size of the network after
                 * all operations in the same second have occured. Thus, we can
                 * draw the population evolution chart with one point per second.
                 */
                if (lastWhen != event.getWhen()) {
                    // The sample is stamped with the new second. The node count is read before any
                    // of its events apply, and the join count is that of the previous second,
                    // lastWhen. On the first event both counts are 0.
                    for (ChurnGroup group : groups) {
                        availables[group.getID()] = group.getNetwork().
                                getNumberOfAvailableNodes(event.getWhen());
                        group.addData(
                                ChurnGroup.DATA_POPULATION,
                                new Plottable2D(event.getWhen(), availables[group.getID()]));
                        group.addData(ChurnGroup.DATA_ARRIVALS,
                                new Plottable2D(event.getWhen(), joining[group.getID()]));
                    }
                    // Sums up values from all groups
                    for (int i = 0; i < groups.length; i++) {
                        numberOfAvailableNodes += availables[i];
                        numberOfJoiningNodes += joining[i];
                        numberOfLeavingNodes += leaving[i];
                    }
                    // Has aggregated data
                    if (hasAggregatedData) {
                        Plottable2D availableNodes = new Plottable2D(event.getWhen(),
                                numberOfAvailableNodes);
                        Plottable2D joinedNodes = new Plottable2D(event.getWhen(),
                                numberOfJoiningNodes);
                        // Update all arrivals depending on their timeMeasure
                        for (Step s : Step.values()) {
                            // When we crossed timeMeasure boundary
                            if (prevPeriods.get(s) < (int) Math.ceil((double) joinedNodes.getX() / s.getSeconds())) {
                                accumArrivals.put(s, accumArrivals.get(s) + joinedNodes.getY());
                                aggregatedArrivals.get(s).add(
                                        prevPeriods.get(s), accumArrivals.get(s));
                                aggregatedPlainArrivals.get(s).add(
                                        new Plottable2D(prevPeriods.get(s), accumArrivals.get(s)));
                                // Update auxiliary variables
                                prevPeriods.put(s, (int) Math.ceil((double) joinedNodes.getX() / s.getSeconds()));
                                accumArrivals.put(s, 0);
                            } else {
                                accumArrivals.put(s,
                                        accumArrivals.get(s) + joinedNodes.getY());
                            }
                        }
                        aggregatedPlainPopulation.add(availableNodes);
                        aggregatedPopulation.add(event.getWhen(), numberOfAvailableNodes);
                    }
                    // reset partial counters
                    lastWhen = event.getWhen();
                    numberOfAvailableNodes = 0;
                    numberOfJoiningNodes = 0;
                    numberOfLeavingNodes = 0;
                    availables = new int[groups.length];
                    joining = new int[groups.length];
                    leaving = new int[groups.length];

                    // The current event is counted only after the reset, so it goes into the new
                    // second's totals.
                    if (event.getType() == Event.NODE_JOINS) {
                        joining[event.getGroup().getID()]++;
                    } else if (event.getType() == Event.NODE_LEAVES) {
                        leaving[event.getGroup().getID()]++;
                    }
                } else {
                    if (event.getType() == Event.NODE_JOINS) {
                        joining[event.getGroup().getID()]++;
                    } else if (event.getType() == Event.NODE_LEAVES) {
                        leaving[event.getGroup().getID()]++;
                    }
                }
                // Applied after counting. Events queued while applying are polled by this same
                // loop.
                event.apply();
            }
            // flush writes the points each group still holds from its last equal-valued samples.
            for (ChurnGroup g : groups) {
                // Flush pending data
                g.flush();
            }
            UPTODATE = true;
            JOptionPane.showMessageDialog(Valnefen.getInstance(), "Simulation process has finished!");
            // The loop emptied the queue; putting the model events back lets the simulation run
            // again.
            resetEvents();
        }
    }

    /**
     * Resets events acting as in its original state.
     */
    private void resetEvents() {
        // Appends without clearing, so the queue must be empty beforehand.
        for (ChurnGroup group : groups) {
            for (ChurnModel model : group) {
                events.addAll(model.getRenewalProcess().getModelEvents());
            }
        }
    }

    /**
     * Resets networks acting as in its original state.
     */
    private void resetNetworks() {
        for (ChurnGroup group : groups) {
            group.setNetwork(new Network());
        }
    }

    /**
     * Returns plain data from all simulator groups.
     * (required for gnuplot exportation).
     *
     * @param type              the type of churn group data.
     * @param step              the time granularity.
     * @return List<List<Plottable2D>> - the plain data from all groups
     */
    public List<List<Plottable2D>> getPlainData(int type, Step step) {
        List<List<Plottable2D>> data = new LinkedList<>();
        // The aggregate comes first, matching the order of getData, so series index and gnuplot
        // block agree.
        if (hasAggregatedData) {
            if (type == ChurnGroup.DATA_ARRIVALS) {
                data.add(aggregatedPlainArrivals.get(step));
            } else if (type == ChurnGroup.DATA_POPULATION) {
                data.add(aggregatedPlainPopulation);
            }
        }
        for (ChurnGroup group : groups) {
            List<Plottable2D> gData = group.getPlainData(type, step);
            // Groups with no points are left out, so block indexes shift with the set of groups in
            // use.
            if (gData != null && gData.size() > 0) {
                data.add(gData);
            }
        }
        return data;
    }

    /**
     * Returns the list of points of all drawable churn groups.
     *
     * @param type              the type of churn group data.
     * @param step              the time granularity.
     * @return the non-empty <i>XYSeries</i> from all groups
     */
    public List<XYSeries> getData(int type, Step step) {
        List<XYSeries> data = new LinkedList<>();
        if (hasAggregatedData) {
            if (type == ChurnGroup.DATA_ARRIVALS) {
                data.add(aggregatedArrivals.get(step));
            } else if (type == ChurnGroup.DATA_POPULATION) {
                data.add(aggregatedPopulation);
            }
        }

        for (ChurnGroup group : groups) {
            XYSeries gData = group.getData(type, step);
            // Null from a group means its values never exceeded 0.
            if (gData != null && !gData.isEmpty()) {
                data.add(gData);
            }
        }
        return data;
    }

    /**
     * Removes all data points for drawing from a series of each group.
     */
    private void resetData() {
        // initialize() rebuilds the aggregate series, so charts holding the old ones keep showing
        // the previous run.
        initialize();
        for (ChurnGroup group : groups) {
            group.resetData();
        }
    }

    /**
     * Returns the overall simulation time.
     *
     * @return simulation time duration (in seconds).
     */
    public int getLastSecond() {
        int lastSecond = 0;
        for (ChurnGroup group : groups) {
            if (group.size() > 0) {
                // getLast() ends latest because groups stay sorted by start with no overlaps.
                lastSecond = Math.max(lastSecond, group.getLast().getEndingTime());
            }
        }
        return lastSecond;
    }

    /**
     * Returns all Drawable churn groups.
     *
     * @return the array that contains all groups.
     */
    public ChurnGroup[] getModelGroups() {
        return groups;
    }

    /**
     * Returns the number of nodes in the networks of all groups.
     *
     * @return the number of nodes
     */
    public int getSize() {
        int size = 0;
        for (ChurnGroup group : groups) {
            size += group.getNetwork().size();
        }
        return size;
    }

    /**
     * Checks if two or more groups are in use.
     *
     * @return true if there are more than 1 groups in use (i.e., not empty),
     * or false otherwise.
     */
    public boolean isAggregatedChartRequired() {
        int groupsWithData = 0;
        for (ChurnGroup group : groups) {
            if (group.getNumberOfModels() > 0) {
                groupsWithData++;
            }
        }
        if (groupsWithData > 1) {
            return true;
        }
        return false;
    }
}
