/*
 * Opens the example host and checks its startup state: the search panel's two levels of tabs, the
 * material view's four rows, and the remaining-inquiry count that comes from the server.
 */
package com.drametia.searchprice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drametia.atom.shell.project.material.MaterialComposite;
import com.drametia.atom.shell.searchprice.extend.SearchPriceExtendManager;
import com.drametia.basic.ui.widget.HCTabFolder;
import com.drametia.searchprice.composite.SearchPriceComposite;
import com.drametia.searchprice.composite.XJComposite;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class StartTest {

	@Test
	void hostShowsMaterialsAndThePanelWithItsTabs() {
		// This is set before the host opens, so the count field already reads 7 when the panel is
		// first shown.
		UiTest.server().setRemainingCount(7);
		Shell shell = UiTest.host();
		SearchPriceComposite panel = (SearchPriceComposite) SearchPriceExtendManager.getInstance().getSearchComposite();
		// The outer folder must list 在线查价 then 人工询价; the folder inside XJComposite must list 发布询价
		// then 查看询价.
		assertEquals(List.of("在线查价", "人工询价"), tabs(UiTest.find(panel, HCTabFolder.class, null)));
		assertEquals(List.of("发布询价", "查看询价"), tabs(UiTest.find(UiTest.find(panel, XJComposite.class, null), HCTabFolder.class, null)));
		MaterialComposite view = UiTest.find(shell, MaterialComposite.class, null);
		assertEquals(4, view.getGrid().getItemCount());
		assertEquals("水泥", view.getGrid().getItem(0).getText(0));
		assertEquals("7", UiTest.<Text>field(panel.getXjRightComposite(), "numText").getText());
		shell.dispose();
	}

	/**
	 * Returns tab titles in display order, so the assertions check order as well as names.
	 */
	private static List<String> tabs(HCTabFolder folder) {
		return Arrays.stream(folder.getItems()).map(CTabItem::getText).collect(Collectors.toList());
	}
}
