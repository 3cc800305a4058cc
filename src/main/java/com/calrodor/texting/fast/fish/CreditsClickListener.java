/*
 * Tapping the credits control hides the second showcase overlay if one exists, then asks the
 * fragment to show the number of credits.
 */
package com.calrodor.texting.fast.fish;

import android.view.View;

class CreditsClickListener implements
            View.OnClickListener {

        final MainActivity.PlaceholderFragment fragment;

        CreditsClickListener(MainActivity.PlaceholderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(final View v) {

            // Any exception from hiding the overlay is caught and ignored, so the credits display
            // still runs.
            try {
                if (MainActivity.showcaseView2 != null) {
                    MainActivity.showcaseView2.hide();
                }

            } catch (Exception e) {

            }

            fragment.viewNumberOfCredits(v.getContext());

        }
    }
