/*
 * Mutable request parameter that carries only an optional office id.
 */
package cn.zenrorel.business.base

open class CommonOfficeIdParam(
    var officeId: Long? = null
)
