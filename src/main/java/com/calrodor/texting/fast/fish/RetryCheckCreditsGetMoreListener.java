/*
 * Positive "Get More!" button handler for the RetryCheckCreditsTask result dialog; a click calls
 * MainActivity.loadFrag with the fixed arguments 2 and 1 and the saved context.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.content.DialogInterface;

class RetryCheckCreditsGetMoreListener implements DialogInterface.OnClickListener {


        final RetryCheckCreditsTask task;
        private final Context context;
        RetryCheckCreditsGetMoreListener(RetryCheckCreditsTask task, Context context){
            this.task = task;
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            MainActivity.loadFrag(2, context, 1);
        }

}
