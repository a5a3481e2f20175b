/*
 * Declares only the type, with no fields or methods.
 */
package cn.zenrorel.common.util;

public class DownloadUpdateFetcher {
}
