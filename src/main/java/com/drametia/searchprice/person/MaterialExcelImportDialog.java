/*
 * Dialog that lets the user pick an Excel file, parses it into MaterialXjInfo rows with
 * ManualXjUtil.analysisExcel, and hands the rows to the PutXJRightComposite given at construction.
 * The import button starts disabled, and chooseFile enables it once a picked file exists. Pressing
 * it runs readFile, which rechecks the path, parses under a progress dialog, and closes the dialog
 * only on success. An extra button with id 10001 saves the Excel template through
 * ManualXjUtil.copyFile.
 */
package com.drametia.searchprice.person;

import com.drametia.basic.ui.progress.ProgressDialog;
import com.drametia.basic.ui.util.CommonDialog;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.util.FileDialogCreator;
import com.drametia.basic.ui.widget.HText;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.searchprice.entity.MaterialXjInfo;
import com.drametia.searchprice.util.ManualXjUtil;
import com.drametia.support.tools.FileUtil;
import com.drametia.support.tools.StringUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * excel 导入弹出页面
 *
 */
public class MaterialExcelImportDialog extends CommonDialog {
	
	private Text fileText;
	private Button browser;
	//导入列表list
	private List<MaterialXjInfo> lists;
	
	private PutXJRightComposite rightComposite;


	public MaterialExcelImportDialog(Shell parentShell, PutXJRightComposite rightComposite) {
		super(parentShell);
		this.rightComposite=rightComposite;
	}
	
	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// Four columns keep the label, path field, red asterisk and browse button on a single row.
		GridLayout layout = new GridLayout(4, false);
		layout.marginTop = 10;
		layout.marginLeft = 5;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		createGridButton(composite);

		return composite;
	}
	
	private void createGridButton(Composite composite) {
		Label label = new Label(composite, SWT.NONE);
		label.setText("选择Excel材料表：");

		fileText = new HText(composite, SWT.BORDER);
		fileText.setLayoutData(new GridData(350, SWT.DEFAULT));
		// Read-only, so in this dialog its text is set only by chooseFile.
		fileText.setEditable(false);

		Label labRed0 = new Label(composite, SWT.NONE);
		labRed0.setText("*");
		labRed0.setForeground(ResourceManager.getColor(255, 0, 0));

		browser = new Button(composite, SWT.PUSH);
		browser.setText("浏览");
		GridData gridData = new GridData();
		gridData.horizontalIndent = 10;
		browser.setLayoutData(gridData);
		browser.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				chooseFile();
			}
		});
	}
	
	private void chooseFile() {
		String url = FileDialogCreator.selExcelFile(getShell());
		// A cancelled or empty choice leaves the field and buttons unchanged. A chosen path is
		// shown even when the file is missing, but the import button is not enabled in that case.
		if (!StringUtil.isEmpty(url)) {
			fileText.setText(url);
			// 文件是否存在
			File file = new File(url);
			if (!FileUtil.fileExist(file)) {
				DialogAssistant.openInfomation("找不到文件，请重新选择！");
				return;
			}
			getButton(IDialogConstants.OK_ID).setEnabled(true);
		}
	}
	
	
	@Override
	protected void okPressed() {
		// The dialog stays open when the file is missing or cannot be read, so another can be picked.
		if (readFile()) {
			super.okPressed();
		}
	}
	
	private boolean readFile() {
		String url = fileText.getText();
		// Checked again here because chooseFile never disables the import button after an earlier
		// good choice, and the file may have gone since it was picked.
		if (StringUtil.isEmpty(url)) {
			DialogAssistant.openInfomation("请选择文件后再导入！");
			return false;
		}
		// 文件是否存在
		File file = new File(url);
		if (!FileUtil.fileExist(file)) {
			DialogAssistant.openInfomation("找不到文件，请重新选择！");
			return false;
		}
		ProgressDialog progressDialog = new ProgressDialog(this.getShell(),
				"正在导入材料……");
		try {
			// The parse is the progress dialog's task, and its result lands in the lists field,
			// which is read once run returns. An InvocationTargetException or InterruptedException
			// shows an error and keeps the dialog open.
			progressDialog.run(true, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor)
						throws InvocationTargetException, InterruptedException {
					monitor.beginTask("正在读取数据……", IProgressMonitor.UNKNOWN);
					lists = ManualXjUtil.analysisExcel(url);
					monitor.done();
				}
			});
		} catch (InvocationTargetException | InterruptedException e1) {
			e1.printStackTrace();
			DialogAssistant.openError("导入出错");
			return false;
		}
		//导入成功
		rightComposite.setItem(lists);
		// The count is the size of the parsed list; 12 parsed rows give "成功导入12条数据".
		DialogAssistant.openInfomation("成功导入"+lists.size()+"条数据");
		return true;
	}
	
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button btnOK = createButton(parent, IDialogConstants.OK_ID, "导入", true);
		// Stays disabled until chooseFile sees an existing file.
		btnOK.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, "取消",false);
	}
	
	@Override
	protected Control createButtonBar(Composite parent) {
		return createCustomButtonBar(parent);
	}
	
	@Override
	protected void createCustomButtonForButtonBar(Composite parent) {
		// Id 10001 is matched in buttonPressed, which saves the template there without passing the
		// id on, so the dialog stays open.
		createButton(parent, 10001, "获取Excel模版", false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	 @Override
	 protected Point getInitialSize() {
	 // Fixed starting size in pixels: 550 wide by 130 high.
	 return new Point(550, 130);
	 }
	 
	 @Override
		protected void buttonPressed(int buttonId) {
			if (buttonId == 10001) {
				saveExcelTemplate();
			} else {
				super.buttonPressed(buttonId);
			}
	}
	 
	/**
	 * 保存Excel模板
	 */
	private void saveExcelTemplate() {
		ManualXjUtil.copyFile(getShell());
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("导入装材Excel文件");
	}
}
