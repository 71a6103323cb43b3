// Stand-in for the click log's sender: the server that collects the records can't be had here, so
// each record is written with android.util.Log under the tag MotorUELog.
package com.lantalio.atom.carpool.a.b;

import android.util.Log;

public class d {
    public static void a(int viewId, MotorUELog log) {
        // A view with no name or no pending data logs the word null there, since SparseArray.get
        // gives null for a missing key.
        Log.i("MotorUELog", "name=" + log.names.get(viewId) + " data=" + log.data.get(viewId));
        // Only the data is cleared, so the name stays for later records.
        log.data.remove(viewId);
    }
}
