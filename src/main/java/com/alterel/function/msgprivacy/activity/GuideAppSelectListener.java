/*
 * Keeps the guide activity's selectedPackages set and selectedCount in step with the checkboxes,
 * sends a ListReport for page 1 (op 6 for check, op 7 for uncheck), then refreshes the button.
 */
package com.alterel.function.msgprivacy.activity;

import com.alterel.function.msgprivacy.adapter.MessagePrivacyGuideAdapter;
import com.alterel.function.msgprivacy.report.ListReport;

class GuideAppSelectListener implements MessagePrivacyGuideAdapter.OnItemCheckListener {

  final MessagePrivacyGuideActivity activity;

  GuideAppSelectListener(final MessagePrivacyGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemChecked(final boolean checked, final String packageName) {
    if (checked) {
      this.activity.selectedPackages.add(packageName);
      this.activity.selectedCount++;

      new ListReport()
          .setSource(this.activity.startSource)
          .setPage((byte) 1)
          .setOp((byte) 6)
          .setAppName(packageName)
          .report();
    } else {
      this.activity.selectedPackages.remove(packageName);
      // The count moves by one on every event, whether or not the set actually changed.
      this.activity.selectedCount--;

      new ListReport()
          .setSource(this.activity.startSource)
          .setPage((byte) 1)
          .setOp((byte) 7)
          .setAppName(packageName)
          .report();
    }

    // Runs on both paths so the button always reflects the latest count.
    this.activity.updateButton();
  }

}
