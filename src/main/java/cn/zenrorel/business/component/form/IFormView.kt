/*
 * Declares how a form is given its field configurations and how submission is triggered.
 */
package cn.zenrorel.business.component.form

import cn.zenrorel.business.component.form.config.FieldConfig

interface IFormView {

    fun setFormFields(fields: List<FieldConfig>)

    fun submit()

}
