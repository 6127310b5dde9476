package com.cmcm.locker.sdk.notificationhelper.impl.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KMessageEqualityTest {

    private static KGmailMessage gmail(String title, String subtitle, String text) {
        KGmailMessage m = new KGmailMessage();
        m.setTitle(title);
        m.setSubtitle(subtitle);
        m.setText(text);
        return m;
    }

    @Test
    public void gmailMatchesIgnoringSubtitleWhitespaceButNotTitleCase() {
        KGmailMessage a = gmail("Alice", "Lunch plans", " see you ");
        KGmailMessage b = gmail("Alice", "Lunchplans", "see you");
        assertEquals(2001, a.getType());
        assertTrue(a.equals(b));
        assertEquals(a.hashCode(), b.hashCode());
        assertFalse(a.equals(gmail("alice", "Lunch plans", "see you")));
    }

    @Test
    public void chatMessagesCompareTitleIgnoringCaseAndTypeExactly() {
        KWhatsAppMessage a = new KWhatsAppMessage();
        a.setTitle("Bob");
        a.setText("hi");
        KWhatsAppMessage b = new KWhatsAppMessage();
        b.setTitle("BOB");
        b.setText("hi");
        assertTrue(a.equals(b));
        assertEquals(a.hashCode(), b.hashCode());
        KLineMessage c = new KLineMessage();
        c.setTitle("Bob");
        c.setText("hi");
        assertNotEquals(a, c);
        assertEquals("； ； []； []", c.toString());
    }
}
