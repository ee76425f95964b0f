package com.dorvinia.subfm.Sub.check.activity;

final class StoppedRunnable
  implements Runnable
{
  final PlayControlActivity owner;

  StoppedRunnable(PlayControlActivity paramPlayControlActivity)
  {
    this.owner = paramPlayControlActivity;
  }

  @Override
  public final void run()
  {
    this.owner.updatePlayButton(false);
    this.owner.setControlsEnabled(false);
  }
}
