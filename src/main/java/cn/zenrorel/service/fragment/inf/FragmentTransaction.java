package cn.zenrorel.service.fragment.inf;

/**
 * Navigation between the fragments of one host activity (replaceToNext, transactionToNext,
 * setFirstFragment, popBackStack, removeStack). It is the legacy
 * cn.zenrorel.eky.model.FragmentTransaction under the package the live code imports, so a host
 * serves both.
 */
public interface FragmentTransaction extends cn.zenrorel.eky.model.FragmentTransaction {
}
