package com.dorvinia.subfm.network.response;

import com.dorvinia.subfm.protocol.SceneResponse;

/** The answer of a scene's transaction: the parsed server response, null until one has arrived. */
public class ITResponse {
    /**
     * Null until an answer has arrived; both scenes check for null before reading it.
     */
    public SceneResponse result;
}
