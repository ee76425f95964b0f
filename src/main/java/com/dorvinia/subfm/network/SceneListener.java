package com.dorvinia.subfm.network;

/** Hears of the end of every scene of the types it was added for (SceneQueue.addListener). */
public interface SceneListener {
    /**
     * Called on the main thread, after the scene's onResult has stored its data.
     */
    void onSceneResult(int errType, int errCode, String errMsg, Scene scene);
}
