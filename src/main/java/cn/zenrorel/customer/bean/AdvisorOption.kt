/*
 * Holds one advisor choice: its kind, numeric id and display name.
 */
package cn.zenrorel.customer.bean

data class AdvisorOption(
        val type: AdvisorType,
        var id: Long,
        var name: String
) {

    enum class AdvisorType {
        CONSULTANT, DUCT_DOCTOR
    }
}
