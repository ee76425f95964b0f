/*
 * Pairs a dialog with the activity that owns it, so that showing adds the dialog to the activity's
 * dialogs collection and hiding removes it before dismissing. Both calls do nothing once the
 * activity is null or finishing.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;

import com.dorvinia.subfm.activities.BaseActivity;

public final class ActivityDialogHolder {
   public Dialog dialog;
   private BaseActivity activity;
   
   public ActivityDialogHolder(BaseActivity activity, Dialog dialog) {
      this.dialog = dialog;
      this.activity = activity;
   }

   public final void show() {
      if (activity != null && !activity.isFinishing()) {
         activity.dialogs.add(dialog);
         if (this.dialog != null) {
            this.dialog.show();
         }
      }
   }
   
   public final void hide() {
      if (activity != null && !activity.isFinishing()) {
         activity.dialogs.remove(dialog);
         if (this.dialog != null) {
            this.dialog.dismiss();
         }
      }
   }
}
