package com.dorvinia.subfm.Sub.check.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.subfm.App;
import com.dorvinia.subfm.Sub.activitis.RadioInfoActivity;
import com.dorvinia.subfm.model.Album;

final class RadioItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SubCheckActivity activity;

  RadioItemClickListener(SubCheckActivity paramSubCheckActivity)
  {
    this.activity = paramSubCheckActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (this.activity.adapter.getCount() > 0)
    {
      // list positions are shifted by one against the adapter
      Album localAlbum = App.getDataCenter().albumCache.getRadio(this.activity.adapter.getItemId(paramInt - 1));
      if (localAlbum != null)
      {
        this.activity.startActivity(RadioInfoActivity.intentFor(this.activity, localAlbum.id, localAlbum.type));
        UmsAgent.onEvent(this.activity, "click_radio_home");
      }
    }
  }
}
