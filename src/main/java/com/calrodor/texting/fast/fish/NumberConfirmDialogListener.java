/*
 * Confirms a phone number typed twice. Both fields must be exactly 10 characters long and equal
 * before the number is saved, the device is registered with it and a credit check is started.
 * Otherwise a toast says which check failed.
 */
package com.calrodor.texting.fast.fish;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

class NumberConfirmDialogListener implements DialogInterface.OnClickListener {

    final MainActivity.PlaceholderFragment fragment;
    private final EditText firstInput;
    private final EditText secondInput;
    private final Context context;

    NumberConfirmDialogListener(MainActivity.PlaceholderFragment fragment, EditText firstInput, EditText secondInput, Context context){

        this.fragment = fragment;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        String one = firstInput.getText().toString();
        String two = secondInput.getText().toString();
        // Length is checked before equality, so 12345 in both fields gets the 10-digit message
        // rather than passing as a match.
        if ((one.length() != 10) || (two.length() != 10)){
            Toast.makeText(context, "You must enter a 10 digit phone number. Only digits, not parenthesis or dashes", Toast.LENGTH_LONG).show();
        }
        else if (one.equals(two)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("number_real", one);
            // commit writes synchronously, so number_real is already stored when registration and
            // the credit check are called.
            editor.commit();

            SharedPreferences regid_store = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
            // The stored registration id, or the empty string if nothing was saved under the key
            // gcm in the gcm file.
            String regid = regid_store.getString("gcm", "");

            ServerUtilities.registerAsync(regid, context, one);

            fragment.checkCreditsAsync(one, context);

        } else {
            Toast.makeText(context, "Phone numbers do not match", Toast.LENGTH_LONG).show();
        }

    }

}
