/*
 * Shows a dialog that copies a searched or inquired price onto a Material. The dialog area places
 * the source and target descriptions side by side. It adds a unit-coefficient row when the two
 * units differ, and an apply-range combo filled from the selected cost item. On OK the price is
 * scaled by the coefficient if needed, rounded, and compared with the material's current price. It
 * is then written through ModifyMaterialHandler for the chosen range, after which the project is
 * recalculated and the grid refreshed with the edited row kept in place.
 */
package com.drametia.searchprice.dialog;

import static com.drametia.support.tools.StringUtil.sameStr;

import com.drametia.atom.core.costintf.IBaseItem;
import com.drametia.atom.core.costlib.costitem.CostItem;
import com.drametia.atom.core.costlib.script.FuncMath;
import com.drametia.atom.cost.business.listing.MateSource;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.project.Project;
import com.drametia.atom.cost.business.project.SpecListing;
import com.drametia.atom.cost.business.project.SubProject;
import com.drametia.atom.cost.business.project.UnitProject;
import com.drametia.atom.cost.business.util.ApplyRange;
import com.drametia.atom.cost.business.util.MaterialUtil;
import com.drametia.atom.material.MaterialConfig;
import com.drametia.atom.material.ModifyMaterialHandler;
import com.drametia.atom.shell.frame.views.ProjectDetailView;
import com.drametia.atom.shell.frame.views.ProjectViewUtils;
import com.drametia.basic.ui.grid.GridUtil;
import com.drametia.basic.ui.util.ColorUtils;
import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DPIScaleUtils;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.HLabel;
import com.drametia.basic.ui.widget.HNumberText;
import com.drametia.searchprice.model.AskPriceMateInfo;
import com.drametia.searchprice.model.SearchPriceMateInfo;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.NumberUtil;
import com.drametia.support.tools.StringUtil;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class ApplyPriceDialog extends CommonDialog {

	private GridTreeViewer gridTreeViewer;
	private Combo rangeCombo;
	private ToolBar toolBar;
	/**
	 * Created only when the units differ, and toolBar likewise; okPressed reads both only in that
	 * same case, so it never meets them unset.
	 */
	private HNumberText numberText;

	/**
	 * Replaced by a new handler on each setMaterialPrice call; setGJMateProp reads this field, so
	 * it must run after that assignment.
	 */
	private ModifyMaterialHandler mateHandler;
	private Material material;
	/**
	 * Item selected in the active project detail view, read while the range combo is built; it
	 * stays null when no such view is active, which leaves only the whole-project range on offer.
	 */
	private CostItem costItem;

	private String name;
	private String spec;
	private String unit;
	private double price;
	/**
	 * Decides which of the material's two market prices is compared and written, and whether the
	 * value is divided by the VAT rate before the range update.
	 */
	private boolean includeTax;

	public static final String APPLY_PROJECT = "应用到整个工程";
	public static final String APPLY_SUBPROJECT = "应用到单项工程";
	public static final String APPLY_UNITPROJECT = "应用到单位工程";

	/**
	 * Inquiry results carry their own tax flag. With a null mateInfo, name, spec and unit stay
	 * null and show empty, and the price stays 0.
	 */
	public ApplyPriceDialog(Shell parentShell, AskPriceMateInfo mateInfo, Material material,
			GridTreeViewer gridTreeViewer) {
		super(parentShell);
		this.gridTreeViewer = gridTreeViewer;
		this.material = material;
		if (mateInfo != null) {
			this.name = mateInfo.getName();
			this.spec = mateInfo.getSpec();
			this.unit = mateInfo.getUnit();
			this.price = mateInfo.getPrice();
			this.includeTax = mateInfo.isIncludeTax();
		}
	}

	/**
	 * Unlike the other constructor, this one takes the tax flag from the caller rather than from
	 * the result object.
	 */
	public ApplyPriceDialog(Shell parentShell, SearchPriceMateInfo searchedMate, Material material,
			GridTreeViewer gridTreeViewer, boolean isIncludeTax) {
		super(parentShell);
		this.gridTreeViewer = gridTreeViewer;
		this.material = material;
		if (searchedMate != null) {
			this.name = searchedMate.getName();
			this.spec = searchedMate.getSpec();
			this.unit = searchedMate.getUnit();
			this.price = searchedMate.getPrice();
		}
		this.includeTax = isIncludeTax;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);
		GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(10, 0, 0, 0).applyTo(container);
		createMainPart(container);
		// Each call to the JFace super method adds a new composite under parent, so the rows stack
		// vertically; the coefficient row is added only when the result unit differs from the
		// material's calculation unit.
		if (!sameStr(unit, material.getCalcUnit())) {
			Composite com1 = (Composite) super.createDialogArea(parent);
			GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(10, 0, 0, 0).applyTo(com1);
			createBottom(com1);
		}
		Composite comp = (Composite) super.createDialogArea(parent);
		GridLayoutFactory.fillDefaults().numColumns(3).extendedMargins(10, 0, 0, 0).applyTo(comp);
		createRangeCombo(comp);
		return container;
	}

	private void createMainPart(Composite container) {
		Composite composite = new Composite(container, SWT.NONE);
		GridLayout layout = new GridLayout(2, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginTop = 10;
		layout.verticalSpacing = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Group groupLeft = new Group(composite, SWT.NONE);
		createLeft(groupLeft);
		Group groupRight = new Group(composite, SWT.NONE);
		createRight(groupRight);

	}

	private void createRight(Group groupRight) {
		groupRight.setText("结果材料信息");
		initStyle(groupRight);
		Label lblName = new HLabel(groupRight, SWT.NONE);
		lblName.setText("名称：");
		Text txtName = new Text(groupRight, SWT.READ_ONLY | SWT.BORDER);
		txtName.setText(material.getName());
		txtName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label lblSpec = new HLabel(groupRight, SWT.NONE);
		lblSpec.setText("规格：");
		Text txtSpec = new Text(groupRight, SWT.READ_ONLY | SWT.BORDER);
		txtSpec.setText(material.getMspec());
		txtSpec.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label lblUnit = new HLabel(groupRight, SWT.NONE);
		lblUnit.setText("单位：");
		Text txtUnit = new Text(groupRight, SWT.READ_ONLY | SWT.BORDER);
		txtUnit.setText(material.getCalcUnit());
		txtUnit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void createLeft(Group groupLeft) {
		groupLeft.setText("当前材料信息");
		initStyle(groupLeft);
		Label lblName = new HLabel(groupLeft, SWT.NONE);
		lblName.setText("名称：");
		Text txtName = new Text(groupLeft, SWT.READ_ONLY | SWT.BORDER);
		txtName.setText(StringUtil.getStringWhetherNull(name));
		txtName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label lblSpec = new HLabel(groupLeft, SWT.NONE);
		lblSpec.setText("规格：");
		Text txtSpec = new Text(groupLeft, SWT.READ_ONLY | SWT.BORDER);
		txtSpec.setText(StringUtil.getStringWhetherNull(spec));
		txtSpec.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label lblUnit = new HLabel(groupLeft, SWT.NONE);
		lblUnit.setText("单位：");
		Text txtUnit = new Text(groupLeft, SWT.READ_ONLY | SWT.BORDER);
		txtUnit.setText(StringUtil.getStringWhetherNull(unit));
		txtUnit.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	}

	private void createBottom(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(4, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginTop = 0;
		layout.verticalSpacing = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		toolBar = createToolBar(composite, "单位系数调整", "×", "×", "÷");
		numberText = new HNumberText(composite, SWT.BORDER);
		numberText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	private void createRangeCombo(Composite parent) {
		// costItem must be set here, before getRangeItems reads it and before setPrice uses it on
		// OK.
		setCostItem();
		Composite compositeRange = new HComposite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		compositeRange.setLayout(layout);
		Label label = new HLabel(compositeRange, SWT.NONE);
		label.setText("应用范围");
		label.setForeground(ColorUtils.COLOR_BLUE);
		rangeCombo = new Combo(compositeRange, SWT.READ_ONLY);
		rangeCombo.setLayoutData(new GridData(DPIScaleUtils.decideSize(390), SWT.DEFAULT));
		rangeCombo.setItems(getRangeItems());
		// Preselects the last option, which is the narrowest range offered; for a UnitProject
		// selection that is the unit-project entry, and with a single item it is the whole
		// project.
		rangeCombo.select(rangeCombo.getItemCount() - 1);
	}

	private ToolBar createToolBar(Composite parent, String name, String selectChar, String... unenableChar) {
		Label lab = new HLabel(parent, SWT.NONE);
		lab.setText(StringUtil.getStringWhetherNull(name));
		// 运算类型
		ToolBar toolBar = new ToolBar(parent, SWT.HORIZONTAL);
		ToolItem tolItmMulti = new ToolItem(toolBar, SWT.RADIO);
		tolItmMulti.setText("×");
		tolItmMulti.setSelection(true);
		// An item is enabled only when its symbol is among the trailing arguments; this dialog
		// passes both × and ÷, so both are enabled.
		tolItmMulti.setEnabled(charInString("×", unenableChar));
		// Overrides the setSelection(true) above, so only the item matching selectChar ends up
		// selected; with × passed in, multiply is the default.
		tolItmMulti.setSelection(sameStr(selectChar, "×"));
		ToolItem tolItmDivide = new ToolItem(toolBar, SWT.RADIO);
		tolItmDivide.setText("÷");
		tolItmDivide.setEnabled(charInString("÷", unenableChar));
		tolItmDivide.setSelection(sameStr(selectChar, "÷"));
		return toolBar;
	}

	@Override
	protected void okPressed() {
		// 单位一致时直接取价，否则按单位系数换算
		if (sameStr(unit, material.getCalcUnit())) {
			// With matching units no coefficient row was built, so the price is applied unchanged.
			setMaterialPrice(price);
		} else {
			// On invalid input the method returns before super.okPressed and the dialog stays
			// open; a price equal to the current one still closes it after the info message.
			if (!validate()) {
				return;
			}
			double value = Double.valueOf(numberText.getText());
			// Example: price 12 with ÷ and coefficient 1000 applies 0.012, while price 12 with ×
			// and 3 applies 36; an empty operator matches neither branch, so nothing is written.
			if (sameStr(getOperator(toolBar), "/")) {
				setMaterialPrice(price / value);
			}
			if (sameStr(getOperator(toolBar), "*")) {
				setMaterialPrice(price * value);
			}
		}
		super.okPressed();
	}

	private void setMaterialPrice(double price) {
		mateHandler = new ModifyMaterialHandler();
		double priceFormat = FuncMath.roundFloatTo(price, -5);
		// checkValue is false when the rounded value equals the material's current tax-inclusive
		// or tax-exclusive price, chosen by includeTax, and nothing is written then.
		if (!checkValue(material, priceFormat)) {
			openInformation("价格一致，无需修改");
			return;
		}
		setPrice(priceFormat, mateHandler);
	}

	private void setPrice(double priceFormat, ModifyMaterialHandler mateHandler) {
		if (!mateHandler.validatePrice(material, getShell()))
			return;
		Grid grid = gridTreeViewer.getGrid();
		// The scroll position and row index are captured before the update so that refreshNSel can
		// restore the row's place; currentIndex stays -1 when the material has no row in the grid.
		int topIndex = grid.getTopIndex();
		int currentIndex = -1;
		GridItem findItem = GridUtil.findItem(grid, material);
		if (findItem != null) {
			currentIndex = grid.indexOf(findItem);
		}
		IBaseItem root = material.getRoot();
		String prop = mateHandler.getProp("marketPrice");
		Material modifyMate = material;
		// This material kind skips tax conversion, the range combo and the single-reference rule,
		// and is updated with the whole-project range.
		if (MaterialUtil.isGJMaterial(material)) {
			modifyMate = setGJMateProp(String.valueOf(priceFormat), material, prop);
			afterSetValue(modifyMate, topIndex, currentIndex, root);
			return;
		}
		String marketPrice = String.valueOf(priceFormat);
		if (includeTax) {
			// The range update receives the tax-exclusive value; for example, 113 at a rate of 13
			// gives 113 / 1.13 = 100.
			marketPrice = getMarketPrice(priceFormat, material.getZzsRate());
		}
		ApplyRange range = getApplyRange("请选择应用范围");
		if (range == null) {
			return;
		}
		// 非系统自定义材料且只被一处引用时，应用范围取整个工程
		if (!MaterialUtil.isSysCustomMate(material) && material.getObserverList().size() <= 1) {
			range = ApplyRange.PROJECT;
		}
		MaterialConfig config = new MaterialConfig();
		config.setCostItem(costItem);
		config.setProp(prop);
		config.setMate(material);
		config.setRange(range);
		config.setValue(marketPrice);
		config.setApplyToBCP(true);
		modifyMate = mateHandler.modifyRangeMateProp(config);
		// Quota adjustments are rerun unless isUpUnitPrj(range) and isModifyPriceProv(prop) both
		// hold and the modified material's source is not ProjectMate.
		if (!mateHandler.isUpUnitPrj(range) || !mateHandler.isModifyPriceProv(prop)
				|| modifyMate.getMateSrc() == MateSource.ProjectMate) {
			// 重新计算相应的系数调整
			mateHandler.reRunQuotaAdjusts(CollectionUtil.createList(material), mateHandler.getProp("marketPrice"),
					costItem);
		}
		if (!StringUtil.isEmpty(priceFormat)) {
			// 根据是否含税设置含税单价或不含税单价
			if (includeTax) {
				// The unconverted rounded price goes into the field that matches includeTax, so
				// the tax-inclusive field keeps the entered figure while the range update received
				// the tax-exclusive one.
				modifyMate.setaTMarketPrice(priceFormat);
			} else {
				modifyMate.setbTMarketPrice(priceFormat);
			}
		}
		afterSetValue(modifyMate, topIndex, currentIndex, root);
	}

	private void afterSetValue(Material modifyMate, int topIndex, int currentIndex, IBaseItem root) {
		// 重新计算工程
		if (root instanceof Project) {
			Project project = (Project) root;
			project.getMaterialList().recalcGJMatePrice();
			project.calc();
		}
		if (gridTreeViewer != null) {
			// The grid is refreshed after the calculation, so it shows the recalculated values.
			gridTreeViewer.getGrid().forceFocus();
			refreshNSel(modifyMate, topIndex, currentIndex);
		}
	}

	private void refreshNSel(Material modifyMate, int topIndex, int initIndex) {
		Grid grid = gridTreeViewer.getGrid();
		// The focus column is read before the deselect and refresh so it can be restored; without
		// it, or without a row for the material, nothing is reselected.
		GridColumn focusColumn = grid.getFocusColumn();
		grid.deselectAll();
		gridTreeViewer.refresh();
		GridItem findItem = GridUtil.findItem(grid, modifyMate);
		if (findItem == null || focusColumn == null)
			return;
		if (focusColumn.isVisible()) {
			grid.setFocusColumn(focusColumn);
			grid.setFocusItem(findItem);
			grid.showItem(findItem);
			Point focusCell = grid.getFocusCell();
			if (focusCell != null) {
				grid.selectCell(focusCell);
			}
			int currentIndex = grid.indexOf(findItem);
			// 保持当前行在可视区域中的相对位置
			if (currentIndex > initIndex) {
				int dif = currentIndex - initIndex;
				grid.setTopIndex(topIndex + dif);
			} else {
				int dif = initIndex - topIndex;
				if (currentIndex > dif) {
					grid.setTopIndex(currentIndex - dif);
				}
			}
		}
	}

	private Material setGJMateProp(String value, Material mate, String prop) {
		MaterialConfig config = new MaterialConfig();
		config.setCostItem(costItem);
		config.setProp(prop);
		config.setMate(mate);
		config.setRange(ApplyRange.PROJECT);
		config.setValue(value);
		config.setApplyToBCP(true);
		// Passes false to modifyRangeProjectMate and uses the field mateHandler; the result is the
		// material the handler reports as modified.
		return mateHandler.modifyRangeProjectMate(config, false);
	}

	private String getMarketPrice(Double value, double zzs) {
		if (value == null) {
			return "0";
		}
		// fsRate is zero only at a rate of -100, in which case the value is returned undivided.
		double fsRate = 1 + zzs / 100;
		if (NumberUtil.doubleIsZero(fsRate)) {
			return String.valueOf(value);
		} else {
			return StringUtil.formatDecimalByDef(FuncMath.roundFloatTo(value / fsRate, -5));
		}
	}

	private boolean checkValue(Material mate, double priceFormat) {
		double price = 0;
		if (includeTax) {
			price = mate.getaTMarketPrice();
		} else {
			price = mate.getbTMarketPrice();
		}
		try {
			// True means the price changed; Double.compare treats 0.0 and -0.0 as different and
			// NaN as equal to itself.
			return Double.compare(price, priceFormat) != 0;
		} catch (Exception e) {
			return false;
		}
	}

	private boolean validate() {
		String value = numberText.getText();
		if (StringUtil.isEmpty(value)) {
			openInformation("请输入调整系数！");
			return false;
		}
		// Only division is checked for zero; a zero multiplier passes and yields a price of 0.
		double number = Double.valueOf(value);
		if (sameStr(getOperator(toolBar), "/")) {
			if (NumberUtil.doubleIsZero(number)) {
				openInformation("除数不能为0！");
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取选择类型运算符
	 *
	 * @param toolBar
	 * @return java.lang.String
	 */
	public static String getOperator(ToolBar toolBar) {
		// The first selected item decides: × maps to "*", ÷ maps to "/", and no selection gives an
		// empty string.
		ToolItem[] toolItems = toolBar.getItems();
		for (final ToolItem toolItem : toolItems) {
			// 选择状态
			if (toolItem.getSelection()) {
				if (sameStr(toolItem.getText(), "×")) {
					return "*";
				} else if (sameStr(toolItem.getText(), "÷")) {
					return "/";
				}
			}
		}
		return "";
	}

	private boolean charInString(String enableChar, String... unenableChar) {
		// Compares with sameStr and returns true when enableChar equals any given string; an empty
		// array gives false.
		if (CollectionUtil.isEmpty(unenableChar)) {
			return false;
		}
		for (String ch : unenableChar) {
			if (sameStr(ch, enableChar)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按当前项的不同，获得应用范围的值
	 *
	 * @return String[]
	 */
	protected String[] getRangeItems() {
		// A null costItem matches no branch and falls through to the whole-project option alone.
		if (costItem instanceof Project) {
			return new String[] { APPLY_PROJECT };
		} else if ((costItem instanceof SpecListing) || (costItem instanceof UnitProject)) {
			return new String[] { APPLY_PROJECT, APPLY_UNITPROJECT };
		} else if (costItem instanceof SubProject) {
			return new String[] { APPLY_PROJECT, APPLY_SUBPROJECT };
		} else {
			return new String[] { APPLY_PROJECT };
		}
	}

	/**
	 * 按下拉框的选择和当前项，取应用范围
	 */
	public ApplyRange getApplyRange(String applyMessage) {
		// Any text other than the whole-project entry is resolved from costItem's type, not from
		// the text; for example, with a SubProject selection the second entry yields SUBPROJECT.
		String text = rangeCombo.getText();
		if (APPLY_PROJECT.equals(text)) {
			return ApplyRange.PROJECT;
		}
		if ((costItem instanceof SpecListing) || (costItem instanceof UnitProject)) {
			return ApplyRange.UNITPROJECT;
		} else if (costItem instanceof SubProject) {
			return ApplyRange.SUBPROJECT;
		} else {
			return ApplyRange.PROJECT;
		}
	}

	private void setCostItem() {
		// Reads the selection when called; with no active view, costItem keeps whatever value it
		// already had.
		ProjectDetailView projectTreeView = ProjectViewUtils.getActiveProjectDetailView();
		if (projectTreeView == null) {
			return;
		}
		costItem = projectTreeView.getSelectedItem();
	}

	private void initStyle(Group group) {
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Two columns pair each label with its read-only text field.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = 5;
		gridLayout.marginLeft = 5;
		gridLayout.horizontalSpacing = 10;
		group.setLayout(gridLayout);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "应用", true);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("应用价格");
	}

	@Override
	protected Point getInitialSize() {
		// A fixed size in pixels, whereas the combo width is passed through
		// DPIScaleUtils.decideSize.
		return new Point(500, 300);
	}

}
