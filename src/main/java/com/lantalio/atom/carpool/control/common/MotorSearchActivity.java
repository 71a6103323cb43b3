package com.lantalio.atom.carpool.control.common;

import android.app.Activity;

/**
 * The hotspot search screen; it belongs to the rest of the app, and here it only opens.
 */
public class MotorSearchActivity extends Activity {
}
