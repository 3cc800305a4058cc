/*
 * Handles the positive button of an alert raised by the message-sending task: it switches the
 * screen to section 2, the credits layout, with a fade. Only the stored context is used, and it
 * must be an Activity because loadFrag casts it.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$2SendPostReqAsyncTask$1 implements DialogInterface.OnClickListener {
   final MainActivity$PlaceholderFragment$2SendPostReqAsyncTask task;
   private final Context context;

   MainActivity$PlaceholderFragment$2SendPostReqAsyncTask$1(MainActivity$PlaceholderFragment$2SendPostReqAsyncTask task, Context context) {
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
