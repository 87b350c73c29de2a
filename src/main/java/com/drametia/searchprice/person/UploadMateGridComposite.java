/*
 * Grid of uploaded material inquiry rows (MaterialXjInfo) that uses the list passed to
 * setListInput as its model. Deleting and refreshing both re-set that list as the viewer input.
 * The attachment column edits through a dialog cell editor and the grade column through a combo.
 * selectAll writes the checked state to both the widget item and the row object, while
 * getSelectMates reads only the row object. The composite registers with the special-character
 * dialog when it is built, so that characters can be inserted into the name, spec or unit cell
 * that has focus.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.BaseGridComposite;
import com.drametia.basic.ui.grid.ColumnGenerator;
import com.drametia.basic.ui.grid.config.ColumnProperty;
import com.drametia.basic.ui.specialchar.SpecialCharDialog;
import com.drametia.basic.ui.specialchar.SpecialCharObserver;
import com.drametia.basic.ui.specialchar.SpecialCharUtils;
import com.drametia.basic.ui.widget.intf.IRefreshable;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.support.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class UploadMateGridComposite extends BaseGridComposite implements IRefreshable, SpecialCharObserver {
    /**
     * Holds the same list reference the caller passed in, so deleteMate removes entries from the
     * caller's list as well.
     */
    private List<MaterialXjInfo> materials;
    /**
     * Kept in a field because insertSpecialChar passes this viewer to SpecialCharUtils.
     */
    private UploadMateGridDataView uploadMateGridDataView;

    public UploadMateGridComposite(Composite parent, String schemeName, int style) {
        super(parent, schemeName, style);
        // Registering in the constructor makes the composite receive special-character insertions
        // for its whole lifetime.
        SpecialCharDialog.getInstance().registerObserver(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDataViewer() {
        uploadMateGridDataView = new UploadMateGridDataView();
        columnGenerator.registDataViewer(MaterialXjInfo.class, uploadMateGridDataView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createGridPart(Composite parent) {
        super.createGridPart(parent);
        customEditingSupport(columnGenerator);
    }

    /**
     * 自定义表格各字段编辑支持
     * @param generator
     */
    private void customEditingSupport(ColumnGenerator generator) {
        generator.setEditingSupport("attachment", new UploadMateGridEditingSupport(gridTreeViewer, "attachment",
                generator.getDataViewers(), this));
        generator.setEditingSupport("grade", new UploadComboEditingSupport(gridTreeViewer, "grade",
                generator.getDataViewers(), this));
    }

    /**
     * 全选或取消全选材料
     * @param selectAll 全选标志:true-全部选中;false-取消全部选中
     */
    public void selectAll(boolean selectAll) {
        GridItem[] items = grid.getItems();
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        for (GridItem item : items) {
            // The model flag is set too because getSelectMates reads MaterialXjInfo.isChecked, not
            // the item's check state.
            item.setChecked(selectAll);
            Object data = item.getData();
            if (data instanceof MaterialXjInfo) {
                MaterialXjInfo xjInfo = (MaterialXjInfo) data;
                xjInfo.setChecked(selectAll);
            }
        }
    }

    /**
     * 将上传的材料列表加入表格并显示
     * @param materials
     */
    public void setListInput(List<MaterialXjInfo> materials) {
        this.materials = materials;
        grid.deselectAll();
        gridTreeViewer.setInput(materials);
    }

    /**
     * 获取表格勾选的材料列表
     * @return
     */
    public List<MaterialXjInfo> getSelectMates() {
        List<MaterialXjInfo> materialXjInfos = new ArrayList<MaterialXjInfo>();
        GridItem[] items = grid.getItems();
        if (CollectionUtil.isEmpty(items)) {
            // An empty grid yields null, while a grid whose rows are all unchecked yields an empty
            // list, so callers must handle both cases.
            return null;
        }
        for (GridItem item : items) {
            Object data = item.getData();
            if (data instanceof MaterialXjInfo) {
                MaterialXjInfo xjInfo = (MaterialXjInfo) data;
                if (xjInfo.isChecked()) {
                    materialXjInfos.add(xjInfo);
                }
            }
        }
        return materialXjInfos;
    }

    /**
     * 删除勾选材料
     * @param mates
     */
    public void deleteMate(List<MaterialXjInfo> mates) {
        for (MaterialXjInfo materialXjInfo : mates) {
            // contains and remove compare with MaterialXjInfo.equals, and remove drops the first
            // equal entry.
            if (materials.contains(materialXjInfo)) {
                materials.remove(materialXjInfo);
            }
        }
        // Re-setting the input redraws the grid without the removed rows.
        gridTreeViewer.setInput(materials);
    }

    /**
     * 获取表格对象
     */
    @Override
    public Grid getGrid() {
        return grid;
    }

    /**
     * 刷新方法
     */
    @Override
    public void performRefresh() {
        // Clears the selection before reloading so that no stale highlight remains on rows that
        // may have moved.
        grid.deselectAll();
        gridTreeViewer.setInput(materials);
    }

    /**
     * 获取上传材料控件
     */
    @Override
    public List<Control> getObserverControl() {
        List<Control> lstControls = new ArrayList<Control>();
        lstControls.add(grid);
        return lstControls;
    }

    /**
     * 插入特殊字符
     */
    @Override
    public void insertSpecialChar(Control control, String specialChar) {
        // Only a Grid is handled, which matches getObserverControl offering only the grid.
        if (!(control instanceof Grid)) {
            return;
        }
        List<ColumnProperty> columnList = columnGenerator.getColumnList();
        if (!SpecialCharUtils.canInsert(grid, columnList)) {
            return;
        }
        Point point = getGrid().getFocusCell();
        // The focus cell's x is the column index into the column list, so a focus at x = 2 reads
        // the third ColumnProperty.
        ColumnProperty columnProperty = columnList.get(point.x);
        String fieldName = columnProperty.getFieldName();
        // Only the name, spec and unit text fields accept special characters, and a refresh shows
        // the inserted text.
        if (fieldName.equals("name") || fieldName.equals("spec") || fieldName.equals("unit")) {
            SpecialCharUtils.insertSpecialChar(grid, fieldName, uploadMateGridDataView, specialChar);
            gridTreeViewer.refresh();
        }
    }

    /**
     * Returns the live model list, not a copy.
     */
    public List<MaterialXjInfo> getMaterialXjInfos() {
        return materials;
    }
}
