/*
 * Receives screen broadcasts for a WellavoViewFlipperInter, setting its enabled flag and then
 * asking it to recompute its automatic flipping.
 */
package com.wellavo.android.view.component.moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stops the flipper's automatic flips while the screen is off, and lets them go on once the
 * user is back.
 */
class ScreenReceiver extends BroadcastReceiver {
	final WellavoViewFlipperInter flipper;

	ScreenReceiver(WellavoViewFlipperInter flipper) {
		this.flipper = flipper;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			flipper.enabled = false;
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			flipper.enabled = true;
		}
		// This runs for every broadcast, so an action other than the two above leaves enabled
		// unchanged but still re-applies the state.
		flipper.updateAutoFlipState();
	}
}
