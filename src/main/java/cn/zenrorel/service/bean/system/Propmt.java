/*
 * Bean for a titled prompt with content plus enable and show flags.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

public class Propmt extends BaseBean {
    public String id;
    public String title;
    public String content;
    public boolean enable;
    public boolean isShow;
}
