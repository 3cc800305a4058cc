/*
 * OK button handler for the DeleteConversationTask error dialog; it keeps the task reference, and
 * its empty onClick leaves closing to the dialog itself.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class DeleteConversationDismissListener implements DialogInterface.OnClickListener {

        final DeleteConversationTask task;

        DeleteConversationDismissListener(DeleteConversationTask task){

            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            //Nothing to do, just close the dialog box
        }


}
