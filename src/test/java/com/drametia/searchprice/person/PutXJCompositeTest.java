/*
 * Covers the 发布询价 page: the add and import dialogs, ticking and deleting rows, cell editing, the
 * attachment dialog and publishing. Each test opens a new host and takes the right-hand list
 * composite, its material grid component and the grid itself. Most actions go through tool(),
 * which clicks a toolbar item by label inside UiTest.answering. Messages come back as
 * "title|texts|" strings, and publish() cuts a 提示 message down to its text. Files and spreadsheets
 * are written into the per-test temp directory.
 */
package com.drametia.searchprice.person;

import static com.drametia.searchprice.UiTest.answering;
import static com.drametia.searchprice.UiTest.field;
import static com.drametia.searchprice.UiTest.find;
import static com.drametia.searchprice.UiTest.press;
import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson.JSONObject;
import com.drametia.basic.ui.widget.HLink;
import com.drametia.searchprice.UiTest;
import com.drametia.searchprice.entity.AttachmentFile;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.http.ZjtOnlinePriceService;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateAttach;
import com.drametia.searchprice.model.AskPriceMateInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 发布询价：添加、导入、勾选删除、单元格编辑、附件、发布 */
class PutXJCompositeTest {
	@TempDir
	Path dir;
	private Shell shell;
	private PutXJComposite put;
	private PutXJRightComposite right;
	private UploadMateGridComposite mates;
	private Grid grid;

