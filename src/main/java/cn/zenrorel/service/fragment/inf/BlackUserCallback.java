package cn.zenrorel.service.fragment.inf;

/**
 * Told when the signed-in account has been locked (onBlackUser). It is the legacy
 * cn.zenrorel.eky.push.BlackUserCallback under the package the live code imports.
 */
public interface BlackUserCallback extends cn.zenrorel.eky.push.BlackUserCallback {
}
