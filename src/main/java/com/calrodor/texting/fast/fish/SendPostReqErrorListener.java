/*
 * Listener for the button of the send error dialog. Its onClick is empty, so pressing the button
 * only dismisses the dialog.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class SendPostReqErrorListener implements DialogInterface.OnClickListener {
   final SendPostReqAsyncTask task;

   SendPostReqErrorListener(SendPostReqAsyncTask task) {
      this.task = task;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
