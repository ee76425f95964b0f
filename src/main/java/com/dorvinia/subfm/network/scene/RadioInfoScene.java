/*
 * Builds a request for one radio from its id and the info version the client holds, and stores the
 * answer when scene 54 ends. Only errType 0 with a response whose rcode is present and zero stores
 * anything: the radio is saved, its tags are replaced and the cached users are replaced. Any other
 * end leaves the data center as it was.
 */
package com.dorvinia.subfm.network.scene;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.network.ITTransaction;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.protocol.RadioProto;
import com.dorvinia.subfm.protocol.SceneResponse;
import com.dorvinia.subfm.request.ProgramItemRequest;
import com.dorvinia.subfm.util.database.DataCenter;

/**
 * Scene 54: asks the FM server for one of its radios (target "radioId@id", type = the info version
 * the client holds). The answer's radio, its tags and its users are stored.
 */
public class RadioInfoScene extends Scene {
    public static final int TYPE = 54;

    public RadioInfoScene(long radioId, int infoVersion) {
        ProgramItemRequest request = new ProgramItemRequest();
        request.itemId = radioId;
        request.type = infoVersion;
        this.transaction = new ITTransaction(this, request, TYPE);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    protected void onResult(int errType, int errCode, String errMsg) {
        SceneResponse result = transaction.getResponse().result;
        if (errType != 0 || result == null || !result.hasRcode() || result.rcode != 0) {
            return;
        }
        long radioId = ((ProgramItemRequest) transaction.getRequest()).itemId;
        DataCenter dc = App.getDataCenter();
        RadioProto radio = result.radio;
        if (radio != null) {
            // An answer with radio id 0 takes the id that was asked for, so the radio and its tags
            // are stored under that id.
            if (radio.id == 0L) {
                radio.id = radioId;
            }
            dc.albumCache.saveRadio(radio);
            // Old tags are deleted even when the answer carries none, so an empty tag list clears
            // the radio's tags.
            dc.radioTagDao.deleteRadioTags(radio.id);
            if (!result.tags.isEmpty()) {
                dc.radioTagDao.saveRadioTags(radio.id, result.tags);
            }
        }
        if (!result.users.isEmpty()) {
            dc.userCache.replaceUsers(result.users);
        }
    }
}
