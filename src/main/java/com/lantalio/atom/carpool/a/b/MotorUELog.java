/*
 * Keeps two per-view-id maps: a name that stays, and a data value that d.a logs and then clears.
 * Setting either one again overwrites the earlier value.
 */
package com.lantalio.atom.carpool.a.b;

import android.util.SparseArray;

/**
 * The click log of one screen: the name of each logged view and the data of its next record.
 */
public class MotorUELog {
    final SparseArray<String> names = new SparseArray<>();
    final SparseArray<String> data = new SparseArray<>();

    public void a(int viewId, String name) {
        names.put(viewId, name);
    }

    public void b(int viewId, String value) {
        data.put(viewId, value);
    }
}
