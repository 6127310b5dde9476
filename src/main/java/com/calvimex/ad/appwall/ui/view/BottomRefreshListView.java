/*
 * Extends ListView with a footer that signals when the user has scrolled to the end, so more
 * content can be loaded. setBottomView adds the footer hidden; when scrolling stops at the last
 * row of a list longer than six rows, the footer is shown and the ScrollBottomListener is told. A
 * visible footer blocks further notifications until finishLoading hides it again, so the owner
 * must call finishLoading after each load.
 */
package com.calvimex.ad.appwall.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class BottomRefreshListView extends ListView {

    View bottomView;
    ScrollBottomListener scrollBottomListener;
    
    public BottomRefreshListView(Context context) {
        super(context);
        initScrollListener();
    }
    
    public BottomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public BottomRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }
    
    /**
     * Pull UP 刷新内容完成时，需要调用此方法 隐藏加载状态的View
     */
    public void finishLoading() {
        // Requires setBottomView to have been called first; hiding the footer re-arms the
        // end-of-list trigger.
        bottomView.setVisibility(View.GONE);
    }
    
    
    
    /**
     * @Return the bottomView
     */
    public View getBottomView() {
        return bottomView;
    }

    /**
     * @param bottomView the bottomView to set
     */
    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
        // Once added, the footer counts in getCount, so the last position checked on scroll is the
        // footer itself.
        this.addFooterView(bottomView);
        this.bottomView.setVisibility(View.GONE);
    }

    private void initScrollListener() {
        setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view,
                    int scrollState) {
                switch(scrollState) {
                    // Checked only when scrolling stops. The trigger needs the last row, footer
                    // included, in view, more than six rows, a footer set and that footer hidden;
                    // with 10 rows it fires once position 9 is visible.
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // 滚动到最上面
                        if(view.getFirstVisiblePosition() == 0) {
                            // 不支持向下滚动刷新
                        }
                        // 滚动到最后
                        if(view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() > 6 && bottomView != null && bottomView.getVisibility() != View.VISIBLE) {

                            if(bottomView != null) {
                                bottomView.setVisibility(View.VISIBLE);
                            }
                            if(scrollBottomListener != null) {
                                // Called after the footer is shown, so the loading state is
                                // already visible when the listener starts its work.
                                scrollBottomListener.onScroolBottom();
                            }
                        }
                        break;
                }
                
            }
            
            /*
             * 滑动过程中不断调用的方法
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // 得到最后显示的一项，包括footerView，因此需要减1
                lastVisible = firstVisibleItem + visibleItemCount - 1 
                    // 最后的footerView不考虑在内
                    - 1;
            }
        });
    }


    /**
     * @Return the scrollBottomListener
     */
    public ScrollBottomListener getOnScroolBottomListener() {
        return scrollBottomListener;
    }

    /**
     * @param scrollBottomListener the scrollBottomListener to set
     */
    public void setOnScroolBottomListener(ScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }


    /**
     * Implemented by the owner to start loading more items; each call should be followed by
     * finishLoading.
     */
    public static interface ScrollBottomListener {
        /**
         * 滚动到底部
         */
        public void onScroolBottom();
    }



}
