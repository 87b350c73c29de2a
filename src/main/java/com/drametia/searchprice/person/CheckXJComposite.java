/*
 * Builds a two-pane view of AskPriceInfo asks. The left pane has refresh and download buttons
 * above a CheckXJGridComposite list, and the right pane is a SearchMateGridComposite that shares
 * the GridTreeViewer handed in by the caller. After laying out both panes, the constructor links
 * the list grid to the right grid and loads the list from IOnlinePriceService.askPriceList, so
 * picking an ask drives what the right grid shows. Refresh reloads the list and clears the right
 * grid. Download asks the service for the report paths of the focused ask and opens each one
 * through the desktop.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.basic.ui.layout.LayOutUtil;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.HSimpleSashForm;
import com.drametia.searchprice.http.IOnlinePriceService;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.support.tools.CollectionUtil;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * 已发询价
 *
 */
public class CheckXJComposite extends HComposite {
	
	//刷新按钮
	private Button refreshBtn;
	//下载按钮
	private Button downloadBtn;
	//搜索查找grid
	private SearchMateGridComposite mateGridComposite;
	
	/**
	 * Left-hand list of asks. It is created in createListArea and receives mateGridComposite in
	 * initData, so both grids must exist before initData runs.
	 */
	private CheckXJGridComposite xjGridComposite;
	//grid 默认配置xml
	private static String scheme="searchMateGridScheme.xml";
	
	//grid中的中绑定的 gridTreeViewer 需在主界面统一
	private GridTreeViewer gridTreeViewer;
	//服务对象
	private IOnlinePriceService service=(IOnlinePriceService) ServiceFactory.createService(IOnlinePriceService.class);

	/**
	 * init must run before createCompArea so this composite already has its one-column,
	 * margin-free fill layout when the sash and its panes are added.
	 */
	public CheckXJComposite(Composite parent, int style,GridTreeViewer gridTreeViewer) {
		super(parent, style);
		this.gridTreeViewer=gridTreeViewer;
		init(this);
		createCompArea(this);
	}

	/**
	 * 创建内容区域
	 * @param parent
	 */
	private void createCompArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridLayoutFactory.fillDefaults().applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
				
		HSimpleSashForm sashForm = new HSimpleSashForm(composite, SWT.HORIZONTAL | SWT.LEFT);
		sashForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		//创建左侧组成
		createLeftPart(sashForm);
		//创建右侧组成
		createGridComposite(sashForm);
		// Weights are relative: of the sash width, the left list gets 16 parts and the right grid
		// 84, roughly one sixth to five sixths.
		sashForm.setWeights(new int[] { 16, 84 });
		//初始化数据
		initData();
	}

	/**
	 * 创建左侧部分
	 * @param sashForm
	 */
	private void createLeftPart(Composite sashForm) {
		Composite parent = new HComposite(sashForm, SWT.NONE);
		init(parent);

		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns put the refresh and download buttons side by side on one row, and the list
		// area below takes the remaining height.
		GridLayout grly = new GridLayout(2, false);
		grly.marginHeight = 0;
		grly.marginWidth = 0;
		grly.verticalSpacing = 0;
		composite.setLayout(grly);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		
		refreshBtn = new Button(composite, SWT.PUSH);
		refreshBtn.setText("刷新");
		refreshBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Each click queries the service again. On a null or empty result, both grids are
				// cleared before the notice so no stale rows remain. Otherwise the right grid is
				// emptied and refreshed, because what it showed came from a row of the old list.
				List<AskPriceInfo> priceInfos=getAskPriceList();
				if(CollectionUtil.isEmpty(priceInfos)){
					xjGridComposite.refreshData(null);
					mateGridComposite.setInput(null);
					DialogAssistant.openInfomation("未查询到历史询价");
					return;
				}
				xjGridComposite.refreshData(priceInfos);
				mateGridComposite.setInput(null);
				mateGridComposite.refreshAll();
			}
		});
		downloadBtn = new Button(composite, SWT.PUSH);
		downloadBtn.setText("询价单下载");
		downloadBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				download();
			}
		});

		Composite comp = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		comp.setLayout(layout);
		comp.setLayoutData(new GridData(GridData.FILL_BOTH));

		createListArea(comp);
	}
	
	/**
	 * 创建询价list 区域
	 * @param comp
	 */
	private void createListArea(Composite comp) {
		xjGridComposite = new CheckXJGridComposite(comp, SWT.NONE);
		xjGridComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	}
	
	/**
	 * 获取询价列表数据
	 * @return
	 */
	private List<AskPriceInfo> getAskPriceList(){
		return service.askPriceList();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// The link is set before loading and before the early return on an empty result. That way,
		// list selections still reach the right grid after a later refresh fills the list.
		xjGridComposite.setSearchMateGridComposite(mateGridComposite);
		List<AskPriceInfo> priceInfos=getAskPriceList();
		if(CollectionUtil.isEmpty(priceInfos))return;
		xjGridComposite.refreshData(priceInfos);
		
	}
	
	/**
	 * 下载询价单
	 */
	private void download(){
		// The focused row picks the ask. A row whose data is not an AskPriceInfo is ignored
		// without any message.
		GridItem selectItem=xjGridComposite.getFocusGridItem();
		if(selectItem==null){
			DialogAssistant.openInfomation("请先选择一个询价单");
			return;
		}
		Object object=selectItem.getData();
		if(!(object instanceof AskPriceInfo))return;
		AskPriceInfo askPriceInfo=(AskPriceInfo)object;
		// String.valueOf turns the id into the text the report call takes; an id of 42 becomes
		// "42".
		String piciId=String.valueOf(askPriceInfo.getId());
		saveFileDialog(service.askPriceReport(piciId));
	}
	
	private void saveFileDialog(List<String> filePaths){
		// A null or empty path list from the service shows a not-found notice instead of opening
		// anything.
		if(CollectionUtil.isEmpty(filePaths)){
			DialogAssistant.openInfomation("未找到询价单");
			return;
		}
		Desktop desktop = Desktop.getDesktop();
		// Each returned path is opened through the desktop. A malformed URI or a failed or
		// unsupported open is printed and told to the user, and the loop goes on with the next path.
		for (String path : filePaths) {
			try {
				desktop.browse(new URI(path));
			} catch (IOException | URISyntaxException | UnsupportedOperationException e) {
				e.printStackTrace();
				DialogAssistant.openInfomation("询价单打开失败：" + path);
			}
		}
		
	}

	/**
	 * 创建询价查询grid
	 * @param parent
	 */
	private void createGridComposite(Composite parent) {		
		Composite container = new HComposite(parent, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// initialize body
		GridLayout bodyLayout = LayOutUtil.createFillGridLayout();
		container.setLayout(bodyLayout);
		
		//创建grid
		mateGridComposite=new SearchMateGridComposite(container, scheme, SWT.NONE, gridTreeViewer);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(mateGridComposite);
	}
	
	/**
	 * Used both for this composite and for the left pane. It gives a one-column grid layout with
	 * no margins or vertical spacing, and makes the composite fill its parent's grid cell in both
	 * directions.
	 */
	private void init(Composite parent){
		GridLayout grly = new GridLayout(1, true);
		grly.marginHeight = 0;
		grly.marginWidth = 0;
		grly.verticalSpacing = 0;
		parent.setLayout(grly);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

}
