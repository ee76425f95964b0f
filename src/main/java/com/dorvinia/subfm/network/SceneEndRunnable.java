/*
 * Carries one scene's end, with its error type, code and message, from whichever thread reported
 * it to the main-thread handler; run passes them unchanged to SceneQueue.deliver.
 */
package com.dorvinia.subfm.network;

/** Delivers a scene's end on the main thread. */
final class SceneEndRunnable implements Runnable {
    final SceneQueue queue;
    final Scene scene;
    final int errType;
    final int errCode;
    final String errMsg;

    SceneEndRunnable(SceneQueue queue, Scene scene, int errType, int errCode, String errMsg) {
        this.queue = queue;
        this.scene = scene;
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public final void run() {
        queue.deliver(scene, errType, errCode, errMsg);
    }
}
