/*
 * Turns the policy pager one page on with animation, wrapping from the last page back to the
 * first: (1 + 1) % 2 = 0.
 */
package com.alterel.policy.gdpr;

class PolicyAutoAdvance implements Runnable {
    final GDPRPolicyDialog dialog;

    PolicyAutoAdvance(GDPRPolicyDialog gdprpolicydialog)
    {
        dialog = gdprpolicydialog;
    }

    @Override
    public void run()
    {
        dialog.currentPage = (dialog.currentPage + 1) % 2;
        dialog.pager.setCurrentItem(dialog.currentPage, true);
    }
}
