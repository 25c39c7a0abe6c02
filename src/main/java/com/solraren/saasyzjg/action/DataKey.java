package com.solraren.saasyzjg.action;

/**
 * {@link com.solraren.saasyzjg.action.Action} 携带的附加数据格式
 *
 * @describtion Action 携带数据的封装
 */
public interface DataKey {
}
