/*
 * Carries an item index and a Boolean flag, both set by the constructor and changeable afterwards
 * through setters.
 */
package com.prinedor.event;

public class DiyEvent {

    private int currentItem;
    /**
     * Boxed, so it can hold null as well as true or false.
     */
    private Boolean editer;

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public Boolean getEditer() {
        return editer;
    }

    public void setEditer(Boolean editer) {
        this.editer = editer;
    }

    public DiyEvent(int currentItem, Boolean editer) {
        this.currentItem = currentItem;
        this.editer = editer;
    }
}
