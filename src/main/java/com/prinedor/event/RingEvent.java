package com.prinedor.event;

/**
 * Names the ring that was just set.
 */
public class RingEvent {
    private String name;

    public RingEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
