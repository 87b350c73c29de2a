/*
 * One priced material returned by an online price search, with its description, price, supplier
 * and publish date.
 */
package com.drametia.searchprice.model;

import lombok.Getter;
import lombok.Setter;

/**
 * 在线查价结果材料
 */
@Getter
@Setter
public class SearchPriceMateInfo {
    private String name;
    private String spec;
    private String unit;
    private String brand;
    private double price;
    /** 供应商 */
    private String supplyCompony;
    /** 发布日期 */
    private String date;
}
