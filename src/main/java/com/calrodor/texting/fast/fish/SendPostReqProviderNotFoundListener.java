/*
 * Listener for the button of the provider not found dialog. Its onClick is empty, so pressing the
 * button only dismisses the dialog.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class SendPostReqProviderNotFoundListener implements DialogInterface.OnClickListener {
   final SendPostReqAsyncTask task;

   SendPostReqProviderNotFoundListener(SendPostReqAsyncTask task) {
      this.task = task;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
