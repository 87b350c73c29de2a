/*
 * Exercises each IOnlinePriceService call through ZjtOnlinePriceService against one local
 * PriceServer shared by the whole class. start() runs the server, writes hycloud.conf with its URL
 * into a class-wide temp directory, sets searchprice.workbench and only then creates the service.
 * stop() shuts the server down and clears the property. Failures are read back both from the
 * returned value and from getLastError.
 */
package com.drametia.searchprice.http;

import static org.junit.jupiter.api.Assertions.*;

import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateAttach;
import com.drametia.searchprice.model.AskPriceMateInfo;
import com.drametia.searchprice.model.SearchPriceResult;
import com.drametia.stub.PriceServer;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 每个IOnlinePriceService调用都经ZjtOnlinePriceService打到价格服务替身 */
class ZjtOnlinePriceServiceTest {
	@TempDir
	static Path workbench;
	static PriceServer server;
	static IOnlinePriceService service;

	@BeforeAll
	static void start() throws Exception {
		// The URL written to hycloud.conf uses the port that the server reports.
		server = PriceServer.start(0);
		Files.writeString(workbench.resolve("hycloud.conf"), "YCJ_URL=http://127.0.0.1:" + server.getPort() + "/\n");
		System.setProperty("searchprice.workbench", workbench.toString());
		service = new ZjtOnlinePriceService();
	}

	@AfterAll
	static void stop() {
		server.stop();
		System.clearProperty("searchprice.workbench");
	}

	@Test
	void searchFiltersByFeaturesAndDate() {
		// Without features, all three 钢筋 rows come back, and the first feature group is 规格型号 with
		// the values Φ12, Φ25 and Φ8 in that order.
		SearchPriceResult all = service.searchPrice("福建", "厦门市", "钢筋", null, "2026-12");
		assertTrue(all.isSuccess());
		assertEquals(3, all.getMates().size());
		assertEquals("规格型号", all.getFeatures().getFeatures().get(0).left());
		assertArrayEquals(new String[] { "Φ12", "Φ25", "Φ8" }, all.getFeatures().getFeatures().get(0).right());
		// 末尾未带";"的特征串由服务补上，否则服务不认最后一项
		SearchPriceResult one = service.searchPrice("福建", "厦门市", "钢筋", "牌号:HRB400;规格型号:Φ25", "2026-12");
		assertEquals(List.of("HRB400 Φ25"), one.getMates().stream().map(m -> m.getSpec()).toList());
		// An earlier month leaves only one row.
		assertEquals(1, service.searchPrice("福建", "厦门市", "钢筋", null, "2025-12").getMates().size());

		// A null name fails with 请输入材料名称, which is held both in the result and in getLastError.
		SearchPriceResult refused = service.searchPrice("福建", "厦门市", null, null, "2026-12");
		assertFalse(refused.isSuccess());
		assertEquals("请输入材料名称", refused.getMessage());
		assertEquals("请输入材料名称", service.getLastError());
	}

	@Test
	void publishTakesCountAndQuotesComeBack() throws Exception {
		// The file is uploaded first, and its ID goes into an AskPriceMateAttach on the 水泥
		// material.
		Path file = Files.writeString(workbench.resolve("图纸.txt"), "附件");
		Long uploadID = service.uploadPhoto(file.toFile());
		assertNotNull(uploadID, service.getLastError());
		AskPriceMateAttach attach = new AskPriceMateAttach();
		attach.setUploadID(uploadID);
		AskPriceInfo ask = new AskPriceInfo();
		ask.setProjectName("办公楼");
		ask.setName("第一批");
		ask.setProvince("福建");
		ask.setCity("厦门市");
		ask.setUrgent(true);
		ask.setMates(List.of(mate("水泥", "4", 3, true, attach), mate("混凝土", "1", 4, false, null)));

		// With nothing remaining, publishing this urgent batch (materials asking for 3 and 4
		// quotes) fails with a message saying 9 are needed and 0 are left. The same text becomes
		// the last error.
		server.setRemainingCount(0);
		String refused = service.askPricePublish(ask);
		assertEquals("剩余询价条数不足：本次需9条，剩余0条", refused);
		assertEquals(refused, service.getLastError());
		server.setRemainingCount(10);
		// With 10 remaining, publishing succeeds, clears the last error and counts one batch.
		assertEquals("发布询价成功，请等待!", service.askPricePublish(ask));
		assertNull(service.getLastError());
		assertEquals(1, service.getAskPriceCount());

		// The listed batch's ID drives both the quote call and the report call.
		AskPriceInfo batch = service.askPriceList().get(0);
		assertEquals("第一批", batch.getName());
		String id = String.valueOf(batch.getId());
		List<AskPriceMateInfo> quotes = service.askPriceResult(id);
		// Seven quotes come back, one per requested price: three for 水泥, then four for 混凝土, so
		// index 6 is the last 混凝土 quote. Grades sent as 4 and 1 return as 高档 and 普通, tax flags
		// keep their values, and new quotes are 未审核.
		assertEquals(7, quotes.size());
		AskPriceMateInfo cement = quotes.get(0), concrete = quotes.get(6);
		assertEquals("高档", cement.getGrade());
		assertTrue(cement.isIncludeTax());
		assertEquals("未审核", cement.getFlowStatue());
		assertEquals("普通", concrete.getGrade());
		assertFalse(concrete.isIncludeTax());

		// The first report entry is a URL; its content is read as UTF-8 and checked for the
		// quoting supplier's name.
		try (InputStream sheet = URI.create(service.askPriceReport(id).get(0)).toURL().openStream()) {
			assertTrue(new String(sheet.readAllBytes(), StandardCharsets.UTF_8).contains("厦门鹭建建材有限公司"));
		}
		// An unknown batch ID yields an empty list and a 查询异常 last error rather than an exception.
		assertTrue(service.askPriceResult("999").isEmpty());
		assertEquals("查询异常:询价批次不存在", service.getLastError());
	}

	/**
	 * Builds a material with only the fields the test checks; a null attach leaves attachs null.
	 */
	private static AskPriceMateInfo mate(String name, String grade, int quotes, boolean tax, AskPriceMateAttach attach) {
		AskPriceMateInfo mate = new AskPriceMateInfo();
		mate.setName(name);
		mate.setGrade(grade);
		mate.setPriceCnt(quotes);
		mate.setIncludeTax(tax);
		mate.setAttachs(attach == null ? null : List.of(attach));
		return mate;
	}
}
