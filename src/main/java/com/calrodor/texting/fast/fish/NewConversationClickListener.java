/*
 * Opens the new-conversation dialog from the list screen. If the first-run overlay is visible, the
 * tap only hides it.
 */
package com.calrodor.texting.fast.fish;

import android.view.View;

class NewConversationClickListener implements View.OnClickListener {

        final MainActivity.PlaceholderFragment fragment;

        NewConversationClickListener(MainActivity.PlaceholderFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(final View v) {
          
           try {
           // A visible showcase overlay takes the tap: it is hidden and no picker opens.
           if(MainActivity.showcaseView != null && MainActivity.showcaseView.isShowing()) {
               MainActivity.showcaseView.hide();
           }
           else {
            MainActivity.chooseSendToContact(v.getContext());
           }
           } catch (Exception e) {
               MainActivity.chooseSendToContact(v.getContext());
           }
          
        }
    }
