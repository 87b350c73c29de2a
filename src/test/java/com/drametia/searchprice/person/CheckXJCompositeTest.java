/*
 * Covers the 查看询价 page and the material view's batch inquiry action inside the example host.
 * publish() puts a batch straight onto the shared PriceServer through ZjtOnlinePriceService.
 * open() builds a new host, which loads the batch list, then looks up the batch grid, the quote
 * grid and the material view. Tests that need a known list restart the server before publishing.
 * Helpers focus a batch row or double-click the first quote inside UiTest.answering.
 */
package com.drametia.searchprice.person;

import static com.drametia.searchprice.UiTest.answering;
import static com.drametia.searchprice.UiTest.field;
import static com.drametia.searchprice.UiTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.shell.project.material.MaterialComposite;
import com.drametia.mole.project.projectmanager.ProjectHelperManager;
import com.drametia.searchprice.UiTest;
import com.drametia.searchprice.dialog.ApplyPriceDialog;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.http.ZjtOnlinePriceService;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateInfo;

import java.util.Arrays;
import java.util.List;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** 查看询价：批次列表、报价、询价单下载、应用报价；材料视图的批量询价 */
class CheckXJCompositeTest {
	private Shell shell;
	private CheckXJGridComposite batches;
	private Grid quotes;
	private MaterialComposite view;

	@AfterEach
	void close() {
		shell.dispose();
	}

	/** 服务替身上发布一批询价：水泥(含税、高档、2个报价)和查无报价的砂浆 */
	private static void publish(String name, boolean withTax) {
		// Leaves enough remaining count for the batch to be accepted.
		UiTest.server().setRemainingCount(10);
		AskPriceInfo ask = new AskPriceInfo();
		ask.setProjectName("办公楼");
		ask.setName(name);
		ask.setProvince("福建");
		ask.setCity("厦门市");
		AskPriceMateInfo mate = new AskPriceMateInfo();
		// withTax picks both the material and its tax flag: 水泥 with tax, 砂浆 without.
		mate.setName(withTax ? "水泥" : "砂浆");
		mate.setGrade("4");
		mate.setPriceCnt(2);
		mate.setIncludeTax(withTax);
		ask.setMates(List.of(mate));
		assertEquals("发布询价成功，请等待!", new ZjtOnlinePriceService().askPricePublish(ask));
	}

	private void open() {
		shell = UiTest.host();
		CheckXJComposite check = find(shell, CheckXJComposite.class, null);
		batches = field(check, "xjGridComposite");
		quotes = UiTest.<SearchMateGridComposite>field(check, "mateGridComposite").getGrid();
		view = find(shell, MaterialComposite.class, null);
	}

	@Test
	void listLoadsAtStartAndOnRefreshAndSaysWhenThereIsNone() {
		// A fresh server has no batches, so the grid starts empty. Two mouse-downs on the empty
		// grid come before 刷新, which then reports 未查询到历史询价.
		UiTest.restartServer();
		open();
		assertEquals(0, batches.getGrid().getItemCount());
		batches.getGrid().notifyListeners(SWT.MouseDown, new Event());
		batches.getGrid().notifyListeners(SWT.MouseDown, new Event());
		assertTrue(answering(() -> find(shell, Button.class, "刷新").notifyListeners(SWT.Selection, null)).get(0).contains("未查询到历史询价"));
		publish("第一批", true);
		// The list loads when the host opens, so a rebuilt host shows the newly published batch.
		shell.dispose();
		open();
		assertEquals("第一批", batches.getGrid().getItem(0).getText(0));
		// After a second publish, pressing 刷新 with a batch selected shows both batches, leaves no
		// error text in any shell and empties the quote grid.
		publish("第二批", true);
		select(0);
		answering(() -> find(shell, Button.class, "刷新").notifyListeners(SWT.Selection, null));
		assertTrue(Arrays.stream(shell.getDisplay().getShells()).noneMatch(s -> UiTest.texts(s).contains("error")));
		assertEquals(2, batches.getGrid().getItemCount());
		assertEquals(0, quotes.getItemCount());
	}

	@Test
	void aBatchShowsItsQuotesOrSaysThereAreNone() {
		// Two batches on a fresh server: 含税 with quotes and 无报价 with none.
		UiTest.restartServer();
		publish("含税", true);
		publish("无报价", false);
		open();
		select(0);
		// Selecting the first batch shows its two requested quotes. Columns 0, 3, 10, 11 and 12
		// hold the name, the grade, the review status, the √ tax mark and a blank.
		assertEquals(2, quotes.getItemCount());
		assertEquals("水泥", quotes.getItem(0).getText(0));
		assertEquals("高档", quotes.getItem(0).getText(3));
		assertEquals("未审核", quotes.getItem(0).getText(10));
		assertEquals("√", quotes.getItem(0).getText(11));
		assertEquals("", quotes.getItem(0).getText(12));
		// Selecting the batch without quotes reports 获取数据失败 and leaves the quote grid empty.
		assertTrue(select(1).get(0).contains("获取数据失败"));
		assertEquals(0, quotes.getItemCount());
	}

