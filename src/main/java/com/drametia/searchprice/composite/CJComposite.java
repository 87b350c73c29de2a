/*
 * Provides the online price lookup panel beside a material grid. Selecting a grid row makes it the
 * target material, copies its name into the search box and drops earlier results and filters. The
 * search button or Enter runs reSearch, which rebuilds the filter area and calls doSearchPrice;
 * that checks privileges, queries the online service with province, city, name, chosen features
 * and year-month, fills the result grid and builds feature filters. Each filter pick is stored in
 * features, shown as a chip and searched again; closing a chip by hand searches without it.
 * Double-click or the context menu applies a selected result's price to the target material.
 */
package com.drametia.searchprice.composite;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.atom.cost.business.intf.IPrivilegeService;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.project.Project;
import com.drametia.atom.cost.business.project.extend.SurveyItem;
import com.drametia.atom.shell.util.grid.MultiSelectBaseItemGridBuilder;
import com.drametia.basic.ui.layout.LayOutUtil;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.util.ShellUtils;
import com.drametia.basic.ui.widget.ChipGroup;
import com.drametia.basic.ui.widget.ChipsEx;
import com.drametia.basic.ui.widget.HButton;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.HLink;
import com.drametia.basic.ui.widget.util.WidgetFactory;
import com.drametia.mole.project.projectmanager.ProjectHelperManager;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.searchprice.dialog.ApplyPriceDialog;
import com.drametia.searchprice.grid.composite.SearchGridComposite;
import com.drametia.searchprice.http.IOnlinePriceService;
import com.drametia.searchprice.model.SearchPriceMateInfo;
import com.drametia.searchprice.model.SearchPriceResult;
import com.drametia.searchprice.widget.city.City;
import com.drametia.searchprice.widget.city.CityPersistent;
import com.drametia.searchprice.widget.city.Provice;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;
import com.drametia.support.tuple.Tuple;
import com.drametia.support.tuple.Tuples;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.opal.notifier.NotificationType;
import org.eclipse.nebula.widgets.opal.notifier.Notifier;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;

/**
 * 询价查询类
 */
public class CJComposite extends HComposite {
	/**
	 * Default province and city joined by split; setDefaultValue replaces it from the project
	 * survey when that has a city entry, then splits it into the two combo values.
	 */
	private String defaultValue = "福建-厦门市";
	private String split = "-";
	/**
	 * Province chosen in provCombo, found by name in allProvices; null when no name matches, which
	 * leaves the city list empty.
	 */
	private Provice currentProvice;
	private List<Provice> allProvices;
	// 名称
	private Text txtName;
	// 省份
	private Combo provCombo;
	// 市区
	private Combo cityCombo;
	// 年份
	private Combo yearCombo;
	// 月份
	private Combo monCombo;
	private SearchGridComposite searchGridComposite;
	private Grid grid;
	private GridTreeViewer gridTreeViewer;
	private Material material;
	/**
	 * Results and filter features of the last successful search, kept until the next one.
	 */
	private List<SearchPriceMateInfo> matelists;
	private Tuples<String, String[]> featurelists;
	/**
	 * Holds the filter rows of the current search; reSearch disposes and recreates it inside
	 * searchParentCom before doSearchPrice adds rows to it.
	 */
	private HComposite searchCom;
	private HComposite searchParentCom;
	// 选择的特性
	private Map<String, String> features = new LinkedHashMap<>();
	// 存放特征组件的值
	private List<Combo> comboList = new ArrayList<>();
	// 中间的chip标签
	private ChipGroup chipGroup;
	private HComposite tolBarComp;
	/**
	 * Data key on the chip group: when true, chips disposed along with the group do not start a
	 * new search.
	 */
	private static final String ISDISPOSED = "isDisposed";
	/**
	 * Data key on a single chip closed because its feature got a new value, so its dispose handler
	 * skips the extra search.
	 */
	private static final String KEY = "key";
	/**
	 * One service instance per panel, used by every search.
	 */
	private IOnlinePriceService service = (IOnlinePriceService) ServiceFactory.createService(IOnlinePriceService.class);

