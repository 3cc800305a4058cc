/*
 * Item-click handler that holds a PlaceholderFragment; its onItemClick body is empty, so taps on
 * the adapter view's items trigger no action from here.
 */
package com.calrodor.texting.fast.fish;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity.PlaceholderFragment fragment;
    ItemClickListener (MainActivity.PlaceholderFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            int position, long id) {

    }


}
