package com.selsaza.vehiclex.data.bean.retunbean;

/**
 * 注册返回的字段名
 */
public class RegistInfo extends BaseRBean {
}
