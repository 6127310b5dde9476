/*
 * Click handler for the process-detail dialog's cancel button: it only closes the DialogBuilder it
 * was given and leaves the owner's state untouched.
 */
package com.alterel.function.boost.ui;

import android.view.View;

import com.alterel.ui.dialog.DialogBuilder;

final class CloseDialogClickListener
  implements View.OnClickListener
{
  final ProcessDialogManager owner;
  final DialogBuilder builder;
  
  CloseDialogClickListener(ProcessDialogManager paramProcessDialogManager, DialogBuilder paramDialogBuilder)
  {
    owner = paramProcessDialogManager;
    builder = paramDialogBuilder;
  }
  
  public void onClick(View paramView)
  {
    builder.close();
  }
}
