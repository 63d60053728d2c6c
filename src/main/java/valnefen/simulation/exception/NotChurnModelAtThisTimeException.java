package valnefen.simulation.exception;

/**
 * NotChurnModelAtThisTimeException is thrown when there is no churn model at
 * the requested time.
 */
public class NotChurnModelAtThisTimeException extends Exception {

    public NotChurnModelAtThisTimeException() {
        // Fixed message; no constructor accepts custom text or a cause.
        super("There is not churn model at this time.");
    }
}
