/*
 * Carries the renamed APK path and the archive's version code from the background task to
 * onPostExecute.
 */
package cn.zenrorel.common.util;

class DownloadResult {
  String path;
  int realVersion;
}
