package com.dorvinia.subfm.Sub.check.activity;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.common.util.ProgressCallback;

final class ProgressTickListener
  implements ProgressCallback
{
  final PlayControlActivity owner;

  ProgressTickListener(PlayControlActivity paramPlayControlActivity)
  {
    this.owner = paramPlayControlActivity;
  }

  @Override
  public final boolean onTimerExpired()
  {
    float f1 = App.getPlayer().getPosition();
    float f2 = App.getPlayer().getDuration();
    this.owner.updateTimeText((int)f1 / 1000, (int)f2 / 1000);
    this.owner.updateSeekProgress(f1 / f2);
    ((PlayControlActivity)this.owner).progressTimer.start(1000L);
    return false;
  }
}
