/*
 * Handles the no button of the delete-conversation dialog, so pressing it only closes the dialog
 * and leaves the conversation untouched.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class DeleteConversationCancelListener implements
                DialogInterface.OnClickListener {

            final ConversationLongClickListener listener;

            DeleteConversationCancelListener(ConversationLongClickListener listener) {
                this.listener = listener;
            }

            public void onClick(DialogInterface dialog, int which) {
// Do nothing

            }
        }
