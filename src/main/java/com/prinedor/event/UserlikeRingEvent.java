package com.prinedor.event;

/**
 * A ring's like state changed; type says where.
 */
public class UserlikeRingEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
