/*
 * Click handler set by NCBaseFragment.bindClickById. It finishes the hosting activity and, if the
 * fragment opts in, detaches the overlay controller using the fragment's from tag.
 */
package com.alterel.ncmanager.ui.notifycleaner.wrapper;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
    final NCBaseFragment fragment;

    FragmentClickListener(NCBaseFragment nCBaseFragment) {
        this.fragment = nCBaseFragment;
    }

    @Override
    public void onClick(View view) {
        // finish() only starts teardown, so getActivity() below still returns the activity.
        this.fragment.finishActivity();
        if (this.fragment.shouldUnbindOnExit()) {
            this.fragment.getNcController().detachFromActivity(this.fragment.getActivity(), this.fragment.fromTag);
        }
    }
}
