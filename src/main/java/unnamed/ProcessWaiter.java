/*
 * Background thread that waits for a runner's process to exit and stores the exit code on the
 * runner. It then calls notifyFinished if a listener is still set; an interrupt only restarts the
 * wait.
 */
package unnamed;

class ProcessWaiter extends Thread {
    final ProcessRunner runner;

    ProcessWaiter(ProcessRunner pr) {
        super();
        runner = pr;
    }

    public void run() {
        // wait until the process exits, retrying after interrupts
        while (runner.exitCode == null &&
                runner.process != null &&
                runner.listener != null) {
            try {
                runner.exitCode = runner.process.waitFor();
            } catch (InterruptedException e) {
            }
        }
        if (runner.listener != null) {
            runner.notifyFinished();
        }
    }
}
