/*
 * Collects one material to be priced from a form and hands it to the right-hand material panel
 * given at construction. createDialogArea builds a three-column grid through createInfo: caption,
 * input, then a marker cell. Pressing the default button runs canAdd. If the input passes,
 * initListMate turns the field texts into a single MaterialXjInfo wrapped in a list. That list
 * goes to PutXJRightComposite.setItem before the dialog closes, while cancel closes without
 * touching the panel.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.NumberUtil;
import com.drametia.support.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class MaterialXjInfoAddDialog extends CommonDialog {

	private Text txtName;
	private Text txtSpec;
	private Text txtUnit;
	private Text txtQty;
	private Combo gradeCombo;
	private Text txtBrand;
	private Text txtRemark;
	/**
	 * Grade labels in the order the combo offers them. PutXJComposite.getGrade maps these same
	 * four texts to codes "1" to "4", so a changed text here falls back to code "2" there.
	 */
	private String[] gradeName = { "普通", "中档", "中高档", "高档" };
	/**
	 * Receiver of the added material, used only in okPressed.
	 */
	private PutXJRightComposite putXJRightComposite;

	public MaterialXjInfoAddDialog(Shell parentShell, PutXJRightComposite putXJRightComposite) {
		super(parentShell);
		this.putXJRightComposite = putXJRightComposite;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// The third column holds either a red asterisk for a required field or an empty label, so
		// each caption and input pair fills exactly one row.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginLeft = 5;
		gridLayout.marginTop = 10;
		gridLayout.verticalSpacing = 10;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		createInfo(composite);
		return composite;
	}

	private void createInfo(Composite composite) {
		Label lblName = new Label(composite, SWT.NONE);
		lblName.setText("名称：");
		txtName = new Text(composite, SWT.BORDER);
		setTextLayoutData(txtName);
		// Name and spec get the asterisk because canAdd rejects them when empty.
		addLabel(composite);

		Label lblSpec = new Label(composite, SWT.NONE);
		lblSpec.setText("规格：");
		txtSpec = new Text(composite, SWT.BORDER);
		setTextLayoutData(txtSpec);
		addLabel(composite);

		Label lblUnit = new Label(composite, SWT.NONE);
		lblUnit.setText("单位：");
		txtUnit = new Text(composite, SWT.BORDER);
		setTextLayoutData(txtUnit);
		// An empty filler label occupies the third cell so the next caption starts a new row.
		new Label(composite, SWT.NONE);

		Label lblQty = new Label(composite, SWT.NONE);
		lblQty.setText("数量：");
		txtQty = new Text(composite, SWT.BORDER);
		setTextLayoutData(txtQty);
		new Label(composite, SWT.NONE);

		Label lblGrade = new Label(composite, SWT.NONE);
		lblGrade.setText("档次：");
		gradeCombo = new Combo(composite, SWT.READ_ONLY);
		gradeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		gradeCombo.setItems(gradeName);
		// Index 1 preselects 中档, which is also the code getGrade falls back to.
		gradeCombo.select(1);
		new Label(composite, SWT.NONE);

		Label lblBrand = new Label(composite, SWT.NONE);
		lblBrand.setText("品牌：");
		txtBrand = new Text(composite, SWT.BORDER);
		setTextLayoutData(txtBrand);
		new Label(composite, SWT.NONE);

		Label lblRemark = new Label(composite, SWT.NONE);
		lblRemark.setText("备注：");
		txtRemark = new Text(composite, SWT.BORDER | SWT.WRAP | SWT.MULTI | SWT.V_SCROLL);
		// Remark also grabs vertical space, so it takes whatever height the 400x400 dialog leaves
		// over.
		txtRemark.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		new Label(composite, SWT.NONE);
	}

	/**
	 * Reads the widget texts, so it must run before super.okPressed closes the dialog. Qty is
	 * parsed only when not empty, so for example "12.5" becomes 12.5, and an empty field leaves
	 * qty unset. canAdd has already checked that a non-empty qty is a double.
	 */
	private List<MaterialXjInfo> initListMate() {
		List<MaterialXjInfo> lists = new ArrayList<MaterialXjInfo>();
		MaterialXjInfo xjInfo = new MaterialXjInfo();
		String name = txtName.getText();
		String spec = txtSpec.getText();
		String unit = txtUnit.getText();
		String qty = txtQty.getText();
		// On a read-only combo the text is the selected item, one of gradeName.
		String grade = gradeCombo.getText();
		String brand = txtBrand.getText();
		String remark = txtRemark.getText();
		xjInfo.setName(name);
		xjInfo.setSpec(spec);
		xjInfo.setUnit(unit);
		if (!StringUtil.isEmpty(qty)) {
			xjInfo.setQty(Double.valueOf(qty));
		}
		xjInfo.setGrade(grade);
		xjInfo.setBrand(brand);
		xjInfo.setRemark(remark);
		lists.add(xjInfo);
		return lists;
	}

	/**
	 * Checks name, then spec, then qty. The first failure shows its message and returns false,
	 * keeping the dialog open, while an empty qty passes.
	 */
	private boolean canAdd() {
		String name = txtName.getText();
		String spec = txtSpec.getText();
		String qty = txtQty.getText();
		if (StringUtil.isEmpty(name)) {
			DialogAssistant.openInfomation("名称不能为空");
			return false;
		}
		if (StringUtil.isEmpty(spec)) {
			DialogAssistant.openInfomation("规格不能为空");
			return false;
		}
		if (!StringUtil.isEmpty(qty)) {
			if (!NumberUtil.isDouble(qty)) {
				DialogAssistant.openInfomation("数量格式错误！");
				return false;
			}
		}
		return true;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK_ID routes this button to okPressed, and the true flag makes it the default button, so
		// Enter also triggers it.
		this.createButton(parent, IDialogConstants.OK_ID, "添加", true);
		this.createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
	}

	@Override
	protected void okPressed() {
		// Returning without calling super keeps the dialog open so the user can correct the input.
		if (!canAdd()) {
			return;
		}
		List<MaterialXjInfo> list = initListMate();
		if (CollectionUtil.isEmpty(list)) {
			DialogAssistant.openInfomation("添加失败");
			return;
		}
		// The panel is updated before super.okPressed, which closes the dialog and disposes its
		// widgets.
		putXJRightComposite.setItem(list);
		super.okPressed();
	}

	private void setTextLayoutData(Text text) {
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}

	/**
	 * Fills the third grid cell with a red asterisk marking a required field.
	 */
	private void addLabel(Composite composite) {
		Label labRed1 = new Label(composite, SWT.NONE);
		labRed1.setText("*");
		labRed1.setForeground(ResourceManager.getColor(255, 0, 0));
	}

	@Override
	protected void configureShell(Shell newShell) {
		newShell.setText("添加询价材料");
		super.configureShell(newShell);
	}

	@Override
	protected Point getInitialSize() {
		// Fixed starting size of 400 by 400 pixels.
		return new Point(400, 400);
	}

}
