/*
 * Supplies cell values for MaterialXjInfo rows: the attachment column shows the names of the row's
 * attachment files, or an empty string when there are none, and other fields fall through to
 * EasyDataViewer.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.dataviewer.EasyDataViewer;
import com.drametia.searchprice.entity.AttachmentFile;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.support.tools.CollectionUtil;

import java.util.List;

public class UploadMateGridDataView extends EasyDataViewer {
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getFieldValue(Object obj, String fieldName) {
        MaterialXjInfo mate = (MaterialXjInfo) obj;
        if ("attachment".equals(fieldName)) {
            List<AttachmentFile> list = mate.getAttachmentFiles();
            if (CollectionUtil.isEmpty(list)) {
                return "";
            }
            return getAttachmentName(list);
        }
        return super.getFieldValue(obj, fieldName);
    }

    /**
     * 获取表格中显示的附件名称
     * @param list
     * @return
     */
    private String getAttachmentName(List<AttachmentFile> list) {
        // Each name is followed by a semicolon, including the last, so files a.pdf and b.jpg give
        // "a.pdf;b.jpg;".
        StringBuilder stringBuilder = new StringBuilder();
        for (AttachmentFile attachmentFile : list) {
            stringBuilder.append(attachmentFile.getName()).append(";");
        }
        return stringBuilder.toString();
    }
}
