/*
 * Click handler that forwards the tap to an optional listener with the value 0 and the stored
 * dialog, then dismisses that dialog, so a null listener still closes it.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public final class AffirmAndDismissClick implements View.OnClickListener {

   final DialogInterface.OnClickListener listener;
   final Dialog             dialog;

   public AffirmAndDismissClick(DialogInterface.OnClickListener listener, Dialog dialog) {
      this.listener = listener;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      if (listener != null) {
         listener.onClick(dialog, 0);
      }
      dialog.dismiss();
   }
}
