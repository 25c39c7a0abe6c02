/*
 * Contract for bus events: an ActionType tag plus a keyed DataBundle payload.
 */
package com.solraren.saasyzjg.action;

public interface Action {
    ActionType getType();
    DataBundle<?> getData();
}
