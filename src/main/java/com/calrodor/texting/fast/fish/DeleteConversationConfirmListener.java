/*
 * Handles the yes button of the delete dialog. It reads the conversation's two phone numbers from
 * default shared preferences, keyed by the row id, and passes them with the row position to
 * MainActivity.deleteConversationDatabase.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DeleteConversationConfirmListener implements
                DialogInterface.OnClickListener {

            final ConversationLongClickListener listener;
            private final View rootView;
            /**
             * The adapter row id from the long press, used to build the preference keys, while pos
             * is the row's list position.
             */
            private final long id;
            private final int pos;

            DeleteConversationConfirmListener(ConversationLongClickListener listener,
                    View rootView, long id, int pos) {
                this.listener = listener;
                this.rootView = rootView;
                this.id = id;
                this.pos = pos;
            }

            public void onClick(DialogInterface dialog, int which) {
                
                SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(rootView.getContext());
                // Keys have no separator before the suffix: id 7 gives "conversation_7toNumber". A
                // missing key yields "error2", which is passed on unchanged.
                String phoneNumber = prefs.getString(
                        "conversation_" + id + "toNumber", "error2");
                String clientNumber = prefs.getString(
                        "conversation_" + id + "fromNumber", "error2");
                
                // The stored to-number is passed as phoneNumber and the from-number as
                // clientNumber.
                MainActivity.deleteConversationDatabase(
                        phoneNumber,
                        clientNumber, pos, rootView.getContext());


            }
        }
