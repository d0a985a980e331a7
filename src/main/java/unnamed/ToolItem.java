package unnamed;

import com.belvatro.safe.optimizer.MainPageActivity;

/** One tile of the tools grid: its title, picture and state (1 on, 2 off). */
public class ToolItem {

    private final String title;
    private final int iconId;
    private final int state;

    /**
     * ToolsAdapter treats a state of 1 as on. Any other value draws as off.
     */
    public ToolItem(MainPageActivity activity, String title, int iconId, int state) {
        this.title = title;
        this.iconId = iconId;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public int getIconId() {
        return iconId;
    }

    public int getState() {
        return state;
    }
}
