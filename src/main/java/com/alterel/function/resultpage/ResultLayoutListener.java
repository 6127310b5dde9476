/*
 * Holds a PublicResultView as a PublicResultLayout.Callback and overrides no methods.
 */
package com.alterel.function.resultpage;

class ResultLayoutListener implements PublicResultLayout.Callback {
    final PublicResultView view;

    ResultLayoutListener(PublicResultView view) {
        this.view = view;
    }

}
