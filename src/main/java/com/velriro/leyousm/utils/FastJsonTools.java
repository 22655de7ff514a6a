/*
 * Thin wrappers over fastjson: getObject maps one JSON object to an instance of cls, getObjects
 * maps a JSON array to a list of cls.
 */
package com.velriro.leyousm.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析: 一个对象或一个数组.
 */
public class FastJsonTools {

	public static <T> T getObject(String json, Class<T> cls) {
		return JSON.parseObject(json, cls);
	}

	public static <T> List<T> getObjects(String json, Class<T> cls) {
		return JSON.parseArray(json, cls);
	}
}
