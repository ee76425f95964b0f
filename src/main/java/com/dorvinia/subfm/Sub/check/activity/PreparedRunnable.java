/*
 * Posted once the player is playing: shows the button as playing and enables seeking and the
 * progress timer.
 */
package com.dorvinia.subfm.Sub.check.activity;

final class PreparedRunnable
  implements Runnable
{
  final PlayControlActivity owner;

  PreparedRunnable(PlayControlActivity owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    this.owner.updatePlayButton(true);
    this.owner.setControlsEnabled(true);
  }
}
