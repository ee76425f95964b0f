/*
 * Click handler that hides the dialog through a new ActivityDialogHolder, which drops it from the
 * activity's dialogs collection and dismisses it unless the activity is null or finishing.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

import com.dorvinia.subfm.activities.BaseActivity;

public final class HideDialogClick implements View.OnClickListener {

   final BaseActivity activity;
   final Dialog dialog;
   public HideDialogClick(BaseActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }
   
   @Override
   public final void onClick(View v) {
         new ActivityDialogHolder(activity, dialog).hide();
   }
}
