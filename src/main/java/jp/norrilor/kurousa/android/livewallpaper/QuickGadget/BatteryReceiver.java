/*
 * Copies the fields of a battery-changed broadcast into static SystemInfo fields, where other code
 * reads them, and ignores every other action.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * battery information receiver.
 */
public class BatteryReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if( intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) ){
			SystemInfo.level 		= intent.getIntExtra("level", 0);
			SystemInfo.status 		= intent.getIntExtra("status", 0);
			SystemInfo.health 		= intent.getIntExtra("health", 0);
			// Scale defaults to 100, so a missing extra still treats level as a percentage.
			SystemInfo.scale 		= intent.getIntExtra("scale", 100);
			SystemInfo.plugged 		= intent.getIntExtra("plugged", 0);
			SystemInfo.voltage 		= intent.getIntExtra("voltage", 0);
			SystemInfo.temperature 	= intent.getIntExtra("temperature", 0);
		}
		
	}
}
