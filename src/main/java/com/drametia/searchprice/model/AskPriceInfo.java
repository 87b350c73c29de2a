/*
 * Describes one inquiry batch as it is sent and listed: project and batch names, status, contact
 * details, province and city, the urgent flag and its materials. Lombok supplies the accessors.
 */
package com.drametia.searchprice.model;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 询价批次
 */
@Getter
@Setter
public class AskPriceInfo {
    /** 批次ID */
    private long id;
    private String projectName;
    /** 批次名称 */
    private String name;
    private String status;
    /** 联系人 */
    private String contact;
    private String mobile;
    private String qq;
    private String province;
    private String city;
    /** 是否加急 */
    private boolean urgent;
    /** 询价材料 */
    private List<AskPriceMateInfo> mates;
}
