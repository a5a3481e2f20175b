/*
 * Outcome of an open request; success is nullable, so a null value is distinct from false.
 */
package cn.zenrorel.business.cabinet.bean

data class TerminalOpenResult(val success: Boolean?)
