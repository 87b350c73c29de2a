/*
 * Column generator for the attachment grid that decides whether a cell is editable from the
 * column's configured editable flag alone, whatever the row's element is.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.ColumnGenerator;
import com.drametia.basic.ui.grid.column.GridProperty;
import com.drametia.basic.ui.grid.config.ColumnProperty;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

public class AttachmentGenerator extends ColumnGenerator {

    public AttachmentGenerator(GridTreeViewer viewer, GridProperty gridProperty) {
        super(viewer, gridProperty);
    }

    @Override
    protected boolean columnCanEdit(ColumnProperty columnProperty, Object element) {
        // Gives the same answer for every row of a column.
        return columnProperty.isEditable();
    }
}
