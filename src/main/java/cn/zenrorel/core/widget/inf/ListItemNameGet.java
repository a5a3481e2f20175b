/*
 * Implementers supply a single string through getName and nothing else.
 */
package cn.zenrorel.core.widget.inf;

/**
 * 在ListView的ListItem里面使用
 * 获取ListItem的名字
 */
public interface ListItemNameGet {
    public String getName();
}
