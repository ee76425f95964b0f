/*
 * Fills a ProgramInfoMessage in place: each setter stores one value, sets its bit in the inherited
 * bitField and returns the same object for chaining, and build hands back that object, so setters
 * called after build still change it.
 */
package com.dorvinia.subfm.protocol;

/**
 * Builder of {@link ProgramInfoMessage}; it is the message itself, {@link #build()} hands it back.
 */
public final class ProgramInfoMessageBuilder extends ProgramInfoMessage {
    public ProgramInfoMessageBuilder setPageIndex(int value) {
        this.pageIndex = value;
        bitField |= 0x2;
        return this;
    }

    public ProgramInfoMessageBuilder setPageSize(int value) {
        this.pageSize = value;
        bitField |= 0x4;
        return this;
    }

    public ProgramInfoMessageBuilder setLimit(int value) {
        this.limit = value;
        bitField |= 0x8;
        return this;
    }

    public ProgramInfoMessageBuilder setTarget(String value) {
        if (value == null) {
            // A null target is rejected before the field or its 0x20 bit is touched.
            throw new NullPointerException();
        }
        this.target = value;
        bitField |= 0x20;
        return this;
    }

    public ProgramInfoMessage build() {
        return this;
    }
}
