/*
 * Handles a long press on a message row by showing a "Message Details" dialog. The dialog's body
 * is an inflated list of three options. The chosen option is handled by
 * MessageOptionClickListener, which receives the long-pressed position and the shown dialog so it
 * can act on that message and then dismiss the dialog.
 */
package com.calrodor.texting.fast.fish;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
   final MainActivity.PlaceholderFragment fragment;
   private final View rootView;

   MessageLongClickListener(MainActivity.PlaceholderFragment fragment, View rootView) {
      this.fragment = fragment;
      this.rootView = rootView;
   }

   public boolean onItemLongClick(AdapterView<?> adapterView, View v, final int pos, long id) {
      // The order of these options matters: MessageOptionClickListener switches on the index, with
      // 0 for copy, 1 for mark failed and 2 for info.
      String[] names = { "Copy Text", "Mark Failed", "Info" };

      AlertDialog.Builder alertDialog = new AlertDialog.Builder(
         this.rootView.getContext());

      View convertView = ((Activity) this.rootView.getContext()).getLayoutInflater()
         .inflate(R.layout.list_view, null);
      alertDialog.setView(convertView);
      alertDialog.setTitle("Message Details");
      ListView lv = convertView.findViewById(R.id.lv);
      ArrayAdapter<String> adapter = new ArrayAdapter<>(this.rootView.getContext(),
         android.R.layout.simple_list_item_1, names);

      // show() returns the built dialog, and that dialog is passed to the option listener so each
      // option can close it.
      final AlertDialog dialog = alertDialog.show();
      lv.setAdapter(adapter);
      lv.setOnItemClickListener(new MessageOptionClickListener(this,
         pos, dialog, this.rootView));

      // Returning false reports the long press as not consumed.
      return false;
   }
}
