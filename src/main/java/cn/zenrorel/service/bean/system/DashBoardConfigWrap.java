/*
 * Bean that groups dashboard configuration entries into three lists, main, other and menu, each
 * with a getter and setter; none is created by default, so each stays null until set.
 */
package cn.zenrorel.service.bean.system;

import cn.zenrorel.service.bean.BaseBean;

import java.util.List;

public class DashBoardConfigWrap extends BaseBean {

    private List<DashBoardConfig> main;
    private List<DashBoardConfig> other;
    private List<DashBoardConfig> menu;

    public List<DashBoardConfig> getMain() {
        return main;
    }

    public void setMain(List<DashBoardConfig> main) {
        this.main = main;
    }

    public List<DashBoardConfig> getOther() {
        return other;
    }

    public void setOther(List<DashBoardConfig> other) {
        this.other = other;
    }

    public List<DashBoardConfig> getMenu() {
        return menu;
    }

    public void setMenu(List<DashBoardConfig> menu) {
        this.menu = menu;
    }

}
