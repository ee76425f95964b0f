/*
 * Wraps a watcher report builder that callers fill with data items before serializing. toBytes
 * attaches the common header, logs each item's fields in a format chosen by its action id, then
 * serializes the report. Items with other action ids are sent but not logged. Because the builder
 * lives in a field, calling toBytes again sends its current items with a fresh head.
 */
package com.dorvinia.subfm.request;

import com.google.protobuf.UninitializedMessageException;
import com.dorvinia.subfm.base.log.Logger;
import com.dorvinia.subfm.protocol.PbHead;
import com.dorvinia.subfm.protocol.WatcherDataItem;
import com.dorvinia.subfm.protocol.WatcherReportMessage;
import com.dorvinia.subfm.protocol.WatcherReportMessageBuilder;

import java.util.Collections;
import java.util.List;

public final class WatcherReportRequest extends BaseRequest {
    /**
     * Public so that callers can add items before toBytes, and it is never reset between calls.
     */
    public WatcherReportMessageBuilder watcherReport;

    public WatcherReportRequest() {
        watcherReport = WatcherReportMessage.newBuilder();
    }

    @Override
    public final byte[] toBytes() {
        WatcherReportMessageBuilder wrb = this.watcherReport;
        PbHead head = buildPbHead();
        if (head == null) {
            throw new NullPointerException();
        }
        wrb.head = head;
        wrb.bitField |= 1;
        // A read-only view used only for logging; the loop never modifies the items.
        List dataList = Collections.unmodifiableList(watcherReport.items);
        for (int i = 0; i < dataList.size(); i++) {
            WatcherDataItem wd = (WatcherDataItem) dataList.get(i);
            // Null entries are skipped in logging only.
            if(wd!=null){
                // network data
                if(wd.actionId == 10502){
                    Logger.debug("watcher data actionId=%s,Time=%s,NetType=%s，ErrType=%s，ErrCode=%s,Op=%s，Ip=%s,Port=%s,IfSuc=%s"
                            ,wd.actionId,wd.time,wd.netType,wd.errType,wd.errCode,wd.op,wd.ip,wd.port,wd.success);
                // upload data
                }else if(wd.actionId == 10501){
                    Logger.debug("watcher data actionId=%s,Time=%s,Cost=%s，ErrType=%s，ErrCode=%s,UploadSize=%s，Speed=%s,Id=%s,IfSuc=%s"
                            ,wd.actionId,wd.time,wd.cost,wd.errType,wd.errCode,wd.uploadSize,wd.speed,wd.id,wd.success);
                }
                // player data
                else if(wd.actionId == 10601){
                    Logger.debug("watcher data actionId=%s,Time=%s,InterruptCount=%s,material=%s"
                            ,wd.actionId,wd.time,wd.interruptCount,wd.material);
                }
            }

        }
        // Builds from the field itself, and wrb refers to the same builder, so the head set above
        // is included.
        WatcherReportMessage message = watcherReport.build();

        if (!message.isInitialized()) {
            throw new UninitializedMessageException(Collections.<String>emptyList());
        }
        return message.toByteArray();
    }
}
