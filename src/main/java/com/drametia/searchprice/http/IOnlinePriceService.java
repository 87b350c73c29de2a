package com.drametia.searchprice.http;

import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateInfo;
import com.drametia.searchprice.model.SearchPriceResult;

import java.io.File;
import java.util.List;

/**
 * 在线价格接口
 */

public interface IOnlinePriceService {
	
	/**
	 * 价格检索
	 * @param province 省名
	 * @param city 市名
	 * @param name 材料名
	 * @param features 特征参数
	 * @param date 日期
	 * @return
	 */
	public SearchPriceResult searchPrice(String province,String city,String name,String features,String date);

	/**
	 * 询价发布
	 * @param askPrice
	 * @return
	 */
	public String askPricePublish(AskPriceInfo askPrice);
	
	/**
	 * 询价批次列表
	 * @return
	 */
	public List<AskPriceInfo> askPriceList();
	
	/**
	 * 询价结果查询
	 * @param piciId 批次ID
	 * @return
	 */
	public List<AskPriceMateInfo> askPriceResult(String piciId);
	
	/**
	 * 询价文件下载
	 * @param piciId
	 * @return: List<String>
	 */
	public List<String> askPriceReport(String piciId);
	
	/**
	 * 询价文件上传
	 * @param file
	 * @return
	 */
	public Long uploadPhoto(File file);
	
	/**
	 * 获取询价次数
	 * @return: int
	 */
	public int getAskPriceCount();
	
	/**
	 * 获取最后一次错误信息
	 * @return: String
	 */
	public String getLastError();
}
