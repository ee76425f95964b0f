/*
 * Package-private handler for the timer dialog's cancel button that only dismisses the dialog.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

final class TimerDismissClick implements View.OnClickListener {

   final Dialog dialog;

   TimerDismissClick(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }

}
