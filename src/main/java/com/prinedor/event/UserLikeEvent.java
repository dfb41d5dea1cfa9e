/*
 * Carries a single list position in a mutable, package-visible field.
 */
package com.prinedor.event;

public class UserLikeEvent {
    int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
