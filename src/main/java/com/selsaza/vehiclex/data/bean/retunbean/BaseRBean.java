package com.selsaza.vehiclex.data.bean.retunbean;

/**
 * 返回数据的字段名
 */
public class BaseRBean {
}
