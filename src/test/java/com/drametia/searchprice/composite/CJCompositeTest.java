/*
 * Drives the online price search panel (CJComposite) inside the example host against the local
 * PriceServer. Each test gets a fresh host, a paid user through PrivilegeServiceStub, and handles
 * on the material grid and the result grid; afterwards the paid flag is reset and the shell is
 * disposed. Helpers type a name and press 查询, click feature links, or double-click result rows.
 * Each helper goes through UiTest.answering, so modal messages are recorded and closed.
 */
package com.drametia.searchprice.composite;

import static com.drametia.searchprice.UiTest.answering;
import static com.drametia.searchprice.UiTest.field;
import static com.drametia.searchprice.UiTest.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.atom.cost.business.intf.PrivilegeServiceStub;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.shell.project.material.MaterialComposite;
import com.drametia.basic.ui.widget.ChipGroup;
import com.drametia.basic.ui.widget.HButton;
import com.drametia.basic.ui.widget.HLink;
import com.drametia.basic.ui.widget.HNumberText;
import com.drametia.mole.project.projectmanager.ProjectHelperManager;
import com.drametia.searchprice.UiTest;
import com.drametia.searchprice.grid.composite.SearchGridComposite;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** 在线查价：省市、材料焦点、查询、特征筛选、应用价格 */
class CJCompositeTest {
	private Shell shell;
	private CJComposite cj;
	private Grid materials;
	private Grid results;

	@BeforeEach
	void open() {
		shell = UiTest.host();
		cj = find(shell, CJComposite.class, null);
		materials = find(shell, MaterialComposite.class, null).getGrid();
		// The result grid sits in the panel's private searchGridComposite field and is read
		// reflectively.
		results = UiTest.<SearchGridComposite>field(cj, "searchGridComposite").getGrid();
		// Searches need the membership; the one test that checks refusal turns it off itself.
		PrivilegeServiceStub.setPaid(true);
	}

	@AfterEach
	void close() {
		// Resets the static flag so that a later test class does not start as a paid user.
		PrivilegeServiceStub.setPaid(false);
		shell.dispose();
	}

	@Test
	void provinceAndCityComeFromCityTxtAndTheProject() {
		// Province items start with 全国, and the initial selection is 福建/厦门市 from the project.
		// Choosing 广东 reloads the cities with 广州市 selected and a blank last entry; choosing 全国
		// leaves no cities.
		Combo province = field(cj, "provCombo");
		Combo city = field(cj, "cityCombo");
		assertEquals("全国", province.getItem(0));
		assertEquals("福建", province.getText());
		assertEquals("厦门市", city.getText());
		UiTest.select(province, "广东");
		assertEquals("广州市", city.getText());
		assertEquals("", city.getItem(city.getItemCount() - 1));
		UiTest.select(province, "全国");
		assertEquals(0, city.getItemCount());
	}

	@Test
	void focusingAMaterialTakesItsNameAndClearsTheLastResults() {
		// Clicking the 52.5 feature narrows the 水泥 results to one row, so the later clearing can
		// be seen.
		search("水泥");
		clickLink("52.5");
		assertEquals(1, results.getItemCount());
		// Focusing another material copies its name into the search box and drops the results,
		// chips and feature links left by the previous search.
		UiTest.focus(materials, material("钢筋"));
		assertEquals("钢筋", UiTest.<Text>field(cj, "txtName").getText());
		assertEquals(0, results.getItemCount());
		assertTrue(UiTest.<ChipGroup>field(cj, "chipGroup").getChildren().length == 0);
		assertTrue(features().isEmpty());
	}

	@Test
	void searchChecksMembershipThenShowsResultsFeaturesNoHitsAndErrors() {
		// Without the membership, a search shows the 权限 message and fills nothing.
		PrivilegeServiceStub.setPaid(false);
		assertTrue(search("水泥").get(0).contains("当前用户没有在线查价权限"));
		assertEquals(0, results.getItemCount());
		PrivilegeServiceStub.setPaid(true);
		// A paid search of 水泥 raises no message, lists three rows and turns its features into
		// links. The first filter combo shows the feature name 品牌 as its text.
		assertTrue(search("水泥").isEmpty());
		assertEquals(3, results.getItemCount());
		assertEquals(List.of("P.O 42.5", "P.O 52.5", "P.C 32.5", "42.5", "52.5", "32.5"), features());
		assertEquals("品牌", UiTest.<List<Combo>>field(cj, "comboList").get(0).getText());
		// 月份取"yyyy-MM"，只查该月及以前发布的价格
		UiTest.select(field(cj, "monCombo"), "3");
		search("水泥");
		// Limiting the search to month 3 drops one of the three rows.
		assertEquals(2, results.getItemCount());
		// answering records only application-modal shells, so the 查无相关价格信息 window is found by
		// scanning every shell instead.
		assertTrue(search("不存在的材料").isEmpty());
		assertTrue(Arrays.stream(shell.getDisplay().getShells()).anyMatch(s -> UiTest.texts(s).contains("查无相关价格信息")));
		// An empty name brings up 请输入材料名称.
		assertTrue(search("").get(0).contains("请输入材料名称"));
	}

