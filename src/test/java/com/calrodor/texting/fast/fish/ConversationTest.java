/*
 * Checks how conversations are created, refused, opened and deleted, through both the list screen
 * and the stored preference keys. Conversations go in either through the dialog and the server, as
 * newConversation does, or straight into preferences with store, which skips the server.
 */
package com.calrodor.texting.fast.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ConversationTest extends AppTest {

    private void newConversation(String to, String from, String name) {
        // Fields are answered in dialog order: recipient, anonymous sender, name. settle then runs
        // the server task and its reply.
        click(R.id.newConversation);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, to, from, name);
        settle();
    }

    private void store(String... conversations) {
        for (int i = 0; i < conversations.length; i += 3) {
            // Each call opens the new thread, so one back at the end returns to the list with all
            // of them.
            MainActivity.createConversation(conversations[i], conversations[i + 1], conversations[i + 2], activity);
        }
        back();
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.conversationList);
    }

    @Test
    public void newConversationIsCreatedStoredAndOpened() throws Exception {
        start("5550002001");
        newConversation("5551230001", "anon@example.com", "Bob");
        // The first conversation goes to index 0, the count becomes 1, and the thread opens at
        // section 20.
        assertEquals("1", prefs().getString("numb_conv", null));
        assertEquals("5551230001", prefs().getString("conversation_0toNumber", null));
        assertEquals("anon@example.com", prefs().getString("conversation_0fromNumber", null));
        assertEquals("Bob", prefs().getString("conversation_0name", null));
        assertEquals(20, MainActivity.currentPosition);
        assertEquals("anon@example.com", MainActivity.currentFromNumber);

        back();
        assertEquals("Bob", MainActivity.conversationListAdapter.getCodeLearnChapter(0).name);
    }

    @Test
    public void createErrorsAreShown() throws Exception {
        start("5550002002");
        // Another device already holds this pair, so creating it here fails with Error and nothing
        // is stored; numb_conv was never written, hence null.
        post("add_conversation", "toNumber", "5551230002", "fromNumber", "5559870002", "realNumber", "5550002999");
        newConversation("5551230002", "5559870002", "Taken");
        assertEquals("Error", shadowOf(dialog()).getTitle().toString());
        assertNull(prefs().getString("numb_conv", null));

        newConversation("5551230003", "5559870003", "Mine");
        back();
        // Creating a pair this device already holds brings Error Duplicate without adding an
        // entry. Its positive button deletes the existing one, leaving count 0 and an empty list.
        newConversation("5551230003", "5559870003", "Mine again");
        assertEquals("Error Duplicate", shadowOf(dialog()).getTitle().toString());
        assertEquals("1", prefs().getString("numb_conv", null));
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("0", prefs().getString("numb_conv", null));
        assertEquals(0, list().getCount());

        // With an address nothing answers on, the create fails with a could-not-reach message and
        // the count stays 0.
        System.setProperty("sms.server", "http://127.0.0.1:1");
        newConversation("5551230004", "5559870004", "Offline");
        assertTrue(message(dialog()).startsWith("Could not reach server."));
        assertEquals("0", prefs().getString("numb_conv", null));
    }

    @Test
    public void tappingARowOpensItsThreadAndBackReturns() throws Exception {
        start(null);
        store("5551230005", "5559870005", "First", "5551230006", "5559870006", "Second");
        // Position 1 is the second stored conversation, so its numbers become the current ones.
        list().performItemClick(list().getChildAt(1), 1, 1);
        settle();
        assertEquals(20, MainActivity.currentPosition);
        assertEquals("5551230006", MainActivity.currentToNumber);
        assertEquals("5559870006", MainActivity.currentFromNumber);
        assertTrue(activity.findViewById(R.id.messageList) != null);

        back();
        // Back rebuilds the list from preferences, and both rows remain.
        assertEquals(2, list().getCount());
    }

    @Test
    public void longPressDeletesAConversation() throws Exception {
        start("5550002003");
        store("5551230007", "5559870007", "A", "5551230008", "5559870008", "B", "5551230009", "5559870009", "C");
        // Seeds a message count for B's pair so the test can check that deleting B removes it.
        prefs().edit().putString("numb_messages_55512300085559870008", "3").commit();

        longPressRow(R.id.conversationList, 0);
        // Cancel on the first row's prompt keeps all three conversations.
        answer(dialog(), DialogInterface.BUTTON_NEGATIVE);
        settle();
        assertEquals("3", prefs().getString("numb_conv", null));

        longPressRow(R.id.conversationList, 1);
        assertEquals("Delete Conversation?", shadowOf(dialog()).getTitle().toString());
        // Deleting B at index 1 moves C from index 2 to 1, removes index 2's keys and B's message
        // count, and reloads the list because it is on show.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("Conversation Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("2", prefs().getString("numb_conv", null));
        assertEquals("C", prefs().getString("conversation_1name", null));
        assertEquals("5551230009", prefs().getString("conversation_1toNumber", null));
        assertFalse(prefs().contains("conversation_2name"));
        assertFalse(prefs().contains("numb_messages_55512300085559870008"));
        assertEquals(2, list().getCount());
        assertEquals("C", MainActivity.conversationListAdapter.getCodeLearnChapter(1).name);
    }
}
