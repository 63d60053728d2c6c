/*
 * Catalogues the selectable distributions. Each constant ties a display name to the Distribution
 * subclass that samples it, to the first declared constructor of DistributionConf, and to the
 * ordered names of the parameters that the subclass reads. The fixed entries reuse the truncated
 * classes with one fewer parameter name, so those constructors fall back to a truncation point of
 * 1.
 */
package valnefen.simulation.distributions.helper;

import valnefen.gui.configurator.distribution.DistributionConf;
import valnefen.simulation.distributions.Exponential;
import valnefen.simulation.distributions.Poisson;
import valnefen.simulation.distributions.RightTruncatedExponential;
import valnefen.simulation.distributions.RightTruncatedWeibull;
import valnefen.simulation.distributions.ShiftedPareto;
import valnefen.simulation.distributions.WangRightTruncatedExponential;
import valnefen.simulation.distributions.Weibull;

import java.lang.reflect.Constructor;

/**
 * Helper enum listing the available distributions, their classes, their
 * configurator constructors and the names of their parameters.
 */
public enum Distributions {

    /**
     * POISSON passes a String array, which is accepted where Object[] is expected because Java
     * arrays are covariant.
     */
    POISSON("Poisson", Poisson.class, DistributionConf.class.getDeclaredConstructors()[0], new String[]{"Lambda"}),
    EXPONENTIAL("Exponential", Exponential.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Lambda"}),
    RIGHT_TRUNCATED_EXPONENTIAL("Right-Truncated Exponential", RightTruncatedExponential.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Lambda", "Truncation point"}),
    FIXED_RIGHT_TRUNCATED_EXPONENTIAL("Fixed Right-Truncated Exponential", RightTruncatedExponential.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Lambda"}),
    WANG_RIGHT_TRUNCATED_EXPONENTIAL("Wang's Right-Truncated Exponential", WangRightTruncatedExponential.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Lambda", "MAX. ON Full bins"}),
    WEIBULL("Weibull", Weibull.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Alpha", "Beta"}),
    RIGHT_TRUNCATED_WEIBULL("Right-Truncated Weibull", RightTruncatedWeibull.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Alpha", "Beta", "Truncation point"}),
    FIXED_RIGHT_TRUNCATED_WEIBULL("Fixed Right-Truncated Weibull", RightTruncatedWeibull.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Alpha", "Beta"}),
    SHIFTEDPARETO("Shifted-Pareto", ShiftedPareto.class, DistributionConf.class.getDeclaredConstructors()[0], new Object[]{"Alpha", "Beta"});

    private String name;
    private Class distributionClass;
    private Constructor confConstructor;
    /**
     * The names follow the indexes each constructor reads; for example, the Weibull entry lists
     * Alpha then Beta for params[0] and params[1].
     */
    private Object[] params; // Names of parameters

    Distributions(String name, Class distributionClass, Constructor confConstructor, Object[] params) {
        this.name = name;
        this.distributionClass = distributionClass;
        this.confConstructor = confConstructor;
        this.params = params;
    }

    public Constructor getConstructor() {
        // The order of getDeclaredConstructors is unspecified, so index 0 is well defined here
        // only because each listed class declares exactly one constructor, which takes a double
        // array.
        return this.distributionClass.getDeclaredConstructors()[0];
    }

    public Constructor getConfConstructor() {
        return this.confConstructor;
    }

    public Object[] getParams() {
        return params;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
