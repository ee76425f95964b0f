/*
 * Package-private handler that DialogFactory puts on the message dialog's button. It dismisses the
 * dialog and tolerates a null one.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

final class NullCheckDismissClick implements View.OnClickListener {
   final Dialog dialog;
   
   NullCheckDismissClick(Dialog dialog) {
      this.dialog = dialog;
   }
   
   @Override
   public final void onClick(View v) {
      if(dialog != null) {
         dialog.dismiss();
      }
   }
}
