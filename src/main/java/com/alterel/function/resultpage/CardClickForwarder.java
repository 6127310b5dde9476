/*
 * Forwards a view click to a CardClickListener. It first marks the card as clicked so later
 * reporting can see the click, then passes on the card's type.
 */
package com.alterel.function.resultpage;

import android.view.View;

class CardClickForwarder implements View.OnClickListener {
    final ResultPageCommonCard card;
    final ResultPageCommonCard.CardClickListener listener;

    CardClickForwarder(ResultPageCommonCard card, ResultPageCommonCard.CardClickListener listener) {
        this.card = card;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        card.clicked = true;
        listener.onClick(card.cardType);
    }
}
