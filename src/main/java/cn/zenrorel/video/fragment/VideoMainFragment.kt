/*
 * Hosts the video module's main screen: an action bar with back, title and search, and a
 * three-page ViewPager bound to a TabLayout. Page 0 is VideoTypeFragment, page 1 is
 * VideoFavoriteFragment, and every other position is VideoCategoriesFragment; tab labels come from
 * titles at the same index. The back button finishes the hosting activity, and the search button
 * starts the intent built by VideoSearchFragment.buildIntent.
 */
package cn.zenrorel.video.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.util.ViewUtils
import cn.zenrorel.video.R

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout

/**
 * Registered with ARouter under this path so other modules can look it up by string.
 */
@Route(path = "/video/VideoMainFragment")
class VideoMainFragment : FragmentX<Any>() {

    override fun addActionBarLeftView(): View {
        var view = ImageView(context)
        view.setBackgroundResource(R.drawable.ic_back_black)
        return view
    }

    override fun addActionBarCenterView(): View {
        val view = TextView(getContext())
        view.text = "医患沟通视频"
        view.textSize = 16F
        view.setTextColor(resources.getColor(R.color.main_text_color))
        return view
    }

    override fun addActionBarRightView(): View {
        val view = ImageView(context)
        view.setBackgroundResource(R.drawable.ic_black_search)
        return view
    }


    override fun onActionBarLeftClick() {
        super.onActionBarLeftClick()
        activity?.finish()
    }

    override fun onActionBarRightClick() {
        super.onActionBarRightClick()
        var mIntent = VideoSearchFragment.buildIntent(context)
        startActivity(mIntent)
    }


    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_main_video, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        visibleActionBar()
        invisibleTopLine()
        // FragmentPagerAdapter calls getItem only for positions that have no fragment already held
        // by childFragmentManager, so each page is built once per host.
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return if (position == 0) {
                    VideoTypeFragment()
                } else if (position == 1) {
                    VideoFavoriteFragment()
                } else {
                    VideoCategoriesFragment()
                }
            }

            // Indexes titles directly, so its three entries must stay in step with getCount.
            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }

            override fun getCount(): Int {
                return 3
            }
        }
        requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        // Runs after the adapter is set, so the tabs are created from getPageTitle.
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))
        // With three pages, a limit of 2 keeps every page attached from any position. For example,
        // from page 2 both pages 1 and 0 stay alive, so swiping does not rebuild the favorites
        // list.
        requireView().findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = 2
        // The screen opens on position 2, the category tab.
        requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        ViewUtils.reflexTabLayout(requireView().findViewById<TabLayout>(R.id.tabLayout))

    }

    companion object {
        val titles = arrayOf("首页", "我的收藏", "分类筛选")
    }
}
