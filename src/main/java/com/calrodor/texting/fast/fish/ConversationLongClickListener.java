/*
 * Long-pressing a conversation row opens a yes/no dialog asking whether to delete it. The yes
 * button gets a DeleteConversationConfirmListener carrying the row's id and position, and the no
 * button gets a DeleteConversationCancelListener.
 */
package com.calrodor.texting.fast.fish;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ConversationLongClickListener implements
            AdapterView.OnItemLongClickListener {

        final MainActivity.PlaceholderFragment fragment;
        private final View rootView;

        ConversationLongClickListener(MainActivity.PlaceholderFragment fragment, View rootView) {
            this.fragment = fragment;
            this.rootView = rootView;

        }

        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int pos, long id) {


            // The dialog is built on the root view's context, and that view is also handed on so
            // the confirm step can reach preferences.
            new AlertDialog.Builder(rootView.getContext())
                    .setTitle("Delete Conversation?")
                    .setMessage("Are you sure you want to delete this conversation?")
                    .setPositiveButton(android.R.string.yes,
                    new DeleteConversationConfirmListener(this, rootView, id, pos))
                    .setNegativeButton(android.R.string.no,
                    new DeleteConversationCancelListener(this)).show();

            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        }

        
    }
