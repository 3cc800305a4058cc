/*
 * Opens a conversation when a row in the conversation list is tapped. The tapped row's item is
 * read from the shared conversation adapter, its to and from numbers are copied into
 * MainActivity's static fields, and then the fragment is reloaded.
 */
package com.calrodor.texting.fast.fish;

import android.view.View;
import android.widget.AdapterView;

class ConversationClickListener implements AdapterView.OnItemClickListener {
   final MainActivity.PlaceholderFragment fragment;
   private final View rootView;

   ConversationClickListener(MainActivity.PlaceholderFragment fragment, View rootView) {
      this.fragment = fragment;
      this.rootView = rootView;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // The tapped position is used directly as the adapter index, so the list rows must follow
      // the adapter's item order.
      MainActivity.itemDataClassConversation itemClickedConversation = MainActivity.conversationListAdapter.getCodeLearnChapter(position);
      MainActivity.currentToNumber = itemClickedConversation.toNumber;
      MainActivity.currentFromNumber = itemClickedConversation.fromNumber;
      // The numbers are set before the reload because SendClickListener and the message handlers
      // build their preference keys from these statics.
      MainActivity.loadFrag(20, this.rootView.getContext(), 2);
   }
}
