/*
 * Negative "Close" button handler for the CheckCreditsTask result dialog; its onClick is empty, so
 * closing is left to the dialog's own default dismissal.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class CheckCreditsCloseListener implements DialogInterface.OnClickListener {


        final CheckCreditsTask task;
        CheckCreditsCloseListener(CheckCreditsTask task){
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }


    }
