/*
 * Shows the online price inquiry results for one inquiry in a read-only grid, and lets a
 * double-click apply a chosen result's price to the material focused in a separate tree viewer.
 * setItem asks the online price service for the results of the inquiry's id and loads them into
 * the grid; if none come back, it clears the grid and tells the user. createGridPart builds the
 * grid through the base class, makes every column refuse edits, and attaches the double-click
 * listener. A double-click on a result row calls applyPrice, which needs a Material focused in the
 * external tree viewer before it opens the apply dialog.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.basic.ui.grid.BaseGridComposite;
import com.drametia.basic.ui.grid.ColumnGenerator;
import com.drametia.basic.ui.grid.celleditor.DefaultEditingSupport;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.searchprice.dialog.ApplyPriceDialog;
import com.drametia.searchprice.http.IOnlinePriceService;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateInfo;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.widgets.Composite;

public class SearchMateGridComposite extends BaseGridComposite {
    /**
     * Created once for each composite through the service factory and used only by setItem to
     * fetch inquiry results.
     */
    private IOnlinePriceService service = (IOnlinePriceService) ServiceFactory.createService(IOnlinePriceService.class);
    /**
     * Viewer that holds the target materials, separate from the inherited gridTreeViewer that
     * shows this composite's own result rows.
     */
    private GridTreeViewer treeViewer;

    public SearchMateGridComposite(Composite parent, String schemeName, int style, GridTreeViewer treeViewer) {
        super(parent, schemeName, style);
        this.treeViewer = treeViewer;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void createGridPart(Composite parent) {
        super.createGridPart(parent);
        // Placed after super.createGridPart so that the editing supports set here are the last
        // ones installed on each column.
        customizeEditingSupport(columnGenerator);
        // The tooltip tells the user that a double-click applies the price.
        grid.setToolTipText("双击应用价格");
        doubleClickListener();
    }

    private void doubleClickListener() {
        gridTreeViewer.addDoubleClickListener(new IDoubleClickListener() {
            public void doubleClick(DoubleClickEvent event) {
                // Reads the grid's focus item instead of the event selection, and only rows whose
                // data is an AskPriceMateInfo go on to applyPrice.
                GridItem item = grid.getFocusItem();
                Object object = item.getData();
                if (object instanceof AskPriceMateInfo) {
                    AskPriceMateInfo mateInfo = (AskPriceMateInfo) object;
                    applyPrice(mateInfo);
                }
            }
        });
    }

    /**
     * 选择目标材料应用价格
     * @param mateInfo
     */
    protected void applyPrice(AskPriceMateInfo mateInfo) {
        // The target is the focused row of the external tree viewer, not of this grid; no focus,
        // or focused data that is not a Material, shows a prompt and stops.
        GridItem item = treeViewer.getGrid().getFocusItem();
        if (item == null || !(item.getData() instanceof Material)) {
            DialogAssistant.openInfomation("请选择一条目标材料");
            return;
        }
        Material material = (Material) item.getData();
        // The dialog receives the inquiry result, the target material and the external tree
        // viewer.
        new ApplyPriceDialog(getShell(), mateInfo, material, treeViewer).open();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setDataViewer() {
        // Makes AskPriceMateInfo rows render through SearchMateGridDataViewer, which turns the tax
        // and transport flags into check marks.
        columnGenerator.registDataViewer(AskPriceMateInfo.class, new SearchMateGridDataViewer());
    }

    /**
     * 根据行项id获取在线询价结果并显示
     * @param priceInfo
     */
    public void setItem(AskPriceInfo priceInfo) {
        // No inquiry selected (an empty list or a click beside the rows) leaves the grid as it is.
        if (priceInfo == null) {
            return;
        }
        // The numeric id becomes the string key the service expects, so an id of 15 is sent as
        // "15".
        String piciId = String.valueOf(priceInfo.getId());
        //获取行项目询价结果
        List<AskPriceMateInfo> mateInfos = service.askPriceResult(piciId);
        // A null or empty result clears the grid before the message appears, so rows from the
        // previously selected inquiry do not stay on screen.
        if (CollectionUtil.isEmpty(mateInfos)) {
            setInput(null);
            DialogAssistant.openInfomation("获取数据失败");
            return;
        }
        setInput(mateInfos);
    }

    /**
     * 应用价格时进行去空格处理
     * @param mName
     * @param mSpec
     * @return
     */
    @SuppressWarnings("unused")
    private String transMateName(String mName, String mSpec) {
        String m = StringUtil.getStringWhetherNull(mName) + StringUtil.getStringWhetherNull(mSpec);
        m = m.replaceAll(" ", "").replaceAll("\n", "").replaceAll("\r", "");
        return m;
    }

    /**
     * 自定义SearchMateGridComposite类的编辑支持类
     * @param generator
     */
    private void customizeEditingSupport(ColumnGenerator generator) {

        Map<String, GridViewerColumn> columnViewers = generator.getColumnViewers();

        Set<String> keySet = columnViewers.keySet();

        // Each column gets its own anonymous editing support whose canEdit always returns false,
        // which makes the whole grid read-only.
        for (String fieldName : keySet) {
            DefaultEditingSupport editingSupport = new DefaultEditingSupport(gridTreeViewer, fieldName,
                    generator.getDataViewers()) {
                @Override
                public boolean canEdit(Object element) {
                    return false;
                }
            };
            columnViewers.get(fieldName).setEditingSupport(editingSupport);
        }
    }
}
