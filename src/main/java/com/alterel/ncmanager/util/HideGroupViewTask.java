/*
 * Posted to the main thread to hide a group view; 8 is View.GONE, so it takes no layout space.
 */
package com.alterel.ncmanager.util;

import android.view.View;

class HideGroupViewTask
  implements Runnable
{
  final GroupViewCallback parent;
  final View view;

  HideGroupViewTask(GroupViewCallback parent, View target)
  {
    this.parent = parent;
    this.view = target;
  }

  public void run()
  {
    this.view.setVisibility(8);
  }
}
