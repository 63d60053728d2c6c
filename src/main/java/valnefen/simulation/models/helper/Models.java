/*
 * Lists the churn models the GUI can build. Each model pairs a display name with a model class, a
 * configurator class, an ordered list of inputs, an optional renewal process class and a default
 * color. The enum constructor resolves the configurator and renewal process constructors once,
 * when the enum is initialized. The model constructor is looked up afresh on every call to
 * getConstructor. Callers receive Constructor objects, not instances, so creating the objects
 * happens outside this enum.
 */
package valnefen.simulation.models.helper;

import valnefen.gui.configurator.InputParameter;
import valnefen.gui.configurator.model.AutoModelConf;
import valnefen.simulation.AvailabilityTrace;
import valnefen.simulation.Step;
import valnefen.simulation.distributions.helper.Distributions;
import valnefen.simulation.models.AVTrace;
import valnefen.simulation.models.DerekLeonard;
import valnefen.simulation.models.Duminuco;
import valnefen.simulation.models.GeneralizedDuminuco;
import valnefen.simulation.models.GeneralizedPandurangan;
import valnefen.simulation.models.HeterogeneousYao;
import valnefen.simulation.models.Pandurangan;
import valnefen.simulation.models.Wang;
import valnefen.simulation.models.ZhongmeiYao;
import valnefen.simulation.models.renewalprocess.ClosedMMInf;
import valnefen.simulation.models.renewalprocess.ClosedOnOff;
import valnefen.simulation.models.renewalprocess.InmediateReplace;
import valnefen.simulation.models.renewalprocess.PoissonProcess;

import java.awt.Color;
import java.lang.reflect.Constructor;

/**
 * Models that can be created from the GUI
 */
