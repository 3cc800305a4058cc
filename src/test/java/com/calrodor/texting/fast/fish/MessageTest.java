/*
 * Checks sending from an open thread. It covers the stored message entries and their statuses and
 * rows, what reaches the server's outbox, each failure dialog, the phone number prompt and the
 * long-press options. Each test registers its own number at start. open creates the thread
 * locally, after the server learns the pair when a real number is given. The helpers read statuses
 * through the current thread's keys.
 */
package com.calrodor.texting.fast.fish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppTest {

    /** Opens the thread with to and from, held on the server by realNumber when it is not null. */
    private void open(String to, String from, String realNumber) throws Exception {
        if (realNumber != null) {
            // Posting the pair first makes the server hold it for realNumber; when this is
            // skipped, the server does not know the pair.
            post("add_conversation", "toNumber", to, "fromNumber", from, "realNumber", realNumber);
        }
        MainActivity.createConversation(to, from, "Thread", activity);
        settle();
    }

    private String send(String text) {
        ((EditText) activity.findViewById(R.id.messageText)).setText(text);
        click(R.id.sendButton);
        // Returns the thread's stored message count after the send has settled.
        return prefs().getString("numb_messages_" + MainActivity.currentToNumber + MainActivity.currentFromNumber, null);
    }

    private String status(int id) {
        return prefs().getString("messageID_" + MainActivity.currentToNumber + MainActivity.currentFromNumber + "_" + id + "_status", null);
    }

    private String row(int position) {
        return ((ListView) activity.findViewById(R.id.messageList)).getItemAtPosition(position).toString();
    }

    @Test
    public void sentMessageReachesTheOutboxAndTurnsSent() throws Exception {
        start("5550003001");
        // The draft is stored before the thread opens, so the field must show it.
        prefs().edit().putString("messageID_5551240001anon@example.com_content", "Hello there").commit();
        open("5551240001", "anon@example.com", "5550003001");
        EditText field = (EditText) activity.findViewById(R.id.messageText);
        assertEquals("Hello there", field.getText().toString());

        field.setText("x".repeat(150));
        // 150 characters make the counter read 150/160.
        assertEquals("150/160", text(R.id.textView188888));
        field.setText("Hello there");
        click(R.id.sendButton);
        // An email sender goes out as send_email_sms, with the sender first, then the recipient,
        // then the text.
        assertArrayEquals(new String[] { "send_email_sms", "anon@example.com", "5551240001", "Hello there" },
                server.outbox.get(server.outbox.size() - 1));
        assertEquals("sent", status(0));
        assertTrue(row(0).startsWith("Hello there\nsent"));
        // A sent message clears the draft and costs one credit, taking 10 down to 9.
        assertEquals("", prefs().getString("messageID_5551240001anon@example.com_content", null));
        assertEquals(Integer.valueOf(9), server.credits.get("5550003001"));
    }

    @Test
    public void failedRepliesMarkTheMessageFailed() throws Exception {
        start("5550003002");
        // The server never learned this pair, so the send is refused as expired, stored as
        // no_credits and shown as failed.
        open("5551240002", "5559880002", null);
        send("expired");
        assertTrue(message(dialog()).contains("Conversation Expired"));
        assertEquals("no_credits", status(0));
        assertTrue(row(0).startsWith("expired\nfailed"));

        // Each new thread starts its own message index at 0; a five-digit recipient has no
        // provider.
        open("12345", "5559880003", "5550003002");
        send("nowhere");
        assertTrue(message(dialog()).contains("Provider of recipient not found"));
        assertEquals("no_credits", status(0));

        open("5551240004", "5559880004", "5550003002");
        // The property is reset only after the send, so that thread's reply came from an address
        // nothing answers on.
        System.setProperty("sms.server", "http://127.0.0.1:1");
        send("offline");
        assertTrue(message(dialog()).startsWith("Could not send message. Please check your connection"));
        assertEquals("no_credits", status(0));
        System.setProperty("sms.server", server.address());

        // An unregistered number gets a not-registered reply for the second message in the same
        // thread.
        prefs().edit().putString("number_real", "5550003999").commit();
        send("stranger");
        assertTrue(message(dialog()).contains("not registered"));
        assertEquals("no_credits", status(1));

        prefs().edit().putString("number_real", "5550003002").commit();
        // With no credits the send gets its own dialog, whose positive button opens the credits
        // screen.
        synchronized (server) {
            server.credits.put("5550003002", 0);
        }
        send("broke");
        assertEquals("You have no credits left!", message(dialog()));
        assertEquals("no_credits", status(2));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, MainActivity.currentPosition);
    }

    @Test
    public void phoneNumberDialogChecksTheNumberThenSends() throws Exception {
        start(null);
        open("5551240005", "5559880005", "5550003003");
        // No number is known, so the send asks for one. A three-digit entry is refused and the
        // message stays pending.
        send("first");
        assertEquals("Phone Number Required", shadowOf(dialog()).getTitle().toString());
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, "555", "555");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must enter a 10 digit phone number."));
        assertEquals("pending", status(0));

        send("second");
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, "5550003003", "5550003004");
        assertEquals("Phone numbers do not match", ShadowToast.getTextOfLatestToast());

        send("third");
        // Matching numbers are stored and registered, and only the third message is sent; a
        // phone-number sender uses send_sms.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, "5550003003", "5550003003");
        awaitRegistered("5550003003");
        settle();
        assertEquals("5550003003", prefs().getString("number_real", null));
        assertEquals("sent", status(2));
        assertArrayEquals(new String[] { "send_sms", "5559880005", "5551240005", "third" }, server.outbox.get(server.outbox.size() - 1));
    }

    @Test
    public void longPressOffersCopyMarkFailedAndInfo() throws Exception {
        start("5550003004");
        open("5551240006", "5559880006", "5550003004");
        send("keep this");
        // Options are tapped in order 0 to 2 (copy text, mark failed, show details), each from a
        // fresh long press on row 0.
        for (int option = 0; option < 3; option++) {
            longPressRow(R.id.messageList, 0);
            ListView options = (ListView) shadowOf(dialog()).getView();
            options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
            settle();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep this", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("no_credits", status(0));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To: 5551240006\nFrom: 5559880006\nTime: "));
    }
}