	@Test
	void featureChipsFilterReplaceAndCloseWithANewSearch() {
		// all keeps the unfiltered count, so that both filtering and later unfiltering can be
		// compared against it.
		search("钢筋");
		int all = results.getItemCount();
		clickLink("Φ25");
		ChipGroup chips = field(cj, "chipGroup");
		// Chips are keyed as feature name, colon, value; choosing a value in a filter combo adds a
		// chip in the same way.
		assertNotNull(chips.get("规格型号:Φ25"));
		assertTrue(results.getItemCount() < all);
		Combo brand = UiTest.<List<Combo>>field(cj, "comboList").get(0);
		String chosen = "品牌:" + brand.getItem(0);
		UiTest.select(brand, brand.getItem(0));
		assertNotNull(chips.get(chosen));
		// 同一特征再选一次：替换原标签
		clickLink("Φ25");
		// Picking Φ25 again replaces its chip, so only the spec chip and the brand chip remain.
		assertEquals(2, chips.getChildren().length);
		// Closing both chips restores the unfiltered row count.
		answering(() -> chips.close("规格型号:Φ25"));
		answering(() -> chips.close(chosen));
		assertEquals(all, results.getItemCount());
		// 带标签查询失败：只发一次、只提示一次，标签清除
		clickLink("Φ25");
		assertEquals(1, search("").size());
		assertTrue(UiTest.<ChipGroup>field(cj, "chipGroup").isDisposed());
	}

	@Test
	void applyingAPriceSetsTheFocusedMaterialWithTheUnitFactor() {
		// With no material focused, double-clicking a result only warns 请选择一条目标材料.
		search("水泥");
		assertTrue(apply(1, "确定").get(0).contains("请选择一条目标材料"));
		Material cement = material("水泥");
		// Focusing 水泥 clears the old results, so the search is run again before applying.
		UiTest.focus(materials, cement);
		search("水泥");
		// Answering 应用 sets the market price to 480, updates column 4 of the focused row and keeps
		// the same material as that row's data. Applying the same quote a second time ends with
		// 价格一致，无需修改.
		assertEquals(1, apply(1, "应用").size());
		assertEquals(480, cement.getMarketPrice());
		assertEquals("480", materials.getFocusItem().getText(4));
		assertEquals(cement, materials.getFocusItem().getData());
		assertTrue(apply(1, "应用").get(1).contains("价格一致，无需修改"));

		// For 中砂 the dialog asks for a factor. An empty factor warns 请输入调整系数！ and 0 with divide
		// warns 除数不能为0！; each warning is a nested modal closed with 确定 because the queue is empty.
		// Dividing by 2 then yields 210, and multiplying row 2's price by 3 yields 1080.
		Material sand = material("中砂");
		UiTest.focus(materials, sand);
		search("水泥");
		Consumer<Shell> empty = d -> UiTest.press(d, "应用");
		Consumer<Shell> divideByZero = d -> factor(d, "0", true);
		List<String> seen = apply(0, (Consumer<Shell>) d -> {
			empty.accept(d);
			divideByZero.accept(d);
			factor(d, "2", true);
		});
		// seen[0] is the apply dialog itself, so the two warnings sit at indexes 1 and 2.
		assertTrue(seen.get(1).contains("请输入调整系数！"), seen.toString());
		assertTrue(seen.get(2).contains("除数不能为0！"), seen.toString());
		assertEquals(210, sand.getMarketPrice());
		apply(2, (Consumer<Shell>) d -> factor(d, "3", false));
		assertEquals(1080, sand.getMarketPrice());
	}

	/**
	 * Enters the factor in the dialog's number field and sets the operator: toolbar item 0 when
	 * multiplying, item 1 when dividing, with the other cleared. It then presses 应用.
	 */
	private static void factor(Shell dialog, String value, boolean divide) {
		find(dialog, HNumberText.class, null).setText(value);
		ToolBar operators = find(dialog, ToolBar.class, null);
		operators.getItem(0).setSelection(!divide);
		operators.getItem(1).setSelection(divide);
		UiTest.press(dialog, "应用");
	}

	/**
	 * Selects the row and sends a bare double-click event, answering the apply dialog with the
	 * given label or consumer.
	 */
	private List<String> apply(int row, Object answer) {
		results.setSelection(results.getItem(row));
		return answering(() -> results.notifyListeners(SWT.MouseDoubleClick, new Event()), answer);
	}

	/**
	 * Types the name and presses 查询, returning every modal message the search raised.
	 */
	private List<String> search(String name) {
		UiTest.<Text>field(cj, "txtName").setText(name);
		return answering(() -> find(cj, HButton.class, "查询").notifyListeners(SWT.Selection, null));
	}

	/**
	 * Feature links render as <a>value</a>; a missing feature fails the test.
	 */
	private void clickLink(String value) {
		for (HLink link : links()) {
			if (link.getText().equals("<a>" + value + "</a>")) {
				answering(() -> link.notifyListeners(SWT.Selection, null));
				return;
			}
		}
		throw new AssertionError("no feature " + value);
	}

	private List<HLink> links() {
		// Feature links live under the panel's searchParentCom composite.
		return UiTest.findAll(field(cj, "searchParentCom"), HLink.class);
	}

	private List<String> features() {
		// Strips the anchor tags so that links compare as plain values.
		return links().stream().map(l -> l.getText().replaceAll("</?a>", "")).collect(Collectors.toList());
	}

	private static Material material(String name) {
		// Finds the material by name in the active project; get() fails the test if it is absent.
		return ProjectHelperManager.getInstance().getActiveProject().getMaterialList().stream().filter(m -> name.equals(m.getName())).findFirst().get();
	}
}
