// Stand-in for the host program: a short example host with a project's material view, the price search panel and the special-character dialog.
package com.drametia.stub;

import com.drametia.atom.comm.util.PropertyUtil;
import com.drametia.atom.cost.business.listing.Brand;
import com.drametia.atom.cost.business.listing.Material;
import com.drametia.atom.cost.business.project.Project;
import com.drametia.atom.cost.business.project.extend.SurveyItem;
import com.drametia.atom.shell.project.material.MaterialComposite;
import com.drametia.atom.shell.searchprice.extend.SearchPriceExtendManager;
import com.drametia.atom.systemparam.SystemPathInfo;
import com.drametia.basic.ui.specialchar.SpecialCharDialog;
import com.drametia.mole.project.projectmanager.ProjectHelperManager;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class ExampleHost {

	public static void main(String[] args) throws IOException {
		URI uri = URI.create(PropertyUtil.getLocalProperty(new File(SystemPathInfo.getWorkBenchPath(), "hycloud.conf").getPath()).getProperty("YCJ_URL"));
		PriceServer server = null;
		try (Socket socket = new Socket(uri.getHost(), uri.getPort())) {
			// 已有价格服务在该端口应答
		} catch (IOException e) {
			server = PriceServer.start(uri.getPort());
		}
		Display display = new Display();
		Shell shell = open(display);
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		if (server != null) {
			server.stop();
		}
	}

	/** 打开示例工程的窗口：上方材料视图，下方查价面板 */
	public static Shell open(Display display) {
		Project project = createProject();
		ProjectHelperManager.getInstance().setActiveProject(project);
		Shell shell = new Shell(display);
		shell.setText("示例工程 - 人材机汇总");
		shell.setLayout(new FillLayout());
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		MenuItem tools = new MenuItem(bar, SWT.CASCADE);
		tools.setText("工具");
		tools.setMenu(new Menu(shell, SWT.DROP_DOWN));
		MenuItem special = new MenuItem(tools.getMenu(), SWT.PUSH);
		special.setText("特殊字符");
		special.addListener(SWT.Selection, e -> SpecialCharDialog.getInstance().open(shell));
		SashForm sash = new SashForm(shell, SWT.VERTICAL);
		MaterialComposite materialComposite = new MaterialComposite(sash, SWT.NONE);
		materialComposite.setInput(project.getMaterialList());
		Composite bottom = new Composite(sash, SWT.NONE);
		bottom.setLayout(new GridLayout());
		SearchPriceExtendManager.getInstance().createSearchComposite(bottom, materialComposite.getGridTreeViewer());
		sash.setWeights(30, 70);
		shell.setSize(1400, 900);
		shell.open();
		return shell;
	}

	private static Project createProject() {
		Project project = new Project("P001");
		project.getSurvey().add(new SurveyItem("地市", "厦门"));
		addMaterial(project, "水泥", "P.O 42.5", "t", 120, 450, null);
		addMaterial(project, "钢筋", "HRB400 Φ12", "t", 35.5, 4200, null);
		addMaterial(project, "商品混凝土", "C30", "m3", 860, 480, new Brand("华润"));
		addMaterial(project, "中砂", "", "m3", 300, 160, null);
		project.calc();
		return project;
	}

	private static void addMaterial(Project project, String name, String spec, String unit, double qty, double price, Brand brand) {
		Material material = new Material();
		material.setName(name);
		material.setMspec(spec);
		material.setCalcUnit(unit);
		material.setQty(qty);
		material.setMarketPrice(price);
		material.setbTMarketPrice(price);
		material.setBrand(brand);
		material.setComment(brand == null ? "" : "指定品牌");
		material.setRoot(project);
		project.getMaterialList().add(material);
	}
}
