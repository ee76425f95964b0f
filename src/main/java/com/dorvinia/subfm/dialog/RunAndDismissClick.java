/*
 * Public click handler that runs the optional runnable and then dismisses the dialog when one is
 * set. Either value may be null.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

public final class RunAndDismissClick implements View.OnClickListener {
   final Runnable runnable;
   final Dialog   dialog;
   
   public RunAndDismissClick(Runnable runnable, Dialog dialog) {
      this.runnable = runnable;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      if (runnable != null) {
         runnable.run();
      }
      if (dialog != null) {
         dialog.dismiss();
      }
   }

}
