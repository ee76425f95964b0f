package com.dorvinia.subfm.Sub.check.activity;

import android.widget.SeekBar;

import com.dorvinia.subfm.App;

final class SeekListener
  implements SeekBar.OnSeekBarChangeListener
{
  final PlayControlActivity owner;

  SeekListener(PlayControlActivity paramPlayControlActivity)
  {
    this.owner = paramPlayControlActivity;
  }

  @Override
  public final void onProgressChanged(SeekBar paramSeekBar, int paramInt, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      int i = App.getPlayer().getDuration();
      this.owner.updateTimeText(i / 1000 * paramInt / 100, i / 1000);
    }
  }

  @Override
  public final void onStartTrackingTouch(SeekBar paramSeekBar)
  {
    this.owner.seeking = true;
  }

  @Override
  public final void onStopTrackingTouch(SeekBar paramSeekBar)
  {
    float f1 = paramSeekBar.getProgress() / 100.0F;
    App.getPlayer().seekTo((int)(f1 * App.getPlayer().getDuration()));
    this.owner.seeking = false;
  }
}
