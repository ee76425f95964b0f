/*
 * Click handler that hides the dialog through ActivityDialogHolder, dropping it from the
 * activity's dialogs collection, and then runs the optional runnable. The runnable still runs when
 * the activity is finishing and nothing gets hidden.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

import com.dorvinia.subfm.activities.BaseActivity;

public final class HideDialogRunClick implements View.OnClickListener {

   final BaseActivity activity;
   final Dialog dialog;
   final Runnable runnable;
   
   public HideDialogRunClick(BaseActivity activity, Dialog dialog,Runnable runnable) {
      this.activity = activity;
      this.dialog = dialog;
      this.runnable = runnable;
   }
   
   @Override
   public final void onClick(View v) {
         new ActivityDialogHolder(activity, dialog).hide();
         if(runnable != null) {
            runnable.run();
         }
   }
}
