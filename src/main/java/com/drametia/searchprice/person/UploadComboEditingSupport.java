/*
 * Editing support for the grade column of the upload grid. It creates one combo-text cell editor
 * with a fixed list of grade options on first use. On commit, it accepts only a string equal to
 * one of those options, writes it to the MaterialXjInfo row and refreshes the owning composite.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.celleditor.ComboBoxTextCellEditor;
import com.drametia.basic.ui.grid.celleditor.DefaultEditingSupport;
import com.drametia.basic.ui.grid.dataviewer.AbstractDataViewer;
import com.drametia.searchprice.entity.MaterialXjInfo;

import java.util.Map;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

public class UploadComboEditingSupport extends DefaultEditingSupport {
    private ComboBoxTextCellEditor comboEditorGrade;
    private UploadMateGridComposite uploadMateGridComposite;
    /**
     * This list serves both as the combo options and as the whitelist in checkValue; its first
     * entry is a single space, so that value also passes.
     */
    private String[] grade = new String[] { " ", "普通", "中档", "中高档", "高档" };

    public UploadComboEditingSupport(GridTreeViewer gridTreeViewer, String fieldName,
            Map<Class<?>, AbstractDataViewer> mapDataViewers, UploadMateGridComposite uploadMateGridComposite) {
        super(gridTreeViewer, fieldName, mapDataViewers);
        this.uploadMateGridComposite = uploadMateGridComposite;
    }

    @Override
    public void setValue(Object element, Object value) {
        MaterialXjInfo xjInfo = (MaterialXjInfo) element;
        // Only the "grade" field is written; UploadMateGridComposite installs this support on that
        // column alone, so any other field name is ignored without effect.
        if ("grade".equals(getFieldName())) {
            if (!(value instanceof String)) { // 如果不是文本输入框类型，则返回，不进行设值
                return;
            }
            // Typed text that is not exactly one of the options is dropped with no feedback; the
            // match is exact, so an option with a trailing space added fails.
            if (checkValue((String) value)) {
                xjInfo.setGrade((String) value);
                // The refresh re-sets the composite's material list as input, so the new grade is
                // redrawn.
                uploadMateGridComposite.performRefresh();
            }
        }
    }

    /**
     * Linear scan over the options; value is never null here because the instanceof check in
     * setValue rejects null.
     */
    private boolean checkValue(String value) {
        for (String string : grade) {
            if (value.equals(string)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public CellEditor getCellEditor(Object element) {
        // The editor is built on the first request, registered with the viewer, and then reused
        // for every row.
        if (comboEditorGrade == null) {
            comboEditorGrade = new ComboBoxTextCellEditor(uploadMateGridComposite.getGrid(), grade);
            gridTreeViewer.addNewCellEditor(comboEditorGrade);
        }
        return comboEditorGrade;

    }
}
