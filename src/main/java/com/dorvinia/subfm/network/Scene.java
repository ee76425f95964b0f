package com.dorvinia.subfm.network;

/**
 * One exchange with the FM server. The scene's type is also the wire command (54 radio info,
 * 55 radio sync); {@link #transaction} holds the request and, once answered, the response.
 * Screens send scenes with {@code App.getSceneQueue().send(scene)} and hear of the end through
 * {@link SceneListener#onSceneResult} for the scene's type.
 */
public abstract class Scene {
    /**
     * Each subclass sets this in its constructor; SceneQueue.send reads it without a null check,
     * so it must be set before the scene is sent.
     */
    public ITTransaction transaction;

    public abstract int getType();

    /**
     * Called on the main thread when the exchange ends, before the listeners are told: stores what
     * the answer carries. errType 0 ok, 3 transport failure, 4 answered but unusable.
     */
    protected abstract void onResult(int errType, int errCode, String errMsg);

    @Override
    public String toString() {
        // Used in the queue's debug logs, e.g. "RadioInfoScene[type=54]".
        return getClass().getSimpleName() + "[type=" + getType() + "]";
    }
}
