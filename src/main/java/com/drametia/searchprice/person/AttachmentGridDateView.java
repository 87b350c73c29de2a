/*
 * Supplies cell values for the attachment grid: for AttachmentFile rows, name gives the file name
 * and size gives the stored size formatted by FileUtil.calcSize. Other field names and other row
 * types fall back to EasyDataViewer.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.dataviewer.EasyDataViewer;
import com.drametia.searchprice.entity.AttachmentFile;
import com.drametia.support.tools.FileUtil;

public class AttachmentGridDateView extends EasyDataViewer {
    @Override
    public Object getFieldValue(Object element, String fieldName) {
        if (!(element instanceof AttachmentFile)) {
            return super.getFieldValue(element, fieldName);
        }
        AttachmentFile file = (AttachmentFile) element;
        if("name".equals(fieldName)){
            return file.getName();
        }
        if("size".equals(fieldName)){
            return FileUtil.calcSize(file.getSize());
        }
        return super.getFieldValue(element, fieldName);
    }
}
