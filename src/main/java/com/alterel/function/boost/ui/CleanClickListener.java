/*
 * Click handler for the detail dialog's clean button: it only sets the owning
 * ProcessDialogManager's state to 1 and does not close the dialog.
 */
package com.alterel.function.boost.ui;

import android.view.View;

final class CleanClickListener
  implements View.OnClickListener
{
  final ProcessDialogManager owner;
  
  CleanClickListener(ProcessDialogManager paramProcessDialogManager)
  {
    owner = paramProcessDialogManager;
  }
  
  public void onClick(View paramView)
  {
    owner.state = 1;
  }
}
