/*
 * Broadcast receiver whose onReceive does nothing; reset clears the static holder that all
 * instances share.
 */
package app.report;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReportReceiver extends BroadcastReceiver {

	private static ReportHolder reportHolder;

	public static void reset()
	{
		reportHolder = null;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
	}
}
