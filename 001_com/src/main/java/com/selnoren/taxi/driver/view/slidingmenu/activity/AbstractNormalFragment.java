package com.selnoren.taxi.driver.view.slidingmenu.activity;

/**
 * Base of the pages the main screen pushes on top of its swiped pages (kept in its fragment stack).
 */
public abstract class AbstractNormalFragment extends BaseFragment {
}
