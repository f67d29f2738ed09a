package com.sd.abs;

import android.content.BroadcastReceiver;

/**
 * Base of the receivers that the alarms set by NotificationHelper.setEnsureNotifies reach.
 */
public abstract class AbsAlarmReceiver extends BroadcastReceiver
{
}
