package com.valrerio.yyqg1.entity;

/**
 * 热门搜索词（Shoplist/searchworld 的 list）。list 的元素是纯字符串，调用方按 String 使用，所以这里没有字段。
 */
public class SearchWorldEntity {

}
