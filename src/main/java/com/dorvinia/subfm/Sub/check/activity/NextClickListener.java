package com.dorvinia.subfm.Sub.check.activity;

import android.view.View;

import com.dorvinia.subfm.audioengine.playback.PlaybackController;

final class NextClickListener
  implements View.OnClickListener
{
  final PlayControlActivity owner;

  NextClickListener(PlayControlActivity paramPlayControlActivity)
  {
    this.owner = paramPlayControlActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    PlaybackController.skip(true);
  }
}
