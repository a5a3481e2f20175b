package cn.zenrorel.service.mvp;

/**
 * 展示进度条样式
 */
public interface ProgressView extends View {

    /**
     * 显示进度条
     */
    void showProgress();

    /**
     * 隐藏进度条
     * @param showDialog 是否要显示相应dialog
     */
    void dismissProgress(boolean showDialog);
}