	public CJComposite(Composite parent, int style, GridTreeViewer gridTreeViewer) {
		super(parent, style);

		// One column with no margins or spacing stacks the toolbar, filter area and result grid
		// edge to edge.
		GridLayout grly = new GridLayout(1, true);
		grly.marginHeight = 0;
		grly.marginWidth = 0;
		grly.verticalSpacing = 0;
		this.setLayout(grly);

		GridData compGd = new GridData(GridData.FILL_BOTH);
		this.setLayoutData(compGd);
		this.gridTreeViewer = gridTreeViewer;
		// The material grid must be set before createControls, because createMaterialComp attaches
		// the row-selection listener to it.
		this.grid = gridTreeViewer.getGrid();
		createControls(this);
	}

	/**
	 * 创建主界面
	 * 
	 * @param parent
	 */
	private void createControls(Composite parent) {
		// 创建工具栏
		tolBarComp = WidgetFactory.createHComposite(parent, SWT.NONE);
		// The 12 columns hold five label/field pairs plus the search button and the chip group in
		// one row.
		GridLayoutFactory.fillDefaults().extendedMargins(10, 0, 2, 2).numColumns(12).applyTo(tolBarComp);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(tolBarComp);
		// 创建材料组件
		createMaterialComp(tolBarComp);
		createToolbar(tolBarComp);
		// Starts empty; reSearch creates searchCom inside it for each search.
		searchParentCom = WidgetFactory.createHComposite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(searchParentCom);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(searchParentCom);
		// 创建grid区域
		this.createGridComposite(parent);
	}

