package unnamed;

/** A started process, its exit code once ProcessWaiter has seen it end, and who hears of that. */
public class ProcessRunner {
    Integer exitCode;
    Process process;
    Runnable listener;

    /**
     * listener must be set first; it runs on the thread that calls this.
     */
    void notifyFinished() {
        listener.run();
    }
}
