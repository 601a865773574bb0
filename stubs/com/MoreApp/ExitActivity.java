package com.MoreApp;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad library's exit screen (its "more apps" page is not part of the project):
 * it closes as soon as it is created, so Back on Home ends the app.
 */
public class ExitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
