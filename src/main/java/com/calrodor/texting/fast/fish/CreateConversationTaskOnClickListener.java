/*
 * Acts only when the task's deleteNow flag is set. It then scans the numbered conversation entries
 * in default shared preferences and passes each entry whose stored to and from numbers both equal
 * the constructor's pair to MainActivity.deleteConversationDatabase, together with its index.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//Closes the error dialog and, when the server reported a duplicate thread, deletes the matching local conversation
class CreateConversationTaskOnClickListener implements DialogInterface.OnClickListener {

        private final Context context;
        private final String toNumber;
        private final String fromNumber;
        final CreateConversationTask task;

        CreateConversationTaskOnClickListener(CreateConversationTask task, Context context, String toNumber, String fromNumber){
            this.task = task;
            this.context = context;
            this.toNumber = toNumber;
            this.fromNumber = fromNumber;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (task.deleteNow){

                // Stays -1 unless an entry matches; after the loop it holds the last matching
                // index.
                int ID = -1;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The count is stored as a string; the default 0 skips the loop, and a non-numeric
                // value makes parseInt throw NumberFormatException.
                int current = Integer.parseInt(prefs.getString("numb_conv", "0"));

                for (int i = 0; i < current; i++){
                    // Example: numb_conv 3 with only entry 1 matching gives one call with index 1
                    // and no fallback call below.
                    if (prefs.getString("conversation_" + i + "toNumber", "test123").equals(toNumber) && prefs.getString("conversation_" + i + "fromNumber", "test123").equals(fromNumber)){
                        ID = i;
                        MainActivity.deleteConversationDatabase(prefs.getString("conversation_" + i + "toNumber", "error2"), prefs.getString("conversation_" + i + "fromNumber", "error2"), i, context);
                    }
                }

                // With no local match, the pair is still passed on, with index -1.
                if (ID == -1){
                    MainActivity.deleteConversationDatabase(toNumber, fromNumber, ID, context);
                }


            }

        }


}
