package com.prinedor.event;

/**
 * Names the ring that was just set.
 */
public class RingoneEvent {
    private String name;

    public RingoneEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