	@BeforeEach
	void open() {
		shell = UiTest.host();
		put = find(shell, PutXJComposite.class, null);
		// The right composite holds the material list; leftComposite, read later by reflection,
		// holds the batch form and the submit button.
		right = put.getXjRightComposite();
		mates = field(right, "mateGridComposite");
		grid = mates.getGrid();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	@Test
	void addChecksNameSpecAndQuantityThenListsTheMaterial() {
		// The add dialog is worked step by step. Each press of 添加 with a missing or bad field
		// raises a 提示 message that answering closes with 确定. So seen[0] is the dialog, and
		// seen[1..3] are the three errors in check order: name, spec, quantity.
		List<String> seen = tool(right, "添加", (Consumer<Shell>) d -> {
			press(d, "添加");
			type(d, "txtName", "水泥");
			press(d, "添加");
			type(d, "txtSpec", "P.O 42.5");
			type(d, "txtQty", "十吨");
			press(d, "添加");
			type(d, "txtQty", "12");
			press(d, "添加");
		});
		assertEquals(List.of("提示|名称不能为空|", "提示|规格不能为空|", "提示|数量格式错误！|"), seen.subList(1, 4));
		// The quantity 12 is parsed to 12.0, the grade defaults to 中档, and column 1 of the grid
		// shows the name.
		MaterialXjInfo added = right.getAllMaterialXjInfos().get(0);
		assertEquals(12.0, added.getQty());
		assertEquals("中档", added.getGrade());
		assertEquals("水泥", grid.getItem(0).getText(1));
	}

	@Test
	void importTakesTheMaterialRowsBelowTheHeaderAndTheTemplateMustExist() throws Exception {
		// The sheet has a title row, a header, 水泥 with a numeric quantity, a row with an empty
		// name, a repeated header and 钢筋. Only the two named material rows are expected to import.
		File xls = dir.resolve("询价.xls").toFile();
		try (HSSFWorkbook wb = new HSSFWorkbook()) {
			Sheet sheet = wb.createSheet();
			row(sheet, 0, "询价表");
			row(sheet, 1, "名称", "规格", "单位", "工程量", "档次");
			row(sheet, 2, "水泥", "P.O 42.5", "t", 12.0, "高档");
			row(sheet, 3, "", "无名称");
			row(sheet, 4, "名称", "规格");
			row(sheet, 5, "钢筋", "HRB400", "t");
			wb.write(xls);
		}
		// 进度框没有确定按钮，只回答提示框
		Consumer<Shell> ok = s -> {
			if (find(s, Button.class, "确定") != null) press(s, "确定");
		};
		List<String> seen = tool(right, "导入", (Consumer<Shell>) d -> {
			// The path is typed straight into the field, and the 导入 button is enabled directly.
			find(d, Text.class, null).setText(xls.getPath());
			find(d, Button.class, "导入").setEnabled(true);
			press(d, "导入");
		}, ok, ok);
		assertTrue(seen.stream().anyMatch(s -> s.contains("成功导入2条数据")), seen.toString());
		assertEquals(List.of("水泥", "钢筋"), names());
		MaterialXjInfo first = right.getAllMaterialXjInfos().get(0);
		// The numeric cell becomes qty 12.0, and 高档 is kept as the grade.
		assertEquals(List.of(12.0, "高档"), List.of(first.getQty(), first.getGrade()));
		seen = tool(right, "导入", (Consumer<Shell>) d -> {
			// With no template file installed, 获取Excel模版 shows 模板文件不存在 as seen[1], after the
			// dialog itself.
			press(d, "获取Excel模版");
			press(d, "取消");
		});
		assertEquals("提示|模板文件不存在，请重新安装软件|", seen.get(1));
		// 读不了的文件：提示出错，窗口留着好重选
		Path bad = Files.writeString(dir.resolve("坏.xls"), "不是表格");
		boolean[] stays = new boolean[1];
		seen = tool(right, "导入", (Consumer<Shell>) d -> {
			find(d, Text.class, null).setText(bad.toString());
			find(d, Button.class, "导入").setEnabled(true);
			press(d, "导入");
			// stays records, before cancelling, whether the dialog survived the failed import.
			stays[0] = !d.isDisposed();
			if (stays[0]) press(d, "取消");
		}, ok, ok);
		assertTrue(stays[0] && seen.stream().anyMatch(s -> s.contains("导入出错")), seen.toString());
	}

	@Test
	void tickedRowsAreDeletedAfterAskingAndSelectAllOrNoneTicksEveryRow() {
		// There are three unticked rows, and 删除 with nothing ticked warns first.
		List<MaterialXjInfo> list = List.of(mate("水泥", null), mate("钢筋", null), mate("中砂", null));
		right.setItem(list);
		assertTrue(tool(right, "删除").get(0).contains("请选择要删除的材料！"));
		// 全选 ticks both each model's checked flag and every grid box; 全不选 leaves getSelectMates
		// empty.
		tool(right, "全选");
		assertTrue(list.stream().allMatch(MaterialXjInfo::isChecked));
		assertTrue(Arrays.stream(grid.getItems()).allMatch(GridItem::getChecked));
		tool(right, "全不选");
		assertTrue(right.getSelectMates().isEmpty());
		// Rows 0 and 2 are ticked through the selection event so the model follows. Answering 否 to
		// the confirmation keeps all three rows; answering 是 leaves only 钢筋 in both the model and
		// the grid.
		tick(grid.getItem(0));
		tick(grid.getItem(2));
		assertTrue(tool(right, "删除", "否").get(0).contains("确定删除选中材料吗？"));
		assertEquals(3, grid.getItemCount());
		tool(right, "删除", "是");
		assertEquals(List.of("钢筋"), names());
		assertEquals("钢筋", grid.getItem(0).getText(1));
	}

	@Test
	void gradeComboKeepsListedGradesAndSpecialCharsGoIntoTheFocusedNameCell() {
		MaterialXjInfo steel = mate("钢筋", null);
		right.setItem(List.of(steel));
		// Column 5 is edited twice through the viewer. 高档 is accepted; 特级 is not a listed grade,
		// so the cell keeps 高档.
		for (String grade : new String[] { "高档", "特级" }) {
			UiTest.<ColumnViewer>field(mates, "gridTreeViewer").editElement(steel, 5);
			CCombo combo = find(grid, CCombo.class, null);
			combo.setText(grade);
			combo.notifyListeners(SWT.DefaultSelection, new Event());
		}
		assertEquals("高档", grid.getItem(0).getText(5));
		// insertSpecialChar appends to the cell at the grid's focused row and column, here the
		// name column 1.
		grid.setFocusItem(grid.getItem(0));
		grid.setFocusColumn((GridColumn) grid.getColumn(1));
		mates.insertSpecialChar(grid, "Φ");
		assertEquals("钢筋Φ", grid.getItem(0).getText(1));
	}

	@Test
	void attachmentsAreLimitedDeletedAfterAskingAndUploadedOnce() throws Exception {
		MaterialXjInfo cement = mate("水泥", null);
		right.setItem(List.of(cement));
		// The attachment dialog needs a focused material first.
		assertTrue(tool(right, "附件").get(0).contains("请先选择一条询价材料"));
		// With five files already attached, 添加 in the dialog shows 超过数目限制, answered with 确定.
		cement.setAttachmentFiles(files("a.pdf", "b.jpg", "c.png", "d.png", "e.png"));
		UiTest.focus(grid, cement);
		List<String> seen = tool(right, "附件", (Consumer<Shell>) d -> {
			click(d, "添加");
			Grid files = find(d, Grid.class, null);
			// Files 3 to 5 are ticked. The first 删除 confirmation is answered 否 and the second 是,
			// leaving a.pdf and b.jpg. 上传 sends those two, and column 8 lists each name followed
			// by ';'.
			Arrays.stream(files.getItems()).skip(2).forEach(i -> i.setChecked(true));
			click(d, "删除");
			click(d, "删除");
			press(d, "上传");
		}, "确定", "否", "是");
		assertTrue(seen.get(1).contains("超过数目限制") && seen.get(3).contains("确定删除选中项"), seen.toString());
		assertTrue(seen.get(4).contains("上传成功"));
		assertEquals("a.pdf;b.jpg;", grid.getItem(0).getText(8));
		// 第二次：已上传的有完成标记，只传新加的
		cement.getAttachmentFiles().addAll(files("f.dwg"));
		List<Object> icons = new ArrayList<>();
		tool(right, "附件", (Consumer<Shell>) d -> {
			Arrays.stream(find(d, Grid.class, null).getItems()).forEach(i -> icons.add(i.getImage(0)));
			press(d, "上传");
		});
		assertNotNull(icons.get(0));
		assertNull(icons.get(2));
		assertEquals("a.pdf;b.jpg;f.dwg;", grid.getItem(0).getText(8));
		List<Long> ids = cement.getAttachmentFiles().stream().map(AttachmentFile::getId).toList();
		assertFalse(ids.contains(null));
		assertEquals(ids, cement.getAttachs().stream().map(AskPriceMateAttach::getUploadID).toList());
		// 单个文件最大10M（恰好10M可以）
		Method fileSize = AttachmentDialog.class.getDeclaredMethod("fileSize", File.class);
		fileSize.setAccessible(true);
		for (long size : new long[] { 10 << 20, (10 << 20) + 1 }) {
			File file = dir.resolve(size + ".pdf").toFile();
			try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
				raf.setLength(size);
			}
			assertEquals(size == 10 << 20, fileSize.invoke(new AttachmentDialog(shell, cement), file));
		}
		// 没有材料的附件窗也能关
		assertEquals(1, answering(() -> new AttachmentDialog(shell, null).open(), "取消").size());
	}

