package cn.zenrorel.eky.protocol;

/**
 * 必输项接口
 */
public interface IRequired
{
    /**
     * 设置是否需要，必输项设置
     * @param open true，必输
     */
    void setRequired(boolean open);
}
