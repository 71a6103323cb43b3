package com.lantalio.atom.carpool.control.carpool;

import android.app.Activity;

/**
 * The screen that starts a carpool; it belongs to the rest of the app, and here it only opens.
 */
public class CarpoolInitiateActivity extends Activity {
}
