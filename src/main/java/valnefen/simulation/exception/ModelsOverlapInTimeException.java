package valnefen.simulation.exception;

/**
 * ModelsOverlapInTimeException is thrown when there are models that overlap in
 * time.
 */
public class ModelsOverlapInTimeException extends Exception {

    public ModelsOverlapInTimeException() {
        // Fixed message; no constructor accepts custom text or a cause.
        super("There are models that overlap in time.");
    }
}
