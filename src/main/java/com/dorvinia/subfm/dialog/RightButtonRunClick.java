/*
 * Package-private handler that DialogFactory attaches to pos_btn. The optional runnable runs
 * first, and then the dialog, if set, is dismissed.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.view.View;

final class RightButtonRunClick implements View.OnClickListener {
   final Runnable runnable;
   final Dialog dialog;
   RightButtonRunClick(Runnable runable, Dialog dialog) {
      this.runnable = runable;
      this.dialog = dialog;
   }
   @Override
   public final void onClick(View v) {
      if(runnable != null) {
         runnable.run();
      }
      if(dialog != null) {
         dialog.dismiss();
      }
   }
}
