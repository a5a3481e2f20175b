/*
 * Single-choice picker that reads "title", "options" and "selected" from the intent. The options
 * go to SelectorVM, which returns them as the list. The "selected" list only decides which rows
 * show a check mark. Tapping a row sends that one LabelBean back under "selected" with RESULT_OK
 * and closes the screen.
 */
package cn.zenrorel.business.common.selector

import android.app.Activity
import android.content.Intent
import cn.zenrorel.business.R
import cn.zenrorel.business.base.BaseListAct
import cn.zenrorel.business.databinding.ActSelectorBinding
import cn.zenrorel.lib.core.base.BaseViewHolder
import cn.zenrorel.lib.widget.LabelBean
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.listener.OnItemClickListener

@Route(path = "/component/selector")
class SelectorAct : BaseListAct<ActSelectorBinding, SelectorVM, LabelBean>() {

    /**
     * Load-more and swipe-refresh are off because the whole option list arrives in one piece.
     */
    override val isEnableAutoLoadMore: Boolean = false

    override val isEnableSwipeRefresh: Boolean = false

    override fun getViewModelClass(): Class<SelectorVM> = SelectorVM::class.java

    override fun getItemLayoutId() = R.layout.act_selector_item

    /**
     * The match uses contains, so it depends on how LabelBean defines equality.
     */
    private val mSelected = arrayListOf<LabelBean>()

    override fun initView() {
        super.initView()
        intent?.getStringExtra("title")?.let {
            setToolbarTitle(it)
        }
        intent?.getParcelableArrayListExtra<LabelBean>("selected")?.let {
            mSelected.addAll(it)
        }
        // The result extra "selected" holds a single LabelBean, while the incoming extra with the
        // same key is a list.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = this.mAdapter.getItem(position) as LabelBean
            val intent = Intent()
            intent.putExtra("selected", item)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        // If the "options" extra is missing, this becomes an empty list, so the screen shows no
        // rows instead of failing.
        mViewModel.options = intent?.getParcelableArrayListExtra("options") ?: arrayListOf()
    }

    override fun convertItem(holder: BaseViewHolder, item: LabelBean) {
        holder.setText(R.id.tvLabel, item.getLabel())
            .setVisible(R.id.ivSelected, mSelected.contains(item))
            .setVisible(R.id.vLine, holder.layoutPosition != mAdapter.data.size - 1)

    }
}
