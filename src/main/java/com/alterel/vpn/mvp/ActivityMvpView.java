package com.alterel.vpn.mvp;

/**
 * Base {@link MvpView} for {@link AbsActivity}
 */
public interface ActivityMvpView extends MvpView {

}
