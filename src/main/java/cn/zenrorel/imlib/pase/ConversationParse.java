package cn.zenrorel.imlib.pase;

import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;
import cn.zenrorel.imlib.bean.ImUser;
import cn.zenrorel.imlib.net.bean.NetContent;
import cn.zenrorel.imlib.net.bean.NetConversation;

import java.util.List;

/**
 * Turns server beans into ImConversation, ImMessage and ImUser. The Object arguments of the list
 * methods are cast to Response<Value<...>> by the implementation.
 */
public interface ConversationParse {
    /**
     * @return 获取最近会话列表（自己的会话列表）
     */
    public List<ImConversation> paseList(Object data);

    /**
     * @return 获取会话的消息列表
     */
    public List<ImConversation> paseListContent(Object data);

    /**
     * @return 获取会话信息
     */
    public ImConversation pase(NetConversation conversation);

    /**
     * 服务器获取的对象转化为本地ImConversation类型
     */
    public ImConversation pase(NetContent content);

    /**
     * 获取消息对象
     */
    public ImMessage paseMessage(String content);

    /**
     * 获取人员资料
     */
    public ImUser paseUser(String jsonStr);
}
