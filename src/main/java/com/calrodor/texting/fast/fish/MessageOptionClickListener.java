/*
 * Handles the option picked in the message details dialog. The message is fetched from the shared
 * message adapter by the long-pressed row. The option's position then picks one action: copying
 * the text to the clipboard, storing the message's status as no_credits and reloading, or showing
 * a toast with its numbers and timestamp. Each option dismisses the dialog before acting.
 */
package com.calrodor.texting.fast.fish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class MessageOptionClickListener implements AdapterView.OnItemClickListener {
   final MessageLongClickListener listener;
   private final int pos;
   private final AlertDialog dialog;
   private final View rootView;

   MessageOptionClickListener(MessageLongClickListener listener, int pos, AlertDialog dialog, View rootView) {
      this.listener = listener;
      this.pos = pos;
      this.dialog = dialog;
      this.rootView = rootView;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // pos is the long-pressed row. It is also used as the stored message index, which assumes
      // row order matches the indexes written in SendClickListener.
      MainActivity.itemDataClassMessgae itemClickedData = MainActivity.messageListAdapter.getCodeLearnChapter(this.pos);
      switch (position) {
         case 0:
            this.dialog.dismiss();
            Toast.makeText(this.rootView.getContext(), "Copied to Clipboard", Toast.LENGTH_LONG).show();

            // This is the android.text.ClipboardManager type, which takes plain text through
            // setText.
            ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            clipboard.setText(itemClickedData.message);
            break;
         case 1:
            this.dialog.dismiss();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.rootView.getContext());
            SharedPreferences.Editor e = prefs.edit();
            // Builds the same status key that SendClickListener and SendPostReqAsyncTask write,
            // from the current conversation's numbers and the row index. For example, to 12, from
            // 34 and row 3 give "messageID_1234_3_status".
            e.putString("messageID_" +
               MainActivity.currentToNumber +
               MainActivity.currentFromNumber +
               "_" + this.pos +
               "_status",
               "no_credits");
            // commit() writes synchronously before the reload below rebuilds the list from
            // preferences.
            e.commit();
            MainActivity.loadFrag(20, this.rootView.getContext(), 0);
            break;
         case 2:
            this.dialog.dismiss();
            // Reads the three fields from the adapter's item for the long-pressed row, not from
            // preferences.
            Toast.makeText(view.getContext(), "To: " + itemClickedData.toNumber +
               "\nFrom: " + itemClickedData.fromNumber +
               "\nTime: " + itemClickedData.timestamp, Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }
}
