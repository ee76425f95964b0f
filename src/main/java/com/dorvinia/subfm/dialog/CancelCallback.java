/*
 * Cancel listener that runs the stored runnable whenever the dialog is cancelled. The runnable
 * must not be null.
 */
package com.dorvinia.subfm.dialog;

import android.content.DialogInterface;

public final class CancelCallback implements DialogInterface.OnCancelListener {
   final Runnable runnable;
   public CancelCallback(Runnable runnable) {
      this.runnable = runnable;
   }
   @Override
   public final void onCancel(DialogInterface dialog) {
      runnable.run();
   }
}
