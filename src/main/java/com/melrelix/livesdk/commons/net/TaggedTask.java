package com.melrelix.livesdk.commons.net;

/**
 * Base for tasks that carry an arbitrary tag object supplied by the caller.
 */
public abstract class TaggedTask {
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
