/*
 * Watches the message input field. After each edit, the whole field is saved as the conversation's
 * draft through the editor passed in. Before each edit, a length counter is updated once the text
 * nears 160 characters.
 */
package com.calrodor.texting.fast.fish;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class MessageTextWatcher implements TextWatcher {
   final MainActivity.PlaceholderFragment fragment;
   private final SharedPreferences.Editor e;
   private final EditText et;
   private final View rootView;

   MessageTextWatcher(MainActivity.PlaceholderFragment fragment, SharedPreferences.Editor e, EditText et, View rootView) {
      this.fragment = fragment;
      this.e = e;
      this.et = et;
      this.rootView = rootView;
   }

   public void afterTextChanged(Editable s) {
      // The draft key has no message index, so each conversation keeps one draft, and every edit
      // overwrites it with the full current text.
      this.e.putString("messageID_" +
         MainActivity.currentToNumber +
         MainActivity.currentFromNumber +
         "_" + "content",
         this.et.getText().toString());
      this.e.commit();
   }

   /**
    * This runs before the edit is applied, so the count is the length the edit leaves. Example: 155
    * characters shows "155/160". Below 150 the counter is cleared.
    */
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      if (s.length() - count + after >= 150) {
         ((TextView) this.rootView.findViewById(R.id.textView188888)).setText((s.length() - count + after) + "/160");
      } else {
         ((TextView) this.rootView.findViewById(R.id.textView188888)).setText("");
      }
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
