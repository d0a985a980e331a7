/*
 * Mutable result record for one check step, shared by the threads, the handler and the click
 * listeners; type picks the measure and the other fields hold its outcome. The handler passed to
 * the public constructor is ignored.
 */
package unnamed;

import com.belvatro.safe.optimizer.HeathCheckActivity;

public class HealthCheckItem {

	public String title;
	public String summary;
	public String detail;
	public int type;
	final HeathCheckActivity activity;
	public int status;
	public int flag;
	public int points;
	
	private HealthCheckItem(HeathCheckActivity healthcheckactivity)
    {
        activity = healthcheckactivity;
        status = 0;
        flag = 0;
        points = 0;
    }

	public HealthCheckItem(HeathCheckActivity healthcheckactivity, HealthCheckHandler healthcheckhandler)
    {
        this(healthcheckactivity);
    }
	
}
