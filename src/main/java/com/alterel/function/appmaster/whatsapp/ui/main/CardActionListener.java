/*
 * Sends an ActionReport each time a card is selected, pairing the activity's current card state
 * with the selection-type byte supplied by the card UI proxy.
 */
package com.alterel.function.appmaster.whatsapp.ui.main;

import com.alterel.function.appmaster.whatsapp.stats.ActionReport;

/**
 * Reports the actions taken on a card.
 */
class CardActionListener implements WhatsAppCardUIProxy.CardSelectionListener {

    final WhatsAppMasterActivity activity;

    CardActionListener(final WhatsAppMasterActivity activity) {
        this.activity = activity;
    }

    /* (non-Javadoc)
     * @see WhatsAppCardUIProxy.CardSelectionListener#onCardSelected(byte)
     */
    @Override
    public void onCardSelected(byte tType) {
        // cardState is read when the tap happens, so the report carries the state at that moment.
        new ActionReport().setCardType(this.activity.cardState)
                .setTType(tType).report();
    }

}
