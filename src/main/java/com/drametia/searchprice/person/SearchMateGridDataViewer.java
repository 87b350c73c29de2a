/*
 * Supplies cell values for AskPriceMateInfo rows: the includeTax and includeTrans flags show a
 * check mark when true and nothing when false, and every other field falls through to
 * EasyDataViewer.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.dataviewer.EasyDataViewer;
import com.drametia.searchprice.model.AskPriceMateInfo;

public class SearchMateGridDataViewer extends EasyDataViewer {
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getFieldValue(Object obj, String fieldName) {
        // The cast relies on SearchMateGridComposite registering this viewer only for
        // AskPriceMateInfo.
        AskPriceMateInfo mateInfo = (AskPriceMateInfo) obj;
        if ("includeTax".equals(fieldName)) {
            return mateInfo.isIncludeTax() ? "√" : "";
        } else if ("includeTrans".equals(fieldName)) {
            return mateInfo.isIncludeTrans() ? "√" : "";
        }
        return super.getFieldValue(obj, fieldName);
    }
}
