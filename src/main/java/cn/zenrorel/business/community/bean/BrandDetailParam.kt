/*
 * Immutable value holding a rid with job, certification and role-name data.
 */
package cn.zenrorel.business.community.bean

data class BrandDetailParam(
        val rid: String,
        val staffJob: String,
        val selfJob: String,
        val selfCertStatus: Boolean,
        val roleNames: List<String>)
