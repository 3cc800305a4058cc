/*
 * Long-pressing a conversation row opens a yes/no confirmation dialog. The yes listener is given
 * this row's id and position so it can delete, and the no listener does nothing.
 */
package com.calrodor.texting.fast.fish;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class MainActivity$PlaceholderFragment$7 implements
            AdapterView.OnItemLongClickListener {

        final MainActivity.PlaceholderFragment fragment;
        private final View rootView;

        MainActivity$PlaceholderFragment$7(MainActivity.PlaceholderFragment fragment, View rootView) {
            this.fragment = fragment;
            this.rootView = rootView;

        }

        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int pos, long id) {


            new AlertDialog.Builder(rootView.getContext())
                    .setTitle("Delete Conversation?")
                    .setMessage("Are you sure you want to delete this conversation?")
                    .setPositiveButton(android.R.string.yes,
                    new MainActivity$PlaceholderFragment$7$1(this, rootView, id, pos))
                    .setNegativeButton(android.R.string.no,
                    new MainActivity$PlaceholderFragment$7$2(this)).show();

            // Returning true marks the long press as consumed, so the list does not also treat the
            // same touch as a normal item click.
            return true;
        }

        
    }
