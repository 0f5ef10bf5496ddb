/*
 * Hands out one shared Communication, created lazily on the first request.
 */
package com.dorvovan.oaf;

import com.dorvovan.oaf.api.CommunicationImpl;
import com.dorvovan.oaf.api.communication.Communication;

/**
 * Entry point of the reader SDK: one Communication for the process.
 */
public class SdkProxy {

    private static Communication communication;

    /**
     * Synchronized, so two threads asking at the same time cannot create two instances.
     */
    public static synchronized Communication getCommunication() {
        if (communication == null) {
            communication = new CommunicationImpl();
        }
        return communication;
    }
}
