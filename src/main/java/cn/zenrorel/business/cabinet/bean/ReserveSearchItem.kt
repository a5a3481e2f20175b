/*
 * Data class with one Long id, which also drives its equality and copy.
 */
package cn.zenrorel.business.cabinet.bean

data class ReserveSearchItem(
    val id: Long,

)
