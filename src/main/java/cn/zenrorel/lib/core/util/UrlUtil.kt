/*
 * Treats a null or empty url, or the fixed default-product image path, as unusable;
 * isValidImageUrl is its negation.
 */
package cn.zenrorel.lib.core.util

object UrlUtil {

    fun isValidImageUrl(url: String?): Boolean {
        return !isInvalidImageUrl(url)
    }

    fun isInvalidImageUrl(url: String?): Boolean {
        return url.isNullOrEmpty() || url == "/content/imgs/default-product.png"
    }

}
