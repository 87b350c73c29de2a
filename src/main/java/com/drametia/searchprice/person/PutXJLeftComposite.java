/*
 * Builds the left-hand inquiry form: required text fields, a read-only province and city combo
 * pair, an urgent check box and a publish button. Province names are loaded once from
 * CityPersistent while the form is built. Choosing a province stores the matching Provice in
 * currentProvince and refills the city combo from it. The starting province and city come from a
 * survey item of the active project. inputControl reads the fields in order and packs them into an
 * AskPriceInfo, while outer code reaches the two buttons through the Lombok-generated getters.
 */
package com.drametia.searchprice.person;

import com.drametia.atom.cost.business.project.Project;
import com.drametia.atom.cost.business.project.extend.SurveyItem;
import com.drametia.basic.ui.util.DialogAssistant;
import com.drametia.basic.ui.widget.HComposite;
import com.drametia.basic.ui.widget.HText;
import com.drametia.mole.project.projectmanager.ProjectHelperManager;
import com.drametia.mole.resourcemanager.ResourceManager;
import com.drametia.mole.resourcemanager.define.ShareIcons;
import com.drametia.searchprice.model.AskPriceInfo;
import com.drametia.searchprice.widget.city.City;
import com.drametia.searchprice.widget.city.CityPersistent;
import com.drametia.searchprice.widget.city.Provice;
import com.drametia.support.tools.CollectionUtil;
import com.drametia.support.tools.StringUtil;

import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 描述:封装普通询价单左侧窗体
 */
public class PutXJLeftComposite extends HComposite
{
    /**询件项目名称*/
    private Text projectName;
    /**询价批次名称*/
    private Text batchName;
    /** 省份 */
    private Combo province;
    /** 地级市 */
    private Combo city;
    /**联系人*/
    private Text linkMan;
    /**手机号码*/
    private Text telephone;
    /**qq号码*/
    private Text qqNum;
    /**发布询价按钮*/
    @Getter
    private Button submitBtn;
    /**询价单加急*/
    @Getter
    private Button xjUrgent;
    /** 当前所选省份 */
    private Provice currentProvince;

    /**
     * Filled by initData and searched by name in the province listener and in setComboValue; both
     * only run once the combo has items, which needs this list to be non-empty.
     */
    private List<Provice> allProvinces;

    /**
     * The layout is set on this composite before any child is created; the children then stack in
     * one column, with the field grid above the button row.
     */
    public PutXJLeftComposite(Composite parent,int style)
    {
        super(parent, style);
        init(this);
        createComposite(this);
    }
    
    private void init(Composite parent)
    {
        // One column with no margins and 5 pixels between rows; the composite asks to fill its
        // parent in both directions.
        GridLayout grly = new GridLayout(1, true);
        grly.marginHeight = 0;
        grly.marginWidth = 0;
        grly.verticalSpacing = 5;
        parent.setLayout(grly);
        parent.setLayoutData(new GridData(GridData.FILL_BOTH));
    }
    
