/*
 * Price search outcome: success flag, failure message, matched materials and features. Mates and
 * features are created up front, so a fresh result is empty rather than null.
 */
package com.drametia.searchprice.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 价格检索结果
 */
@Getter
@Setter
public class SearchPriceResult {
    private boolean success;
    /** 失败时的提示 */
    private String message;
    private List<SearchPriceMateInfo> mates = new ArrayList<>();
    private SearchPriceFeatures features = new SearchPriceFeatures();
}
