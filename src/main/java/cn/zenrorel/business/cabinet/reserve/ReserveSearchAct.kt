/*
 * Activity reachable through the ARouter path. It sets its content through data binding, gets its
 * ViewModel and hands that to the layout's viewModel variable. The layout expressions can then
 * call the ViewModel directly.
 */
package cn.zenrorel.business.cabinet.reserve

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.zenrorel.business.R
import cn.zenrorel.business.databinding.ActReserveSearchBinding
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/cabinet/reserve/search")
class ReserveSearchAct : AppCompatActivity() {

    private lateinit var mViewModel: ReserveSearchVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding =
            DataBindingUtil.setContentView<ActReserveSearchBinding>(this, R.layout.act_reserve_search)

        // Scoped to this activity, so the same ReserveSearchVM instance is returned after
        // configuration changes like rotation.
        mViewModel = ViewModelProvider(this).get(ReserveSearchVM::class.java)
        binding.viewModel = mViewModel
    }
}
