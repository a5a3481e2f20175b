/*
 * Declares a Fetcher that produces DataWrapper results and has no members of its own, so all
 * behavior comes from Fetcher.
 */
package cn.zenrorel.service.fetcher;

import cn.zenrorel.service.app.Fetcher;
import cn.zenrorel.service.rest.DataWrapper;

public class LoginPostThingsFetcher extends Fetcher< DataWrapper > {
} // end of class
