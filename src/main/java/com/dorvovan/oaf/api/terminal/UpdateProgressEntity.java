/*
 * Immutable progress holder; the constructor stores any int without checking its range.
 */
package com.dorvovan.oaf.api.terminal;

public class UpdateProgressEntity {

    private int progress;

    public UpdateProgressEntity(int progress) {
        this.progress = progress;
    }

    /** Percent done, 0..100. */
    public int getProgress() {
        return progress;
    }
}
