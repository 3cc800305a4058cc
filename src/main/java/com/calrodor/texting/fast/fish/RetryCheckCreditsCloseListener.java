package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class RetryCheckCreditsCloseListener implements DialogInterface.OnClickListener {


        final RetryCheckCreditsTask task;
        RetryCheckCreditsCloseListener(RetryCheckCreditsTask task){
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
                //Nothing else to do, just close the dialog box
        }



}
