/*
 * For every card in the layout, reports its type and whether it was clicked, then clears the list,
 * then sends one more report with type 1 that carries hasMore.
 */
package com.alterel.function.resultpage;

/**
 * 上报各卡片点击情况并清空卡片列表
 */
class CardRefreshRunnable implements Runnable {
    final PublicResultLayout layout;
    final boolean animate;
    final boolean hasMore;

    CardRefreshRunnable(PublicResultLayout layout, boolean animate, boolean hasMore) {
        this.layout = layout;
        this.animate = animate;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        // With a null or empty list, only the final type 1 report is sent.
        if (layout.cards != null && !layout.cards.isEmpty()) {
            for (ResultPageCommonCard card : layout.cards) {
                int type = card.getCardType();
                boolean clicked = card.isClicked();
                layout.reportCardAction((byte) type, clicked, animate);
            }
            layout.cards.clear();
        }
        layout.reportCardAction((byte) 1, hasMore, animate);
    }
}
