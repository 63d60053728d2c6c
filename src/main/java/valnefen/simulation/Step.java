package valnefen.simulation;

/**
 * Enum-based class, which determines the <i>time granularity</i> for both
 * arrivals and population results.
 *
 */
public enum Step {

    /**
     * Plots data taking into account every second.
     */
    SECONDS(1),
    /**
     * Plots data taking into account every minute.
     */
    MINUTES(60),
    /**
     * Plots data taking into account every hour.
     */
    HOURS(3600);
    /**
     * Auxiliary internal variable that stores the equivalence with time
     * measure in seconds.
     */
    private int seconds;

    /**
     * Creates this enum given a time measure equivalence in seconds.
     *
     * @param seconds           the equivalence in seconds for this time
     * granularity
     */
    Step(int seconds) {
        // Every constant passes a positive value, so dividing by it never hits zero.
        this.seconds = seconds;
    }

    /**
     * Returns the seconds one unit of this step spans; HOURS gives 3600, so 2 hours is 7200
     * seconds.
     */
    public int getSeconds() {
        return seconds;
    }
}
