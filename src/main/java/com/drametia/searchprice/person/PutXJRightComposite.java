/*
 * Builds the right-hand part of the inquiry page: a top row with a toolbar, an instructions link,
 * the remaining inquiry count and a recharge link, and under it a grid of materials to price. The
 * toolbar opens the add, import and attachment dialogs, deletes checked materials, and checks or
 * unchecks every row, each time delegating to UploadMateGridComposite. The count comes from
 * IOnlinePriceService, which the constructor creates before any widget needs it. setItem appends
 * materials to a cached list that is handed to the grid, and refreshData reloads the count and
 * starts a fresh empty list.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.atom.cost.business.intf.IPrivilegeService;
import com.drametia.atom.systemparam.GlobalParams;
import com.drametia.basic.ui.layout.LayOutUtil;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.HLink;
import com.drametia.basic.ui.widget.util.WidgetFactory;
import com.drametia.mole.resourcemanager.define.ShareIcons;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.http.IOnlinePriceService;
import com.drametia.support.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.Window;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * 描述:上传（询件）材料右侧界面
 */
public class PutXJRightComposite extends HComposite
{
    /** 会员询价材料Grid */
    private UploadMateGridComposite mateGridComposite;
    /**共享的方案*/
    private static String scheme = "searchMateGridSchemeEx.xml";
    /**用于缓存询价材料*/
    private List<MaterialXjInfo> materials = new ArrayList<>();
    /**顶层窗体*/
    private HComposite topComposite;
    /**剩余询价条数*/
    private Text numText;
    
    /**在线询价服务类*/
    private IOnlinePriceService service;