	@Test
	void aFileDeletedInALaterSittingIsNotPublished() throws Exception {
		// Two files are uploaded in one sitting. In the next sitting h.dwg is ticked and deleted
		// after answering 是, the upload is repeated and the dialog is cancelled.
		MaterialXjInfo cement = mate("水泥", null);
		right.setItem(List.of(cement));
		cement.setAttachmentFiles(files("f.jpeg", "h.dwg"));
		UiTest.focus(grid, cement);
		tool(right, "附件", (Consumer<Shell>) d -> press(d, "上传"));
		tool(right, "附件", (Consumer<Shell>) d -> {
			find(d, Grid.class, null).getItem(1).setChecked(true);
			click(d, "删除");
			press(d, "上传");
			press(d, "取消");
		}, "是");
		// The batch form fields are filled reflectively; one remaining inquiry is enough for one
		// non-urgent material.
		PutXJLeftComposite left = field(put, "leftComposite");
		for (String[] text : new String[][] { { "projectName", "办公楼" }, { "batchName", "第一批" }, { "linkMan", "张工" },
				{ "telephone", "13800138000" }, { "qqNum", "10001" } }) {
			type(left, text[0], text[1]);
		}
		UiTest.server().setRemainingCount(1);
		assertEquals("发布询价成功，请等待!", publish());
		// The server's batches map is read reflectively. The first material of the last batch must
		// carry only the kept file's ID in attachIds.
		List<JSONObject> batches = new ArrayList<>(UiTest.<Map<Long, JSONObject>>field(UiTest.server(), "batches").values());
		String kept = String.valueOf(cement.getAttachmentFiles().get(0).getId());
		assertEquals(kept, batches.get(batches.size() - 1).getJSONArray("askPriceVos").getJSONObject(0).getString("attachIds"));
	}

