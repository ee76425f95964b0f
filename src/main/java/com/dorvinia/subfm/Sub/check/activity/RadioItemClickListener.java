/*
 * Opens the info screen for the tapped radio and records a click_radio_home analytics event. It
 * looks up the album by the adapter id one position before the list's position.
 */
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

  RadioItemClickListener(SubCheckActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Taps on an empty list are ignored. An id with no cached album leads to no navigation.
    if (this.activity.adapter.getCount() > 0)
    {
      // list positions are shifted by one against the adapter
      Album album = App.getDataCenter().albumCache.getRadio(this.activity.adapter.getItemId(position - 1));
      if (album != null)
      {
        this.activity.startActivity(RadioInfoActivity.intentFor(this.activity, album.id, album.type));
        UmsAgent.onEvent(this.activity, "click_radio_home");
      }
    }
  }
}
