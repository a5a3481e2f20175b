/*
 * Upload result whose id is returned as a string.
 */
package cn.zenrorel.business.api

data class UploadStringResult (val id: String)
