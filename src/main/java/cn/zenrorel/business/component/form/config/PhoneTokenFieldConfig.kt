/*
 * Exposes whether a phone field asks for a phone token.
 */
package cn.zenrorel.business.component.form.config

interface PhoneTokenFieldConfig {
    val needPhoneToken: Boolean
}