	@Test
	void downloadNeedsAFocusedBatchWithAQuotation() {
		publish("下载", true);
		open();
		Button download = find(shell, Button.class, "询价单下载");
		// Downloading first needs a focused batch.
		assertTrue(answering(() -> download.notifyListeners(SWT.Selection, null)).get(0).contains("请先选择一个询价单"));
		// Focus is set directly, without sending a selection event.
		batches.getGrid().setFocusItem(batches.getGrid().getItem(0));
		// 测试显示不提供浏览器：打开失败要提示
		assertTrue(answering(() -> download.notifyListeners(SWT.Selection, null)).get(0).contains("询价单打开失败"));
		// A restarted server no longer knows the batch, so the same focused row now reports
		// 未找到询价单.
		UiTest.restartServer();
		assertTrue(answering(() -> download.notifyListeners(SWT.Selection, null)).get(0).contains("未找到询价单"));
	}

	@Test
	void aQuoteAppliesItsPriceWithItsTaxFlagToTheFocusedMaterial() {
		UiTest.restartServer();
		publish("应用", true);
		open();
		select(0);
		// Double-clicking a quote needs a focused material in the view first.
		assertTrue(doubleClickQuote().get(0).contains("请选择一条目标材料"));
		Material cement = ProjectHelperManager.getInstance().getActiveProject().getMaterialList().get(0);
		UiTest.focus(view.getGrid(), cement);
		// Applying the tax-inclusive quote stores its price as the material's tax-inclusive market
		// price. The market price becomes that price divided by 1.13, rounded to five decimals.
		doubleClickQuote("应用");
		AskPriceMateInfo quote = (AskPriceMateInfo) quotes.getItem(0).getData();
		assertEquals(quote.getPrice(), cement.getaTMarketPrice());
		assertEquals(Math.round(quote.getPrice() / 1.13 * 100000) / 100000.0, cement.getMarketPrice(), 1e-9);
		// 不带报价记录也能打开，左侧为空
		GridTreeViewer target = field(field(find(shell, CheckXJComposite.class, null), "mateGridComposite"), "treeViewer");
		assertEquals(1, answering(() -> new ApplyPriceDialog(shell, (AskPriceMateInfo) null, cement, target).open(), "取消").size());
	}

	@Test
	void batchActionPutsTheSelectedMaterialsIntoThePublishList() {
		open();
		// The view's first toolbar item starts a batch inquiry; with no rows selected it warns
		// 请至少选择一条材料再询价.
		ToolItem action = find(view, org.eclipse.swt.widgets.ToolBar.class, null).getItem(0);
		assertTrue(answering(() -> action.notifyListeners(SWT.Selection, null)).get(0).contains("请至少选择一条材料再询价"));
		// Rows 1 and 2 become two publish-list entries in row order, 钢筋 then 商品混凝土, each carrying
		// name, spec, unit, quantity, grade, brand and remark. Quantity 860 prints as 860.0
		// because qty is a Double.
		view.getGrid().setSelection(new org.eclipse.swt.widgets.TreeItem[] { view.getGrid().getItem(1), view.getGrid().getItem(2) });
		action.notifyListeners(SWT.Selection, null);
		List<MaterialXjInfo> list = find(shell, PutXJRightComposite.class, null).getAllMaterialXjInfos();
		assertEquals(2, list.size());
		MaterialXjInfo concrete = list.get(1);
		assertEquals("商品混凝土|C30|m3|860.0|中档|华润|指定品牌", String.join("|", concrete.getName(), concrete.getSpec(), concrete.getUnit(),
				String.valueOf(concrete.getQty()), concrete.getGrade(), concrete.getBrand(), concrete.getRemark()));
		assertEquals("钢筋", list.get(0).getName());
	}

	/**
	 * Reads the row's data before answering, so the focus targets that element; returns the
	 * messages the selection raised.
	 */
	private List<String> select(int row) {
		Object batch = batches.getGrid().getItem(row).getData();
		return answering(() -> UiTest.focus(batches.getGrid(), batch));
	}

	/**
	 * Focuses the first quote and fires DefaultSelection with that item, answering dialogs with
	 * the given answers.
	 */
	private List<String> doubleClickQuote(Object... answers) {
		quotes.setFocusItem(quotes.getItem(0));
		Event event = new Event();
		event.item = quotes.getItem(0);
		return answering(() -> quotes.notifyListeners(SWT.DefaultSelection, event), answers);
	}
}
