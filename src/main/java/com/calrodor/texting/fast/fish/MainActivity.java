/*
 * Hosts the app's single screen and holds the state its handlers share: the open thread's to/from
 * numbers, the current section, both list adapters and the two tutorial overlays. Conversations
 * are stored in default SharedPreferences under conversation_<i>toNumber, fromNumber and name
 * keys, with a string count under numb_conv. Messages use messageID_ + to + from + _<i>_ keys,
 * with a count under numb_messages_ + to + from. loadFrag swaps a fresh PlaceholderFragment into
 * the container, and its onCreateView rereads those keys, so handlers update the stored keys or
 * statics first and then call loadFrag to show the change.
 */
package com.calrodor.texting.fast.fish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity {

    /**
     * Set by a conversation click or by createConversation. Every message key is the concatenation
     * of these two, so both must hold the open thread before section 20 is built.
     */
    static String currentToNumber = "";
    static String currentFromNumber = "";
    /**
     * Starts at 1 and is rewritten by every loadFrag call. onBackPressed and deleteConversation
     * read it to decide what to do.
     */
    static int currentPosition = 1;
    /**
     * Both adapters are replaced each time their section is built. Handlers look rows up by
     * position here, so positions follow the order the rows were read from preferences.
     */
    static CodeLearnAdapter<itemDataClassMessgae> messageListAdapter;
    static CodeLearnAdapter<itemDataClassConversation> conversationListAdapter;
    /**
     * Static so that click handlers outside this class can hide the overlays.
     */
    static ShowcaseView showcaseView;
    static ShowcaseView showcaseView2;

    /**
     * deleteConversation shifts exactly these fields down one index. A new per-conversation field
     * written by createConversation has to be listed here too, or it is not moved or removed.
     */
    private static final String[] CONVERSATION_FIELDS = { "toNumber", "fromNumber", "name" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The conversation list is shown on every creation, with no transition.
        loadFrag(1, this, 0);

        // The server answers "not_registered" until this device's number is registered
        String number = ServerUtilities.getPhoneNumberNew(this);
        // getPhoneNumberNew returns "error" when the number cannot be read, and registration is
        // skipped here. The send dialog registers later with a typed number.
        if (!number.equals("error")) {
            ServerUtilities.registerAsync(getSharedPreferences("gcm", MODE_PRIVATE).getString("gcm", ""), this, number);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any section other than the list returns to the list. Only from the list does
        // it leave the activity.
        if (currentPosition != 1) {
            loadFrag(1, this, 0);
        } else {
            super.onBackPressed();
        }
    }

    //Shows section 1 (conversations), 2 (get credits) or 20 (the current thread); transition 0 reloads in place
    static void loadFrag(int position, Context context, int transition) {
        currentPosition = position;
        // context must be the activity itself, or the cast throws ClassCastException. Handlers
        // pass a view's context and rely on it being the activity.
        FragmentTransaction ft = ((Activity) context).getFragmentManager().beginTransaction();
        // Transition 1 fades, 2 uses the open animation, and any other value, such as 0, sets
        // none.
        if (transition == 1) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        } else if (transition == 2) {
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        }
        // replace drops the old fragment, so each call builds a new view that rereads preferences.
        ft.replace(R.id.container, PlaceholderFragment.newInstance(position)).commit();
    }

    static String getCurrentTime(Context context) {
        Date now = new Date();
        // Date and time use the device's locale formats, joined by a single space.
        return DateFormat.getDateFormat(context).format(now) + " " + DateFormat.getTimeFormat(context).format(now);
    }

    /**
     * Stacks the inputs vertically in one layout used as the dialog's view. The caller adds
     * buttons and calls show. Zero inputs give an empty layout.
     */
    static AlertDialog.Builder inputDialog(Context context, String title, String message, EditText... inputs) {
        LinearLayout lay = new LinearLayout(context);
        lay.setOrientation(LinearLayout.VERTICAL);
        for (EditText input : inputs) {
            lay.addView(input);
        }
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(lay);
    }

    static EditText input(Context context, String hint, int inputType) {
        EditText edittext = new EditText(context);
        edittext.setHint(hint);
        edittext.setInputType(inputType);
        return edittext;
    }

    static void chooseSendToContact(Context context) {
        EditText to = input(context, "Recipient's phone number", InputType.TYPE_CLASS_PHONE);
        EditText from = input(context, "Anonymous number or email address", InputType.TYPE_CLASS_TEXT);
        EditText name = input(context, "Name", InputType.TYPE_CLASS_TEXT);
        // The OK handler reads the three fields when it is pressed, not when the dialog is built.
        // To and from go both to the task's constructor and to execute. Cancel has no listener, so
        // it only dismisses.
        inputDialog(context, "New Conversation", "Who do you want to text, and which anonymous number or email address should they see?", to, from, name)
                .setPositiveButton("OK", (dialog, which) -> new CreateConversationTask(context, to.getText().toString(),
                        from.getText().toString(), name.getText().toString())
                        .execute(to.getText().toString(), from.getText().toString()))
                .setNegativeButton("Cancel", null)
                .show();
    }

    static void createConversation(String toNumber, String fromNumber, String name, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // New entries are appended at the stored count. For example, with "3" stored the entry
        // goes to conversation_3 and numb_conv becomes "4". All four writes land in one commit. A
        // non-numeric count throws NumberFormatException.
        int current = Integer.parseInt(prefs.getString("numb_conv", "0"));
        prefs.edit()
                .putString("conversation_" + current + "toNumber", toNumber)
                .putString("conversation_" + current + "fromNumber", fromNumber)
                .putString("conversation_" + current + "name", name)
                .putString("numb_conv", "" + (current + 1))
                .commit();
        // The new pair becomes the open thread, and section 20 opens on it.
        currentToNumber = toNumber;
        currentFromNumber = fromNumber;
        loadFrag(20, context, 2);
    }

    static void deleteConversationDatabase(String toNumber, String fromNumber, int id, Context context) {
        // id here is the list position of the long-pressed row, handed to the task with both
        // numbers.
        new DeleteConversationTask(context, id).execute(toNumber, fromNumber);
    }

    //Removes conversation id locally; the ones after it move down one place
    static void deleteConversation(int id, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = prefs.edit();
        int count = Integer.parseInt(prefs.getString("numb_conv", "0"));
        e.remove("numb_messages_" + prefs.getString("conversation_" + id + "toNumber", "")
                + prefs.getString("conversation_" + id + "fromNumber", ""));
        // Example with count 3 and id 0: entries 1 and 2 are copied into 0 and 1, index 2 is
        // removed, and numb_conv becomes "2". Deleting the last index copies nothing and only
        // removes that index.
        for (String field : CONVERSATION_FIELDS) {
            // The reads from prefs return the values from before this edit, because the editor
            // applies nothing until commit. This lets each entry move down one place without
            // overwriting the next.
            for (int i = id; i < count - 1; i++) {
                e.putString("conversation_" + i + field, prefs.getString("conversation_" + (i + 1) + field, ""));
            }
            e.remove("conversation_" + (count - 1) + field);
        }
        e.putString("numb_conv", "" + (count - 1));
        e.commit();
        // The view is rebuilt only when the list is showing, so a delete that finishes after the
        // user has moved on does not switch sections.
        if (currentPosition == 1) {
            loadFrag(1, context, 0);
        }
    }

    /**
     * Uses the platform one-line row layout, so each row shows its item's toString().
     */
    static class CodeLearnAdapter<T> extends ArrayAdapter<T> {
        CodeLearnAdapter(Context context, List<T> chapters) {
            super(context, android.R.layout.simple_list_item_1, chapters);
        }

        T getCodeLearnChapter(int position) {
            return getItem(position);
        }
    }

    static class itemDataClassConversation {
        final String toNumber;
        final String fromNumber;
        final String name;

        itemDataClassConversation(String toNumber, String fromNumber, String name) {
            this.toNumber = toNumber;
            this.fromNumber = fromNumber;
            this.name = name;
        }

        @Override
        public String toString() {
            // Row text: the name, then to and from on a second line.
            return name + "\nTo: " + toNumber + "  From: " + fromNumber;
        }
    }

    static class itemDataClassMessgae {
        final String message;
        final String toNumber;
        final String fromNumber;
        final String timestamp;
        final String status;

        itemDataClassMessgae(String message, String toNumber, String fromNumber, String timestamp, String status) {
            this.message = message;
            this.toNumber = toNumber;
            this.fromNumber = fromNumber;
            this.timestamp = timestamp;
            this.status = status;
        }

        @Override
        public String toString() {
            // The stored no_credits status, which the long-press menu also writes, is shown as
            // failed. Any other status is shown as stored.
            return message + "\n" + (status.equals("no_credits") ? "failed" : status) + "  " + timestamp;
        }
    }

    public static class PlaceholderFragment extends Fragment {

        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The section goes in the arguments bundle, so a fragment the system recreates shows the
         * same section.
         */
        static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int section = getArguments().getInt(ARG_SECTION_NUMBER);
            // Section 2 is a plain layout. Any section other than 2 or 20 falls through to the
            // conversation list.
            if (section == 2) {
                return inflater.inflate(R.layout.fragment_credits, container, false);
            }
            if (section == 20) {
                View rootView = inflater.inflate(R.layout.fragment_messages, container, false);
                String key = "messageID_" + currentToNumber + currentFromNumber + "_";
                int count = Integer.parseInt(prefs.getString("numb_messages_" + currentToNumber + currentFromNumber, "0"));
                List<itemDataClassMessgae> messages = new ArrayList<>();
                // Message i is read from index i, so an adapter position equals the stored index
                // that the long-press menu writes back to.
                for (int i = 0; i < count; i++) {
                    messages.add(new itemDataClassMessgae(prefs.getString(key + i + "_message", ""),
                            prefs.getString(key + i + "_toNumber", ""), prefs.getString(key + i + "_fromNumber", ""),
                            prefs.getString(key + i + "_timestamp", ""), prefs.getString(key + i + "_status", "")));
                }
                messageListAdapter = new CodeLearnAdapter<>(getActivity(), messages);
                ListView lv = rootView.findViewById(R.id.messageList);
                lv.setAdapter(messageListAdapter);
                lv.setOnItemClickListener(new ItemClickListener(this));
                lv.setOnItemLongClickListener(new MessageLongClickListener(this, rootView));

                EditText et = rootView.findViewById(R.id.messageText);
                // The draft saved by the text watcher is restored before the watcher is added, so
                // restoring it does not save it again.
                et.setText(prefs.getString(key + "content", ""));
                et.addTextChangedListener(new MessageTextWatcher(this, prefs.edit(), et, rootView));
                rootView.findViewById(R.id.sendButton).setOnClickListener(new SendClickListener(this, et, rootView));
                return rootView;
            }

            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            List<itemDataClassConversation> conversations = new ArrayList<>();
            int count = Integer.parseInt(prefs.getString("numb_conv", "0"));
            // Conversation i is read from index i, so list positions match the indexes used by
            // deleteConversation.
            for (int i = 0; i < count; i++) {
                conversations.add(new itemDataClassConversation(prefs.getString("conversation_" + i + "toNumber", ""),
                        prefs.getString("conversation_" + i + "fromNumber", ""), prefs.getString("conversation_" + i + "name", "")));
            }
            conversationListAdapter = new CodeLearnAdapter<>(getActivity(), conversations);
            ListView lv = rootView.findViewById(R.id.conversationList);
            lv.setAdapter(conversationListAdapter);
            lv.setOnItemClickListener(new ConversationClickListener(this, rootView));
            lv.setOnItemLongClickListener(new ConversationLongClickListener(this, rootView));

            View newConversation = rootView.findViewById(R.id.newConversation);
            newConversation.setOnClickListener(new NewConversationClickListener(this));
            rootView.findViewById(R.id.ImageView01).setOnClickListener(new CreditsClickListener(this));
            rootView.findViewById(R.id.tutorialButton).setOnClickListener(new TutorialClickListener(this, rootView));

            // singleShot(1L) makes the library show this overlay only once for that id.
            // hideOnTouchOutside closes it on any tap elsewhere.
            showcaseView = new ShowcaseView.Builder(getActivity(), false)
                    .setTarget(new ViewTarget(newConversation))
                    .hideOnTouchOutside()
                    .setContentTitle("Start a new anonymous conversation by clicking this button")
                    .setShowcaseEventListener(new ShowcaseListener(this, rootView))
                    .singleShot(1L)
                    .build();
            showcaseView.hideButton();
            return rootView;
        }

        /**
         * id is the stored message index, passed through to the task with the isEmail choice.
         */
        void sendMessageAsync(String toNumber, String fromNumber, String message, String realNumber, Context context, int id, boolean isEmail) {
            new SendPostReqAsyncTask(this, isEmail, context, id).execute(toNumber, fromNumber, message, realNumber);
        }

        void viewNumberOfCredits(Context context) {
            String number = ServerUtilities.getPhoneNumberNew(context);
            // When the number can be read, credits are checked at once. Otherwise two number
            // fields are shown and the OK handler takes over.
            if (!number.equals("error")) {
                new CheckCreditsTask(this, context).execute(number);
                return;
            }
            EditText edittext = input(context, "Enter your phone number", InputType.TYPE_CLASS_NUMBER);
            EditText edittext2 = input(context, "Confirm your phone number", InputType.TYPE_CLASS_NUMBER);
            inputDialog(context, "Phone Number Required", "We could not automatically retrieve your phone number. Please input your phone number below. Be sure you input the correct phone number for this devices or the app will not function correctly.", edittext, edittext2)
                    .setPositiveButton("OK", new NumberConfirmDialogListener(this, edittext, edittext2, context))
                    .show();
        }

        void checkCreditsAsync(String number, Context context) {
            new RetryCheckCreditsTask(this, context).execute(number);
        }
    }
}
