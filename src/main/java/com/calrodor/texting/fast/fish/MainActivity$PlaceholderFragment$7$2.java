/*
 * Runs when the user declines the delete-conversation dialog.
 */
package com.calrodor.texting.fast.fish;

import android.content.DialogInterface;

class MainActivity$PlaceholderFragment$7$2 implements
                DialogInterface.OnClickListener {

            final MainActivity$PlaceholderFragment$7 listener;

            MainActivity$PlaceholderFragment$7$2(MainActivity$PlaceholderFragment$7 listener) {
                this.listener = listener;
            }

            /**
             * Leaves the conversation untouched; the AlertDialog closes by itself after a button
             * click, so no dismiss call is needed.
             */
            public void onClick(DialogInterface dialog, int which) {
// Do nothing

            }
        }
