package com.drametia.searchprice.person;

import org.eclipse.nebula.widgets.grid.GridCellRenderer;

/**
 * 附件图标列渲染器
 */
public class AttachmentIconCellRenderer extends GridCellRenderer {
}