	@Test
	void publishChecksTheFormInOrderThenSendsTheUrgentBatchAndEmptiesTheList() {
		// Each press of the submit button is checked against the next missing field, in order:
		// project, batch, province, contact, phone, phone format, QQ, then materials.
		PutXJLeftComposite left = field(put, "leftComposite");
		assertEquals("请输入项目名称", publish());
		type(left, "projectName", "办公楼");
		assertEquals("请输入批次名称", publish());
		type(left, "batchName", "第一批");
		Combo province = field(left, "province");
		// Clearing the province selection triggers 请选择省份.
		province.deselectAll();
		assertEquals("请选择省份", publish());
		UiTest.select(province, "福建");
		assertEquals("请输入联系人", publish());
		type(left, "linkMan", "张工");
		assertEquals("请输入电话号码", publish());
		// A ten-digit number is refused as invalid; eleven digits pass.
		type(left, "telephone", "1380013800");
		assertEquals("输入的手机号不合法，请重新输入!", publish());
		type(left, "telephone", "13800138000");
		assertEquals("请输入QQ号", publish());
		type(left, "qqNum", "10001");
		assertEquals("请添加材料后再发布询价", publish());
		right.setItem(List.of(mate("水泥", null), mate("钢筋", null)));
		// Two materials with nothing remaining fail with 需2条, 剩余0条.
		UiTest.server().setRemainingCount(0);
		assertEquals("剩余询价条数不足：本次需2条，剩余0条", publish());
		// The urgent batch then publishes with 10 remaining, empties the grid and shows 7
		// remaining.
		left.getXjUrgent().setSelection(true);
		UiTest.server().setRemainingCount(10);
		assertEquals("发布询价成功，请等待!", publish());
		assertEquals(0, grid.getItemCount());
		assertEquals("7", UiTest.<Text>field(right, "numText").getText());
		assertEquals("请添加材料后再发布询价", publish());
		// The rules link opens a message stating that urgent inquiries are charged 20% extra.
		HLink rules = find(right, HLink.class, null);
		assertTrue(answering(() -> rules.notifyListeners(SWT.Selection, null)).get(0).contains("加急询价时，按20%加价扣除"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void gradesGoOutAsCodesAndComeBackWithTheQuotesAndNoQuantityIsOne() throws Exception {
		// Four materials with the grades 普通, 中高档, 高档 and none; only 螺纹钢筋 has a quantity.
		MaterialXjInfo steel = mate("螺纹钢筋", "中高档");
		steel.setQty(2.0);
		right.setItem(List.of(mate("水泥", "普通"), steel, mate("商品混凝土", "高档"), mate("圆钢筋", null)));
		// initMate is private and builds the AskPriceMateInfo list from the right-hand list. A
		// missing quantity becomes "1", and 2.0 is sent as "2.0".
		Method init = PutXJComposite.class.getDeclaredMethod("initMate");
		init.setAccessible(true);
		AskPriceInfo ask = new AskPriceInfo();
		ask.setProvince("福建");
		ask.setMates((List<AskPriceMateInfo>) init.invoke(put));
		assertEquals(List.of("1", "2.0", "1", "1"), ask.getMates().stream().map(AskPriceMateInfo::getAmount).toList());
		UiTest.server().setRemainingCount(4);
		ZjtOnlinePriceService service = new ZjtOnlinePriceService();
		// Four remaining cover the four materials. The quotes return the published grades
		// unchanged, and the missing grade comes back as 中档.
		assertEquals("发布询价成功，请等待!", service.askPricePublish(ask));
		List<AskPriceInfo> batches = service.askPriceList();
		List<AskPriceMateInfo> quotes = service.askPriceResult(String.valueOf(batches.get(batches.size() - 1).getId()));
		assertEquals(List.of("普通", "中高档", "高档", "中档"), quotes.stream().map(AskPriceMateInfo::getGrade).toList());
	}

	/**
	 * Presses submit and returns the first message, with any 提示|...| wrapper cut down to its text.
	 */
	private String publish() {
		Button submit = UiTest.<PutXJLeftComposite>field(put, "leftComposite").getSubmitBtn();
		return answering(() -> submit.notifyListeners(SWT.Selection, new Event())).get(0).replaceAll("^提示\\|(.*)\\|$", "$1");
	}

	private static void type(Object owner, String name, String text) {
		// For a shell, the fields live on the dialog object stored as the shell's data; otherwise
		// they live on the owner itself.
		UiTest.<Text>field(owner instanceof Shell ? ((Shell) owner).getData() : owner, name).setText(text);
	}

	private static void click(Composite owner, String text) {
		// Clicks the first item with that label on the first toolbar under the owner; a missing
		// label fails through get().
		ToolItem[] items = find(owner, ToolBar.class, null).getItems();
		Arrays.stream(items).filter(i -> text.equals(i.getText())).findFirst().get().notifyListeners(SWT.Selection, new Event());
	}

	private static List<String> tool(Composite owner, String text, Object... answers) {
		// Clicks a toolbar item while answering the dialogs it opens.
		return answering(() -> click(owner, text), answers);
	}

	/** Ticks the row's box as a click does. */
	private void tick(GridItem item) {
		// SWT.CHECK in detail marks the event as coming from the row's check box.
		item.setChecked(true);
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		grid.notifyListeners(SWT.Selection, event);
	}

	private List<String> names() {
		// Returns names from the right composite's model, in list order.
		return right.getAllMaterialXjInfos().stream().map(MaterialXjInfo::getName).toList();
	}

	private static MaterialXjInfo mate(String name, String grade) {
		MaterialXjInfo mate = new MaterialXjInfo();
		mate.setName(name);
		mate.setGrade(grade);
		return mate;
	}

	/**
	 * Each file holds its own name as content; size and ID are left unset.
	 */
	private List<AttachmentFile> files(String... names) throws Exception {
		List<AttachmentFile> files = new ArrayList<>();
		for (String name : names) {
			AttachmentFile file = new AttachmentFile();
			file.setName(name);
			file.setFile(Files.writeString(dir.resolve(name), name).toFile());
			files.add(file);
		}
		return files;
	}

	private static void row(Sheet sheet, int index, Object... values) {
		Row row = sheet.createRow(index);
		for (int i = 0; i < values.length; i++) {
			// Doubles go in as numeric cells and everything else as strings, so the quantity
			// column reads as a number.
			if (values[i] instanceof Double d) row.createCell(i).setCellValue(d);
			else row.createCell(i).setCellValue((String) values[i]);
		}
	}
}
