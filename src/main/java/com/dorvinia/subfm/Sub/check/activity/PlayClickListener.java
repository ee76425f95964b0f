package com.dorvinia.subfm.Sub.check.activity;

import android.view.View;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.audioengine.playback.PlaybackController;

final class PlayClickListener
  implements View.OnClickListener
{
  final PlayControlActivity owner;

  PlayClickListener(PlayControlActivity paramPlayControlActivity)
  {
    this.owner = paramPlayControlActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    if ((PlaybackController.getInstance().getPlaylistId() != 0L) && (PlaybackController.getInstance().getCurrentProgram() != null))
    {
      App.getPlayer().playOrPause();
    }
    else
    {
      PlayControlActivity.playCurrentRadio();
    }
  }
}
