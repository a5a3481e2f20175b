/*
 * Binds an EventBean to a container view through the "event" attribute, turning each event state
 * into a toast, a loading indicator added as a child, or a non-cancelable dialog. START shows the
 * start behavior. COMPLETED and FAILED show their own behavior and then tear down whatever the
 * start behavior put up. The indicator is found again by its tag, and the dialog is kept in the
 * container's own tag, so both persist between bindings.
 */
@file:JvmName("ViewKt")

package cn.zenrorel.business.util

import android.app.AlertDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import cn.zenrorel.business.R
import cn.zenrorel.business.base.EventBean
import cn.zenrorel.business.base.EventBehaviorType
import cn.zenrorel.business.base.EventState
import cn.zenrorel.business.component.LCLoadingIndicatorView
import cn.zenrorel.business.component.LCToolbar
import com.blankj.utilcode.util.ToastUtils

private const val TAG_INDICATOR_VIEW = "indicator"

@BindingAdapter("event")
fun setEventBean(view: ViewGroup, eventBean: EventBean?) {
  if (eventBean == null) return
  when (eventBean.state) {
    EventState.START -> {
      updateUi(view, eventBean.startBehavior, message = eventBean.message)
    }
    EventState.COMPLETED -> {
      updateUi(view, eventBean.completedBehavior, eventBean.startBehavior, eventBean.message)
    }
    EventState.FAILED -> {
      updateUi(view, eventBean.failedBehavior, eventBean.startBehavior, eventBean.message)
    }
  }
}

/**
 * The current behavior is applied before the previous one is removed. For example, when both are
 * INDICATOR, the indicator's message is updated and then the indicator is removed, so none
 * remains.
 */
private fun updateUi(view: ViewGroup, curBehaviorType: EventBehaviorType, preBehaviorType: EventBehaviorType? = null, message: String?  = null) {
  when (curBehaviorType) {
    EventBehaviorType.TOAST -> {
      ToastUtils.showShort(message)
    }
    EventBehaviorType.INDICATOR -> {
      addIndicatorView(view, message)
    }
    EventBehaviorType.UNCLOSED_DIALOG -> {
      showUnclosedDialog(view, message)
    }
    else -> {}
  }
  if (preBehaviorType != null) {
    when (preBehaviorType) {
      EventBehaviorType.INDICATOR -> {
        removeIndicatorView(view)
      }
      EventBehaviorType.UNCLOSED_DIALOG -> {
        dismissUnclosedDialog(view)
      }
      else -> {}
    }
  }
}

private fun addIndicatorView(view: ViewGroup, message: String? = "数据加载中...") {
  var isToolbarPreset = false
  // Whether the container has a toolbar child is passed to the new indicator through
  // setBelowToolbar.
  for (i in 0..view.childCount) {
    if (view.getChildAt(i) is LCToolbar) {
      isToolbarPreset = true
      break
    }
  }
  // There is at most one indicator per container: a second INDICATOR event reuses it and only
  // changes its message.
  var indicatorView = getIndicatorView(view)
  if (indicatorView == null) {
    indicatorView = LCLoadingIndicatorView(view.context)
    indicatorView.tag = TAG_INDICATOR_VIEW
    indicatorView.setMessage(message)
    indicatorView.setBelowToolbar(isToolbarPreset)
    view.addView(indicatorView)
  } else {
    indicatorView.setMessage(message)
  }
}

private fun removeIndicatorView(view: ViewGroup) {
  val indicatorView = getIndicatorView(view)
  indicatorView?.let {
    view.removeView(it)
  }
}

private fun getIndicatorView(view: ViewGroup): LCLoadingIndicatorView? {
  return view.findViewWithTag(TAG_INDICATOR_VIEW)
}

private fun showUnclosedDialog(view: ViewGroup, message: String? = "数据提交中...") {
  var dialog = getUnclosedDialog(view)
  // A fresh layout is inflated on every call, and an existing dialog just has its content replaced
  // with it.
  val dialogView = LayoutInflater.from(view.context).inflate(R.layout.widget_loading_unclosed_dialog, null)
  val textView = dialogView.findViewById<TextView>(R.id.tvMessage)
  textView.text = message
  if (dialog == null) {
    dialog = AlertDialog.Builder(view.context)
        .setView(dialogView)
        .setCancelable(false)
        .create()
  } else {
    dialog.setContentView(dialogView)
  }
  dialog?.show()
  // Storing the dialog in the container's tag replaces any earlier tag and lets
  // dismissUnclosedDialog find it.
  view.tag = dialog
}

private fun dismissUnclosedDialog(view: ViewGroup) {
  getUnclosedDialog(view)?.dismiss()
}

private fun getUnclosedDialog(view: ViewGroup): Dialog? {
  return view.tag as? Dialog
}
