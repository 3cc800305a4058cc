package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class SendPostReqCancelListener implements DialogInterface.OnClickListener {
   final SendPostReqAsyncTask task;

   SendPostReqCancelListener(SendPostReqAsyncTask task) {
      this.task = task;
   }

   /**
    * "Cancel": the alert dialog closes by itself, so nothing else needs to happen here.
    */
   public void onClick(DialogInterface dialog, int which) {
   }
}
