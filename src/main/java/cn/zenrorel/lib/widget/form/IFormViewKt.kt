package cn.zenrorel.lib.widget.form

import cn.zenrorel.lib.widget.form.validate.ValidateError

/**
 * Receives the encoded values and the errors, which are null when submission follows finished
 * uploads.
 */
typealias OnSubmitCallback = (values: HashMap<String, Any?>, errors: List<ValidateError>?) -> Unit
