/*
 * Builds a page request for one radio's programs and stores what comes back when scene 55 ends
 * with errType 0 and a present, zero rcode. The radio itself is saved first, with any missing id
 * filled in. Each program is then turned into a ProgramItem, the page is written to the track
 * store, and the page's newest update time is handed to the album cache for the radio. Error ends
 * store nothing, and answers without programs store only the radio.
 */
package com.dorvinia.subfm.network.scene;

import com.dorvinia.subfm.App;
import com.dorvinia.subfm.model.AudioInfo;
import com.dorvinia.subfm.model.ProgramAudio;
import com.dorvinia.subfm.model.ProgramItem;
import com.dorvinia.subfm.network.ITTransaction;
import com.dorvinia.subfm.network.Scene;
import com.dorvinia.subfm.protocol.AudioProto;
import com.dorvinia.subfm.protocol.ProgramProto;
import com.dorvinia.subfm.protocol.RadioProto;
import com.dorvinia.subfm.protocol.SceneResponse;
import com.dorvinia.subfm.request.ProgramInfoRequest;
import com.dorvinia.subfm.util.database.DataCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scene 55: asks the FM server for a radio's programs from position {@code start} (the number the
 * client already holds, 0 for a fresh list), at most {@code count}, with the program version the
 * client holds (sent as the request's limit). The programs are stored in the program store that
 * {@code getPrograms(radioId)} reads; a list from position 0 replaces the radio's stored programs.
 */
public class RadioSyncScene extends Scene {
    public static final int TYPE = 55;

    public RadioSyncScene(long radioId, int start, int count, int programVersion) {
        ProgramInfoRequest request = new ProgramInfoRequest();
        request.programId = radioId;
        request.pageIndex = start;
        request.pageSize = count;
        request.limit = programVersion;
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
        ProgramInfoRequest request = (ProgramInfoRequest) transaction.getRequest();
        long radioId = request.programId;
        DataCenter dc = App.getDataCenter();
        RadioProto radio = result.radio;
        if (radio != null) {
            if (radio.id == 0L) {
                radio.id = radioId;
            }
            dc.albumCache.saveRadio(radio);
        }
        // Returning here means an empty page never deletes the stored list, even from position 0,
        // and the radio's program update time is left unchanged.
        if (result.programs.isEmpty()) {
            return;
        }
        List<ProgramItem> items = new ArrayList<ProgramItem>();
        int lastUpdate = 0;
        for (ProgramProto program : result.programs) {
            ProgramItem item = toProgramItem(program, radioId);
            // lastUpdate ends as the largest updateTime in the page, starting from 0; for programs
            // updated at 120, 300 and 250 it becomes 300.
            lastUpdate = Math.max(lastUpdate, item.updateTime);
            items.add(item);
        }
        // Deletion comes after the page is converted and before it is added, so a list from
        // position 0 replaces the radio's programs while later pages append to them.
        if (request.pageIndex == 0) {
            dc.trackStore.deleteByGroupId(radioId);
        }
        dc.trackStore.addTracks(items);
        dc.albumCache.updateProgramUpdate(radioId, lastUpdate);
    }

    static ProgramItem toProgramItem(ProgramProto program, long radioId) {
        ProgramItem item = new ProgramItem();
        item.id = program.id;
        // A program without its own radio id (0) is filed under the radio that was asked for.
        item.albumId = program.radioId != 0L ? program.radioId : radioId;
        item.title = program.title;
        item.duration = program.duration;
        item.playCount = program.playCount;
        item.shareCount = program.shareCount;
        item.updateTime = program.updateTime;
        item.ownerId = program.ownerId;
        item.shareUrl = program.shareUrl;
        item.imageUrl = program.imageUrl;
        // Every item gets a new audio object; a band missing from the answer is not copied and
        // stays as the new ProgramAudio holds it.
        item.audio = new ProgramAudio();
        copyAudio(program.highBand, item.audio.highBand);
        copyAudio(program.lowBand, item.audio.lowBand);
        return item;
    }

    private static void copyAudio(AudioProto from, AudioInfo to) {
        if (from == null) {
            return;
        }
        to.file = from.file;
        to.format = from.format;
        to.sampleRate = from.sampleRate;
        to.bitRate = from.bitRate;
        to.stereo = from.stereo;
        to.size = from.size;
    }
}
