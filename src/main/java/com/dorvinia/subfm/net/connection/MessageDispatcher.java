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

    public MessageDispatcher(Looper l) {
        this.looper = l;
        this.handler = new MessageHandler(this, this.looper);
    }

    public final void setListener(EventDispatcher lis) {
        this.listener = lis;
    }

    public final void postData(String err, byte[] data, Object extendObj) {
        MessageHolder holder = new MessageHolder();
        holder.first = err;
        holder.second = data;
        holder.third = extendObj;
        this.handler.obtainMessage(1, holder).sendToTarget();
    }

    public final void postStatus(int msg, Object recTag, Object cost) {
        MessageHolder holder = new MessageHolder();
        holder.first = Integer.valueOf(msg);
        holder.second = recTag;
        holder.third = cost;
        this.handler.obtainMessage(0, holder).sendToTarget();
    }

    public final void postFailure(String err, Integer msgId, Object TAG) {
        MessageHolder holder = new MessageHolder();
        holder.first = msgId;
        holder.second = TAG;
        holder.third = err;
        this.handler.obtainMessage(2, holder).sendToTarget();
    }
}
