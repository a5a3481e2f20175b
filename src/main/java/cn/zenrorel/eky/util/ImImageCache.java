package cn.zenrorel.eky.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * The chat emoji table: 105 emojis by index, each written in a message as its code ("/微笑"). The
 * app ships no emoji images, so the image set is empty: no code is drawn as an image, and codes
 * stay readable text in messages.
 */
public class ImImageCache {

    private static final String[] NAMES = ("微笑 撇嘴 色 发呆 得意 流泪 害羞 闭嘴 睡 大哭 尴尬 发怒 调皮 呲牙 惊讶 难过 酷 冷汗 抓狂 吐 "
            + "偷笑 可爱 白眼 傲慢 饥饿 困 惊恐 流汗 憨笑 大兵 奋斗 咒骂 疑问 嘘 晕 折磨 衰 骷髅 敲打 再见 擦汗 抠鼻 鼓掌 糗大了 "
            + "坏笑 左哼哼 右哼哼 哈欠 鄙视 委屈 快哭了 阴险 亲亲 吓 可怜 菜刀 西瓜 啤酒 篮球 乒乓 咖啡 饭 猪头 玫瑰 凋谢 示爱 爱心 "
            + "心碎 蛋糕 闪电 炸弹 刀 足球 瓢虫 便便 月亮 太阳 礼物 拥抱 强 弱 握手 胜利 抱拳 勾引 拳头 差劲 爱你 NO OK 爱情 "
            + "飞吻 跳跳 发抖 怄火 转圈 磕头 回头 跳绳 挥手 激动 街舞 献吻 左太极 右太极").split(" ");

    /**
     * A pattern that matches nothing: the codes that have an image, of which there are none.
     */
    private static final String MATCH_NOTHING = "(?!)";

    private static ImImageCache _instance;

    public static synchronized ImImageCache getInstance(Context context) {
        if (_instance == null) {
            _instance = new ImImageCache();
        }
        return _instance;
    }

    /**
     * Called once by the application; the table is built in and there are no images to load.
     */
    public void init() {
    }

    /**
     * The pattern of the "/名称" codes that are drawn as images.
     */
    public String getMatchingCh() {
        return MATCH_NOTHING;
    }

    /**
     * The pattern of the codes of other clients' emoji sets that are drawn as images.
     */
    public String getMatchingWx() {
        return MATCH_NOTHING;
    }

    /**
     * The code of the emoji at index, e.g. 0 gives "/微笑"; "" outside the table.
     */
    public String getEmojiString(int index) {
        return index >= 0 && index < NAMES.length ? "/" + NAMES[index] : "";
    }

    /**
     * The image of the emoji at index: null, as no images ship with the app.
     */
    public Bitmap getBitmap(int index) {
        return null;
    }

    /**
     * The image of a code: null, as no images ship with the app.
     */
    public Bitmap getBitmap(String code) {
        return null;
    }

    public Drawable getDrawable(int index) {
        return null;
    }
}
