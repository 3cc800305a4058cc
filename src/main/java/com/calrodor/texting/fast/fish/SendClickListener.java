/*
 * Sends the typed message when the send button is pressed. The message is first stored in
 * preferences at the conversation's next index with status pending. Then the device number is
 * requested from ServerUtilities. If that returns "error", a dialog asks the user for the number,
 * and SendNumberConfirmDialogListener finishes the send. Otherwise the fragment's sendMessageAsync
 * is called with the stored index and the input is cleared. The index lets SendPostReqAsyncTask
 * later update the status of this same record.
 */
package com.calrodor.texting.fast.fish;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

class SendClickListener
   implements View.OnClickListener
{
  final MainActivity.PlaceholderFragment fragment;
  private final EditText et;
  private final View rootView;

  SendClickListener(MainActivity.PlaceholderFragment fragment, EditText et, View rootView)
  {
    this.fragment = fragment;
    this.et = et;
    this.rootView = rootView;
  }
  
  public void onClick(View v)
  {
    // Empty input does nothing: no record is stored and nothing is sent.
    if (this.et.getText().toString().length() > 0)
    {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.rootView.getContext());
      SharedPreferences.Editor e = prefs.edit();
      
      // The count is kept as a string and parsed, and a missing count defaults to "0". The new
      // message takes the old count as its index, so indexes start at 0.
      int current = Integer.parseInt(prefs.getString("numb_messages_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber, "0"));
      
      // Example: with a stored count of "3", this message is written at index 3 and the count
      // becomes "4".
      e.putString("numb_messages_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber, 
        "" + (current + 1));
      
      // Each field of the message gets its own key made from the conversation numbers, the index
      // and a field suffix.
      e.putString("messageID_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber + 
        "_" + current + 
        "_toNumber", MainActivity.currentToNumber);
      
      e.putString("messageID_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber + 
        "_" + current + 
        "_message", this.et.getText().toString());
      
      e.putString("messageID_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber + 
        "_" + current + 
        "_fromNumber", MainActivity.currentFromNumber);
      
      e.putBoolean("messageID_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber + 
        "_" + current + 
        "_didSend", true);
      
      e.putString("messageID_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber + 
        "_" + current + 
        "_timestamp", MainActivity.getCurrentTime(this.rootView.getContext()));
      
      // The status starts as pending. SendPostReqAsyncTask or the mark failed option replaces it
      // later.
      e.putString("messageID_" + 
        MainActivity.currentToNumber + 
        MainActivity.currentFromNumber + 
        "_" + current + 
        "_status", "pending");
      
      // All fields are committed before the send starts, so the record already exists when the
      // result comes back and updates its status.
      e.commit();

      String phoneNumber = ServerUtilities.getPhoneNumberNew(this.rootView.getContext());
      // The number could not be read from the device, so ask the user for it
      if (phoneNumber.equals("error"))
      {
        AlertDialog.Builder alert = new AlertDialog.Builder(this.rootView.getContext());
        final EditText edittext = new EditText(this.rootView.getContext());
        final EditText edittext2 = new EditText(this.rootView.getContext());
        alert.setMessage("We could not automatically retrieve your phone number. Please input your phone number below. Be sure you input the correct phone number for this devices or the app will not function correctly.");
        alert.setTitle("Phone Number Required");
        edittext.setHint("Enter your phone number");
        edittext2.setHint("Confirm your phone number");
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
        edittext2.setInputType(InputType.TYPE_CLASS_NUMBER);
        LinearLayout lay = new LinearLayout(this.rootView.getContext());
        lay.setOrientation(LinearLayout.VERTICAL);
        lay.addView(edittext);
        lay.addView(edittext2);
        alert.setView(lay);
        
        // current is passed on so that a send after the number is confirmed updates this same
        // stored record.
        alert.setPositiveButton("OK", new SendNumberConfirmDialogListener(this, edittext, edittext2, this.rootView, this.et, current));
        
        alert.show();
      }
      else
      {
        // A from value containing "@" is sent as email; the last argument of sendMessageAsync
        // selects that path.
        if (!MainActivity.currentFromNumber.contains("@")) {
          this.fragment.sendMessageAsync(MainActivity.currentToNumber,
                  MainActivity.currentFromNumber,
                  this.et.getText().toString(), phoneNumber,
                  this.rootView.getContext(), current, false);
        } else {
          this.fragment.sendMessageAsync(MainActivity.currentToNumber,
                  MainActivity.currentFromNumber,
                  this.et.getText().toString(), phoneNumber,
                  this.rootView.getContext(), current, true);
        }
        // The input is cleared and the view reloaded only on this branch. On the dialog branch,
        // the confirm listener does both after a valid number is entered.
        this.et.setText("");
        MainActivity.loadFrag(20, this.rootView.getContext(), 0);
      }
    }
  }
}
