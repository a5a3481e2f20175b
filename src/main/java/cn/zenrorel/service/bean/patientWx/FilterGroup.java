/*
 * One filter group for the patient list: items are the choices, multiSel says whether several may
 * be picked, and paramName names the request parameter they fill.
 */
package cn.zenrorel.service.bean.patientWx;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

/**
 * 病人列表筛选条件
 *
 */
public class FilterGroup extends BaseBean{

    public String title;            //标签名称
    public boolean multiSel;        //是否多选
    public List<FilterItem> items;  //可选择项
    public String paramName;        //请求需要传递的参数名

    public static class FilterItem{
        public String title;
        public int value;
        public boolean isSelect;
        public boolean isTempSelect;   //临时选择，用于“多选确定”显示对应“已选”、”未选”，内容持续展示，确定后同步到isSelect并不展示，取消则反之。此参数不传递服务器
    }
}
