/*
 * Base for stores that subscribe to actions on the shared event bus; a store receives actions only
 * between register() and unregister().
 */
package com.solraren.saasyzjg.stores;

import com.solraren.saasyzjg.action.ActionType;
import com.solraren.saasyzjg.bus.BusProvider;

/**
 *	所有store的基类。
 *
 */
public abstract class Store {

    public abstract ActionType getType();

    public void register() {
        BusProvider.getEventBus().register(this);
    }

    public void unregister() {
        BusProvider.getEventBus().unregister(this);
    }
}
