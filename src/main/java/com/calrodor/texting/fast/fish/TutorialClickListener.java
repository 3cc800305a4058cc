/*
 * Click handler that opens the Tutorial activity with an explicit Intent, using the root view's
 * context both to build the Intent and to start it.
 */
package com.calrodor.texting.fast.fish;

import android.content.Intent;
import android.view.View;

class TutorialClickListener implements View.OnClickListener {


    private final View rootView;
    final MainActivity.PlaceholderFragment fragment;
    TutorialClickListener(MainActivity.PlaceholderFragment fragment, View rootView){
        this.rootView = rootView;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(rootView.getContext(), Tutorial.class);
        rootView.getContext().startActivity(myIntent);
    }
}
