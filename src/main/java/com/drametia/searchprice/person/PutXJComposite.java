/*
 * Hosts the page for publishing a price inquiry, with a horizontal sash holding a left form and a
 * right material list at a 20:80 ratio. Clicking the left form's submit button runs submit, which
 * takes the inquiry header from the left form. It converts every material in the right list into
 * an AskPriceMateInfo, sets the urgent flag and the materials, and sends the inquiry through
 * IOnlinePriceService. The reply text is shown to the user, and the right list is refreshed only
 * when that reply reports success.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.HSimpleSashForm;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.http.IOnlinePriceService;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.model.AskPriceMateAttach;
import com.drametia.searchprice.model.AskPriceMateInfo;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * 发布询价
 */
public class PutXJComposite extends HComposite {

	private PutXJLeftComposite leftComposite;
	private PutXJRightComposite rightComposite;
	/**
	 * Created once per composite, when the field is initialised.
	 */
	private IOnlinePriceService service = (IOnlinePriceService) ServiceFactory.createService(IOnlinePriceService.class);

	public PutXJComposite(Composite parent, int style) {
		super(parent, style);
		// Lays out this composite itself before any children are added.
		init(this);
		createComposite(this);
	}

	public PutXJRightComposite getXjRightComposite() {
		return rightComposite;
	}

	private void createComposite(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridLayoutFactory.fillDefaults().applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
		HSimpleSashForm sashForm = new HSimpleSashForm(composite, SWT.HORIZONTAL | SWT.LEFT);
		sashForm.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		createLeftPart(sashForm);
		createRightPart(sashForm);
		// The weights are set after both parts exist, giving the form a fifth of the width.
		sashForm.setWeights(new int[] { 20, 80 });
		// Wiring the listener needs leftComposite, which createLeftPart has just built.
		initData();
	}

	private void initData() {
		leftComposite.getSubmitBtn().addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				submit();
			}
		});
	}

	protected void submit() {
		// A null result means the left form rejected its input, so nothing is sent.
		AskPriceInfo askPriceInfo = leftComposite.inputControl();
		if (askPriceInfo == null) {
			return;
		}
		List<AskPriceMateInfo> mates = initMate();
		if (CollectionUtil.isEmpty(mates)) {
			DialogAssistant.openInfomation("请添加材料后再发布询价");
			return;
		}
		askPriceInfo.setUrgent(isUrgent());
		askPriceInfo.setMates(mates);
		String result = service.askPricePublish(askPriceInfo);
		DialogAssistant.openInfomation(result);
		// Success is judged only by the reply text containing 成功, and any other reply leaves the
		// list unchanged.
		if (result.contains("成功")) {
			rightComposite.refreshData();
		}
	}

	private boolean isUrgent() {
		return leftComposite.getXjUrgent().getSelection();
	}

	/**
	 * Copies each material's fields. An empty qty becomes amount "1", and for example qty 12.5
	 * becomes "12.5". The grade label becomes a code through getGrade, and attachments are passed
	 * only when there are some.
	 */
	private List<AskPriceMateInfo> initMate() {
		List<MaterialXjInfo> materialXjInfos = rightComposite.getAllMaterialXjInfos();
		List<AskPriceMateInfo> askPriceMateInfos = new ArrayList<AskPriceMateInfo>();
		if (CollectionUtil.isEmpty(materialXjInfos)) {
			return askPriceMateInfos;
		}
		for (MaterialXjInfo materialXjInfo : materialXjInfos) {
			AskPriceMateInfo info = new AskPriceMateInfo();
			info.setName(materialXjInfo.getName());
			info.setSpec(materialXjInfo.getSpec());
			if (StringUtil.isEmpty(materialXjInfo.getQty())) {
				info.setAmount("1");
			} else {
				info.setAmount(String.valueOf(materialXjInfo.getQty()));
			}
			info.setUnit(materialXjInfo.getUnit());
			info.setGrade(getGrade(materialXjInfo.getGrade()));
			info.setBrand(materialXjInfo.getBrand());
			info.setRemark(materialXjInfo.getRemark());
			info.setAttachs(getAttachs(materialXjInfo));
			askPriceMateInfos.add(info);
		}
		return askPriceMateInfos;
	}

	/**
	 * Maps the four grade labels to "1" to "4". An empty or unknown label gives "2", matching the
	 * add dialog's default selection.
	 */
	private String getGrade(String grade) {
		if (StringUtil.isEmpty(grade)) {
			return "2";
		}
		switch (grade) {
		case "普通":
			return "1";
		case "中档":
			return "2";
		case "中高档":
			return "3";
		case "高档":
			return "4";
		}
		return "2";
	}

	/**
	 * Returns the material's own list when it has entries, otherwise null.
	 */
	private List<AskPriceMateAttach> getAttachs(MaterialXjInfo materialXjInfo) {
		List<AskPriceMateAttach> attachs = materialXjInfo.getAttachs();
		if (!CollectionUtil.isEmpty(attachs)) {
			return attachs;
		}
		return null;
	}

	private void createLeftPart(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		leftComposite = new PutXJLeftComposite(composite, SWT.NONE);
	}

	private void createRightPart(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		init(composite);
		rightComposite = new PutXJRightComposite(composite, SWT.NONE);
	}

	/**
	 * Shared by the constructor and createRightPart, it sets one column with no margins or
	 * spacing, and the target fills and grabs all space in its parent.
	 */
	private void init(Composite parent) {
		GridLayout grly = new GridLayout(1, true);
		grly.marginHeight = 0;
		grly.marginWidth = 0;
		grly.verticalSpacing = 0;
		parent.setLayout(grly);
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
	}
}
