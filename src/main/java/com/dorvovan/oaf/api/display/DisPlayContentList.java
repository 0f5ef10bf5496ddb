/*
 * Groups the lines of one display request with the number of seconds they stay shown.
 */
package com.dorvovan.oaf.api.display;

import java.util.List;

/** Lines shown together for timeout seconds. */
public class DisPlayContentList {

    /**
     * Sent as one byte by MultiLineTransBytes, so only values 0..255 arrive intact.
     */
    private int timeout;
    private List<DisplayContentEntity> contentList;

    public DisPlayContentList(int timeout, List<DisplayContentEntity> contentList) {
        this.timeout = timeout;
        this.contentList = contentList;
    }

    public int getTimeout() {
        return timeout;
    }

    public List<DisplayContentEntity> getContentList() {
        return contentList;
    }
}
