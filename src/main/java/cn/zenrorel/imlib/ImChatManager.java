/*
 * Routes chat traffic between the socket/agent layer, the persistence services, the in-memory
 * ImCache and UI listeners. Public entry methods wrap their data in Messages for _imHandler, which
 * runs on the looper given to the constructor. That handler updates the cache and the stored data,
 * tells the conversation center, and then posts events to _uiHandler. _uiHandler is built with the
 * no-argument Handler constructor, so it is bound to the looper of the thread that constructs this
 * object. It turns each event's JSON back into a message and passes it to every registered
 * listener.
 */
package cn.zenrorel.imlib;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.zenrorel.cmlib.DownLoadUtil;
import cn.zenrorel.imlib.bean.ImConversation;
import cn.zenrorel.imlib.bean.ImMessage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ImChatManager {
  /**
   * Work codes for _imHandler only; their values overlap the public MSG_MESSAGE_* codes, which go
   * to _uiHandler, so the two sets never reach the same handler.
   */
  private static final int IMHANDLER_SEND_MESSAGE = 1;
  private static final int IMHANDLER_HANDER_RECEIVED_MESSAGE = 2;
  private static final int IMHANDLER_HANDER_BACK_HANDLER = 3;
  private static final int IMHANDLER_HANDER_RECEIVED_MESSAGE_LIST = 4;
  private static final int IMHANDLER_HANDER_RECEIVED_HISTORY_MESSAGE = 5;
  private static final int IMHANDLER_HANDER_LOAD_MORE = 6;
  //onMessageReceived
  public static final int MSG_MESSAGE_RECEIVED = 2;
  public static final int MSG_MESSAGE_CHAGE = 1;
  public static final int MSG_MESSAGE_IMCONNECT = 3;
  public static final int MSG_MESSAGE_HISTORY = 4;
  public static final int MSG_MESSAGE_ERROR = 5;
  /**
   * In milliseconds; ImCache.resetAllsendingMessage uses it to decide that a send has timed out.
   */
  public static final int SEND_OUT_TIME = 15 * 1000;
  Looper _looper;
  /**
   * Each UI event reaches every entry in list order, so a listener registered twice is called
   * twice and an unregister removes only one occurrence.
   */
  List<ImMessageLinstener> _imMessageLinsteners = new ArrayList<>();


  ImService _imService;
  ImConversationCenter _imConversationCenter;
  Handler _uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      ImMessage imMessage;
      //UI Handler
      switch (msg.what) {
        // If no bundle was attached, getData returns an empty one, its "message" string is null
        // and Gson yields null, so listeners receive null as a refresh signal.
        case MSG_MESSAGE_CHAGE:
          imMessage = null;
          Bundle bundle = msg.getData();
          if (bundle != null) {
            imMessage = GSONUtil.buildGson().fromJson(bundle.getString("message"), ImMessage.class);
          }
          for (ImMessageLinstener linstener : _imMessageLinsteners) {
            linstener.onMessageChanged(imMessage);
          }
          break;
        case ImChatManager.MSG_MESSAGE_RECEIVED:
          imMessage = null;
          Bundle bundle1 = msg.getData();
          if (bundle1 != null) {
            imMessage = GSONUtil.buildGson().fromJson(bundle1.getString("message"), ImMessage.class);
          }
          for (ImMessageLinstener linstener : _imMessageLinsteners) {
            linstener.onMessageReceived(imMessage);
          }
          break;
        case ImChatManager.MSG_MESSAGE_IMCONNECT:
          for (ImMessageLinstener linstener : _imMessageLinsteners) {
            linstener.onImConnect();
          }
          break;
        case ImChatManager.MSG_MESSAGE_HISTORY:
          // arg1 carries the count set by onHistoryBack.
          int count = msg.arg1;
          for (ImMessageLinstener linstener : _imMessageLinsteners) {
            linstener.onHistoryRefresh(count);
          }
          break;
        case ImChatManager.MSG_MESSAGE_ERROR:
          for (ImMessageLinstener linstener : _imMessageLinsteners) {
            linstener.onLoadFail();
          }
          break;
      }

    }
  };
  ImClient _imClient;
  Handler _imHandler;

  /**
   * The constructor builds the work handler at once from the looper, so the looper must be
   * non-null and prepared before this runs.
   */
  ImChatManager(ImConversationCenter imConversationCenter, ImClient imClient, ImService imService, Looper looper) {
    this._imClient = imClient;
    this._imService = imService;
    this._imConversationCenter = imConversationCenter;
    this._looper = looper;
    initImLooper();
  }


  /**
   * Transmits only when the service holds a client; otherwise nothing is sent, and sendMessage
   * still posts its local update.
   */
  public void sendClient(ImMessage imMessage) {
    if (_imService._client != null) {
      _imConversationCenter.getMessageAgent()._messageProxy.sendMessage(imMessage);
    }
  }

  public void registerImMessageLinstener(ImMessageLinstener imMessageLinstener) {
    _imMessageLinsteners.add(imMessageLinstener);
  }


  public void unRegisterImMessageLinstener(ImMessageLinstener imMessageLinstener) {
    _imMessageLinsteners.remove(imMessageLinstener);
  }


  /**
   * The clone, with send status reset to 0, goes through the normal send path, so the cache and
   * storage see it as a fresh send.
   */
  public void reSend(ImMessage imMessage) {
    ImMessage copyMessage = imMessage.clone();
    copyMessage.sendStatus = 0;
    sendMessage(copyMessage);
  }


  /**
   * Types 0 and 7 go straight to the message proxy; every other type goes through updateUpdateFile
   * with the message content. Either way the message is then queued for the local cache, storage
   * and UI update.
   */
  public void sendMessage(ImMessage imMessage) {
    if (imMessage.getType() == 0 || imMessage.getType() == 7) {
      sendClient(imMessage);
    } else {
      _imConversationCenter.getMessageAgent().updateUpdateFile(imMessage, imMessage.getContent());
    }

    Message msg = _imHandler.obtainMessage(IMHANDLER_SEND_MESSAGE);
    Util.putObject(msg, imMessage);
    msg.sendToTarget();
  }

  /**
   * Takes server acknowledgements and download results; they're applied on the work looper by the
   * IMHANDLER_HANDER_BACK_HANDLER case.
   */
  public void handerBackMessage(ImMessage imMessage) {
    Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_BACK_HANDLER);
    Util.putObject(msg, imMessage);
    msg.sendToTarget();
  }


  public void handerReceivedMessage(ImConversation imConversation) {
    Message msg = _imHandler.obtainMessage(IMHANDLER_HANDER_RECEIVED_MESSAGE);
    Util.putObject(msg, imConversation);
    msg.sendToTarget();
  }

  /**
   * A null list means the fetch failed: the error goes straight to the UI handler and the work
   * handler is skipped.
   */
  public void handerReceivedMessage(List<ImConversation> imConversations) {
    if (imConversations == null) {
      _uiHandler.obtainMessage(MSG_MESSAGE_ERROR).sendToTarget();
    } else {
      Message message = _imHandler.obtainMessage(IMHANDLER_HANDER_RECEIVED_MESSAGE_LIST);
      Util.putObject(message, imConversations);
      message.sendToTarget();
    }
  }


  /**
   * Only the last message of each conversation is kept, and the batch is treated as a first load,
   * so each of those messages is stored.
   */
  public void handerReceivedHistoryConversations(List<ImConversation> imConversations) {
    if (imConversations == null) {
      _uiHandler.obtainMessage(MSG_MESSAGE_ERROR).sendToTarget();
    } else {
      List<ImMessage> msgs = new ArrayList<>();
      for (ImConversation conversation : imConversations) {
        msgs.add(conversation.getLastMessage());
      }
      handerReceivedHistoryMessage(true, msgs);
    }
  }

  /**
   * arg1 is 1 for a first load and 0 otherwise; only a first load writes the messages to the
   * message service.
   */
  public void handerReceivedHistoryMessage(boolean isFirstload, List<ImMessage> imMessages) {
    Message message = _imHandler.obtainMessage(IMHANDLER_HANDER_RECEIVED_HISTORY_MESSAGE);
    Util.putObject(message, imMessages);
    message.arg1 = isFirstload ? 1 : 0;
    message.sendToTarget();
  }

  /**
   * The 64-bit timestamp is split because arg1 and arg2 are ints: arg1 takes the high 32 bits and
   * arg2 the low 32.
   */
  public void loadMoreMessage(long cid, long timestamp) {
    Message message = _imHandler.obtainMessage(IMHANDLER_HANDER_LOAD_MORE);
    Util.putLong(message, cid);
    message.arg1 = (int) (timestamp >>> 32);
    message.arg2 = (int) timestamp;
    message.sendToTarget();
  }


  /**
   * Replaces _imHandler each time it is called; messages already queued stay with the handler
   * object that posted them.
   */
  public void initImLooper() {
    _imHandler = new Handler(_looper) {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          case IMHANDLER_SEND_MESSAGE:
            ImMessage targetMessage = Util.getObject(msg, ImMessage.class);
            if (targetMessage != null) {
              //updateConversation from memeyroy .
              //message 不用刷新。 因为是local Object 已经改变了。
              ImCache.getInstance().updateConversationMsg(targetMessage.getCid(), targetMessage);
              _imConversationCenter.getMessageService().insertConversation(targetMessage);
              _imConversationCenter.getConversationService().updateConversation(targetMessage);
              _imConversationCenter.onConversationChanged();
              ImCache.getInstance().sortMessage(targetMessage.getCid());
              onMessageReceived(null);
            }
            break;
          case IMHANDLER_HANDER_RECEIVED_MESSAGE:
            ImConversation newMessageCoversations = Util.getObject(msg, ImConversation.class);
            if (newMessageCoversations != null) {
              //update Cache.//updateConverasationMsg
              if (20001003 != newMessageCoversations.getLastMessage().getSubType()) {
                _imConversationCenter.getMessageService().insertConversation(newMessageCoversations.getLastMessage());
                _imConversationCenter.getConversationService().updateConversation(newMessageCoversations);
                //需要排序吗 sortMessage ?
                ImCache.getInstance().updateConversationMsg(newMessageCoversations.getCid(), newMessageCoversations.getLastMessage());
                ImCache.getInstance().sortMessage(newMessageCoversations.getCid());
              }
              //conversationfrag 发生变化，需要更新数据。
              _imConversationCenter.onConversationChanged();
              onMessageReceived(newMessageCoversations);
            }
            break;
          case IMHANDLER_HANDER_BACK_HANDLER:
            //LOCAL

            ImMessage imMessage = Util.getObject(msg, ImMessage.class);
            if (imMessage != null) {
              //updateConnversation from memery
              //个人交友的message
              ImCache.getInstance().updateConversationStatus(imMessage);
              _imConversationCenter.getMessageService().updateConversation(imMessage);
              //update sendingBar
              //最后一条消息 updateConversation
              ImConversation imConversation = new ImConversation();
              imConversation.setCid(imMessage.getCid());
              imConversation.setLastMessage(imMessage);
              _imConversationCenter.updateConversation(imConversation);
              onMessageChange(imMessage);
            }
            break;
          case IMHANDLER_HANDER_RECEIVED_MESSAGE_LIST:
            List<ImConversation> imConversations = Util.getTypeObject(msg, new TypeToken<List<ImConversation>>() {
            }.getType());
            if (imConversations != null && !imConversations.isEmpty()) {
              for (ImConversation conversation : imConversations) {
                // Every conversation is merged before any sorting, and onMessageReceived(null) is
                // posted even when the list is empty.
                _imConversationCenter.getMessageService().insertConversation(conversation.getLastMessage());
                ImCache.getInstance().updateConversationMsg(conversation.getCid(), conversation.getLastMessage());
              }
              // Every conversation in the batch is re-sorted.
              for (ImConversation conversation : imConversations) {
                ImCache.getInstance().sortMessage(conversation.getCid());
              }

            }
            //Conversation Init ; conversation Init HistoryMessage Init。
            onMessageReceived(null);
            break;

          case IMHANDLER_HANDER_RECEIVED_HISTORY_MESSAGE:
            List<ImMessage> imMessages = Util.getTypeObject(msg, new TypeToken<List<ImMessage>>() {
            }.getType());
            if (imMessages != null) {
              int msgCount = 0;
              // Only the first message's cid picks the cached conversation to refresh. Its whole
              // stored list from queryList is merged, and msgCount stays 0 if that cid isn't
              // cached or the list is empty.
              if (msg.arg1 == 1) {
                for (ImMessage imMessage1 : imMessages) {
                  _imConversationCenter.getMessageService().insertConversation(imMessage1);
                }
              }
              if (!imMessages.isEmpty()) {
                ImMessage imMessage1 = imMessages.get(0);
                ImConversation imConversationCache = ImCache.getInstance().getConversation(imMessage1.getCid());
                if (imConversationCache != null) {
                  List<ImMessage> imMessageLocals = _imConversationCenter.getMessageService().queryList(imConversationCache.getCid());
                  msgCount = ImCache.getInstance().updateHistoryMsg(imConversationCache.getCid(), imMessageLocals);
                }
              }
              // Posted even for an empty list; only a null deserialization skips it.
              onHistoryBack(msgCount);
            }

            break;
          case IMHANDLER_HANDER_LOAD_MORE:
            long imCid = Util.getLong(msg);
            // arg2 is masked before the OR: a low half such as 0x80000000 is a negative int, and
            // sign-extending it would set all 32 high bits. For example, arg1 0x18F with arg2
            // 0x12345678 rebuilds 0x18F12345678.
            long timestamp = ((long) msg.arg1 << 32) | (msg.arg2 & 0xFFFFFFFFL);
            _imConversationCenter._imMessageAgent.loadMoreMessage(imCid, timestamp);
            break;
        }
      }
    };
  }


  /**
   * The message is passed as JSON, so the UI thread gets its own deserialized object rather than
   * the one the work thread keeps changing.
   */
  public void onMessageChange(ImMessage message) {
    Message msg = _uiHandler.obtainMessage(MSG_MESSAGE_CHAGE);
    if (message != null) {
      Bundle bundle = new Bundle();
      bundle.putString("message", GSONUtil.toJsonString(message));
      msg.setData(bundle);
    }
    msg.sendToTarget();
  }

  /**
   * A null conversation, or one without a last message, posts the event with no bundle, so
   * listeners get null.
   */
  public void onMessageReceived(ImConversation conversation) {
    Message message = _uiHandler.obtainMessage(MSG_MESSAGE_RECEIVED);
    if (conversation != null && conversation.getLastMessage() != null) {
      Bundle bundle = new Bundle();
      bundle.putString("message", GSONUtil.toJsonString(conversation.getLastMessage()));
      message.setData(bundle);
    }
    message.sendToTarget();
  }

  public void onImConnect() {
    Message message = _uiHandler.obtainMessage(MSG_MESSAGE_IMCONNECT);
    message.sendToTarget();
  }

  public void onHistoryBack(int msgCount) {
    //实际是onUpdate History ;
    //只是从邮箱中获取。不通过网络。
    Message message = _uiHandler.obtainMessage(MSG_MESSAGE_HISTORY);
    message.arg1 = msgCount;
    message.sendToTarget();
  }


  public interface ImMessageLinstener {
    void onMessageReceived(ImMessage imMessage);

    void onMessageChanged(ImMessage imMessage);

    void onImConnect();

    void onHistoryRefresh(int msgCount);

    void onLoadFail();
  }


  //conversation .
  public interface ConversationCallBack {
    void callBack(ImConversation conversation);
  }


  /**
   * Looks in the cache first; on a miss it loads from the conversation service, attaches the
   * center and initialises the user and messages. A cached cid-0 conversation has its message list
   * reset to empty on every call. Any non-null result is put back into the cache, and null is
   * returned when neither source has it.
   */
  public ImConversation getConversation(long cid) {
    ImConversation imConversation = ImCache.getInstance().getConversation(cid);
    if (imConversation == null) {
      imConversation = _imConversationCenter.getConversationService().query(cid);
      if (imConversation != null) {
        imConversation.setImConversationCenter(_imConversationCenter);
        imConversation.initUser();
        imConversation.initMsg();
      }
    } else if (imConversation.getCid() == 0L) {
      imConversation.setMessages(new ArrayList<>());
    }
    if (imConversation != null) {
      ImCache.getInstance().putImConversation(imConversation);
    }
    return imConversation;
  }


  /**
   * The center is updated with a one-item list. Only a temporary cid-0 result is also attached and
   * cached here, under key 0, and the callback gets the conversation or null.
   */
  public void getConversation(String to, final ConversationCallBack callBack) {
    _imConversationCenter._imMessageAgent.loadConversaion(to, new ImMessageAgent.LoadCallBack() {
      @Override
      public void callBack(Object o) {
        if (o != null) {
          ImConversation imConversation = (ImConversation) o;
          List<ImConversation> imConversations = new ArrayList<>();
          imConversations.add(imConversation);
          _imConversationCenter.updateConversations(imConversations);
          if (imConversation.getCid() == 0L) {
            imConversation.setImConversationCenter(_imConversationCenter);
            ImCache.getInstance().putImConversation(imConversation);
          }
          callBack.callBack(imConversation);
        } else {
          callBack.callBack(null);
        }
      }
    });
  }


  /**
   * Skips when the status is 2 or a URL is already set. Otherwise a one-item Observable subscribed
   * on Schedulers.io() moves the download off the caller's thread. The result is written into this
   * same message object and sent back through handerBackMessage, so it follows the acknowledgement
   * path.
   */
  public void downLoadMessage(ImMessage imMessage) {
    if (imMessage.downLoadStatus == 2 || !TextUtils.isEmpty(imMessage.downLoadUrl)) {
      //download sucess;
    } else {
      Observable.just("").subscribeOn(Schedulers.io()).subscribe(s -> {
        DownLoadUtil.getInstance(_imService.getApplicationContext()).downLoadFile(imMessage.getContent(), (status, downlloadFilePath) -> {
          imMessage.downLoadStatus = status;
          imMessage.downLoadUrl = downlloadFilePath;
          handerBackMessage(imMessage);
        });
      });
    }

  }
}
