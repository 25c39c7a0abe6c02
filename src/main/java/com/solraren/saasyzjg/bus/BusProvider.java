/*
 * Holds one process-wide Otto bus, and ThreadEnforcer.ANY allows posting from network callback
 * threads.
 */
package com.solraren.saasyzjg.bus;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * 消息总线
 */
public class BusProvider {
    private static final Bus eventBus = new Bus(ThreadEnforcer.ANY);

    public static Bus getEventBus(){
        return eventBus;
    }
}
