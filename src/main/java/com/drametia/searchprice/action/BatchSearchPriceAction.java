/*
 * Sends the materials selected in a material view to the price-inquiry panel. doAction accepts
 * only a MaterialComposite, stops with a prompt when nothing is selected, and looks up the shared
 * search panel through the extension manager singleton. initData turns each selected material into
 * one MaterialXjInfo row, and the whole list goes to the panel's right-hand inquiry composite in
 * one setItem call.
 */
package com.drametia.searchprice.action;

import com.drametia.atom.cost.business.listing.Brand;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.project.Project;
import com.drametia.atom.shell.extensionpoint.IViewExtendAction;
import com.drametia.atom.shell.project.material.MaterialComposite;
import com.drametia.atom.shell.searchprice.extend.SearchPriceExtendManager;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.mole.project.projectmanager.ProjectHelperManager;
import com.drametia.searchprice.composite.SearchPriceComposite;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.person.PutXJRightComposite;
import com.drametia.support.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * 批量查询询价action
 * 
 */
public class BatchSearchPriceAction implements IViewExtendAction {
	public void doAction(Object data) {
		if (!(data instanceof MaterialComposite)) {
			return;
		}
		MaterialComposite materialComposite = (MaterialComposite) data;
		List<Material> materials = materialComposite.getSelectMaterials();
		if (CollectionUtil.isEmpty(materials)) {
			DialogAssistant.openInfomation("请至少选择一条材料再询价");
			return;
		}
		// 获取查询询价的界面。
		Composite composite = SearchPriceExtendManager.getInstance().getSearchComposite();
		// The manager may return another kind of panel or none; instanceof is false for null, so
		// both cases end here without a message.
		if (!(composite instanceof SearchPriceComposite)) {
			return;
		}
		SearchPriceComposite searchPriceComposite = (SearchPriceComposite) composite;
		PutXJRightComposite putXJRightComposite = searchPriceComposite.getXjRightComposite();
		List<MaterialXjInfo> list = initData(materials);
		putXJRightComposite.setItem(list);
	}

	/**
	 * 初始化询价数据
	 */
	private List<MaterialXjInfo> initData(List<Material> materials) {
		Project project = ProjectHelperManager.getInstance().getActiveProjectHelper().getProject();
		List<MaterialXjInfo> list = new ArrayList<MaterialXjInfo>();
		for (Material material : materials) {
			MaterialXjInfo xjInfo = new MaterialXjInfo();
			xjInfo.setName(material.getName());
			xjInfo.setSpec(material.getMspec());
			xjInfo.setUnit(material.getCalcUnit());
			// Quantity is the material's total within the active project, so a project must be
			// open when the action runs.
			xjInfo.setQty(material.getAllQty(project.getId()));
			xjInfo.setGrade("中档");// 品质等级传入中档
			Brand brand = material.getBrand();
			// Materials without a brand leave the row's brand unset instead of failing.
			if (brand != null) {
				xjInfo.setBrand(brand.getTradeMark());
			}
			xjInfo.setRemark(material.getComment());
			list.add(xjInfo);
		}
		return list;
	}
}
