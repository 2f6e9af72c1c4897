/*
 * Adds the screen's FreshNewsf on first creation only, and asks for M1005LiveS on every onCreate.
 */
package com.selroto.finance.m1005.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selroto.finance.m1005.fragment.FreshNewsf;
import com.selroto.finance.m1005.model.M1005LiveS;

/**
 * The launcher screen: shows the live news list and starts the live news service.
 */
public class M1005MainFA extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity gets its fragment back from the fragment manager, so adding one
        // again would stack a second list.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FreshNewsf()).commit();
        }
        // Runs again after each recreation; Android keeps one running service instance and
        // delivers each start to it.
        startService(new Intent(this, M1005LiveS.class));
    }
}
