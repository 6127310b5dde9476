package com.alterel.vpn.mvp;

/**
 * Base {@link MvpView}, means all of need show views should implement the {@link MvpView}
 *
 * @see Presenter for more details
 */
public interface MvpView {
}
