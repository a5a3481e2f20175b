/*
 * Copies each edit of a number field back into its TelephoneNumber, so the bean holds the typed
 * text without a separate save step.
 */
package cn.zenrorel.customer.fragment

import android.text.Editable
import android.text.TextWatcher
import cn.zenrorel.service.bean.TelephoneNumber

class PhoneNumberTextWatcher(private val number: TelephoneNumber) : android.text.TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // A null Editable becomes the text "null" through Kotlin's toString().
        number.setNumber(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
