/*
 * Carries one inquiry material in both directions: the request fields (name, spec, quantity,
 * grade, brand, requested quote count, tax and freight flags, remark, attachments) and, when read
 * back, one supplier quote with its price, supplier contact, publish date and review status.
 */
package com.drametia.searchprice.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 询价材料及其报价结果
 */
@Getter
@Setter
public class AskPriceMateInfo {
    private String name;
    private String spec;
    /** 工程量 */
    private String amount;
    private String unit;
    /** 档次 */
    private String grade;
    private String brand;
    /** 要求的报价数 */
    private int priceCnt;
    private boolean includeTax;
    /** 是否含运费 */
    private boolean includeTrans;
    private String remark;
    private List<AskPriceMateAttach> attachs;
    private double price;
    /** 供应商 */
    private String supplyCompony;
    private String supplyMan;
    private String supplyMobile;
    private String pubDate;
    /** 审核状态 */
    private String flowStatue;
}
