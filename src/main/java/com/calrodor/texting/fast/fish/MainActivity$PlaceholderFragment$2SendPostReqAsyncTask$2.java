package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$2SendPostReqAsyncTask$2 implements DialogInterface.OnClickListener {
   final MainActivity$PlaceholderFragment$2SendPostReqAsyncTask task;

   MainActivity$PlaceholderFragment$2SendPostReqAsyncTask$2(MainActivity$PlaceholderFragment$2SendPostReqAsyncTask task) {
      this.task = task;
   }

   /**
    * "Cancel": the alert dialog closes by itself, so nothing else needs to happen here.
    */
   public void onClick(DialogInterface dialog, int which) {
   }
}
