package unnamed;

import com.belvatro.safe.optimizer.cleanProgress.TaskView;

/** One running process as TaskView maps it: ids, name and memory in KB. */
public class ProcessInfo {
    public int pid;
    public int uid;
    public int memory;
    public String processName;

    /**
     * The TaskView argument is not stored; fields stay 0 or null until the setters fill them.
     */
    public ProcessInfo(TaskView taskView) {
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }
}
