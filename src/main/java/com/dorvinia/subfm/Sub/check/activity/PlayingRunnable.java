package com.dorvinia.subfm.Sub.check.activity;

final class PlayingRunnable
  implements Runnable
{
  final PlayControlActivity owner;

  PlayingRunnable(PlayControlActivity paramPlayControlActivity)
  {
    this.owner = paramPlayControlActivity;
  }

  @Override
  public final void run()
  {
    this.owner.updatePlayButton(true);
    this.owner.setControlsEnabled(false);
  }
}
