/*
 * Moves connection events onto the thread of a given Looper. postData, postStatus and postFailure
 * pack their arguments into a MessageHolder and send it as message 1, 0 or 2, and MessageHandler
 * unpacks it into onData, onStatus or onStatusFailure. Subclasses implement those three callbacks,
 * which then run on the looper thread.
 */
package com.dorvinia.subfm.net.connection;

import android.os.Handler;
import android.os.Looper;

public abstract class MessageDispatcher {

    protected Handler handler;
    protected EventDispatcher listener;
    protected Looper looper;

    protected abstract void onData(byte[] data, Object arg);

    protected abstract void onStatus(int status, Object tag, Object data);

    protected abstract void onStatusFailure(String err, Integer errCode, Object seq);

    public MessageDispatcher(Looper looper) {
        this.looper = looper;
        this.handler = new MessageHandler(this, this.looper);
    }

    public final void setListener(EventDispatcher listener) {
        this.listener = listener;
    }

    /**
     * err is stored in the holder, but MessageHandler passes only data and seq to onData.
     */
    public final void postData(String err, byte[] data, Object seq) {
        MessageHolder holder = new MessageHolder();
        holder.first = err;
        holder.second = data;
        holder.third = seq;
        this.handler.obtainMessage(1, holder).sendToTarget();
    }

    public final void postStatus(int status, Object tag, Object data) {
        MessageHolder holder = new MessageHolder();
        holder.first = Integer.valueOf(status);
        holder.second = tag;
        holder.third = data;
        this.handler.obtainMessage(0, holder).sendToTarget();
    }

    /**
     * The holder order differs from the parameters (code, seq, message); MessageHandler reads them
     * back in that order, so both must change together.
     */
    public final void postFailure(String err, Integer errCode, Object seq) {
        MessageHolder holder = new MessageHolder();
        holder.first = errCode;
        holder.second = seq;
        holder.third = err;
        this.handler.obtainMessage(2, holder).sendToTarget();
    }
}
