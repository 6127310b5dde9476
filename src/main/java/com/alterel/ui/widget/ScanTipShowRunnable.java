/*
 * Runnable that, when run, switches its ScanPathAndTipsShowLayout to the common tip type.
 */
package com.alterel.ui.widget;

class ScanTipShowRunnable implements Runnable
{
    final ScanPathAndTipsShowLayout layout;

    ScanTipShowRunnable( ScanPathAndTipsShowLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void run()
    {
        layout.switchTip( ScanPathAndTipsShowLayout.TIP_SHOW_TYPE.common );
    }
}
