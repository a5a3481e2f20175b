/*
 * Request to open a cabinet by its code; cabinetCode is required, while officeId is mutable and
 * nullable.
 */
package cn.zenrorel.business.cabinet.bean

data class TerminalOpenParam(var officeId: Long?,
                             val cabinetCode: String)
