/*
 * Base fragment that gives each subclass a never-null argument bundle and a fresh click log in
 * onCreate. In onActivityCreated, once its view exists, it binds the subclass's @From fields to
 * views. Subclasses may read myBundle and mMotorUELog from onCreate on, but must wait for
 * onActivityCreated before using bound fields.
 */
package com.lantalio.atom.carpool.control;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.lantalio.atom.carpool.a.b.MotorUELog;
import com.lantalio.framework.utils.inject.From;

import java.lang.reflect.Field;

public class MotorBaseFragment extends Fragment {
    protected Bundle myBundle;

    protected MotorUELog mMotorUELog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBundle = getArguments() == null ? new Bundle() : getArguments();
        initCarpoolUELog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds every @From field to its view before the subclass uses it.
        for (Field field : getClass().getDeclaredFields()) {
            // Only fields declared on the runtime class itself are bound, not those of its
            // superclasses.
            From from = field.getAnnotation(From.class);
            if (from != null) {
                field.setAccessible(true);
                try {
                    // An id that is not in the view sets the field to null.
                    field.set(this, getView().findViewById(from.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    protected void initCarpoolUELog() {
        mMotorUELog = new MotorUELog();
    }

    public void qStartActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(getActivity(), cls).putExtras(bundle));
    }
}
