/*
 * Holds one flag saying whether the current user liked a post; PostV2 keeps it as selfMark.
 */
package cn.zenrorel.service.bean.community;

import cn.zenrorel.service.bean.BaseBean;

public class Mark extends BaseBean {
    public boolean like;//用户is标志点赞。否则 该用户非点赞用户
}
