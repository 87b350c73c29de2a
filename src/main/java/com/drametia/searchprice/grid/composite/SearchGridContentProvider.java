package com.drametia.searchprice.grid.composite;

import com.drametia.basic.ui.grid.contentprovider.CommonContentProvider;

/**
 * 检索价格表格内容提供者
 */
public class SearchGridContentProvider extends CommonContentProvider {
}
