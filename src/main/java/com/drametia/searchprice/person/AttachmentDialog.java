/*
 * A dialog that lists one material's attachments and lets the user add files under a count and
 * size limit, remove checked or focused rows, and upload pending files with the OK button,
 * labelled 上传. The working list attachmentFiles is the grid input, and the toolbar, the popup menu
 * and okPressed all act on it. okPressed sends each file that has no ID through
 * IOnlinePriceService and stores the returned ID on that file. close then writes back to the
 * material only the files that have an ID, both as AttachmentFile objects and as
 * AskPriceMateAttach file/ID pairs.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.comm.ServiceFactory;
import com.drametia.basic.ui.grid.ColumnGenerator;
import com.drametia.basic.ui.grid.ColumnPropertyPersistent;
import com.drametia.basic.ui.grid.DefaultColumnLabelProvider;
import com.drametia.basic.ui.grid.column.GridProperty;
import com.drametia.basic.ui.grid.contentprovider.CommonContentProvider;
import com.drametia.basic.ui.layout.LayOutUtil;
import com.drametia.basic.ui.util.ColorUtils;
import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.widget.util.WidgetFactory;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.mole.resourcemanager.define.ShareIcons;
import com.drametia.searchprice.entity.AttachmentFile;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.http.IOnlinePriceService;
import com.drametia.searchprice.model.AskPriceMateAttach;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.FileUtil;
import com.drametia.support.tools.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class AttachmentDialog extends CommonDialog {
    /**
     * The first entry joins all six extensions so the file dialog can list every supported type at
     * once; keep it in step with the text in createTopPart.
     */
    private String filter = "*.pdf;*.dwg;*.jpg;*.jpeg;*.png;*.bmp";
    /**
     * The order of this array is the order of choices in the file dialog's type list, with the
     * combined filter first.
     */
    private String[] fileFilter = {filter, "*.pdf", "*.dwg", "*.jpg", "*.jpeg", "*.png", "*.bmp"};
    /**
     * Created once per dialog; uploadPhoto uses it to send files and, on failure, reads its
     * getLastError for the message text.
     */
    private IOnlinePriceService service = (IOnlinePriceService) ServiceFactory.createService(IOnlinePriceService.class);
    // 树表
    private GridTreeViewer gridTreeViewer;
    // 附件
    private List<AttachmentFile> attachmentFiles = new ArrayList<>();
    /**
     * May be null: then initData loads nothing, okPressed never uploads or closes, and close hands
     * nothing on.
     */
    private MaterialXjInfo materialXjInfo;
    // 生成器
    private ColumnGenerator generator;

    /**
     * Only stores the material; widgets and data are built later, when the dialog creates its
     * area.
     */
    public AttachmentDialog(Shell shell, MaterialXjInfo xjInfo) {
        super(shell);
        this.materialXjInfo = xjInfo;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.verticalSpacing = 0;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        createTopPart(composite);
        createGrid(composite);
        return composite;
    }

    /**
     * Adds two rows to the parent: two blue hint lines, then a two-column row holding the 文件列表
     * label and the toolbar.
     */
    private void createTopPart(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginLeft = 5;
        gridLayout.marginTop = 5;
        gridLayout.verticalSpacing = 0;
        composite.setLayout(gridLayout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label info = new Label(composite, SWT.NONE);
        // Read together with the next label: at most 5 files per material and at most 10M per
        // file. The 添加 checks of the toolbar and the popup menu, and fileSize, enforce them.
        info.setText("支持pdf、dwg、jpg、jpeg、png、bmp六种文件格式，单个材料最多");
        info.setForeground(ColorUtils.COLOR_BLUE);

        Label info2 = new Label(composite, SWT.NONE);
        info2.setText("支持5个文件上传，每个文件最大容量10M");
        info2.setForeground(ColorUtils.COLOR_BLUE);

        Composite comp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.marginLeft = 5;
        layout.verticalSpacing = 0;
        comp.setLayout(layout);
        comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Label label = new Label(comp, SWT.NONE);
        label.setText("文件列表");
        // 创建工具条
        createToolbar(comp);
    }

    private void createToolbar(Composite composite) {
        ToolBar toolBar = new ToolBar(composite, SWT.FLAT | SWT.RIGHT);
        GridData data = new GridData();
        // Pushes the toolbar 100 pixels to the right of the 文件列表 label.
        data.horizontalIndent = 100;
        toolBar.setLayoutData(data);

        // 全选 and 全不选 only change check marks and each file's state flag; the list itself is
        // unchanged.
        WidgetFactory.createToolItem(toolBar, "全选", ShareIcons.getIcons("全选.png"), new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectAll(true);
            }
        });

        WidgetFactory.createToolItem(toolBar, "全不选", ShareIcons.getIcons("全不选.png"), new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                selectAll(false);
            }
        });

        ToolItem btnAdd = WidgetFactory.createToolItem(toolBar, "添加", ShareIcons.getIcons("添加.png"));
        btnAdd.setToolTipText("添加文件");
        btnAdd.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The count is checked before the file dialog opens. The popup menu repeats the
                // same limit, so both must change together.
                if (attachmentFiles.size() >= 5) {
                    DialogAssistant.openInfomation("超过数目限制，单个材料最多支持5个文件上传");
                } else {
                    uploadAttachment();
                }
            }
        });

        // 删除 acts on the checked rows, or on the focused row when none is checked (see
        // getSelectedFiles).
        ToolItem btnDel = WidgetFactory.createToolItem(toolBar, "删除", ShareIcons.getIcons("delete.gif"));
        btnDel.setToolTipText("删除文件");
        btnDel.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                delete();
            }
        });
    }

    /**
     * 全选或者全不选
     */
    private void selectAll(boolean selectAll) {
        // Sets both the row check mark, which getSelectedFiles reads, and the file's own state
        // flag, so the model matches the check box.
        GridItem[] items = gridTreeViewer.getGrid().getItems();
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        for (GridItem item : items) {
            item.setChecked(selectAll);
            Object data = item.getData();
            if (data instanceof AttachmentFile) {
                AttachmentFile attachmentFile = (AttachmentFile) data;
                attachmentFile.setState(selectAll);
            }
        }
    }

    /**
     * 上传附件
     */
    private void uploadAttachment() {
        FileDialog dialog = new FileDialog(getShell());
        dialog.setText("附件上传");
        dialog.setFilterExtensions(fileFilter);
        // open returns null on cancel. A null or empty path adds nothing, but the grid input is
        // still set again.
        String url = dialog.open();
        // The file must exist, then pass the size limit; either failure shows a message and
        // returns before the grid input is reset.
        if (!StringUtil.isStringEmptyOrNull(url)) {
            File file = new File(url);
            if (!FileUtil.fileExist(file)) {
                DialogAssistant.openInfomation("文件不存在，请重新选择");
                return;
            }
            if (!fileSize(file)) {
                DialogAssistant.openInfomation("超过文件最大容量10M");
                return;
            }
            // The ID is left null, so the file counts as pending for uploadPhoto and
            // isAllUploaded, and close drops it unless it gets uploaded.
            AttachmentFile attachmentFile = new AttachmentFile();
            attachmentFile.setName(file.getName());
            long size = FileUtil.getFileSize(file);
            attachmentFile.setSize(size);
            attachmentFile.setFile(file);
            // Paths are not compared: choosing the same file twice adds two entries, and each
            // counts toward the limit of 5.
            attachmentFiles.add(attachmentFile);
        }
        gridTreeViewer.setInput(attachmentFiles);
    }

    private boolean fileSize(File file) {
        // The size is divided by 1024*1024 and compared with 10, so 10,485,760 gives 10.0 and
        // passes while 10,485,761 gives just over 10 and fails.
        double sizeM = FileUtil.getFileSize(file) / (1024.0 * 1024);
        return sizeM <= 10;
    }

    /**
     * Wraps the grid area in a white, margin-free composite that fills the rest of the dialog.
     */
    private void createGrid(Composite composite) {
        Composite infoComposite = WidgetFactory.createComposite(composite, SWT.NONE);
        GridData infoGridData = new GridData(GridData.FILL_BOTH);
        infoComposite.setLayoutData(infoGridData);
        infoComposite.setBackground(ResourceManager.getSystemColor(SWT.COLOR_WHITE));
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        infoComposite.setLayout(layout);
        buildInfoArea(infoComposite);
    }

    /**
     * 附件列表区域
     */
    private void buildInfoArea(Composite infoComposite) {
        Composite detailInfoComp = WidgetFactory.createComposite(infoComposite, SWT.NONE);
        detailInfoComp.setLayoutData(new GridData(GridData.FILL_BOTH));
        detailInfoComp.setLayout(LayOutUtil.createNonMarginGridLayout());
        infoComposite.setBackground(ResourceManager.getSystemColor(SWT.COLOR_WHITE));
        // 数据表格区域
        gridTreeViewer = new GridTreeViewer(detailInfoComp, SWT.V_SCROLL | SWT.H_SCROLL
                | SWT.BORDER | SWT.SINGLE);
        Grid grid = gridTreeViewer.getGrid();

        ColumnPropertyPersistent columnPersist = new ColumnPropertyPersistent();
        // Columns come from the attachmentGridScheme.xml scheme; customLabelProvider and
        // customsCellRenderer look for a column keyed icon in it and do nothing if it is absent.
        GridProperty gridProperty = columnPersist.readScheme("attachmentGridScheme.xml");
        generator = new AttachmentGenerator(gridTreeViewer, gridProperty);
        // Gives name and size cell text for AttachmentFile rows.
        AttachmentGridDateView dataView = new AttachmentGridDateView();
        generator.registDataViewer(AttachmentFile.class, dataView);

        // 生成各列
        generator.generateColumns();

        // The content provider must be set before initData calls setInput, because a JFace viewer
        // refuses input without one.
        gridTreeViewer.setContentProvider(new CommonContentProvider());
        grid.setLayoutData(new GridData(GridData.FILL_BOTH));
        grid.setHeaderVisible(false);
        grid.setLinesVisible(true);
        grid.setCellSelectionEnabled(false);
        grid.setRowHeaderVisible(false);
        grid.setVerticalLinesVisible(false);

        grid.setItemHeight(25);

        grid.addMouseListener(buildMouseAdapter());
        // These replace the generator's defaults for the icon column, so they must come after
        // generateColumns.
        customLabelProvider();
        customsCellRenderer();
        initData();
        buildPopMenu(grid);
    }

    /**
     * When the material has attachments, its list object itself becomes the working list, not a
     * copy, so adds and deletes change the material's list directly until close replaces it.
     */
    private void initData() {
        if (materialXjInfo == null) {
            return;
        }
        List<AttachmentFile> list = materialXjInfo.getAttachmentFiles();
        if (CollectionUtil.isEmpty(list)) {
            // A null or empty list from the material gives a fresh list, so the add and delete
            // handlers never see null; the grid input stays unset.
            attachmentFiles = new ArrayList<>();
            return;
        }
        this.attachmentFiles = list;
        setItem(attachmentFiles);
    }

    private void setItem(List<AttachmentFile> list) {
        gridTreeViewer.setInput(list);
    }

    /**
     * Right-click menu repeating the toolbar's 添加 and 删除 actions on the same working list.
     */
    private void buildPopMenu(Grid grid) {
        // 建立菜单
        final Menu menu = new Menu(grid);
        grid.setMenu(menu);
        menu.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                menu.dispose();
            }
        });

        // 添加
        MenuItem item = new MenuItem(menu, SWT.NONE);
        item.setText("添加");
        item.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (attachmentFiles.size() >= 5) {
                    DialogAssistant.openInfomation("超过数目限制，单个材料最多支持5个文件上传");
                } else {
                    uploadAttachment();
                }
            }
        });

        // 删除
        MenuItem item2 = new MenuItem(menu, SWT.NONE);
        item2.setText("删除");
        item2.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                delete();
            }
        });

    }

    /**
     * 附件删除
     */
    protected void delete() {
        // openQuestion returning 0 is taken as yes; any other answer leaves the list unchanged.
        List<AttachmentFile> list = getSelectedFiles();
        if (CollectionUtil.isEmpty(list)) {
            DialogAssistant.openInfomation("请至少选择一项后删除");
            return;
        }
        if (DialogAssistant.openQuestion("确定删除选中项码？") != 0) {
            return;
        }
        for (AttachmentFile attachmentFile : list) {
            if (attachmentFiles.contains(attachmentFile)) {
                attachmentFiles.remove(attachmentFile);
            }
        }
        // Resets the input so the viewer drops the removed rows; uploaded files removed here are
        // left out of what close hands to the material.
        setItem(attachmentFiles);
    }

    /**
     * Returns the checked rows in grid order; the casts hold because the grid input contains only
     * AttachmentFile objects. Example: nothing checked and the second row focused gives a
     * one-element list with that row's file; nothing checked and no focus gives an empty list,
     * which delete reports.
     */
    private List<AttachmentFile> getSelectedFiles() {
        List<AttachmentFile> list = new ArrayList<>();
        GridItem[] items = gridTreeViewer.getGrid().getItems();
        for (GridItem item : items) {
            if (item.getChecked()) {
                list.add((AttachmentFile) item.getData());
            }
        }
        // 没有勾选项时取焦点行
        if (CollectionUtil.isEmpty(list)) {
            GridItem gridItem = gridTreeViewer.getGrid().getFocusItem();
            if (gridItem != null) {
                list.add((AttachmentFile) gridItem.getData());
            }
        }
        return list;
    }

    protected MouseAdapter buildMouseAdapter() {
        return new MouseAdapter() {
            @Override
            public void mouseDown(final MouseEvent e) {
                Grid grid = gridTreeViewer.getGrid();
                GridItem[] items = grid.getSelection();
                if (items == null || items.length == 0) {
                    return;
                }
                Point point = new Point(e.x, e.y);
                GridColumn column = grid.getColumn(point);
                if (column == null) {
                    return;
                }
            }

        };
    }

    /**
     * 确定按钮行为
     */
    @Override
    protected void okPressed() {
        if (CollectionUtil.isEmpty(attachmentFiles)) {
            DialogAssistant.openInfomation("请先添加文件！");
            return;
        }
        // 上传
        if (isAllUploaded(attachmentFiles)) {
            DialogAssistant.openInfomation("文件已经上传成功，请勿重复上传");
        } else {
            if (materialXjInfo != null) {
                if (uploadPhoto(materialXjInfo)) {
                    DialogAssistant.openInfomation("上传成功");
                    // The material gets the whole working list; close then narrows it to files
                    // with IDs, which after a successful upload is all of them.
                    materialXjInfo.setAttachmentFiles(attachmentFiles);
                    super.okPressed();
                }
            }
        }
    }

    /**
     * 上传尚未上传的附件
     *
     * @param materialXjInfo 询价类
     */
    private boolean uploadPhoto(MaterialXjInfo materialXjInfo) {
        // Only pending files are sent; close() hands the material every file with an upload ID.
        if (!CollectionUtil.isEmpty(attachmentFiles)) {
            for (AttachmentFile attachmentFile : attachmentFiles) {
                File file = attachmentFile.getFile();
                Long fileId = attachmentFile.getId();
                // A file with an ID is not sent again, so trying again after a failure sends only
                // the files still pending.
                if (fileId == null) {
                    // 上传
                    fileId = service.uploadPhoto(file);
                    if (fileId == null) {
                        DialogAssistant.openInfomation("附件上传失败：" + service.getLastError());
                        // On failure, files uploaded earlier in this loop keep their new IDs;
                        // close() hands them to the material.
                        return false;
                    }
                    attachmentFile.setId(fileId);
                }
            }
            return true;
        }
        // An empty list returns false, though okPressed stops earlier on an empty list.
        return false;
    }

    // 所有附件都已上传时返回true
    private boolean isAllUploaded(List<AttachmentFile> attachmentFiles) {
        for (AttachmentFile attachmentFile : attachmentFiles) {
            if (attachmentFile.getId() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean close() {
        // Any close, including the one after OK, keeps only files that have an ID, and publishes
        // exactly those. Files added but not uploaded are dropped from the material. Without a
        // material there is nothing to hand on.
        if (materialXjInfo == null) {
            return super.close();
        }
        List<AttachmentFile> list = new ArrayList<>();
        // Each kept file also becomes a file/upload-ID pair, in the same order as list.
        List<AskPriceMateAttach> attachs = new ArrayList<>();
        for (AttachmentFile attachmentFile : attachmentFiles) {
            if (attachmentFile.getId() == null) {
                continue;
            }
            list.add(attachmentFile);
            AskPriceMateAttach askPriceMateAttach = new AskPriceMateAttach();
            askPriceMateAttach.setAttach(attachmentFile.getFile());
            askPriceMateAttach.setUploadID(attachmentFile.getId());
            attachs.add(askPriceMateAttach);
        }
        // Both lists are replaced with new objects, so the list the dialog may have shared through
        // initData is no longer the material's.
        materialXjInfo.setAttachmentFiles(list);
        materialXjInfo.setAttachs(attachs);
        return super.close();
    }

    /**
     * Shows finish.png in the icon column for files that have an upload ID and no image for
     * pending ones, so uploaded rows can be told apart; every row gets the UNEDITABLE_CELL style.
     */
    private void customLabelProvider() {
        Map<String, GridViewerColumn> columnViewers = generator.getColumnViewers();
        if (columnViewers == null) {
            return;
        }
        GridViewerColumn viewerColumn = columnViewers.get("icon");
        if (viewerColumn == null) {
            return;
        }
        viewerColumn.setLabelProvider(new DefaultColumnLabelProvider("icon", generator.getDataViewers()) {
            @Override
            public Image getImage(Object element) {
                if (element instanceof AttachmentFile) {
                    AttachmentFile attachmentFile = (AttachmentFile) element;
                    Long id = attachmentFile.getId();
                    if (id != null) {
                        return ResourceManager.getImage(AttachmentDialog.class,
                                "icons/finish.png");
                    }
                }
                return null;
            }

            @Override
            public String getStyleName(Object element) {
                return "UNEDITABLE_CELL";
            }

        });
    }

    /**
     * Installs AttachmentIconCellRenderer on the same icon column; each lookup returns quietly
     * when the scheme has no such column.
     */
    private void customsCellRenderer() {
        Map<String, GridViewerColumn> columnViewers = generator.getColumnViewers();
        if (columnViewers == null) {
            return;
        }
        GridViewerColumn viewerColumn = columnViewers.get("icon");
        if (viewerColumn == null) {
            return;
        }
        GridColumn column = viewerColumn.getColumn();
        if (column == null) {
            return;
        }
        column.setCellRenderer(new AttachmentIconCellRenderer());
    }

    /**
     * OK_ID is labelled 上传, so pressing it runs okPressed's upload; 取消 still goes through close,
     * which keeps files uploaded on an earlier failed attempt.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // "上传"按钮
        this.createButton(parent, IDialogConstants.OK_ID, "上传", true);
        // "取消"按钮
        this.createButton(parent, IDialogConstants.CANCEL_ID, "取消", false);
    }


    @Override
    protected void configureShell(Shell newShell) {
        newShell.setText("上传附件");
        super.configureShell(newShell);
    }

    @Override
    protected Point getInitialSize() {
        // Fixed starting size of 400 by 300 pixels.
        return new Point(400, 300);
    }
}
