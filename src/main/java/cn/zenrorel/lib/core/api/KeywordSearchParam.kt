/*
 * Extends BasePagingParam with a mutable, nullable search text, null by default.
 */
package cn.zenrorel.lib.core.api

data class KeywordSearchParam(var searchText: String? = null) : BasePagingParam()
