/*
 * Lists short message templates for one patient so that the user can choose one to send. onCreate
 * parses the templates and the patient from JSON string arguments, defaulting to an empty array
 * and an empty object, and reads appId. The adapter reads mTemplates, so onCreate must run before
 * the list asks for rows. Each row can expand to show its detail, and its choice button opens the
 * send screen for a result. When that screen returns RESULT_OK, this screen closes as well; any
 * other result leaves it open so that another template can be picked.
 */
package cn.zenrorel.customer.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import cn.zenrorel.core.widget.CustomListView
import cn.zenrorel.customer.R
import cn.zenrorel.service.app.FragmentX
import cn.zenrorel.service.bean.Patient
import cn.zenrorel.service.bean.ShortMessageTemplate
import cn.zenrorel.service.rest.RestHelper
import cn.zenrorel.service.util.EventBuilder
import cn.zenrorel.service.util.Utils

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.reflect.TypeToken

@Route(path = "/customer/CustomerPhoneTemplateFragment")
class CustomerPhoneTemplateFragment : FragmentX<Any>() {

    var mAdapter = Adapter()
    /**
     * Null until onCreate parses the "templates" argument; getCount and getView dereference it
     * with !!.
     */
    var mTemplates: List<ShortMessageTemplate>? = null
    var mPatient: Patient? = null
    /**
     * Defaults to 0 when the argument is absent and is passed unchanged to the send screen.
     */
    var appId: Long = 0

    override fun addActionBarLeftView(): View {
        return ImageView(context).apply { setBackgroundResource(R.drawable.ic_back_black) }
    }

    override fun addActionBarCenterView(): View {
        return TextView(context).apply {
            text = "选择短信模板"
            textSize = 16f
            setTextColor(resources.getColor(R.color.main_text_color))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val result = Utils.getArgumentString(this, "templates", "[]")
        val patient = Utils.getArgumentString(this, "patient", "{}")
        appId = Utils.getArgumentLong(this, "appId", 0)
        mPatient = RestHelper.getInstanceByJSON(patient, Patient::class.java)
        mTemplates = RestHelper.getArrayInstanceByJSON(result, object : TypeToken<List<ShortMessageTemplate>>() {}.type)
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_customer_phone_template, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        visibleActionBar()

        view.findViewById<CustomListView>(R.id.list_view)?.run { adapter = mAdapter }

    }


    /**
     * Checks only the result code, not the request code, because this screen starts only one
     * activity for a result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) activity?.finish()
    }

    inner class Adapter() : BaseAdapter() {

        /**
         * Inflates a fresh row on every call without reusing the recycled view p1. Each row's
         * listeners capture that row's template, so choosing a row sends exactly the template
         * shown.
         */
        override fun getView(position: Int, p1: View?, parent: ViewGroup?): View {
            val layout = LayoutInflater.from(context).inflate(R.layout.layout_item_phone_template, parent, false)
            val detail = layout.findViewById<View>(R.id.item_detail)
            val icon = layout.findViewById<ImageView>(R.id.icon)
            val template = mTemplates!![position]

            // Toggle the template detail and rotate the arrow accordingly
            layout.setOnClickListener {
                if (detail.visibility == View.GONE) {
                    detail.visibility = View.VISIBLE
                    // Rotation 0 marks the expanded state and -90 marks the collapsed state.
                    icon.rotation = 0f
                } else {
                    detail.visibility = View.GONE
                    icon.rotation = -90f
                }
            }
            layout.findViewById<View>(R.id.choice).setOnClickListener {
                EventBuilder("选择短信模板").postEvent()
                // Posts an analytics event first, then starts the send screen with request code 0,
                // the parsed patient, appId and this row's template.
                startActivityForResult(CustomerSmsSendFragment.buildIntent(context!!, mPatient!!, appId, template), 0)
            }

            layout.findViewById<TextView>(R.id.name).run { text = template.name }
            layout.findViewById<TextView>(R.id.content).run { text = template.content }
            return layout
        }

        override fun getItem(position: Int): Any {
            TODO("not implemented")
        }

        override fun getItemId(position: Int): Long {
            TODO("not implemented")
        }

        override fun getCount(): Int {
            return mTemplates!!.size
        }

    }
}
