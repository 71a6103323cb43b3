/*
 * Hosts CarpoolHomeJourneyFlowFragment full screen and passes it the launch intent's extras as
 * arguments. Without extras the arguments are null.
 */
package com.lantalio.atom.carpool.control.carpool;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * The start: shows the journey cards, with this intent's extras as the fragment's arguments.
 */
public class CarpoolHomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, so adding it here
        // again would stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = new CarpoolHomeJourneyFlowFragment();
            fragment.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