public enum Models {
    /*
        name                        class                  conf. class                    parameters             renewal process class                    default color */
    AVT     ("AVT",                 AVTrace.class,         AutoModelConf.class,           new InputParameter[]{new InputParameter("Availability trace", AvailabilityTrace.class, null),
                                                                                                                new InputParameter("Starting time", Double.class, null),
                                                                                                                new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               null,                                     Color.LIGHT_GRAY),
    /**
     * The model takes a single Double "Ontime" instead of a distribution. It is paired with
     * PoissonProcess, whose leave handler returns PERMANENT_LEAVING, so a node in this model never
     * comes back once it leaves. Each InputParameter takes a label, a value type, and either null
     * or an array of the values it offers. Every constant here ends with "Time units" offering all
     * Step values. The chosen Step's getSeconds is what the renewal processes multiply each
     * sampled duration by.
     */
    PANDURANGAN             ("Pandurangan",                   Pandurangan.class,                   AutoModelConf.class,           new InputParameter[]{new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("Ontime", Double.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               PoissonProcess.class,          Color.RED),
    /**
     * Same inputs and PoissonProcess pairing as PANDURANGAN, except the ON time is a distribution
     * chosen from exponential or shifted Pareto instead of a single Double.
     */
    GENERALIZED_PANDURANGAN ("Generalized Pandurangan",       GeneralizedPandurangan.class,        AutoModelConf.class,           new InputParameter[]{new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("ON distribution", Distributions.class, new Distributions[]{Distributions.EXPONENTIAL, Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               PoissonProcess.class,          Color.GREEN),
    /**
     * Takes an ON distribution and an "ON nodes" count instead of a network size. InmediateReplace
     * answers every leave by joining a new Node at the same instant and retiring the old one, so
     * departures never lower the number of nodes.
     */
    LEONARD                 ("Leonard",                DerekLeonard.class,               AutoModelConf.class,           new InputParameter[]{new InputParameter("ON distribution", Distributions.class, new Distributions[]{Distributions.EXPONENTIAL, Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("ON nodes", Integer.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               InmediateReplace.class,        Color.BLUE),
    /**
     * Paired with ClosedMMInf, whose leave handler drops a node for good with probability "Abandon
     * ratio". For example, 0.2 makes about one leave in five permanent. Ontime and offtime are
     * entered here as plain Doubles.
     */
    DUMINUCO                ("Duminuco",                    Duminuco.class,                     AutoModelConf.class,           new InputParameter[]{new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("Abandon ratio", Double.class, null),
                                                                                                                                  new InputParameter("Ontime", Double.class, null),
                                                                                                                                  new InputParameter("Offtime", Double.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               ClosedMMInf.class,            Color.ORANGE),
    /**
     * Generalizes DUMINUCO by letting ON and OFF durations each come from one of five
     * distributions, including right-truncated variants. The labels "ON distribution", "OFF
     * distribution" and "Abandon ratio" are the exact strings ClosedMMInf looks up in its
     * parameter map.
     */
    GENERALIZED_DUMINUCO    ("Generalized Duminuco",  GeneralizedDuminuco.class,                AutoModelConf.class,     new InputParameter[]{new InputParameter("ON distribution", Distributions.class, new Distributions[]{Distributions.EXPONENTIAL, Distributions.RIGHT_TRUNCATED_EXPONENTIAL, Distributions.WEIBULL, Distributions.RIGHT_TRUNCATED_WEIBULL, Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("OFF distribution", Distributions.class, new Distributions[]{Distributions.EXPONENTIAL, Distributions.RIGHT_TRUNCATED_EXPONENTIAL, Distributions.WEIBULL, Distributions.RIGHT_TRUNCATED_WEIBULL, Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("Abandon ratio", Double.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                            ClosedMMInf.class,               Color.WHITE),
    /**
     * ON and OFF durations are chosen from exponential or shifted Pareto. They feed ClosedOnOff,
     * which never drops a node and answers every leave with an OFF duration sampled from "OFF
     * distribution".
     */
    YAO                     ("Yao",                        ZhongmeiYao.class,                    AutoModelConf.class,      new InputParameter[]{new InputParameter("ON distribution", Distributions.class, new Distributions[]{Distributions.EXPONENTIAL, Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("OFF distribution", Distributions.class, new Distributions[]{Distributions.EXPONENTIAL, Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               ClosedOnOff.class,                 Color.MAGENTA),
    /**
     * Both ON and OFF are restricted to shifted Pareto. The three "Type" strings match, character
     * for character, the ones HeterogeneousClosedOnOff branches on to choose per-node
     * distributions.
     */
    HETEROGENEOUS_YAO       ("Heterogeneous Yao",           HeterogeneousYao.class,  AutoModelConf.class,              new InputParameter[]{new InputParameter("ON distribution", Distributions.class, new Distributions[]{Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("OFF distribution", Distributions.class, new Distributions[]{Distributions.SHIFTEDPARETO}),
                                                                                                                                  new InputParameter("Type", String.class, new String[]{"Heavy-Tailed", "Very Heavy-Tailed", "Exponential System"}),
                                                                                                                                  new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                                ClosedOnOff.class,          Color.DARK_GRAY),
    /**
     * Adds a "WAIT distribution" limited to the fixed right-truncated Weibull, plus an integer
     * "MAX. OFF bins". Together with "ON distribution" and "Network size", these labels are the
     * keys ClosedOnOffTimeDependant reads. There, WAIT samples are in days and MAX. OFF bins caps
     * how many extra whole days a node stays away.
     */
    WANG             ("Wang",                        Wang.class,                    AutoModelConf.class,              new InputParameter[]{new InputParameter("ON distribution", Distributions.class, new Distributions[]{Distributions.SHIFTEDPARETO, Distributions.WANG_RIGHT_TRUNCATED_EXPONENTIAL}),
                                                                                                                                  new InputParameter("WAIT distribution", Distributions.class, new Distributions[]{Distributions.FIXED_RIGHT_TRUNCATED_WEIBULL}),
                                                                                                                                  new InputParameter("Network size", Integer.class, null),
                                                                                                                                  new InputParameter("MAX. OFF bins", Integer.class, null),
                                                                                                                                  new InputParameter("Starting time", Double.class, null),
                                                                                                                                  new InputParameter("Ending time", Double.class, null),
                                                                                                                                  new InputParameter("Time units", Step.class, Step.values())},
                                                                                                               ClosedOnOff.class,                 Color.CYAN),;

    /**
     * Display label. It is separate from the enum's built-in name(), which returns the constant
     * identifier such as GENERALIZED_PANDURANGAN, while getName and toString return "Generalized
     * Pandurangan".
     */
    private String name;
    /**
     * Kept as a Class rather than a resolved Constructor; getConstructor resolves it on each call.
     */
    private Class modelClass;
    /**
     * Both are resolved once in the enum constructor. renewalProcessConstructor is null for a
     * constant declared with a null renewal process class, so callers have to check it before
     * invoking it.
     */
    private Constructor confConstructor, renewalProcessConstructor;
    /**
     * Held by reference and handed out unchanged by getParams, in the order the constant declares
     * its inputs.
     */
    private InputParameter[] params;
    private Color color;

    /**
     * @param name     Model name
     * @param modelClass Model class
     * @param confClass  Model configurator class
     * @param params   Input parameters of the model
     * @param rpClass    Renewal process class
     * @param color    Color of the model
     */
    Models(String name, Class modelClass, Class confClass, InputParameter[] params, Class rpClass, Color color){
        // Enum constants are created once, during class initialization, so the reflective lookups
        // below run a single time per constant.
        this.name = name;
        this.modelClass = modelClass;
        // Takes the first entry of getDeclaredConstructors. The reflection API promises no order
        // for that array, so this reliably picks the intended constructor only when the class
        // declares exactly one, as each renewal process class shown here does.
        this.confConstructor = confClass.getDeclaredConstructors()[0];
        // A null rpClass, as the AVT constant passes, leaves renewalProcessConstructor null
        // instead of calling getDeclaredConstructors on null.
        this.renewalProcessConstructor = (rpClass!=null)?rpClass.getDeclaredConstructors()[0]:null;
        // Stores the caller's array itself; no copy is made.
        this.params = params;
        this.color = color;
    }

    public Constructor getConstructor(){
        // Uses the same first-declared-constructor rule as the enum constructor, but repeats the
        // lookup on every call instead of caching it.
        return modelClass.getDeclaredConstructors()[0];
    }

    public Constructor getConfConstructor() {
        // Cached at enum initialization, so every call returns the same Constructor object.
        return confConstructor;
    }

    public Constructor getRenewalProcessConstructor() {
        // Null for AVT, the one constant declared without a renewal process class.
        return renewalProcessConstructor;
    }

    /**
     * @return Returns the model input parameters
     */
    public InputParameter[] getParams() {
        // Returns the stored array, not a copy, so writing into it changes the parameters every
        // later caller sees for this constant.
        return params;
    }

    public String getName() {
        return name;
    }

    /**
     * @return Returns the model associated color
     */
    public Color getColor() {
        // The default color fixed in the constant's declaration, for example Color.RED for
        // PANDURANGAN.
        return color;
    }

    public String toString(){
        // Returns the display name, so anything that turns a constant into text shows
        // "Heterogeneous Yao" rather than HETEROGENEOUS_YAO.
        return name;
    }
}
