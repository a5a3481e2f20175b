package cn.zenrorel.eky;

import cn.zenrorel.service.app.ContainerActivity;

/**
 * ContainerActivity for search pages that open with the keyboard on their search field (its
 * manifest entry sets windowSoftInputMode stateVisible|adjustResize). It reads the same extras.
 */
public class FocusContainerActivity extends ContainerActivity {
}
