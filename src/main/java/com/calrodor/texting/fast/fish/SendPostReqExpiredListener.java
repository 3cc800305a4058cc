/*
 * Listener for the button of the expired conversation dialog. Its onClick is empty, so pressing
 * the button only dismisses the dialog.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class SendPostReqExpiredListener implements DialogInterface.OnClickListener {
   final SendPostReqAsyncTask task;

   SendPostReqExpiredListener(SendPostReqAsyncTask task) {
      this.task = task;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
