/*
 * Handles the OK button of the phone number prompt. Both entries must be 10 characters long and
 * equal. When they are, the number is saved, registered with the server together with the stored
 * gcm registration id, and the pending message is sent. On a wrong length or a mismatch, only a
 * toast is shown.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

class SendNumberConfirmDialogListener implements DialogInterface.OnClickListener {
   final SendClickListener listener;
   private final EditText edittext;
   private final EditText edittext2;
   private final View rootView;
   private final EditText et;
   private final int current;

   SendNumberConfirmDialogListener(SendClickListener listener, EditText edittext, EditText edittext2, View rootView, EditText et, int current) {
      this.listener = listener;
      this.edittext = edittext;
      this.edittext2 = edittext2;
      this.rootView = rootView;
      this.et = et;
      this.current = current;
   }

   /**
    * Runs when the user confirms a typed phone number. The message at index current is already
    * stored as pending by SendClickListener.
    */
   public void onClick(DialogInterface dialog, int whichButton) {
      String one = this.edittext.getText().toString();
      String two = this.edittext2.getText().toString();
      // Only the length is checked here; the number input type set in SendClickListener limits the
      // keyboard to digits. Example: 9 characters in either field shows the 10 digit toast.
      if ((one.length() == 10) && (two.length() == 10)) {
         if (one.equals(two)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.rootView.getContext());
            SharedPreferences.Editor e = prefs.edit();
            // The confirmed number is kept under number_real in the default preferences.
            e.putString("number_real", one);
            e.commit();
            SharedPreferences pref = this.rootView.getContext().getSharedPreferences("gcm", Context.MODE_PRIVATE);
            // If no registration id is stored, an empty string is passed to registerAsync.
            String regID = pref.getString("gcm", "");
            ServerUtilities.registerAsync(regID, this.rootView.getContext(), one);
            // This is the same email choice as in SendClickListener: a from value containing "@"
            // sends through the email path, and the stored index current ties the result to the
            // pending record.
            if (!MainActivity.currentFromNumber.contains("@")) {
               this.listener.fragment.sendMessageAsync(
                  MainActivity.currentToNumber,
                  MainActivity.currentFromNumber,
                  this.et.getText().toString(), one,
                  this.rootView.getContext(), this.current, false);
            } else {
               this.listener.fragment.sendMessageAsync(
                  MainActivity.currentToNumber,
                  MainActivity.currentFromNumber,
                  this.et.getText().toString(), one,
                  this.rootView.getContext(), this.current, true);
            }
            this.et.setText("");
            MainActivity.loadFrag(20, this.rootView.getContext(), 0);
         } else {
            // On either rejection, the stored message stays pending and the input keeps its text,
            // because nothing is sent.
            Toast.makeText(this.rootView.getContext(), "Phone numbers do not match", Toast.LENGTH_LONG).show();
         }
      } else {
         Toast.makeText(this.rootView.getContext(),
            "You must enter a 10 digit phone number. Only digits, not parenthesis or dashes",
            Toast.LENGTH_LONG)
            .show();
      }
   }
}
