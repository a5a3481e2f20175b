/*
 * Defines compile-time string keys shared across the route objects; the key's value, not its
 * constant name, is what gets matched, so changing a value changes it everywhere.
 */
package cn.zenrorel.business.route

object BaseRoute {

    // region key
    const val KEY_NAME = "name"
    const val KEY_ROLE = "role"
    const val KEY_STATUS = "status"
    const val KEY_ID = "id"
    const val KEY_CONTENT = "content"
    const val KEY_TITLE = "title"
    const val KEY_DATA = "data"
    const val KEY_EDITABLE = "editable"
    const val KEY_OFFICE_ID = "officeId"
    const val KEY_KEYWORDS = "keywords"
    const val KEY_IS_CREATE = "isCreate"
    const val KEY_SHOW_EDIT = "showEdit"
    /**
     * Value is "url" even though the name mentions a file URL.
     */
    const val KEY_FILE_URL = "url"
    const val KEY_FILE_EXT = "ext"
    const val KEY_TAG = "tag"
    // endregion

}
