/*
 * Robolectric tests of the main screen: they check the conversation list and button labels, the
 * two first-run hint overlays, and that the tutorial button starts the tutorial activity with its
 * instructions.
 */
package com.calrodor.texting.fast.fish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    @Test
    public void startShowsTheConversationListWithItsButtons() throws Exception {
        start(null);
        assertTrue(activity.findViewById(R.id.conversationList) instanceof ListView);
        assertEquals("New Conversation", text(R.id.newConversation));
        assertEquals("Credits", text(R.id.ImageView01));
        assertEquals("Tutorial", text(R.id.tutorialButton));
    }

    @Test
    public void firstStartShowsEachHintOnce() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertTrue(MainActivity.showcaseView.isShowing());

        click(R.id.newConversation);
        // Advancing the main looper two seconds runs any tasks posted within that time, such as
        // the hint switch, before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.showcaseView.isShowing());
        assertTrue(MainActivity.showcaseView2.isShowing());
        assertEquals(View.VISIBLE, MainActivity.showcaseView2.getVisibility());
        // The Credits button, whose id is ImageView01, dismisses the second hint here.
        click(R.id.ImageView01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(MainActivity.showcaseView2.isShowing());

        // A second launch must not show the first hint again, so being shown once has to be
        // remembered across activity instances.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertFalse(MainActivity.showcaseView.isShowing());
    }

    @Test
    public void tutorialButtonOpensTheTutorial() throws Exception {
        start(null);
        click(R.id.tutorialButton);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Tutorial.class.getName(), next.getComponent().getClassName());
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, next).setup().get();
        // The tutorial's content root holds a ScrollView whose first child is the instruction
        // TextView; these casts fail if that layout changes.
        ScrollView page = (ScrollView) ((ViewGroup) tutorial.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) page.getChildAt(0)).getText().toString().contains("Tap New Conversation"));
    }
}
