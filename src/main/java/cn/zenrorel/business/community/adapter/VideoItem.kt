/*
 * One row of a sectioned list. When isHeader is true, it is a category header built from catName
 * and hasMore. Otherwise it is a video entry built from the nullable media fields.
 */
package cn.zenrorel.business.community.adapter

import com.chad.library.adapter.base.entity.SectionEntity

data class VideoItem(
    val catName: String,
    val url: String? = null,
    val coverUrl: String? = null,
    val desc: String? = null,
    val title: String? = null,
    val hasMore: Boolean = false,
    override val isHeader: Boolean = false
) :
    SectionEntity
