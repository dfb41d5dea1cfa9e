package com.prinedor.event;

/**
 * Asks the home screen to show the fragment with this tag, on the given page.
 */
public class SubjectEvent {
    private String tag;
    private int page;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
