// Stand-in for the maker's click-logging SDK: it sets the listener on the view and logs nothing.
package com.lantalio.qav.uelog;

import android.view.View;

public class QavOnClickListener {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
