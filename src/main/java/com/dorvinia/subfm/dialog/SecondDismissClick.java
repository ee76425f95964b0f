/*
 * Dismisses the stored dialog on each click and does nothing else. A non-null dialog is required.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

public final class SecondDismissClick implements View.OnClickListener {
   
   final Dialog dialog;
   
   public SecondDismissClick(Dialog dialog) {
      this.dialog = dialog;
   }
   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }
}
