package com.dorvovan.oaf.mpos;

/** Events the SDK posts to itself. */
public class InnerEvent {

    /** Asks the link layer to stop a connect that is being cancelled. */
    public static class CancelConnect {
    }
}
