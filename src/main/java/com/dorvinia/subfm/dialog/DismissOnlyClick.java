/*
 * Dismisses the stored dialog whenever its view is clicked and does nothing else. It needs a
 * non-null dialog.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissOnlyClick implements View.OnClickListener {

   final Dialog dialog;

   public DismissOnlyClick(Dialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      dialog.dismiss();
   }
}
