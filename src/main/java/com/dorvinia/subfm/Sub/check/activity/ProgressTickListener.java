/*
 * On each timer tick, reads the player position and duration and shows both divided by 1000 as
 * time text. It then sets the seek bar to their ratio and restarts the owner's timer at 1000, so
 * ticks continue until the timer is stopped.
 */
package com.dorvinia.subfm.Sub.check.activity;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.common.util.ProgressCallback;

final class ProgressTickListener
  implements ProgressCallback
{
  final PlayControlActivity owner;

  ProgressTickListener(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final boolean onTimerExpired()
  {
    float position = App.getPlayer().getPosition();
    float duration = App.getPlayer().getDuration();
    this.owner.updateTimeText((int)position / 1000, (int)duration / 1000);
    this.owner.updateSeekProgress(position / duration);
    this.owner.progressTimer.start(1000L);
    return false;
  }
}
