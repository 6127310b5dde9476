/*
 * Keeps FeedbackDialog's reason list fitting above the keyboard by reacting to each layout pass of
 * the dialog's root view. The first pass records the text box's bottom edge, its height and the
 * list's size and max height. Later passes split into two cases. If the text box height is
 * unchanged, a shift of its bottom edge means the keyboard opened or closed, and the list's max
 * height is reduced or put back. If the height changed, the text box grew or shrank, and the
 * list's max height moves by the opposite amount.
 */
package com.alterel.function.msgprivacy.dialog;

import android.view.ViewTreeObserver;

import com.alterel.util.DensityUtils;

class ResizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FeedbackDialog dialog;
    int offset;

    ResizeListener(FeedbackDialog dialog) {
        this.dialog = dialog;
        // 57 dp held in pixels as a margin above the keyboard; at density 3.0 this is 171 px.
        this.offset = DensityUtils.dpToPx(57.0F);
    }

    /**
     * Zero means no layout pass has been recorded yet; the first pass sets it.
     */
    int initialY;
    int lastY;

    int lastHeight;
    int initialListHeight;
    int initialMaxHeight;

    // 列表的顶部
    float listTop;
    // 根布局底部与编辑框底部的间隔
    float listBottomGap;

    // -1 列表已缩小，1 已恢复
    int state;

    @Override
    public void onGlobalLayout() {
        int[] location = new int[2];
        dialog.editText.getLocationOnScreen(location);
        int contentHeight = dialog.editText.getHeight();

        // This local offset is the change in text box height since the last recorded height; it
        // hides the field of the same name, which is read below as this.offset.
        int offset = Math.abs(lastHeight - contentHeight);
        int contentBottom = location[1] + contentHeight;

        if (initialY == 0) {
            initialY = contentBottom;
            initialMaxHeight = dialog.reasonsList.getMaxHeight();
            initialListHeight = dialog.reasonsList.getHeight();
            listTop = dialog.reasonsList.getTop();
            listBottomGap = dialog.rootView.getHeight() - dialog.editText.getBottom();
            lastY = initialY;
            // lastY is left at the text box's bottom as first laid out, with the keyboard assumed
            // closed.
            lastY = contentBottom;
            lastHeight = contentHeight;
        } else if (offset < 10) {
            // 无高度变化，键盘弹出与收起
            if (state >= 0 && contentBottom < lastY) {
                state = -1;

                // Space left for the list: for example, 1200 - 171 - 150 - 60 - 200 = 619 px when
                // the bottom edge is at 1200, the margin is 171, the list top is 150, the gap
                // below the text box is 60 and the distance from list bottom to text box bottom is
                // 200.
                int height =
                        (int) (contentBottom -
                                this.offset -
                                listTop -
                                listBottomGap -
                                (dialog.editText.getBottom() - dialog.reasonsList.getBottom()));

                dialog.reasonsList.setMaxHeight(height);
                dialog.reasonsList.updateListHeight(initialListHeight);
            } else if (state < 0 && contentBottom > lastY) {
                state = 1;
                dialog.reasonsList.setMaxHeight(initialMaxHeight);
                dialog.reasonsList.updateListHeight(initialListHeight);
            }
            lastY = contentBottom;
        } else {
            // 高度变化
            if (contentHeight < lastHeight) {
                // 高度变小
                dialog.reasonsList.setMaxHeight(dialog.reasonsList.getMaxHeight() + offset);
                dialog.reasonsList.updateListHeight(initialListHeight);
            } else {
                // 高度变大
                dialog.reasonsList.setMaxHeight(dialog.reasonsList.getMaxHeight() - offset);
                dialog.reasonsList.updateListHeight(initialListHeight);
            }
            // The new height becomes the baseline, so each change is measured from the last layout
            // and not from the first.
            lastHeight = contentHeight;
        }
    }

}
