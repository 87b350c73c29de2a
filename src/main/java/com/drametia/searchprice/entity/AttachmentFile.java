/*
 * One attachment of an inquiry material, pairing the local file and its size with the server ID
 * and tick state.
 */
package com.drametia.searchprice.entity;

import java.io.File;

import lombok.Getter;
import lombok.Setter;

/**
 * 询价材料附件
 */
@Getter
@Setter
public class AttachmentFile {
    private String name;
    /** 字节数 */
    private long size;
    private File file;
    /** 上传后服务端返回的ID，未上传时为null */
    private Long id;
    /** 是否勾选 */
    private boolean state;
}