	protected void buildPopupMenu(Grid grid) {
		// The menu belongs to the result grid but is disposed together with this panel.
		final Menu menu = new Menu(grid);
		grid.setMenu(menu);

		// 为菜单的disposeListener
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				menu.dispose();
			}
		});
		createApply(menu);
	}

	/**
	 * 应用价格菜单
	 * 
	 * @param menu
	 */
	private void createApply(Menu menu) {
		MenuItem menuItem = new MenuItem(menu, SWT.CASCADE);
		menuItem.setText("应用价格");
		menuItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				CJComposite.this.batchApplyPrice();
			}
		});
	}

	/**
	 * material is the last focused row of the material grid. Until a row has been focused the user
	 * is asked to pick one and nothing is applied.
	 */
	private void batchApplyPrice() {
		// An empty selection ends silently; only with results selected is a missing target
		// material reported.
		List<SearchPriceMateInfo> lists = MultiSelectBaseItemGridBuilder.getSelectedBaseItems(searchGridComposite.getGrid(), SearchPriceMateInfo.class);
		if (CollectionUtil.isEmpty(lists)) {
			return;
		}
		if (material == null) {
			DialogAssistant.openInfomation("请选择一条目标材料");
			return;
		}
		// 批量应用只对第一条数据进行应用
		SearchPriceMateInfo searchedMate = lists.get(0);
		// 弹出应用的对话框
		new ApplyPriceDialog(getShell(), searchedMate, material, gridTreeViewer, false).open();
	}

	private void createToolbar(Composite parent) {
		HButton btnSearch = WidgetFactory.createButton(parent, "查询", ResourceManager.getImage("icons/s_search.gif"), doSearch());
		btnSearch.setLayoutData(new GridData(60, SWT.DEFAULT));

		// ---chip组
		chipGroup = new ChipGroup(parent);

	}

	/**
	 * 创建查询结果grid及其双击、右键菜单
	 *
	 * @param parent composite
	 */
	private void createGridComposite(Composite parent) {
		Composite container = new HComposite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayout bodyLayout = LayOutUtil.createFillGridLayout();
		container.setLayout(bodyLayout);

		searchGridComposite = new SearchGridComposite(container, "searchPriceGridScheme.xml", SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(searchGridComposite);
		Grid grid = searchGridComposite.getGrid();
		// Double-click does the same as the context menu item.
		grid.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				CJComposite.this.batchApplyPrice();
			}
		});
		this.buildPopupMenu(grid);
	}

	/**
	 * <p>
	 * 标题:createMaterialComp
	 * <p>
	 * 功能: 材料组件
	 */
	@SuppressWarnings("nls")
	private void createMaterialComp(Composite composite) {
		Label labName = new Label(composite, SWT.NONE);
		labName.setText("名称");
		txtName = new Text(composite, SWT.BORDER);
		txtName.setLayoutData(new GridData(200, SWT.DEFAULT));
		// 名称回车键事件
		txtName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// 回车键或数字键盘的回车键
				if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
					CJComposite.this.reSearch();
				}
			}
		});

		Label labProvince = new Label(composite, SWT.NONE);
		labProvince.setText("省份");
		// Choosing a province reloads the city list through proviceAdapter; the city combo has no
		// listener of its own.
		provCombo = createComboArea(composite, "省份", proviceAdapter());
		// 市区
		Label labCity = new Label(composite, SWT.NONE);
		labCity.setText("地市");
		cityCombo = createComboArea(composite, "城市", null);
		LocalDateTime currentTime = LocalDateTime.now();
		// 年份
		Label labYear = new Label(composite, SWT.NONE);
		labYear.setText("年份");
		yearCombo = new Combo(composite, SWT.READ_ONLY);

		// Years run from 2010 up to and including the current year, and the current year is
		// preselected.
		for (int i = 2010; i < currentTime.getYear() + 1; i++) {
			yearCombo.add(String.valueOf(i));
		}
		yearCombo.setText(String.valueOf(currentTime.getYear()));
		// 月份
		Label labMon = new Label(composite, SWT.NONE);
		labMon.setText("月份");
		monCombo = new Combo(composite, SWT.READ_ONLY);
		// 12个月
		for (int i = 1; i < 13; i++) {
			monCombo.add(String.valueOf(i));
		}
		// Preselects the current month; getDate pads single-digit months later.
		monCombo.setText(String.valueOf(currentTime.getMonthValue()));
		// 设置材料的焦点获取监听
		grid.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				if (!chipGroup.isDisposed()) {

					// The old group is flagged before disposal so its chips' dispose handlers do
					// not search again; the new group in the toolbar starts with the flag cleared.
					chipGroup.setData(ISDISPOSED, true);
					chipGroup.dispose();
					chipGroup = new ChipGroup(tolBarComp);
					chipGroup.setData(ISDISPOSED, false);
				}
				// 获取当前的材料
				if (grid.getFocusItem() != null) {
					material = (Material) grid.getFocusItem().getData();
				}
				// 处理材料名称
				CJComposite.this.dealName();
				// Filter rows, chosen features and results belong to the previous material, so
				// they are dropped and no search runs until the user starts one.
				if (searchCom != null) {
					searchCom.dispose();
				}
				features.clear();
				clearData();
			}
		});
		//初始化数据
		this.initData();
	}

	/**
	 * 创建Combo
	 * 
	 * @param composite
	 * @param labelName
	 * @param listenerAdpater
	 * @return
	 */
	private Combo createComboArea(Composite composite, String labelName,
			SelectionListener listenerAdpater) {
		// Each combo sits in its own one-column composite taking one toolbar cell, with a width
		// hint of 55.
		HComposite com1 = WidgetFactory.createHComposite(composite, SWT.NONE);

		GridLayoutFactory.fillDefaults().applyTo(com1);
		GridDataFactory.fillDefaults().grab(false, false).applyTo(com1);

		Combo combo = WidgetFactory.createCombo(com1, null, listenerAdpater, SWT.READ_ONLY);
		GridDataFactory.fillDefaults().hint(55, SWT.DEFAULT).applyTo(combo);
		return combo;
	}

	/**
	 * 省份选中事件
	 * 
	 * @return
	 */
	private SelectionListener proviceAdapter() {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String text = provCombo.getText();
				if (StringUtil.isEmpty(text)) {
					return;
				}
				// Matches names with sameStr; with no match currentProvice becomes null and the
				// emptied city combo stays empty.
				currentProvice = allProvices.stream().filter(prov -> StringUtil.sameStr(prov.getName(), text)).findAny().orElse(null);
				cityCombo.removeAll();
				setCityComboItems();
			}
		};
	}

	private void initData() {
		CityPersistent cityPersistent = new CityPersistent();
		this.allProvices = cityPersistent.getAllProvice();
		// With no provinces loaded the combos stay empty and no default is applied.
		if (CollectionUtil.isEmpty(allProvices)) {
			return;
		}
		List<String> provNames = this.allProvices.stream().map(Provice::getName).collect(Collectors.toList());
		provCombo.setItems(provNames.toArray(new String[0]));
		//获取默认值
		this.setDefaultValue();
	}

	/**
	 * 从项目中获取默认省份、市区
	 */
	private void setDefaultValue() {
		Project project = ProjectHelperManager.getInstance().getActiveProject();
		//获取默认值
		SurveyItem surveyItem = project.getSurvey().getItemByName("地市");
		if (surveyItem != null) {
			// With a survey value X, defaultValue becomes 福建-X市, which splits into province 福建 and
			// city X市; without the survey item the initial field value is used.
			this.defaultValue = "福建" + this.split + surveyItem.getValue() + "市";
		}
		String[] splits = defaultValue.split(split);
		// Index 1 relies on defaultValue containing split; the parts select province, then city.
		this.setComboValue(splits[0], splits[1]);
	}

	private void setComboValue(String provName, String cityName) {
		if (StringUtil.isEmpty(provName)) {
			return;
		}
		// indexOf gives -1 for an unknown name, and SWT ignores select with an out-of-range index,
		// so the combo keeps its previous selection.
		provCombo.select(provCombo.indexOf(provName));
		currentProvice = allProvices.stream().filter(prov -> StringUtil.sameStr(prov.getName(), provName)).findAny().orElse(null);
		if (currentProvice == null) {
			return;
		}
		// City items must be loaded before a city can be selected.
		this.setCityComboItems();
		if (StringUtil.isEmpty(cityName)) {
			return;
		}
		cityCombo.select(cityCombo.indexOf(cityName));
	}

	private void setCityComboItems() {
		if (currentProvice == null) {
			return;
		}
		List<City> cities = currentProvice.getCity();
		if (CollectionUtil.isEmpty(cities)) {
			return;
		}
		List<String> cityNames = cities.stream().map(City::getName).collect(Collectors.toList());
		cityCombo.setItems(cityNames.toArray(new String[0]));
		// Every province except 全国 gets a trailing empty item, which lets the user choose an empty
		// city text; the first city is selected by default.
		if (!"全国".equals(currentProvice.getName())) {
			//全国以外的省份追加一个空选项
			cityCombo.add("");
		}
		if (CollectionUtil.isEmpty(cityNames)) {
			return;
		}
		cityCombo.select(0);
	}

	/**
	 * 处理材料名称
	 */
	@SuppressWarnings("nls")
	protected void dealName() {
		if (material != null) {
			txtName.setText(StringUtil.getStringWhetherNull(material.getName()));
		}
	}

	private SelectionListener doSearch() {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CJComposite.this.reSearch();
			}

		};
	}

	/**
	 * 发起在线查询询价请求
	 * 
	 */
	private void doSearchPrice() {
		// Old results and filter combos are cleared before the checks, so a refused or failed
		// search leaves an empty grid.
		this.clearData();
		// 省份
		String province = provCombo.getText();
		IPrivilegeService svr = (IPrivilegeService) ServiceFactory.createService(IPrivilegeService.class);
		// Refused only when the user lacks this province's membership (province name plus 查价会员)
		// and is also a free user; paying users pass without the membership.
		if (!svr.canUse(new StringBuilder().append(province).append("查价会员").toString()) && svr.isFreeUser()) {
			DialogAssistant.openInfomation("当前用户没有在线查价权限，请购买在线查价会员或者使用付费账号。\n付费账号每月可以免费体验10次！");
			// Dropping the features makes the next search start with no filters.
			features.clear();
			return;
		}
		// Features go as one string built by mapToString and the date as year-month from getDate.
		SearchPriceResult result = service.searchPrice(province, cityCombo.getText(), txtName.getText(), mapToString(features), getDate());
		// Any non-empty message counts as a failure, even when success is reported. The chip group
		// is flagged and disposed here, so its chips do not re-search, and rebuilt by the next reSearch.
		if (!StringUtil.isEmpty(result.getMessage()) || !result.isSuccess()) {
			DialogAssistant.openInfomation(result.getMessage());
			chipGroup.setData(ISDISPOSED, true);
			chipGroup.dispose();
			return;
		}
		matelists = result.getMates();
		// An empty result list shows a notification and builds no filters, since features are only
		// read after this check.
		if (CollectionUtil.isEmpty(matelists)) {
			Notifier.notify(ShellUtils.getActiveShell(), NotificationType.INFO, "在线查价", "查无相关价格信息");
			return;
		}
		// 服务端获取的特征
		featurelists = result.getFeatures().getFeatures();
		searchGridComposite.setInput(matelists);

		Composite parentCom = new HComposite(searchCom, SWT.NONE);

		GridData parentGd = new GridData(SWT.FILL, SWT.NONE, true, false);
		parentCom.setLayoutData(parentGd);
		// The first filter row shows up to two features as bold labels followed by clickable
		// values; 50 columns keep them on one line.
		GridLayoutFactory.fillDefaults().extendedMargins(10, 0, 0, 0).numColumns(50).applyTo(parentCom);
		Composite comp = null;
		boolean flag = true;
		for (int i = 0; i < featurelists.size(); i++) {
			Tuple<String, String[]> feature = featurelists.get(i);
			String[] values = feature.right();
			String name = feature.left();

			// Features at index 0 and 1 become link rows; each link captures its own name and
			// value for doFilter, and a 20-pixel spacer follows the first feature.
			if (i <= 1) {
				// 创建label
				Label lab = new Label(parentCom, SWT.NONE);
				setBold(lab);
				lab.setText(name + ":  ");
				for (String value : values) {
					HLink link = new HLink(parentCom, SWT.CENTER);
					link.setText("<a>" + value + "</a>");
					link.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(SelectionEvent e) {
							doFilter(name, value);
						}
					});
				}
				if (i == 0) {
					// 占位
					WidgetFactory.createLabel(parentCom, " ", SWT.NONE).setLayoutData(new GridData(20, SWT.DEFAULT));
				}

			} else {
				// Features from index 2 on share one advanced-options row, created with its bold
				// label only for the first such feature; comp is reused for the rest.
				if (flag) {
					comp = new HComposite(searchCom, SWT.NONE);

					GridData compGd = new GridData(SWT.FILL, SWT.NONE, true, false);
					comp.setLayoutData(compGd);
					GridLayoutFactory.fillDefaults().extendedMargins(10, 0, 0, 2).numColumns(10).applyTo(comp);
					Label lab = new Label(comp, SWT.NONE);
					setBold(lab);
					lab.setText("高级选项:  ");
				}
				flag = false;

				// Each advanced feature gets an editable combo of its values whose initial text is
				// the feature name until a value is picked.
				Combo combo = WidgetFactory.createCombo(comp, values, doComboFilter(name), SWT.DROP_DOWN);
				combo.setText(name);
				combo.setToolTipText(name);
				comboList.add(combo);
			}
		}
		// Both the filter area and the panel are laid out again so the new widgets get sizes.
		searchParentCom.layout();
		layout();
	}

	private SelectionListener doComboFilter(String name) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Combo combo = (Combo) e.getSource();
				// The combo's text at selection time becomes the feature value.
				doFilter(name, combo.getText());
			}
		};

	}

	private void doFilter(String name, String value) {
		// The previous chip is found by its text: the feature name, a colon and the value stored
		// for that name.
		ChipsEx oldChip = chipGroup.get(name + ":" + features.get(name));
		if (oldChip != null) {
			// KEY marks the replaced chip so its dispose handler does not search; closing it
			// before put matters, because that handler removes the name from features and would
			// otherwise drop the new value.
			oldChip.setData(KEY, true);
			chipGroup.close(oldChip.getText());
		}
		features.put(name, value);
		// Example: picking red for color after blue closes chip color:blue, stores color=red and
		// opens chip color:red.
		chipGroup.open(name + ":" + value, true);
		chipGroup.get(name + ":" + value).addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent e) {

				if (features == null) {
					return;
				}
				features.remove(name);
				ChipsEx chip = (ChipsEx) e.getSource();

				// A chip closed by hand searches again without its feature; chips disposed with a
				// flagged group or replaced in doFilter skip this.
				if (!Boolean.TRUE.equals(chipGroup.getData(ISDISPOSED)) && chip.getData(KEY) == null) {
					CJComposite.this.reSearch();
				}

			}
		});
		// Every filter choice runs a new search at once with the updated features.
		this.reSearch();
	}

	/**
	 * Example: {color=red, size=L} gives color:red;size:L; the last semicolon is cut off, and an
	 * empty map gives an empty string.
	 */
	private String mapToString(Map<String, String> features) {
		StringBuilder feature = new StringBuilder();
		for (String key : features.keySet()) {
			feature.append(key).append(":").append(features.get(key)).append(";");
		}
		if (feature.length() == 0) {
			return "";
		}
		return feature.substring(0, feature.length() - 1);
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		// 清除高级筛选里面的combox	
		comboList.clear();
		// 清除上一次查询的数据
		searchGridComposite.setInput(null);
		searchParentCom.layout();
		layout();
	}

	private String getDate() {
		StringBuilder date = new StringBuilder();
		
		String month =
				monCombo.getText().length() > 1 ? monCombo.getText() : "0" + monCombo.getText();
		date.append(yearCombo.getText()).append("-").append(month);
		return date.toString();
	}

	/**
	 * 
	 * 方法: 设置文字为粗体 传入参数: @param lab 返回类型: void
	 */
	private void setBold(Label lab) {
		// Only the first FontData entry is copied; the bold copy is a new Font that must be
		// disposed separately.
		FontData newFontData = lab.getFont().getFontData()[0];
		newFontData.setStyle(SWT.BOLD);
		Font newFont = new Font(getShell().getDisplay(), newFontData);
		lab.setFont(newFont);
		// The font goes with its label, which each new search disposes.
		lab.addDisposeListener(e -> newFont.dispose());
	}

	private void reSearch() {
		// Every search goes through here: the previous filter rows are disposed, a fresh searchCom
		// is made for doSearchPrice to fill, and a chip group disposed after a failed search is
		// rebuilt in the toolbar before the request.
		if (searchCom != null) {
			searchCom.dispose();
		}
		searchCom = WidgetFactory.createHComposite(searchParentCom, SWT.NONE);

		GridDataFactory.fillDefaults().grab(true, false).applyTo(searchCom);
		GridLayoutFactory.fillDefaults().applyTo(searchCom);
		if (chipGroup.isDisposed()) {
			chipGroup = new ChipGroup(tolBarComp);
		}
		this.doSearchPrice();
	}

}
