/*
 * Reveals the card at the layout's current index, advances the index and asks the layout to
 * animate the next card after 150. This repeats until the index reaches the list size. Showing a
 * type 10 card reports action 1.
 */
package com.alterel.function.resultpage;

import android.view.View;

import com.alterel.function.reporting.ResultRecommStat;

class ShowNextCardRunnable implements Runnable {
    final AnimStartListener parent;

    ShowNextCardRunnable(AnimStartListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if (parent.layout.currentCardIndex < parent.layout.cards.size()) {
            ResultPageCommonCard card = parent.layout.cards.get(
                    parent.layout.currentCardIndex);
            if (card != null) {
                card.setVisibility(View.VISIBLE);
            }
            parent.layout.currentCardIndex++;
            parent.layout.animateNextCard(150);
            if (card != null
                    && card.getCardType() == 10) {
                new ResultRecommStat().setAction((byte)1).report();
            }
        }
    }
}
