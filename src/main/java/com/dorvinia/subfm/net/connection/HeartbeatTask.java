/*
 * When its timer fires, asks the owning Connection to send an empty message of type 5, but only if
 * the owner's channel exists and is connected. The send always happens on the thread of the
 * owner's handler looper; from any other thread this task is posted there instead.
 */
package com.dorvinia.subfm.net.connection;

import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.common.util.ProgressCallback;

final class HeartbeatTask implements ProgressCallback {
  final Connection owner;

  HeartbeatTask(Connection owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onTimerExpired() {
    // Compares thread ids to tell whether the caller already runs on the handler's looper thread;
    // only then is sendPing called directly.
    if (Thread.currentThread().getId() == owner.handler.getLooper().getThread()
        .getId()) {
      sendPing();
    } else {
      // post it
      owner.handler.post(new ActionRunnable(this));
    }
    return true;
  }

  final void sendPing() {
    Logger.debug("nooping");
    if (owner.channel == null || !owner.channel.isConnected()) {
      Logger.debug("nooping failed, socket engine not connected");
    } else {
      owner.send(5, new byte[0], null, -1);
    }
  }
}
