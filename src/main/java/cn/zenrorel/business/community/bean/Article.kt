/*
 * Immutable article record that Android can pass between components as a Parcelable.
 */
package cn.zenrorel.business.community.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcel code, including the nullable cover.
 */
@Parcelize
data class Article(val id: Long, val title: String, val authorName: String,
    val linkType: String, val linkValue: String,
    val createdAt: String, val cover: MediaItem?) : Parcelable
