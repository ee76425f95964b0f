/*
 * Click handler that passes the value 1 to an optional listener, as NegativeClick does, and then
 * dismisses the dialog. It is the 1-valued counterpart of PositiveAndDismissClick.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class NegativeAndDismissClick implements View.OnClickListener {
   final DialogInterface.OnClickListener confirmListener;
   final Dialog             dialog;

   public NegativeAndDismissClick(DialogInterface.OnClickListener confirmListener, Dialog dialog) {
      this.confirmListener = confirmListener;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      if (confirmListener != null) {
         confirmListener.onClick(dialog, 1);
      }
      dialog.dismiss();
   }
}
