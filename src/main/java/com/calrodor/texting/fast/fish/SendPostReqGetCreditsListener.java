/*
 * Handles the positive button of the no-credits alert built in SendPostReqAsyncTask.onPostExecute:
 * a click calls MainActivity.loadFrag with the Context given to the constructor, whichever button
 * index arrives.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.content.DialogInterface;

class SendPostReqGetCreditsListener implements DialogInterface.OnClickListener {
   final SendPostReqAsyncTask task;
   private final Context context;

   SendPostReqGetCreditsListener(SendPostReqAsyncTask task, Context context) {
      this.task = task;
      this.context = context;
   }

   /**
    * "Get Credits": opens the credits screen.
    */
   public void onClick(DialogInterface dialog, int which) {
      MainActivity.loadFrag(2, this.context, 1);
   }
}
