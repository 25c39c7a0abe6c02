package com.solraren.saasyzjg.action;

/**
 * ActionType 用来表示 {@link com.solraren.saasyzjg.action.Action} 的具体类型,为了方便对每一类事件分别处理,
 * 所以单独独立出来.所有的类型表都要求实现这个接口.
 *
 */
public interface ActionType {
}
