/*
 * Specializes value conversion from a pair of strings into any target type.
 */
package cn.zenrorel.business.component.form.adapter

interface PhoneTokenValueConvertAdapter<T> : ValueConvertAdapter<Pair<String, String>, T>
