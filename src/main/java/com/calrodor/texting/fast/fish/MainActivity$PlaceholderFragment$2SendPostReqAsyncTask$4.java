/*
 * Button listener for the not-registered alert shown after a send. Its click handler is empty, so
 * pressing the button only lets the dialog close.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$2SendPostReqAsyncTask$4 implements DialogInterface.OnClickListener {
   final MainActivity$PlaceholderFragment$2SendPostReqAsyncTask task;

   MainActivity$PlaceholderFragment$2SendPostReqAsyncTask$4(MainActivity$PlaceholderFragment$2SendPostReqAsyncTask task) {
      this.task = task;
   }

   public void onClick(DialogInterface dialog, int which) {
   }
}
