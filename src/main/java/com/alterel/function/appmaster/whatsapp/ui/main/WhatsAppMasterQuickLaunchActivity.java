/*
 * Opens the same WhatsApp screen under its own activity class, inheriting everything.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

public class WhatsAppMasterQuickLaunchActivity extends WhatsAppMasterActivity {
}
