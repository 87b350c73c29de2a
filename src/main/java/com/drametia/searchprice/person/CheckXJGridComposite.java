/*
 * Shows AskPriceInfo rows by name in a single-selection grid with no headers or lines, and
 * forwards the chosen row to a linked SearchMateGridComposite through setItem. Rows arrive through
 * refreshData. Until setSearchMateGridComposite is called, both listeners return without
 * forwarding anything.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.grid.BaseGridComposite;
import com.drametia.basic.ui.grid.DefaultColumnLabelProvider;
import com.drametia.basic.ui.util.ColorUtils;
import com.drametia.basic.ui.util.EventUtil;
import com.drametia.searchprice.model.AskPriceInfo;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 *
 * @describe 询价查询Grid
 *
 */
public class CheckXJGridComposite extends BaseGridComposite{

	//搜索查找grid
	private SearchMateGridComposite mateGridComposite;

	//询价list
	private List<AskPriceInfo> priceInfos;

	//选中行
	private int selectIndex=-1;
	//鼠标按下所绑定的行
	private int mouseIndex=-2;
	//grid 配置文件
	private static final String schemeName="checkXjGridScheme.xml";

	public CheckXJGridComposite(Composite parent, int style) {
		super(parent, schemeName, style);
	}

	/**
	 * 该grid要绑定对应的grid
	 * @param mateGridComposite
	 */
	public void setSearchMateGridComposite(SearchMateGridComposite mateGridComposite){
		this.mateGridComposite=mateGridComposite;
	}

	/**
	 * 刷新grid数据
	 * @param priceInfos
	 */
	public void refreshData(List<AskPriceInfo> priceInfos){
		this.priceInfos=priceInfos;
		setInput(priceInfos);
	}

	/**
	 * 设置第一行选中
	 */
	public void setFirstRowSelected(){
		// With rows present, selecting row 0 on the viewer fires the selection listener, which
		// forwards the first ask to the linked grid. An empty grid is left unchanged.
		if(grid.getItemCount()>0){
			grid.select(0);
			grid.showSelection();
			StructuredSelection structuredSelection=new StructuredSelection(grid.getItem(0).getData());
			gridTreeViewer.setSelection(structuredSelection);
		}
	}

	@Override
	public Control createTopPart(Composite parent) {
		return null;
	}

	@Override
	public void createGridPart(Composite parent) {
		// The base grid and viewer must exist first, since the settings, label providers and
		// listeners below all use them.
		super.createGridPart(parent);
		grid.setHeaderVisible(false);
		grid.setLinesVisible(false);
		grid.setCellSelectionEnabled(false);
		grid.setRowHeaderVisible(false);
		registLabelprovider();
		addListenerToGrid();
	}

	@Override
	protected void createGridTreeViewer(Composite parent) {
		// SWT.SINGLE limits selection to one row, so the selection listener handles at most one
		// AskPriceInfo.
		gridTreeViewer = new GridTreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.BORDER);
	}


	@Override
	public void setDataViewer() {

	}



	/**
	 * 监听grid选中行
	 */
	private void addListenerToGrid(){
		grid.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseDown(MouseEvent e) {
				// mouseIndex is never changed in this class and stays -2. The first press copies
				// -2 into selectIndex. A later press with no selection change in between finds the
				// two equal and sends the selected ask to the linked grid again.
				if(selectIndex==mouseIndex){
					AskPriceInfo askPriceInfo=(AskPriceInfo) EventUtil.getSelectionObject(AskPriceInfo.class, gridTreeViewer.getSelection());
					if(mateGridComposite==null)return;
					mateGridComposite.setItem(askPriceInfo);
				}else{
					selectIndex=mouseIndex;
				}
			}
		});

		/**
		 * 选中的 AskPriceInfo 变化时，刷新绑定的搜索grid
		 */
		gridTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				AskPriceInfo askPriceInfo=(AskPriceInfo)EventUtil.getSelectionElement(event, AskPriceInfo.class);
				if(mateGridComposite==null)return;
				mateGridComposite.setItem(askPriceInfo);
				// selectIndex is updated only when a linked grid exists. Without a link the method
				// returns first and the index keeps its old value.
				selectIndex=grid.getSelectionIndex();
			}
		});
	}

	private void registLabelprovider(){
		Map<String, GridViewerColumn> columnViewers=columnGenerator.getColumnViewers();
		if(columnViewers==null||columnViewers.isEmpty())return;
		for(Map.Entry<String, GridViewerColumn> entry : columnViewers.entrySet()){
			entry.getValue().setLabelProvider(new DefaultColumnLabelProvider(entry.getKey(), columnGenerator.getDataViewers()){

				@Override
				public Color getBackground(Object element) {
					// Every cell is white, and an AskPriceInfo shows its name in every column. Any
					// other element falls back to the default provider's text for that column key.
					return ColorUtils.COLOR_WHITE;
				}
				@Override
				public String getText(Object element) {
					if(element instanceof AskPriceInfo){
						return ((AskPriceInfo)element).getName();
					}
					return super.getText(element);
				}

			});
		}
	}

}
