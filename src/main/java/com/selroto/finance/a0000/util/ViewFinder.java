/*
 * Static pass-through to View.findViewById, which searches the view and all its descendants.
 */
package com.selroto.finance.a0000.util;

import android.view.View;

public class ViewFinder {

    /**
     * Returns the view with the given id inside the given view, or null.
     */
    public static View find(View view, int id) {
        return view.findViewById(id);
    }
}
