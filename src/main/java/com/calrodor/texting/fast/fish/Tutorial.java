/*
 * Shows the tutorial layout as a screen of its own, with no other logic.
 */
package com.calrodor.texting.fast.fish;

import android.app.Activity;
import android.os.Bundle;

public class Tutorial extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial);
    }
}