    private void createComposite(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        // Each row uses the four columns as caption, red asterisk, then a field spanning the last
        // two; the region row instead puts the province and city combos in those two cells.
        GridLayout layout = new GridLayout(4, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 0;
        layout.marginLeft = 3;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        Label label1 = new Label(composite, SWT.NONE);
        label1.setText("项目名称");
        Label labRed0 = new Label(composite, SWT.NONE);
        labRed0.setText("*");
        labRed0.setForeground(ResourceManager.getColor(255, 0, 0));
        projectName = new HText(composite,SWT.BORDER);
        projectName.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,2,1));
        Label label2 = new Label(composite, SWT.NONE);
        label2.setText("询价名称");
        Label labRed1 = new Label(composite, SWT.NONE);
        labRed1.setText("*");
        labRed1.setForeground(ResourceManager.getColor(255, 0, 0));
        batchName = new HText(composite,SWT.BORDER);
        batchName.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,2,1));
        Label label3 = new Label(composite, SWT.NONE);
        label3.setText("工程地区");
        Label labRed2 = new Label(composite, SWT.NONE);
        labRed2.setText("*");
        labRed2.setForeground(ResourceManager.getColor(255, 0, 0));
        province = new Combo(composite, SWT.READ_ONLY);
        // Width hint of 55 pixels; the city combo below gets the same hint.
        GridDataFactory.fillDefaults().hint(55, SWT.DEFAULT).applyTo(province);
        province.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                String text = province.getText();
                // Empty text means nothing is chosen, so the city list is left untouched.
                if(StringUtil.isEmpty(text))
                {
                    return;
                }
                currentProvince = allProvinces.stream().filter(prov -> StringUtil.sameStr(prov.getName(), text)).findAny().orElse(null);
                // The old cities are removed first because setCityComboItems leaves the combo as
                // it is when the province is not found or has no cities, so stale cities would
                // otherwise stay.
                city.removeAll();
                setCityComboItems();
            }
        });
        city = new Combo(composite, SWT.READ_ONLY);
        GridDataFactory.fillDefaults().hint(55, SWT.DEFAULT).applyTo(city);
        // initData must run here, after city exists, because its default selection fills and
        // selects the city combo; a programmatic select does not fire the province listener, so
        // that work is done directly.
        initData();
        Label label4 = new Label(composite, SWT.RIGHT);
        label4.setText("联系人");
        Label labRed3 = new Label(composite, SWT.NONE);
        labRed3.setText("*");
        labRed3.setForeground(ResourceManager.getColor(255, 0, 0));
        linkMan = new HText(composite,SWT.BORDER);
        linkMan.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,2,1));
        Label label5 = new Label(composite, SWT.RIGHT);
        label5.setText("手机");
        Label labRed4 = new Label(composite, SWT.NONE);
        labRed4.setText("*");
        labRed4.setForeground(ResourceManager.getColor(255, 0, 0));
        telephone = new HText(composite,SWT.BORDER);
        telephone.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,2,1));
        Label label6 = new Label(composite, SWT.RIGHT);
        label6.setText("QQ");
        Label labRed5 = new Label(composite, SWT.NONE);
        labRed5.setText("* ");
        labRed5.setForeground(ResourceManager.getColor(255, 0, 0));
        qqNum = new HText(composite,SWT.BORDER);
        qqNum.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false,2,1));
        Composite comp = new Composite(parent, SWT.NONE);
        // Two columns: the check box and notice label fill the first row, then an empty label
        // takes the first cell of the second row so the publish button, 150 by 35 pixels, lands in
        // the second column.
        GridLayout layout1 = new GridLayout(2, false);
        layout1.marginHeight = 0;
        layout1.marginWidth=0;
        layout1.marginLeft = 3;
        layout1.horizontalSpacing = 5;
        comp.setLayout(layout1);
        comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        xjUrgent = new Button(comp, SWT.CHECK);
        xjUrgent.setText("询价单加急");
        xjUrgent.setToolTipText("加急询价需额外多收20%的询价条数，不足一条按1条算，不保留小数");
        Label info = new Label(comp, SWT.NONE);
        info.setText("本次服务由造价通提供");
        new Label(comp, SWT.NONE);
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.heightHint = 35;
        gridData.widthHint = 150;
        submitBtn = new Button(comp, SWT.PUSH); // 发布询价按钮
        submitBtn.setText("发布询价");
        submitBtn.setImage(ShareIcons.getIcons("上传.png"));
        submitBtn.setLayoutData(gridData);
        
    }

    /**
     * 描述:控制输入方法
     */
    public AskPriceInfo inputControl()
    {
        // Checks run in field order and stop at the first failure with a single message and a null
        // result, so callers must treat null as input not yet complete.
        String proName = this.projectName.getText();
        if(StringUtil.isEmpty(proName))
        {
            DialogAssistant.openInfomation("请输入项目名称");
            return null;
        }
        String baName =this.batchName.getText();
        if(StringUtil.isEmpty(baName))
        {
            DialogAssistant.openInfomation("请输入批次名称");
            return null;
        }
        String provinName = this.province.getText();
        if(StringUtil.isEmpty(provinName))
        {
            DialogAssistant.openInfomation("请选择省份");
            return null;
        }
        // The city is never validated; it is read only when the province is not 全国, and stays an
        // empty string for 全国.
        String cityName = "";
        if(!"全国".equals(provinName))
        {
            cityName = city.getText();
        }
        String manName= this.linkMan.getText();
        if(StringUtil.isEmpty(manName))
        {
            DialogAssistant.openInfomation("请输入联系人");
            return null;
        }
        String tel = this.telephone.getText();
        if(StringUtil.isEmpty(tel))
        {
            DialogAssistant.openInfomation("请输入电话号码");
            return null;
        }
        // A non-empty mobile number must also pass StringUtil.isValideMobileCode; the QQ field
        // below only has to be non-empty.
        if(!StringUtil.isValideMobileCode(tel))
        {
            DialogAssistant.openInfomation("输入的手机号不合法，请重新输入!");
            return null;
        }
        String qqN = this.qqNum.getText();
        if(StringUtil.isEmpty(qqN))
        {
            DialogAssistant.openInfomation("请输入QQ号");
            return null;
        }
        // The urgent check box is not read here; callers get its state through getXjUrgent.
        AskPriceInfo askPriceInfo = new AskPriceInfo();
        askPriceInfo.setProjectName(proName);
        askPriceInfo.setName(baName);
        askPriceInfo.setProvince(provinName);
        askPriceInfo.setCity(cityName);
        askPriceInfo.setContact(manName);
        askPriceInfo.setMobile(tel);
        askPriceInfo.setQq(qqN);
        return askPriceInfo;
    }
    
    
    private void initData()
    {
        CityPersistent cityPersistent = new CityPersistent();
        // When no provinces come back, both combos stay empty and no default is applied.
        allProvinces = cityPersistent.getAllProvice();
        if (CollectionUtil.isEmpty(allProvinces))
        {
            return;
        }
        List<String> provinceName = allProvinces.stream().map(Provice::getName).collect(Collectors.toList());
        province.setItems(provinceName.toArray(new String[0]));
        setDefault();
        
    }
    
    
    
    private void setDefault()
    {
        String defaultValue = "";
        // The default is built as province-dash-city text and split again: a survey item value X
        // gives province 福建 and city X市. With no such item the text stays empty, the province part
        // is empty and setComboValue returns at once.
        Project project = ProjectHelperManager.getInstance().getActiveProject();
        SurveyItem surveyItem = project.getSurvey().getItemByName("地市");
        if (surveyItem != null)
        {
            defaultValue = "福建-" + surveyItem.getValue() + "市";
        }
        String[] splits = defaultValue.split("-");
        // 无地市信息时没有城市部分
        setComboValue(splits[0], splits.length > 1 ? splits[1] : "");
    }
    
    private void setComboValue(String provName, String cityName)
    {
        if (StringUtil.isEmpty(provName))
        {
            return;
        }
        // If the name is not among the items, indexOf gives -1, which Combo.select ignores.
        province.select(province.indexOf(provName));
        currentProvince = allProvinces.stream().filter(prov -> StringUtil.sameStr(prov.getName(), provName)).findAny().orElse(null);
        // Without a matching Provice the city combo keeps whatever items it had.
        if (currentProvince == null)
        {
            return;
        }
        // The cities have to be loaded before the city name can be looked up; a name not in the
        // list gives -1, and the first city chosen by setCityComboItems stays selected.
        setCityComboItems();
        if (StringUtil.isEmpty(cityName))
        {
            return;
        }
        city.select(city.indexOf(cityName));
    }

    
    /**
     * Replaces the city items with the current province's city names and selects the first one.
     * With no current province or an empty city list it returns without touching the combo.
     */
    private void setCityComboItems()
    {
        if (currentProvince == null)
        {
            return;
        }
        List<City> cities = currentProvince.getCity();
        if (CollectionUtil.isEmpty(cities))
        {
            return;
        }
        List<String> cityNames = cities.stream().map(City::getName).collect(Collectors.toList());
        city.setItems(cityNames.toArray(new String[0]));
        if (CollectionUtil.isEmpty(cityNames))
        {
            return;
        }
        city.select(0);
    }

}