    public PutXJRightComposite(Composite parent,int style)
    {
        super(parent, style);
        // The service must exist before the widgets are built because createTop reads the
        // remaining count while laying out the top row.
        service = (IOnlinePriceService) ServiceFactory.createService(IOnlinePriceService.class);
        init(this);
        createComposite(this);
    }
    
    
    /** 创建窗体方法 */
    private void createComposite(Composite parent)
    {
        // 创建顶层窗体
        topComposite = WidgetFactory.createHComposite(parent, SWT.NONE);
        // The top row has 10 columns for its six controls.
        GridLayoutFactory.fillDefaults().extendedMargins(10, 0, 0, 0)
                .numColumns(10).applyTo(topComposite);
        // The top row grabs width only; the grid container below takes the extra height.
        GridDataFactory.fillDefaults().grab(true, false).applyTo(topComposite);
        createTop(topComposite);
        createGridComposite(parent);
    }
    
    
    /** 材料信息描述窗体 */
    private void createGridComposite(Composite parent)
    {
        Composite container = new HComposite(parent, SWT.NONE);
        // The container fills and grabs both directions, so the grid gets all space left under the
        // top row.
        container.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
        // 创建布局
        GridLayout bodyLayout = LayOutUtil.createFillGridLayout();
        container.setLayout(bodyLayout);
        // 创建表格用于显示询价材料
        mateGridComposite = new UploadMateGridComposite(container, scheme, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(mateGridComposite);
    }

    /** 可操作窗体，如添加，删除等 */
    private void createTop(Composite composite)
    {
        createGridButton(composite);
        HLink linkShow = new HLink(composite, SWT.NONE);
        linkShow.setText("<a>查看询价说明</a>");
        GridDataFactory.fillDefaults().grab(false, false).indent(5, 0)
                .align(SWT.BEGINNING, GridData.CENTER).applyTo(linkShow);
        linkShow.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Shows the fixed rules text from getInfo in an information dialog.
                DialogAssistant.openInfomation(getInfo());
            }
        });
        GridData gridData = new GridData();
        gridData.horizontalIndent = 10;
        Label info = new Label(composite, SWT.NONE);
        info.setText("当前会员询价条数还剩 ");
        info.setLayoutData(gridData);
        numText = new Text(composite, SWT.BORDER | SWT.READ_ONLY | SWT.RIGHT);
        // Read at creation and again by refreshData after a publish.
        numText.setText(String.valueOf(getInquireNum()));
        // Fixed box of 25 by 16 pixels for the count.
        numText.setLayoutData(new GridData(25, 16));
        Label info1 = new Label(composite, SWT.NONE);
        info1.setText("条！");
        HLink link = new HLink(composite, SWT.NONE);
        link.setText("[<a>立即充值</a>]");
        link.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // The recharge link asks the privilege service for the current user id and token,
                // gets a store path for them, and opens it with Program.launch, which hands the
                // path to the system's default handler.
                IPrivilegeService service = (IPrivilegeService) ServiceFactory.createService(IPrivilegeService.class);
                String uid = service.getCurUserID();
                String token = service.getCurToken();
                String homePath = GlobalParams.getParams().getStorePath(uid, token);
                
                Program.launch(homePath);
            }
            
        });
    }
    
    
    /** 打开添加附件对话框 */
    protected void openFileAddDialog()
    {
        // Works on the grid's focus row, not on the checked rows that delete uses; a row whose
        // data is not a MaterialXjInfo is skipped without any message.
        GridItem item = mateGridComposite.getGrid().getFocusItem();
        if (item == null)
        {
            DialogAssistant.openInfomation("请先选择一条询价材料");
            return;
        }
        MaterialXjInfo xjInfo;
        if (item.getData() instanceof MaterialXjInfo)
        {
            xjInfo = (MaterialXjInfo) item.getData();

        }
        else
        {
            return;
        }
        AttachmentDialog attachmentDialog = new AttachmentDialog(this.getShell(), xjInfo);
        // The grid is redrawn only when the dialog closes with OK.
        if (attachmentDialog.open() == Window.OK)
        {
            mateGridComposite.refreshGrid();
        }

    }
    
    /**打开导入dialog*/
    protected void openImportDialog()
    {
        // The dialog is given this composite along with the shell.
        MaterialExcelImportDialog dialog = new MaterialExcelImportDialog(getShell(),this);
        dialog.open();
    }
    
    private String getInfo()
    {
        return "1、提交人工询价时可一次提交多条材料；"
                + "\n2、提交的材料条数必须小于等于当前会员账号的询价条数；"
                + "\n3、一条材料可询多个报价，一个材料一个供应商算一条询价，需要消耗1条的询价条数，如果询价失败，将会退回相应的条数；"
                + "\n4、用户需要加急询价时，按20%加价扣除，不足一条按一条扣除；" + "\n5、提交询价后，系统自动测算回复时间，请耐心等待，结果出来后可到【查看询价】页签查看；"
                + "\n6、如有疑问请致电您的客服专员咨询，或直接拨打电话 000-0000000。";
    }
    private void createGridButton(Composite composite)
    {
        ToolBar toolBar = WidgetFactory.createToolBar(composite);
        ToolItem addItem = WidgetFactory.createToolItem(toolBar, "添加",ShareIcons.getIcons("添加.png"), new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                openAddDialog();
            }
            
        });
        addItem.setToolTipText("手动输入材料询价信息");
        ToolItem importItem = WidgetFactory.createToolItem(toolBar, "导入",ShareIcons.getIcons("r_excel.png"), new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                openImportDialog();
            }
        });
        importItem.setToolTipText("从Excel导入材料信息");
        ToolItem delItem = WidgetFactory.createToolItem(toolBar, "删除",ShareIcons.getIcons("delete.gif"), new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                List<MaterialXjInfo> mates = getSelectMates();
                if(CollectionUtil.isEmpty(mates))
                {
                    DialogAssistant.openInfomation("请选择要删除的材料！");
                    return;
                }
                
                // Deletion runs only when openQuestion returns 0; any other answer cancels it.
                if(DialogAssistant.openQuestion("确定删除选中材料吗？")==0)
                {
                    doDelete(mates);
                }
            }
        });
        delItem.setToolTipText("批量删除");
        ToolItem addFileItem = WidgetFactory.createToolItem(toolBar, "附件",ShareIcons.getIcons("附件16.png"), new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                openFileAddDialog();  
            }
        });
        addFileItem.setToolTipText("给选中材料添加附件");
        WidgetFactory.createToolItem(toolBar, "全选",ShareIcons.getIcons("全选.png"), new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                selectAll(true);
            }
        });
        WidgetFactory.createToolItem(toolBar, "全不选",ShareIcons.getIcons("全不选.png"), new SelectionAdapter(){

            @Override
            public void widgetSelected(SelectionEvent e)
            {
                selectAll(false);
            }
        });
    }

    /**获得询价条数*/
    private int getInquireNum()
    {
        // Each call asks the service again; the count is not cached locally.
        return service.getAskPriceCount();
    }
    
    /**执行删除动作*/
    protected void doDelete(List<MaterialXjInfo> mates)
    {
        // The grid removes the materials first and is then fully refreshed so the removed rows
        // disappear.
        mateGridComposite.deleteMate(mates);
        mateGridComposite.refreshAll();
    }

    /** 打开添加窗体 */
    protected void openAddDialog()
    {
        MaterialXjInfoAddDialog dialog = new MaterialXjInfoAddDialog(this.getShell(),this);
        dialog.open();
    }
    public void refreshData()
    {
        numText.setText(String.valueOf(getInquireNum()));
        this.topComposite.layout();
        // A new list is assigned rather than the old one cleared, so the list earlier handed to
        // the grid is not changed. The grid gets the new empty list, which publish reads next.
        materials = new ArrayList<>();
        mateGridComposite.setListInput(materials);
    }
    
    /**
     * 描述:设置表格的具体数据
     */
    public void setItem(List<MaterialXjInfo> list)
    {
        // Appends to the cached list, so repeated adds or imports pile up, duplicates included,
        // until refreshData replaces the list; the whole list is then handed to the grid again and
        // redrawn.
        materials.addAll(list);
        mateGridComposite.setListInput(materials);
        mateGridComposite.refreshAll();
    }
    
    /**
     * 描述:全选或者全不选动作
     */
    protected void selectAll( boolean b)
    {
        mateGridComposite.selectAll(b);
    }
    
    /** 得到选中的材料对象 */
    public List<MaterialXjInfo> getSelectMates()
    {
       return mateGridComposite.getSelectMates();
    }
    public List<MaterialXjInfo> getAllMaterialXjInfos()
    {
        // Read from the grid rather than from the materials field.
        return mateGridComposite.getMaterialXjInfos();
    }
    
    private void init(Composite parent)
    {
        // One column with no margins or spacing, so the top row and the grid sit flush against
        // each other.
        GridLayout grly = new GridLayout(1, true);
        grly.marginHeight = 0;
        grly.marginWidth = 0;
        grly.verticalSpacing = 0;
        parent.setLayout(grly);
        parent.setLayoutData(new GridData(GridData.FILL_BOTH));
    }
    
}
