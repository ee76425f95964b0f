/*
 * Click handler that calls AppHelper.openMainApp with the stored activity and then logs an
 * analytics event through UmsAgent. It holds no dialog and does not close one.
 */
package com.dorvinia.subfm.dialog;

import android.view.View;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.subfm.Sub.ads.AppHelper;
import com.dorvinia.subfm.activities.BaseActivity;

public final class InstallFullEditionClick implements View.OnClickListener {

   final BaseActivity activity;
   public InstallFullEditionClick(BaseActivity activity) {
      this.activity = activity;
   }
   @Override
   public final void onClick(View v) {
      AppHelper.openMainApp(activity);
      UmsAgent.onEvent(activity, "click_install_full_edtion_dialog");
   }
}
