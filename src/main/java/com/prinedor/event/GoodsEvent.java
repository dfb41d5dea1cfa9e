package com.prinedor.event;

/**
 * Names the goods item that was chosen.
 */
public class GoodsEvent {
    private String pos;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
