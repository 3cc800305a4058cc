/*
 * Chains the tutorial overlays: once the showcase it listens to has finished hiding, it builds a
 * second ShowcaseView over ImageView01 in the root view and stores it in
 * MainActivity.showcaseView2. The other two callbacks do nothing.
 */
package com.calrodor.texting.fast.fish;

import android.app.Activity;
import android.view.View;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

class ShowcaseListener implements OnShowcaseEventListener {


    private final View rootView;
    final MainActivity.PlaceholderFragment fragment;
    ShowcaseListener(MainActivity.PlaceholderFragment fragment, View rootView){
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView showcaseView) {

    }

    @Override
    public void onShowcaseViewDidHide(ShowcaseView showcaseView) {
        ViewTarget target3 = new ViewTarget(rootView.findViewById(R.id.ImageView01));
        // The root view's context must be an Activity, or this cast throws ClassCastException;
        // singleShot(2L) lets the library show this overlay only once for that id.
        MainActivity.showcaseView2 = new ShowcaseView.Builder((Activity)rootView.getContext(), false)
                .setTarget(target3)
                .hideOnTouchOutside()
                .setContentTitle("View your available credits by clicking this button")
                .singleShot(2L)
                .build();

        //Hide the showcase's button
        MainActivity.showcaseView2.hideButton();
    }

    @Override
    public void onShowcaseViewShow(ShowcaseView showcaseView) {

    }


}
