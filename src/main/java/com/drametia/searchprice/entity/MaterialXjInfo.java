/*
 * Holds a material queued for publishing an inquiry: its tick state, descriptive fields and
 * quantity, plus the files added locally and the attachment records already uploaded. Lombok
 * generates every getter and setter.
 */
package com.drametia.searchprice.entity;

import com.drametia.searchprice.model.AskPriceMateAttach;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 待发布的询价材料
 */
@Getter
@Setter
public class MaterialXjInfo {
    /** 是否勾选 */
    private boolean checked;
    private String name;
    private String spec;
    private String unit;
    private Double qty;
    /** 档次 */
    private String grade;
    private String brand;
    private String remark;
    /** 已添加的附件 */
    private List<AttachmentFile> attachmentFiles;
    /** 已上传的附件 */
    private List<AskPriceMateAttach> attachs;
}
