/*
 * Declares a Kotlin singleton object with no members, so it holds no state.
 */
package cn.zenrorel.video.utils

object InjectorUtils {

}
