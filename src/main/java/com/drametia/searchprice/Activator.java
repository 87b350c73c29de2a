package com.drametia.searchprice;

/**
 * 插件资源的定位类
 */
public class Activator {
}
