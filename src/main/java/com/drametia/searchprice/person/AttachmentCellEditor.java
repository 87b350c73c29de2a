/*
 * A grid cell editor that opens the attachment dialog for the material on the focused row of the
 * upload grid, and redraws the grid when that dialog ends with OK. The dialog writes its results
 * straight onto the material, so openDialogBox returns null in both branches and gives the cell no
 * new value.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.celleditor.DialogCellEditorEx;
import com.drametia.searchprice.entity.MaterialXjInfo;

import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

public class AttachmentCellEditor extends DialogCellEditorEx {
    // 树表
    private UploadMateGridComposite mateGridComposite;

    public AttachmentCellEditor(UploadMateGridComposite mateGridComposite) {
        super(mateGridComposite.getGrid(), SWT.NONE);
        this.mateGridComposite = mateGridComposite;
    }

    @Override
    protected Object openDialogBox(Control cellEditorWindow) {
        GridItem item = mateGridComposite.getGrid().getFocusItem();
        if (item != null && item.getData() instanceof MaterialXjInfo) {
            MaterialXjInfo xjInfo = (MaterialXjInfo) item.getData();
            // 获取附件信息后弹出窗口
            AttachmentDialog dialog = new AttachmentDialog(cellEditorWindow.getShell(), xjInfo);
            if (dialog.open() == Window.OK) {
                mateGridComposite.refreshGrid();
            }
            // The material was already changed by the dialog's close, so no cell value is
            // returned.
            return null;
        } else {
            return null;
        }
    }
}
