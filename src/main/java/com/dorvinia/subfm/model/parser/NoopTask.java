/*
 * A Runnable that stores a notification and does nothing when run.
 */
package com.dorvinia.subfm.model.parser;

import com.dorvinia.subfm.model.Notification2;

public final class NoopTask
  implements Runnable
{
  final Notification2 notification;

  public NoopTask(Notification2 notification)
  {
    this.notification = notification;
  }

  @Override
  public final void run()
  {
  }
}
