/*
 * Checks the credit dialog reached from the list screen. It covers the count for a registered
 * number, the errors for an unknown number and an unreachable server, the phone number prompt, and
 * the button that opens the credits screen.
 */
package com.calrodor.texting.fast.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CreditsTest extends AppTest {

    @Test
    public void registeredDeviceSeesItsCredits() throws Exception {
        start("5550001001");
        click(R.id.ImageView01);
        // A number registered at start has 10 credits on the server.
        assertEquals("This device has a total of 10 credits left.", message(dialog()));
    }

    @Test
    public void creditCheckErrorsAreShown() throws Exception {
        start(null);
        // Set after start, so onCreate never registered this number and the server does not know
        // it.
        prefs().edit().putString("number_real", "5550001002").commit();
        click(R.id.ImageView01);
        assertTrue(message(dialog()).startsWith("Device not registered yet."));

        System.setProperty("sms.server", "http://127.0.0.1:1");
        click(R.id.ImageView01);
        assertTrue(message(dialog()).startsWith("Could not reach server."));
    }

    @Test
    public void phoneNumberPromptChecksTheNumberThenRegistersIt() throws Exception {
        start(null);
        click(R.id.ImageView01);
        assertEquals("Phone Number Required", shadowOf(dialog()).getTitle().toString());
        // Six digits are rejected before anything is sent, and the next try with two different
        // numbers is rejected too.
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, "555000", "555000");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must enter a 10 digit phone number."));
        click(R.id.ImageView01);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, "5550001003", "5550001004");
        assertEquals("Phone numbers do not match", ShadowToast.getTextOfLatestToast());

        click(R.id.ImageView01);
        answer(dialog(), DialogInterface.BUTTON_POSITIVE, "5550001003", "5550001003");
        // The test waits for the server to register the matching number, then settle lets the
        // credit check show its count.
        awaitRegistered("5550001003");
        settle();
        assertEquals("5550001003", prefs().getString("number_real", null));
        assertEquals("This device has a total of 10 credits left.", message(dialog()));
    }

    @Test
    public void getMoreOpensTheCreditsScreenAndBackReturns() throws Exception {
        start("5550001005");
        click(R.id.ImageView01);
        // The credit dialog's positive button loads section 2, which replaces the list layout.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(2, MainActivity.currentPosition);
        assertTrue(activity.findViewById(R.id.conversationList) == null);

        back();
        assertTrue(activity.findViewById(R.id.conversationList) != null);
    }
}
