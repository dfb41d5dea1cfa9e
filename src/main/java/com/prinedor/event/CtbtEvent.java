/*
 * An empty event type with no fields, so the class itself is the signal.
 */
package com.prinedor.event;

public class CtbtEvent {

    public CtbtEvent() {
    }
}
