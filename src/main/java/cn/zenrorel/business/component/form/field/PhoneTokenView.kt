/*
 * Form field whose value is a pair of phone number and verification token, edited in two
 * EditTexts. Each EditText's watcher rewrites only its own half of fieldValue. Both EditTexts
 * share this view's focus listener, which marks the field touched on focus and validates on blur.
 * A send tap validates the phone, starts a once-per-second countdown and passes the number to
 * onSendTokenClickListener. Three fields hold the countdown state, which stopCountDown resets;
 * detaching from the window also stops it.
 */
package cn.zenrorel.business.component.form.field

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import cn.zenrorel.business.R
import cn.zenrorel.business.component.form.FormFieldComponent
import cn.zenrorel.business.component.form.FormView
import cn.zenrorel.business.component.form.config.FieldConfig.FieldType
import cn.zenrorel.business.component.form.config.PhoneTokenFieldConfig
import cn.zenrorel.business.component.form.util.ValidateUtils
import cn.zenrorel.lib.core.databinding.setViewVisible

import com.blankj.utilcode.util.LogUtils

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class PhoneTokenView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0,
                                               override var fieldKey: String,
                                               override var fieldType: FieldType = FieldType.PHONE
) :
    FormFieldComponent<Pair<String, String>>(context, attrs, defStyleAttr), View.OnFocusChangeListener,
    PhoneTokenFieldConfig {

    /**
     * Called with the phone number only after it passes validation on a send tap.
     */
    var onSendTokenClickListener: FormView.OnSendTokenClickListener? = null
    /**
     * Seconds left to display; reset to COUNT_DOWN when the countdown stops.
     */
    private var mTimerCount = COUNT_DOWN
    /**
     * Set for the whole countdown so that send taps during it are ignored.
     */
    private var mIsCountingDown = false
    private var mCountDownTimer: Subscription? = null

    override fun onInitialValueChanged(initialValue: Pair<String, String>?) {
        super.onInitialValueChanged(initialValue)
        editText?.run {
            setText(initialValue?.first)
        }
    }

    override fun getLayoutId(): Int = R.layout.widget_form_field_phone_token

    override fun initView() {
        findViewById<TextView>(R.id.tvSend).setOnClickListener {
            if (mIsCountingDown) return@setOnClickListener
            // Same phone check validate() uses, so the phone error is updated on every accepted
            // tap.
            val (result, msg) = ValidateUtils.validatePhone(fieldValue?.first, isRequired,
                    placeholder, "请输入正确的手机号码")
            setFieldError(msg)
            if (result) {
                startCountDown()
                onSendTokenClickListener?.onClick(fieldValue?.first!!)
            } else {
                LogUtils.e("Must set onSendTokenClick.")
            }
        }

        editText?.addTextChangedListener(object : InputView.AfterTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The first edit creates the pair with an empty token; later edits keep the
                // current token.
                fieldValue = if (fieldValue == null)
                    s.toString() to "" else s.toString() to fieldValue!!.second
            }
        })
        findViewById<EditText>(R.id.etToken).addTextChangedListener(object : InputView.AfterTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Mirror of the phone watcher; any token edit also clears the token error text.
                fieldValue = if (fieldValue == null)
                    "" to s.toString() else fieldValue!!.first to s.toString()
                findViewById<TextView>(R.id.tvTokenError).text = null
            }
        })
        editText?.onFocusChangeListener = this
        findViewById<EditText>(R.id.etToken).onFocusChangeListener = this
    }

    /**
     * The phone is always checked; the token is checked only when needPhoneToken is true, with its
     * message put in tvTokenError and that view hidden when the message is empty. Both checks run
     * before returning, so both errors show at once.
     */
    override fun validate(): Boolean {
        var (result, msg) = ValidateUtils.validatePhone(fieldValue?.first, isRequired,
                placeholder, "请输入正确的手机号码")
        setFieldError(msg)
        var tokenRes = true
        if (needPhoneToken) {
            val (result1, msg1) = ValidateUtils.validate(fieldValue?.second, isRequired,
                    "请输入验证码")
            tokenRes = result1
            findViewById<TextView>(R.id.tvTokenError).text = msg1
            findViewById<TextView>(R.id.tvTokenError).setViewVisible(!TextUtils.isEmpty(msg1))
        }
        return if (result && tokenRes) true else false
    }

    override fun onRequiredChanged(required: Boolean) {
        super.onRequiredChanged(required)
        // Shows or hides the required marker beside the token input to match the required state.
        findViewById<TextView>(R.id.ivTokenRequired).visibility = if (required) View.VISIBLE else View.GONE
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            // touch
            touched = true
        } else {
            validate()
        }
    }

    private fun startCountDown() {
        mIsCountingDown = true
        // First tick after 200 ms, then every 1000 ms, delivered on the main thread so countDown
        // can touch views.
        mCountDownTimer = Observable.interval(200, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long?> {
                    override fun call(l: Long?) {
                        countDown()
                    }
                })
    }

    @SuppressLint("SetTextI18n")
    private fun countDown() {
        findViewById<TextView>(R.id.tvSend).setTextColor(ContextCompat.getColor(context, cn.zenrorel.business.R.color.red_ff3333))
        findViewById<TextView>(R.id.tvSend).text = "${mTimerCount}s后重新发送"
        mTimerCount--
        if (mTimerCount < 0) stopCountDown()
    }

    /**
     * Restores the send button's colour and label and resets the counter and flag, so the next tap
     * starts a fresh 60-second run.
     */
    private fun stopCountDown() {
        findViewById<TextView>(R.id.tvSend).setTextColor(ContextCompat.getColor(context, cn.zenrorel.business.R.color.main_blue))
        findViewById<TextView>(R.id.tvSend).text = "获取验证码"
        mTimerCount = COUNT_DOWN
        mIsCountingDown = false
        mCountDownTimer?.unsubscribe()
        mCountDownTimer = null
    }

    override fun onDetachedFromWindow() {
        // Stops the interval so ticks do not keep updating a detached view.
        if (mIsCountingDown) stopCountDown()
        super.onDetachedFromWindow()
    }

    override var needPhoneToken: Boolean = true
        set(value) {
            // Only false changes the views, hiding the send button and the token wrapper; setting
            // true does not show them again.
            field = value
            if (!value) {
                findViewById<TextView>(R.id.tvSend).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.clTokenWrapper).visibility = View.GONE
            }
        }

    companion object {
        private const val COUNT_DOWN = 60L // 60s
    }
}
