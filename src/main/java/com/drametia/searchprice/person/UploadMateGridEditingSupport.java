/*
 * Editing support for the attachment column of the upload grid. It provides one
 * AttachmentCellEditor built for the owning composite, creating it on first request and
 * registering it with the viewer, then reusing it. Writing values is left to
 * DefaultEditingSupport.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.celleditor.DefaultEditingSupport;
import com.drametia.basic.ui.grid.dataviewer.AbstractDataViewer;

import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

public class UploadMateGridEditingSupport extends DefaultEditingSupport {
    private UploadMateGridComposite mateGridComposite;
    private AttachmentCellEditor dialogCellEditor;

    public UploadMateGridEditingSupport(GridTreeViewer gridTreeViewer, String fieldName,
            Map<Class<?>, AbstractDataViewer> mapDataViewers, UploadMateGridComposite uploadMateGridComposite) {
        super(gridTreeViewer, fieldName, mapDataViewers);
        mateGridComposite = uploadMateGridComposite;
    }

    /**
     * 自定义编辑类型
     */
    @Override
    public CellEditor getCellEditor(Object element) {
        // Created lazily once and shared by all rows, so addNewCellEditor is called only a single
        // time.
        if (dialogCellEditor == null) {
            dialogCellEditor = new AttachmentCellEditor(mateGridComposite);
            gridTreeViewer.addNewCellEditor(dialogCellEditor);
        }
        return dialogCellEditor;
    }
}
