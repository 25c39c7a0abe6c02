/*
 * Empty common supertype for AreaBean, Bank and Cars, adding no fields or behaviour.
 */
package com.solraren.saasyzjg.model;

public class BaseEntity {
}
