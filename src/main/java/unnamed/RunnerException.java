/*
 * Unchecked exception that keeps a reference to the ProcessRunner it concerns.
 */
package unnamed;

public class RunnerException extends RuntimeException {
    final ProcessRunner runner;

    public RunnerException(ProcessRunner pr) {
        runner = pr;
    }
}
