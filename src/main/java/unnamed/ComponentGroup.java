/*
 * Holds one package's component names with a label, icon, selection flag and enabled state, and
 * switches all of those components at once through a system service. The package name must be set
 * before toggling, since each ComponentName is built from it plus a stored name.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.belvatro.safe.systemservice.ITyuSystemService;
import com.belvatro.safe.systemservice.TyuServiceHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a group of components in the system's package manager.
 */
public class ComponentGroup {

	private String name;
	private Drawable icon = null;
	private String label = "";
	private String packageName = "";
	private int state = 1; // 1: enabled 2: disabled
	private boolean selected = true;
	/**
	 * addComponentName appends without a duplicate check, so a name added twice is switched twice.
	 */
	private ArrayList componentNames = new ArrayList();

	public String getName() {
		return name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Switches each named component away from currentState, to the other state; state is flipped
	 * only after all calls succeed.
	 */
	public boolean toggleComponents(int currentState, Context context) {
		// A null service makes the method return false with no component touched and the state
		// unchanged.
		ITyuSystemService service = TyuServiceHelper
				.getSystemService(context);
		try {
			boolean result = false;
			if (service != null) {
				for (Iterator iterator = componentNames.iterator();iterator
						.hasNext();) {
					String componentName = (String) iterator.next();
					// Example: currentState 1 sends 2 for every component and the state becomes 2;
					// any other value sends 1.
					service.setComponentEnabledSetting(new ComponentName(
							getPackageName(), componentName),
							currentState == 1 ? 2 : 1, 0);
				}

				setState(currentState == 1 ? 2 : 1);
				result = true;
			}
			return result;
		} catch (Exception exception) {
			return false;
		}
	}

	public ArrayList getComponentNames() {
		return componentNames;
	}

	public void addComponentName(String name) {
		componentNames.add(name);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getState() {
		return state;
	}

}
